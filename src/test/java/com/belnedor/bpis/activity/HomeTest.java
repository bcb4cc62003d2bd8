/*
 * Robolectric tests of the home screen for a parent and a teacher. They cover the profile fields,
 * the service grid in server order with unseen-count badges, the navigation drawer listing the
 * same services, and which screen each tap opens. tiles and badge turn the grid into comparable
 * strings by calling the adapter's getView directly, so no layout pass is needed. tapDrawerRow
 * does lay out the drawer list first, because a RecyclerView has view holders only for rows it has
 * laid out.
 */
package com.belnedor.bpis.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnedor.bpis.Screens;
import com.belnedor.bpis.utility.AccountStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ui.widget.badge.BadgeView;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() {
        Screens.freshServer();
    }

    /** Titles of the grid's tiles as shown, with the text of the badge shown on each ("" for none). */
    private static List<String> tiles(GridView grid) {
        // Each entry is the tile's text followed by its badge: the Alerts tile with a visible
        // badge reading 2 becomes "Alerts (2)".
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // A null convertView asks the adapter for a new view, so one tile's state cannot carry
            // over into the next.
            View tile = grid.getAdapter().getView(i, null, grid);
            shown.add(((TextView) tile.findViewById(R.id.grid_text)).getText() + badge(tile));
        }
        return shown;
    }

    /**
     * Walks the view tree depth first. A visible BadgeView gives " (text)", while a hidden one or
     * none gives "". Several visible badges would be joined in child order.
     */
    private static String badge(View view) {
        if (view instanceof BadgeView) {
            return view.getVisibility() == View.VISIBLE ? " (" + ((BadgeView) view).getText() + ")" : "";
        }
        String found = "";
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found += badge(((ViewGroup) view).getChildAt(i));
            }
        }
        return found;
    }

    /** Taps a row of the drawer's list the way a finger does: down and up on the row. */
    private static void tapDrawerRow(RecyclerView list, int position) {
        // The list is measured and laid out at exactly 600 by 3000 pixels so the row has a view
        // holder; for a row not laid out, findViewHolderForAdapterPosition returns null and the
        // next line would throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 3000);
        Screens.touch(list, list.findViewHolderForAdapterPosition(position).itemView);
    }

    @Test
    public void parentHomeShowsStudentServicesInOrderWithUnseenBadgesAndOpensThem() {
        PocketSchoolActivity home = Screens.loginParent();
        assertEquals("Asha Rao", Screens.text(home, R.id.txtNameOfStudent));
        assertEquals("5-A", Screens.text(home, R.id.txtClassNameValue));
        assertEquals("7", Screens.text(home, R.id.txtRollNoValue));
        assertEquals("2016-06-02", Screens.text(home, R.id.txtBdayValue));

        // A pushed message counts two unseen alerts for the signed-in student; home shows them
        // when it comes back to the front.
        HashMap<String, String> counts = new HashMap<>();
        counts.put("alerts", "2");
        // The count is stored under the signed-in student's id, the same student the home screen
        // shows.
        new AccountStore(home).addUnseenCounts(home.getStudentId(), counts);
        // A new activity is built so the home screen starts again and reads the stored count.
        home = Robolectric.buildActivity(PocketSchoolActivity.class).setup().get();

        GridView grid = home.findViewById(R.id.gridview_HomeActivity);
        // The parent's services in the server's order; the inactive Library is left out.
        assertEquals(List.of("Alerts (2)", "Notices", "Homework", "Circulars", "Events", "Gallery", "Time Table",
                "Exam Schedule", "Results", "Holidays", "Meal Calendar", "Fees", "Pay Online", "Transport",
                "Bus Tracker", "Feedback", "Support"), tiles(grid));

        // A recycled tile: the Notices tile, shown without a badge, handed back for Alerts.
        View notices = grid.getAdapter().getView(1, null, grid);
        // Handing the Notices view back as convertView checks that reuse rewrites both the text
        // and the badge; a leftover hidden badge would give "Alerts" without "(2)".
        View alerts = grid.getAdapter().getView(0, notices, grid);
        assertEquals("Alerts (2)", ((TextView) alerts.findViewById(R.id.grid_text)).getText() + badge(alerts));

        // The last tile is Support, which opens its own screen with its app bar.
        int support = grid.getAdapter().getCount() - 1;
        grid.performItemClick(grid.getAdapter().getView(support, null, grid), support, 0);
        // Opening a service finishes the home activity.
        assertTrue(home.isFinishing());
        SupportActivity screen = Screens.next(home, SupportActivity.class);
        assertTrue(screen.getSupportActionBar() != null);
        // The activity's toolbar field is the view with id app_bar.
        assertEquals(screen.findViewById(R.id.app_bar), screen.toolbar);
    }

    @Test
    public void homeOpensForAnUpdateNotificationWithoutStudentAndWithoutStoredAccounts() {
        PocketSchoolActivity home = Screens.loginParent();
        Intent update = new Intent(home, PocketSchoolActivity.class).putExtra("update_available", "https://example.org/app");
        home = Robolectric.buildActivity(PocketSchoolActivity.class, update).setup().get();
        assertEquals("Asha Rao", Screens.text(home, R.id.txtNameOfStudent));
        // Starting with the update extra shows a dialog over the home screen while the profile
        // still loads.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // No stored accounts: the photo is the placeholder and the home still opens.
        home.getSharedPreferences("POCKET_TOKEN", Context.MODE_PRIVATE).edit().remove("accounts_obj").commit();
        home = Robolectric.buildActivity(PocketSchoolActivity.class).setup().get();
        assertEquals("Asha Rao", Screens.text(home, R.id.txtNameOfStudent));
        assertTrue(((GridView) home.findViewById(R.id.gridview_HomeActivity)).getAdapter().getCount() > 0);
    }

    @Test
    public void drawerListsTheSameServicesAndOpensTheTappedOne() {
        PocketSchoolActivity home = Screens.loginParent();
        Screens.settle();
        RecyclerView drawer = home.findViewById(R.id.drawerList);
        GridView grid = home.findViewById(R.id.gridview_HomeActivity);
        // The drawer has one row per grid tile.
        assertEquals(grid.getAdapter().getCount(), drawer.getAdapter().getItemCount());
        assertEquals("Asha Rao", Screens.text(home, R.id.txtProfile_name_NavigationDrawer));

        // Row 2 is Homework in the parent's order, so HomeWorkActivity is the expected next
        // activity.
        tapDrawerRow(drawer, 2);
        assertEquals(HomeWorkActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void teacherHomeShowsStaffAndGalleryMenuOpensTheGallery() {
        PocketSchoolActivity home = Screens.loginTeacher();
        assertEquals("Anita Kulkarni", Screens.text(home, R.id.txtNameOfTeacher));
        assertEquals("anita.k@school.example", Screens.text(home, R.id.txtTeacherGmailValue));
        assertEquals("1984-03-12", Screens.text(home, R.id.txtTeacherBdayValue));

        // Parents' services (results, fees, pay online) are not offered to a teacher.
        GridView grid = home.findViewById(R.id.gridview_HomeActivity);
        assertEquals(List.of("Alerts", "Notices", "Homework", "Circulars", "Events", "Gallery", "Time Table",
                "Exam Schedule", "Holidays", "Meal Calendar", "Transport", "Bus Tracker", "Feedback", "Support"),
                tiles(grid));

        // Position 5 is Gallery in the teacher's list, and it opens a menu before the gallery
        // itself.
        grid.performItemClick(grid.getAdapter().getView(5, null, grid), 5, 0);
        NavigationalActivity menu = Screens.next(home, NavigationalActivity.class);
        ListView list = menu.findViewById(R.id.navigationlist);
        // The gallery menu has three entries, with "View gallery" first.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("View gallery", list.getAdapter().getItem(0));

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(AlbumActivity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }
}
