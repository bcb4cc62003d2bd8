package com.belnedor.bpis.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnedor.bpis.Screens;
import com.belnedor.bpis.StubServer;
import com.belnedor.bpis.database.SchoolDao;
import com.belnedor.bpis.model.Holiday;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HolidaysTest {

    @Before
    public void setUp() {
        StubServer.start();
        StubServer.reset();
    }

    /** Taps the home grid's entry of the given service key, as the user does. */
    static void openService(PocketSchoolActivity home, String key) {
        GridView grid = home.findViewById(R.id.gridview_HomeActivity);
        int position = home.selectedMenuItems.indexOf(key);
        assertTrue("no home entry " + key, position >= 0);
        grid.performItemClick(null, position, position);
    }

    /** A tap on a list row, through the touch listener the list has. */
    static void tap(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        assertNotNull("row " + position + " is not shown", row);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void holidaysAreListedStoredAndOneOpens() {
        PocketSchoolActivity home = Screens.loginParent();
        openService(home, "8");
        HolidaysActivity holidays = Screens.next(home, HolidaysActivity.class);
        Screens.waitFor(() -> holidays.holidaysFragment != null && holidays.holidaysFragment.getView() != null);
        RecyclerView list = holidays.holidaysFragment.getView().findViewById(R.id.recyclerView_HolidayList);
        Screens.waitFor(() -> list.getChildCount() == 3);
        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals("Christmas", text(first, R.id.txt_HolidaysHeader));
        assertEquals("2026-12-25(Fri)", text(first, R.id.txt_HolidaysMessageOnHeading));
        assertEquals("2026-12-28(Mon)  To  2027-01-02(Sat)",
                text(list.getLayoutManager().findViewByPosition(1), R.id.txt_HolidaysMessageOnHeading));

        ArrayList<Holiday> stored = new SchoolDao().getHolidays();
        assertEquals(3, stored.size());
        assertEquals("Republic Day", stored.get(2).name);

        tap(list, 1);
        Screens.waitFor(() -> holidays.holidayFragment != null && holidays.holidayFragment.getView() != null);
        View detail = holidays.holidayFragment.getView();
        assertEquals("Winter break", text(detail, R.id.heading_HolidayHeading));
        assertEquals("6", text(detail, R.id.holidays_MSG_NO_Of_days));
        assertEquals("(Saturday)", text(detail, R.id.txt_holidays_MSG_TO_Day));
    }

    @Test
    public void withoutNetworkTheStoredHolidaysAreShown() {
        PocketSchoolActivity home = Screens.loginParent();
        openService(home, "8");
        HolidaysActivity online = Screens.next(home, HolidaysActivity.class);
        Screens.waitFor(() -> new SchoolDao().getHolidays().size() == 3);

        ConnectivityManager network = (ConnectivityManager) online.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        HolidaysActivity offline = Robolectric.buildActivity(HolidaysActivity.class,
                new Intent(home.getApplicationContext(), HolidaysActivity.class)).setup().get();
        Screens.waitFor(() -> offline.holidaysFragment != null && offline.holidaysFragment.getView() != null);
        RecyclerView list = offline.holidaysFragment.getView().findViewById(R.id.recyclerView_HolidayList);
        Screens.waitFor(() -> list.getChildCount() == 3);
        assertTrue(offline.loadedFromDb);
        assertEquals("Winter break", text(list.getLayoutManager().findViewByPosition(1), R.id.txt_HolidaysHeader));
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }
}
