package com.belnedor.bpis.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnedor.bpis.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MealCalendarTest {

    @Before
    public void setUp() {
        Screens.freshServer();
    }

    @Test
    public void mealDaysAreListedInOrderAndOneDaysMealShows() {
        PocketSchoolActivity home = Screens.loginParent();
        MealCalenderActivity meals = Screens.openService(home, "9", MealCalenderActivity.class);
        RecyclerView list = Screens.listIn(() -> meals.mealListFragment, R.id.recyclerView_MealList);
        // class 5-A sees the meals for all classes and its own, not 8-B's
        Screens.waitFor(() -> list.getChildCount() == 4);
        assertEquals("Wednesday, 16 Dec 2026",
                Screens.text(list.getLayoutManager().findViewByPosition(2), R.id.txt_MealHeader));

        Screens.tapRow(list, 2);
        Screens.waitFor(() -> meals.mealDetailFragment != null && meals.mealDetailFragment.getView() != null);
        WebView meal = meals.mealDetailFragment.getView().findViewById(R.id.heading_mealMessage_MealMsgFrag);
        String shown = shadowOf(meal).getLastLoadDataWithBaseURL().data;
        assertTrue(shown, shown.contains("Idli and sambar"));
    }
}
