package com.belnedor.bpis.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belnedor.bpis.Screens;
import com.belnedor.bpis.StubServer;
import com.belnedor.bpis.database.SchoolDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeTableTest {

    @Before
    public void setUp() {
        Screens.freshServer();
    }

    private static TimeTableActivity open(PocketSchoolActivity home) {
        TimeTableActivity screen = Screens.openService(home, "3", TimeTableActivity.class);
        Screens.waitFor(() -> screen.listFragment != null && screen.listFragment.getView() != null);
        return screen;
    }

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
        assertEquals(2, days.getChildCount());
        assertEquals("Monday", Screens.childText(days, 0, R.id.txt_timeTableHeader));
        assertEquals("Tuesday", Screens.childText(days, 1, R.id.txt_timeTableHeader));
        // what came from the server is kept for offline use
        assertEquals(2, new SchoolDao().getPeriodsByDay().get("2").size());

        Screens.tapRow(days, 1);
        Screens.waitFor(() -> screen.detailFragment != null && screen.detailFragment.getView() != null);
        RecyclerView periods = list(screen, true);
        assertEquals(2, periods.getChildCount());
        assertEquals("08:00", Screens.childText(periods, 0, R.id.txt_time_MSG_TimeTable));
        assertEquals("08:40", Screens.childText(periods, 0, R.id.txt_lectureEndTime_MSG_TimeTable));
        assertEquals("Science", Screens.childText(periods, 0, R.id.txt_subject_MSG_TimeTable));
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
        assertEquals(3, periods.getChildCount());
        assertEquals("Class: 5-A", Screens.childText(periods, 0, R.id.txt_teacherName_MSG_TimeTable));
        assertEquals("Class: 8-B", Screens.childText(periods, 2, R.id.txt_teacherName_MSG_TimeTable));
    }

    @Test
    public void withoutTheServerTheStoredTimeTableIsShown() {
        TimeTableActivity first = open(Screens.loginParent());
        list(first, false);
        StubServer.stop();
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
