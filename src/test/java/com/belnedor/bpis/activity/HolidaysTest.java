/*
 * Robolectric tests of the holidays screen, each started as a signed-in parent. They cover the
 * list of three holidays with its date lines and the copy kept through SchoolDao. They also cover
 * the detail opened from a row, rebuilding the screen after recreation, and falling back to the
 * stored holidays without a network. Each test waits on the list fragment's RecyclerView before
 * checking texts by view id.
 */
package com.belnedor.bpis.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnedor.bpis.Screens;
import com.belnedor.bpis.database.SchoolDao;
import com.belnedor.bpis.model.Holiday;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HolidaysTest {

    @Before
    public void setUp() {
        Screens.freshServer();
    }

    @Test
    public void holidaysAreListedStoredAndOneOpens() {
        PocketSchoolActivity home = Screens.loginParent();
        HolidaysActivity holidays = Screens.openService(home, "8", HolidaysActivity.class);
        RecyclerView list = Screens.listIn(() -> holidays.holidaysFragment, R.id.recyclerView_HolidayList);
        Screens.waitFor(() -> list.getChildCount() == 3);
        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals("Christmas", Screens.text(first, R.id.txt_HolidaysHeader));
        // A one-day holiday shows a single date with its weekday, and a range such as the second
        // row shows the start and end dates joined by "  To  ".
        assertEquals("2026-12-25(Fri)", Screens.text(first, R.id.txt_HolidaysMessageOnHeading));
        assertEquals("2026-12-28(Mon)  To  2027-01-02(Sat)",
                Screens.text(list.getLayoutManager().findViewByPosition(1), R.id.txt_HolidaysMessageOnHeading));

        // A new SchoolDao reads what the screen stored; checking that the third row is Republic
        // Day tests the stored order as well as the count.
        ArrayList<Holiday> stored = new SchoolDao().getHolidays();
        assertEquals(3, stored.size());
        assertEquals("Republic Day", stored.get(2).name);

        Screens.tapRow(list, 1);
        Screens.waitFor(() -> holidays.holidayFragment != null && holidays.holidayFragment.getView() != null);
        View detail = holidays.holidayFragment.getView();
        assertEquals("Winter break", Screens.text(detail, R.id.heading_HolidayHeading));
        // The winter break runs from 2026-12-28 to 2027-01-02 inclusive, which counts 28, 29, 30,
        // 31, 1 and 2 as 6 days.
        assertEquals("6", Screens.text(detail, R.id.holidays_MSG_NO_Of_days));
        // The end day is the weekday of 2027-01-02, the same Saturday that the list row shows.
        assertEquals("(Saturday)", Screens.text(detail, R.id.txt_holidays_MSG_TO_Day));
    }

    @Test
    public void rotatedWhileAHolidayIsOpenTheListComesBackWithoutAnEmptyDetail() {
        Screens.loginParent();
        ActivityController<HolidaysActivity> screen = Robolectric.buildActivity(HolidaysActivity.class).setup();
        RecyclerView list = Screens.listIn(() -> screen.get().holidaysFragment, R.id.recyclerView_HolidayList);
        Screens.waitFor(() -> list.getChildCount() == 3);
        Screens.tapRow(list, 1);
        Screens.waitFor(() -> screen.get().holidayFragment != null && screen.get().holidayFragment.getView() != null);

        // recreate destroys and rebuilds the activity as a rotation would, so screen.get() must be
        // read again because the old instance is gone.
        screen.recreate();
        HolidaysActivity rebuilt = screen.get();
        RecyclerView again = Screens.listIn(() -> rebuilt.holidaysFragment, R.id.recyclerView_HolidayList);
        Screens.waitFor(() -> again.getChildCount() == 3);
        TextView toDay = rebuilt.findViewById(R.id.txt_holidays_MSG_TO_Day);
        // The end-day field may not exist after the rebuild; if it does, its text must not contain
        // "null".
        assertTrue(toDay == null || !toDay.getText().toString().contains("null"));
    }

    @Test
    public void withoutNetworkTheStoredHolidaysAreShown() {
        PocketSchoolActivity home = Screens.loginParent();
        HolidaysActivity online = Screens.openService(home, "8", HolidaysActivity.class);
        // The offline screen has only the store to show, so the test waits until all three
        // holidays are stored.
        Screens.waitFor(() -> new SchoolDao().getHolidays().size() == 3);

        ConnectivityManager network = (ConnectivityManager) online.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the activity built next sees no network.
        shadowOf(network).setActiveNetworkInfo(null);
        HolidaysActivity offline = Robolectric.buildActivity(HolidaysActivity.class,
                new Intent(home.getApplicationContext(), HolidaysActivity.class)).setup().get();
        RecyclerView list = Screens.listIn(() -> offline.holidaysFragment, R.id.recyclerView_HolidayList);
        Screens.waitFor(() -> list.getChildCount() == 3);
        // loadedFromDb shows that the rows came from the store and not from the server.
        assertTrue(offline.loadedFromDb);
        assertEquals("Winter break", Screens.text(list.getLayoutManager().findViewByPosition(1), R.id.txt_HolidaysHeader));
        // A missing network must leave no dialog showing over the stored list.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }
}
