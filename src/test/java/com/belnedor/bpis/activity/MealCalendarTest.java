/*
 * Checks the meal calendar screens under Robolectric. A parent login opens the calendar from the
 * home grid, and its list fragment's RecyclerView must show four day rows. Tapping a row must load
 * that day's meal into the detail fragment's WebView, and the rows must come back after the
 * activity is recreated. A last test checks that JsonParser keeps a day key even when that day's
 * meal array is empty. The screen tests wait with Screens.waitFor before they assert anything.
 */
package com.belnedor.bpis.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnedor.bpis.Screens;
import com.belnedor.bpis.model.Meal;
import com.belnedor.bpis.utility.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MealCalendarTest {

    @Before
    public void setUp() {
        Screens.freshServer();
    }

    @Test
    public void mealDaysAreListedInOrderAndOneDaysMealShows() {
        PocketSchoolActivity home = Screens.loginParent();
        // The "9" passed to Screens.openService picks the home entry whose started screen must be
        // a MealCalenderActivity.
        MealCalenderActivity meals = Screens.openService(home, "9", MealCalenderActivity.class);
        RecyclerView list = Screens.listIn(() -> meals.mealListFragment, R.id.recyclerView_MealList);
        // class 5-A sees the meals for all classes and its own, not 8-B's
        Screens.waitFor(() -> list.getChildCount() == 4);
        // Position 2 is the third row, and its header is compared as formatted text, so a change
        // in date format or in row order fails here.
        assertEquals("Wednesday, 16 Dec 2026",
                Screens.text(list.getLayoutManager().findViewByPosition(2), R.id.txt_MealHeader));

        Screens.tapRow(list, 2);
        // The detail fragment exists only after the tap, so the wait checks both that it is set
        // and that its view is inflated before findViewById runs.
        Screens.waitFor(() -> meals.mealDetailFragment != null && meals.mealDetailFragment.getView() != null);
        WebView meal = meals.mealDetailFragment.getView().findViewById(R.id.heading_mealMessage_MealMsgFrag);
        // The meal reaches the WebView through loadDataWithBaseURL, so the shadow's last recorded
        // data is read, and the assertion message prints that data on failure.
        String shown = shadowOf(meal).getLastLoadDataWithBaseURL().data;
        assertTrue(shown, shown.contains("Idli and sambar"));
    }

    @Test
    public void rotatedCalendarLoadsItsDaysAgain() {
        Screens.loginParent();
        // The activity is built directly rather than through the home grid, so it starts without
        // the grid's intent; the login above still comes first.
        ActivityController<MealCalenderActivity> screen = Robolectric.buildActivity(MealCalenderActivity.class).setup();
        Screens.listIn(() -> screen.get().mealListFragment, R.id.recyclerView_MealList);
        // recreate runs the destroy and create cycle of a rotation, so the lambda below reads
        // mealListFragment from the rebuilt instance, not the old one.
        screen.recreate();
        MealCalenderActivity rebuilt = screen.get();
        RecyclerView list = Screens.listIn(() -> rebuilt.mealListFragment, R.id.recyclerView_MealList);
        Screens.waitFor(() -> list.getChildCount() == 4);
    }

    @Test
    public void aDayWithoutMealsKeepsItsOwnKey() throws Exception {
        // The reply is built by hand in the shape getMealCalendars reads: status, then
        // response.meal_calenders, which maps a key to an array of meals.
        JSONObject meal = new JSONObject().put("id", "1").put("order_id", "14").put("class_id", "0")
                .put("day", "Monday").put("meal_plan", "Rice").put("class_name", "All classes");
        JSONObject days = new JSONObject().put("14", new JSONArray().put(meal)).put("15", new JSONArray());
        String reply = new JSONObject().put("status", "1").put("response", new JSONObject().put("meal_calenders", days)).toString();
        HashMap<String, ArrayList<Meal>> meals = new JsonParser(reply).getMealCalendars();
        assertEquals(1, meals.get("14").size());
        // Key "15" holds an empty array and must map to an empty list; if the key were dropped,
        // meals.get("15") would return null and size() would throw.
        assertEquals(0, meals.get("15").size());
    }
}
