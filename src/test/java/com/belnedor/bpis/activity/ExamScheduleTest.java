/*
 * Robolectric tests for the exam schedule. A parent's screen lists the class's exams at once,
 * while a teacher first picks a standard from a list fragment; tapping an exam fills a detail list
 * with its papers. The offline test visits two standards online, stops the server, then checks
 * that standard 7's exams and papers still show. shown is the shared wait used before each list is
 * read.
 */
package com.belnedor.bpis.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belnedor.bpis.Screens;
import com.belnedor.bpis.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExamScheduleTest {

    @Before
    public void setUp() {
        Screens.freshServer();
    }

    private static ExamScheduleActivity open(PocketSchoolActivity home) {
        return Screens.openService(home, "18", ExamScheduleActivity.class);
    }

    /**
     * The fragment is passed as a supplier so that it is read again on each poll, since it may not
     * exist yet when the call starts.
     */
    private static RecyclerView shown(java.util.function.Supplier<Fragment> fragment, int listId) {
        RecyclerView list = Screens.listIn(fragment, listId);
        // Needs at least one row and a view for every adapter item, so that child counts and
        // childText reads cover the whole list rather than whatever has been laid out so far.
        Screens.waitFor(() -> list.getChildCount() > 0 && list.getChildCount() == list.getAdapter().getItemCount());
        return list;
    }

    @Test
    public void parentSeesTheClassesExamsAndOnesPapers() {
        ExamScheduleActivity screen = open(Screens.loginParent());
        RecyclerView exams = shown(() -> screen.examListFragment, R.id.recyclerView_ExamScheduleList);
        // The parent's class has two exams, listed in term order.
        assertEquals(2, exams.getChildCount());
        assertEquals("First Term", Screens.childText(exams, 0, R.id.txt_examName_examSchedule));
        assertEquals("Second Term", Screens.childText(exams, 1, R.id.txt_examName_examSchedule));

        Screens.tapRow(exams, 1);
        RecyclerView papers = shown(() -> screen.examDetailFragment, R.id.recyclerView_fragmentExamDetails);
        assertEquals(2, papers.getChildCount());
        assertEquals("English", Screens.childText(papers, 0, R.id.txt_subject_listItem_examDetails));
        // These are the first paper's date, weekday and time range, as the detail row formats
        // them.
        assertEquals("8 Mar 2027", Screens.childText(papers, 0, R.id.txt_date_listItem_examDetails));
        assertEquals("Monday", Screens.childText(papers, 0, R.id.txt_weekDay_listItem_examDetails));
        assertEquals("09:00 to 11:00", Screens.childText(papers, 0, R.id.txt_Starttime_listItem_examDetails));
        assertEquals("Science", Screens.childText(papers, 1, R.id.txt_subject_listItem_examDetails));
    }

    @Test
    public void teacherPicksAStandardAndSeesItsExams() {
        ExamScheduleActivity screen = open(Screens.loginTeacher());
        Screens.waitFor(() -> screen.teacherFragment.getView() != null);
        ListView standards = screen.teacherFragment.listView;
        // The list is zero-based, so the eighth standard sits at position 7.
        assertEquals("8th standard", standards.getItemAtPosition(7));
        // The position is also passed as the row id.
        standards.performItemClick(null, 7, 7);

        RecyclerView exams = shown(() -> screen.examListFragment, R.id.recyclerView_ExamScheduleList);
        assertEquals(1, exams.getChildCount());
        Screens.tapRow(exams, 0);
        RecyclerView papers = shown(() -> screen.examDetailFragment, R.id.recyclerView_fragmentExamDetails);
        assertEquals(2, papers.getChildCount());
        assertEquals("Science", Screens.childText(papers, 0, R.id.txt_subject_listItem_examDetails));
        assertEquals("Mathematics", Screens.childText(papers, 1, R.id.txt_subject_listItem_examDetails));
    }

    /** Picks a standard on a fresh screen and returns the exams shown for it. */
    private static RecyclerView standard(int position) {
        // Built directly rather than from home, so it depends on the teacher login done earlier in
        // the test.
        ExamScheduleActivity screen = Robolectric.buildActivity(ExamScheduleActivity.class).setup().get();
        Screens.waitFor(() -> screen.teacherFragment.getView() != null);
        screen.teacherFragment.listView.performItemClick(null, position, position);
        return shown(() -> screen.examListFragment, R.id.recyclerView_ExamScheduleList);
    }

    @Test
    public void offlineTheTeacherSeesEachStandardsStoredExams() {
        Screens.loginTeacher();
        // Both standards are visited online first, so that their exams are fetched while the
        // server is up.
        assertEquals(1, standard(7).getChildCount());
        assertEquals(2, standard(4).getChildCount());
        StubServer.stop();
        try {
            RecyclerView exams = standard(7);
            assertEquals(1, exams.getChildCount());
            assertEquals("First Term", Screens.childText(exams, 0, R.id.txt_examName_examSchedule));
            Screens.tapRow(exams, 0);
            // The list's context is the activity it lives in, which recovers the screen that
            // standard built.
            ExamScheduleActivity screen = (ExamScheduleActivity) exams.getContext();
            RecyclerView papers = shown(() -> screen.examDetailFragment, R.id.recyclerView_fragmentExamDetails);
            assertEquals("Science", Screens.childText(papers, 0, R.id.txt_subject_listItem_examDetails));
        } finally {
            StubServer.start();
        }
    }
}
