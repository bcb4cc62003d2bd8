/*
 * Robolectric tests of TimeTableActivity, whose list fragment shows one row per weekday and whose
 * detail fragment shows the tapped day's periods. Each test starts from a reset stub server, logs
 * in a parent or teacher, opens the screen and waits for fragment views before reading
 * RecyclerView rows. Further cases cover back navigation, activity recreation,
 * JsonParser.getRoutines on a hand-built reply, TimeTableMsgAdapter binding and a run with the
 * stub server stopped.
 */
package com.belnedor.bpis.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.belnedor.bpis.Screens;
import com.belnedor.bpis.StubServer;
import com.belnedor.bpis.adapter.TimeTableMsgAdapter;
import com.belnedor.bpis.database.SchoolDao;
import com.belnedor.bpis.model.TimeTableEntry;
import com.belnedor.bpis.utility.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TimeTableTest {

    @Before
    public void setUp() {
        Screens.freshServer();
    }

    /**
     * Opens the time table from the home screen through service id "3" and returns only once
     * listFragment exists and has a view, since either may still be null right after the activity
     * starts.
     */
    private static TimeTableActivity open(PocketSchoolActivity home) {
        TimeTableActivity screen = Screens.openService(home, "3", TimeTableActivity.class);
        Screens.waitFor(() -> screen.listFragment != null && screen.listFragment.getView() != null);
        return screen;
    }

    /**
     * Returns the days list (periods false) or the periods list (periods true) once every adapter
     * item has a child view, so getChildCount() can stand for the rows shown. The chosen fragment
     * and its view must already exist; callers wait for them first, else this throws.
     */
    private static RecyclerView list(TimeTableActivity screen, boolean periods) {
        View root = (periods ? screen.detailFragment : screen.listFragment).getView();
        RecyclerView list = root.findViewById(periods ? R.id.recyclerView_MSG_TimeTableList : R.id.recyclerView_TimeTableList);
        Screens.waitFor(() -> list.getChildCount() == list.getAdapter().getItemCount());
        return list;
    }

    @Test
    public void parentSeesDaysAndTheDaysPeriodsWithTheirTeachers() {
        TimeTableActivity screen = open(Screens.loginParent());
        RecyclerView days = list(screen, false);
        // For the parent the stub data give two weekdays, Monday then Tuesday.
        assertEquals(2, days.getChildCount());
        assertEquals("Monday", Screens.childText(days, 0, R.id.txt_timeTableHeader));
        assertEquals("Tuesday", Screens.childText(days, 1, R.id.txt_timeTableHeader));
        // what came from the server is kept for offline use
        assertEquals(2, new SchoolDao().getPeriodsByDay().get("2").size());

        // Tapping the second row opens the detail fragment, which is waited for again because it
        // appears only after the tap.
        Screens.tapRow(days, 1);
        Screens.waitFor(() -> screen.detailFragment != null && screen.detailFragment.getView() != null);
        RecyclerView periods = list(screen, true);
        assertEquals(2, periods.getChildCount());
        assertEquals("08:00", Screens.childText(periods, 0, R.id.txt_time_MSG_TimeTable));
        assertEquals("08:40", Screens.childText(periods, 0, R.id.txt_lectureEndTime_MSG_TimeTable));
        assertEquals("Science", Screens.childText(periods, 0, R.id.txt_subject_MSG_TimeTable));
        // For a parent the fourth field carries a "Teacher: " prefix; the teacher test below shows
        // the same view holding "Class: " and the class instead.
        assertEquals("Teacher: Rahul Mehta", Screens.childText(periods, 0, R.id.txt_teacherName_MSG_TimeTable));
        assertEquals("English", Screens.childText(periods, 1, R.id.txt_subject_MSG_TimeTable));
    }

    @Test
    public void teachersPeriodsShowTheirClasses() {
        TimeTableActivity screen = open(Screens.loginTeacher());
        RecyclerView days = list(screen, false);
        assertEquals(2, days.getChildCount());
        Screens.tapRow(days, 0);
        Screens.waitFor(() -> screen.detailFragment != null && screen.detailFragment.getView() != null);
        RecyclerView periods = list(screen, true);
        // The teacher's first day has three periods, and the view that names a teacher for a
        // parent shows the class taught.
        assertEquals(3, periods.getChildCount());
        assertEquals("Class: 5-A", Screens.childText(periods, 0, R.id.txt_teacherName_MSG_TimeTable));
        assertEquals("Class: 8-B", Screens.childText(periods, 2, R.id.txt_teacherName_MSG_TimeTable));
    }

    @Test
    public void daysShowOnceAfterBackAndAfterTheScreenIsRebuilt() {
        Screens.loginParent();
        ActivityController<TimeTableActivity> screen = Robolectric.buildActivity(TimeTableActivity.class).setup();
        Screens.waitFor(() -> screen.get().listFragment != null && screen.get().listFragment.getView() != null);
        Screens.tapRow(list(screen.get(), false), 1);
        Screens.waitFor(() -> screen.get().detailFragment != null && screen.get().detailFragment.getView() != null);
        // Popping the back stack returns to the days list; its adapter must still hold two items,
        // so coming back does not add the days a second time.
        screen.get().getSupportFragmentManager().popBackStackImmediate();
        assertEquals(2, list(screen.get(), false).getAdapter().getItemCount());

        // rotated: the screen loads again and shows the days once
        screen.recreate();
        // The controller now holds a new activity instance, so the rebuilt screen is taken from
        // screen.get() after recreate() and its own fragments are waited for.
        TimeTableActivity rebuilt = screen.get();
        Screens.waitFor(() -> rebuilt.listFragment != null && rebuilt.listFragment.getView() != null);
        assertEquals(2, list(rebuilt, false).getChildCount());
        // Exactly one fragment after the rebuild means a restored list fragment and a freshly
        // created one were not both added.
        assertEquals(1, rebuilt.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void aDayWithoutPeriodsKeepsItsOwnKeyAndAnEmptyTeacherHidesOnlyItsRow() throws Exception {
        JSONObject period = new JSONObject();
        // Builds one period whose every field is an empty string, then sets only day_id, to check
        // the parser copes with blank values.
        for (String key : new String[] {"id", "class_id", "subject_id", "teacher_id", "time_start", "time_start_minutes",
                "time_end", "time_end_minutes", "day", "teacher_name", "subject_name", "class_name"}) {
            period.put(key, "");
        }
        period.put("day_id", "1");
        // Routines map day keys to period arrays; day "2" gets an empty array to check a day
        // without periods still appears under its own key.
        JSONObject routines = new JSONObject().put("1", new JSONArray().put(period)).put("2", new JSONArray());
        String reply = new JSONObject().put("status", "1").put("response", new JSONObject().put("routines", routines)).toString();
        HashMap<String, ArrayList<TimeTableEntry>> days = new JsonParser(reply).getRoutines();
        // getRoutines keeps both keys: "1" with its single blank period and "2" with an empty list
        // rather than dropping it.
        assertEquals(1, days.get("1").size());
        assertEquals(0, days.get("2").size());

        TimeTableActivity screen = open(Screens.loginParent());
        TimeTableEntry unnamed = days.get("1").get(0);
        // The reply is parsed again to get the entry used for the named row, whose teacherName is
        // then set by hand.
        TimeTableEntry named = new JsonParser(reply).getRoutines().get("1").get(0);
        named.teacherName = "Rahul Mehta";
        // The adapter is built straight on the two entries with the opened screen as context, so
        // only its binding is exercised and no server data are involved.
        TimeTableMsgAdapter adapter = new TimeTableMsgAdapter(new ArrayList<>(List.of(unnamed, named)), screen);
        // One view holder is bound twice, first to the unnamed entry and then to the named one, so
        // the test also shows a later bind makes the teacher view visible again after an earlier
        // bind hid it.
        TimeTableMsgAdapter.TimeTableMsgViewHolder row = adapter.onCreateViewHolder(new FrameLayout(screen), 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals(View.GONE, row.teacherText.getVisibility());
        adapter.onBindViewHolder(row, 1);
        assertEquals(View.VISIBLE, row.teacherText.getVisibility());
        assertEquals("Teacher: Rahul Mehta", row.teacherText.getText().toString());
    }

    @Test
    public void withoutTheServerTheStoredTimeTableIsShown() {
        TimeTableActivity first = open(Screens.loginParent());
        list(first, false);
        // The first opening has loaded and stored the days, so with the server stopped the second
        // screen can only show what was kept.
        StubServer.stop();
        // The finally block restarts the server even when an assertion fails, so it is running for
        // the tests that follow.
        try {
            TimeTableActivity screen = org.robolectric.Robolectric.buildActivity(TimeTableActivity.class).setup().get();
            Screens.waitFor(() -> screen.listFragment != null && screen.listFragment.getView() != null);
            RecyclerView days = list(screen, false);
            assertEquals(2, days.getChildCount());
            assertEquals("Monday", Screens.childText(days, 0, R.id.txt_timeTableHeader));
        } finally {
            StubServer.start();
        }
    }
}
