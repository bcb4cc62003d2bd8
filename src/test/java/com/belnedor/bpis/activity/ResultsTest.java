/*
 * Checks the results screens under Robolectric. In the first test, a parent opens the exam list,
 * taps the one exam and expects eight mark rows. The parent then opens the class and standard
 * performance charts from a dialog, and the standard chart is drawn again after recreation. The
 * second test stops the stub server after one visit and expects the same exam, marks and class
 * chart from stored data. Three helpers support this: text binds any row through the adapter,
 * graph drives the performance dialog and returns the chart data, and assertChart compares the
 * points and columns for each subject group.
 */
package com.belnedor.bpis.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnedor.bpis.Screens;
import com.belnedor.bpis.StubServer;

import java.util.List;

import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ComboLineColumnChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.ComboLineColumnChartView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ResultsTest {

    @Before
    public void setUp() {
        Screens.freshServer();
    }

    /** The text a row of the list shows, bound by the list's own adapter (rows below the screen too). */
    @SuppressWarnings("unchecked")
    private static String text(RecyclerView list, int row, int id) {
        // Creating and binding a fresh holder skips layout, so rows below the screen need no
        // scrolling, and the row's own view type is used.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(row));
        adapter.bindViewHolder(holder, row);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    /** Picks Class or Standard in the performance dialog and returns the chart's data. */
    private static ComboLineColumnChartData graph(ResultsActivity screen, int button, Class<? extends Activity> type) {
        screen.resultFragment.getView().findViewById(R.id.btnPerformance).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(button).performClick();
        // Screens.next returns the activity that the dialog choice started, which must be of the
        // given class.
        Activity graph = Screens.next(screen, type);
        Screens.settle();
        ComboLineColumnChartView chart = graph.findViewById(R.id.chart);
        // Each chart screen also shows the student's name above the chart.
        assertEquals("Asha Rao", ((TextView) graph.findViewById(R.id.txtStudentName_Chart)).getText().toString());
        return chart.getComboLineColumnChartData();
    }

    private static void assertChart(ComboLineColumnChartData data, float[] mine, float[] max, float[] avg, float[] min) {
        List<PointValue> points = data.getLineChartData().getLines().get(0).getValues();
        List<Column> columns = data.getColumnChartData().getColumns();
        assertEquals(mine.length, points.size());
        assertEquals(mine.length, columns.size());
        for (int i = 0; i < mine.length; i++) {
            // A tolerance of 0.01 covers averages such as 74.3 that come from dividing summed
            // marks.
            assertEquals(mine[i], points.get(i).getY(), 0.01f);
            assertEquals(max[i], columns.get(i).getValues().get(0).getValue(), 0.01f);
            assertEquals(avg[i], columns.get(i).getValues().get(1).getValue(), 0.01f);
            assertEquals(min[i], columns.get(i).getValues().get(2).getValue(), 0.01f);
        }
        assertEquals("English", new String(data.getAxisXBottom().getValues().get(0).getLabelAsChars()));
        // Label index 2 is the third group, where the skills are summed: Reading 18 + Teamwork 16
        // = 34, the student's third point.
        assertEquals("Co-scholastic skills", new String(data.getAxisXBottom().getValues().get(2).getLabelAsChars()));
    }

    @Test
    public void parentOpensAnExamsMarksAndItsClassAndStandardGraphs() {
        PocketSchoolActivity home = Screens.loginParent();
        ResultsActivity screen = Screens.openService(home, "21", ResultsActivity.class);
        RecyclerView exams = Screens.listIn(() -> screen.examsFragment, R.id.recyclerView_ResultsList);
        Screens.waitFor(() -> exams.getChildCount() == 1);
        assertEquals("First Term", text(exams, 0, R.id.txt_examName_ResultsExam));

        Screens.tapRow(exams, 0);
        RecyclerView marks = Screens.listIn(() -> screen.resultFragment, R.id.recyclerView_fragmentResultsExamDetails);
        Screens.waitFor(() -> marks.getAdapter() != null && marks.getChildCount() > 0);
        // Eight rows: five subjects, where Drawing shows a grade, then Total, Percentage and
        // Grade.
        assertEquals(8, marks.getAdapter().getItemCount());
        // Total matches English and Mathematics alone: 86 + 74 = 160 of 100 + 100, and 160 / 200
        // gives 80.0%.
        String[][] rows = {{"English", "86 / 100"}, {"Mathematics", "74 / 100"}, {"Drawing", "A"}, {"Reading", "18 / 20"},
                {"Teamwork", "16 / 20"}, {"Total", "160 / 200"}, {"Percentage", "80.0%"}, {"Grade", "A2"}};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i][0], text(marks, i, R.id.txtSubject_ResultDetailsAdpater));
            assertEquals(rows[i][1], text(marks, i, R.id.txtMarks_ResultDetailsAdpater));
        }

        // against the class 5-A: the marks of Asha, Kabir and Tara; skills summed per student
        assertChart(graph(screen, R.id.btnClass_chart, ResultGraphViewActivity.class),
                new float[] {86, 74, 34}, new float[] {86, 91, 34}, new float[] {77, 74.3f, 33.5f}, new float[] {68, 58, 33});
        // against standard 5: 5-B's Neha too
        assertChart(graph(screen, R.id.btnStandard_chart, ResultGraphViewStandardwiseActivity.class),
                new float[] {86, 74, 34}, new float[] {95, 91, 34}, new float[] {81.5f, 71.5f, 32}, new float[] {68, 58, 29});

        // rotated, the standard graph is drawn again from the same result
        screen.resultFragment.getView().findViewById(R.id.btnPerformance).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnStandard_chart).performClick();
        // The started intent is replayed into a new controller, so recreate rebuilds the chart
        // from the same extras; three columns show that every subject group is drawn again.
        ActivityController<ResultGraphViewStandardwiseActivity> rotated = Robolectric.buildActivity(
                ResultGraphViewStandardwiseActivity.class, shadowOf(screen).getNextStartedActivity()).setup().recreate();
        Screens.settle();
        ComboLineColumnChartView chart = rotated.get().findViewById(R.id.chart);
        assertEquals(3, chart.getComboLineColumnChartData().getColumnChartData().getColumns().size());
    }

    @Test
    public void offlineTheStoredResultsAndTheirGraphAreShown() {
        Screens.loginParent();
        // One online visit comes first, waiting until the exams fragment has a view, so that
        // results are stored before the server stops.
        ResultsActivity online = Robolectric.buildActivity(ResultsActivity.class).setup().get();
        Screens.waitFor(() -> online.examsFragment != null && online.examsFragment.getView() != null);
        // The finally block restarts the server even when an assertion fails, so later tests find
        // it running.
        StubServer.stop();
        try {
            ResultsActivity screen = Robolectric.buildActivity(ResultsActivity.class).setup().get();
            RecyclerView exams = Screens.listIn(() -> screen.examsFragment, R.id.recyclerView_ResultsList);
            Screens.waitFor(() -> exams.getChildCount() == 1);
            Screens.tapRow(exams, 0);
            RecyclerView marks = Screens.listIn(() -> screen.resultFragment, R.id.recyclerView_fragmentResultsExamDetails);
            Screens.waitFor(() -> marks.getAdapter() != null && marks.getChildCount() > 0);
            assertEquals("86 / 100", text(marks, 0, R.id.txtMarks_ResultDetailsAdpater));
            assertEquals("A", text(marks, 2, R.id.txtMarks_ResultDetailsAdpater));
            int last = marks.getAdapter().getItemCount() - 1;
            // Percentage is read from the second-to-last row, with Grade last, the same order as
            // online.
            assertEquals("80.0%", text(marks, last - 1, R.id.txtMarks_ResultDetailsAdpater));
            // The class figures match the online ones, so the chart comes entirely from the stored
            // result.
            assertChart(graph(screen, R.id.btnClass_chart, ResultGraphViewActivity.class),
                    new float[] {86, 74, 34}, new float[] {86, 91, 34}, new float[] {77, 74.3f, 33.5f}, new float[] {68, 58, 33});
        } finally {
            StubServer.start();
        }
    }
}
