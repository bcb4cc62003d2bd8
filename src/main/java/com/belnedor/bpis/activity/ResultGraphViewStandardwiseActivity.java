/*
 * Shows a combined bar and line chart of one exam's marks per subject. The activity takes an
 * ExamSummary from its "result" extra and adds StandardChartFragment only on first creation; after
 * recreation the fragment manager restores the fragment. The fragment reaches its data through its
 * activity field: onAttach stores the host, onCreate takes the subject marks and sizes scores, and
 * onCreateView fills scores and then builds the chart, so these callbacks depend on running in
 * that order. An info button opens a dialog that explains the colours, and
 * setInfoDialogState("DISMISS") closes it.
 */
package com.belnedor.bpis.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import com.belnedor.bpis.model.ExamSummary;
import com.belnedor.bpis.model.SubjectMark;
import lecho.lib.hellocharts.listener.ComboLineColumnChartOnValueSelectListener;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.ComboLineColumnChartData;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.view.ComboLineColumnChartView;

/**
 * Hosts a chart comparing the student's marks per subject with the standard's highest and average
 * marks. The ExamSummary passed in the "result" intent extra supplies the data.
 */
public class ResultGraphViewStandardwiseActivity extends AppCompatActivity {
    /**
     * Shared with the fragment through its activity field rather than through fragment arguments,
     * so it is re-read from the intent on every creation, including recreation.
     */
    ExamSummary result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extra must hold an ExamSummary, or this cast throws. The fragment reads
        // result.subjectMarks from this field, so it is set before super.onCreate, where a restored
        // fragment's onCreate(Bundle) runs.
        result = (ExamSummary) getIntent().getSerializableExtra("result");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_graph_view);
        // On recreation the fragment manager restores the existing fragment, so adding one only
        // when savedInstanceState is null keeps a second chart out of the container.
        if (savedInstanceState == null) {
            StandardChartFragment chartFragment = new StandardChartFragment();
            FragmentTransaction standardFragTransaction = getSupportFragmentManager().beginTransaction();
            standardFragTransaction.add(R.id.container, chartFragment);
            standardFragTransaction.commit();
            chartFragment.setResult(result);
        }
    }



    public static class StandardChartFragment extends androidx.fragment.app.Fragment {
        /**
         * Same list object as the activity's result.subjectMarks. Its order sets each subject's x
         * position for the bars, the line points and the axis labels.
         */
        ArrayList<SubjectMark> results;

        /**
         * seriesCount must not exceed rowCount, because buildLineData reads scores[i] for every
         * series and scores has only rowCount rows.
         */
        private int seriesCount = 1;
        private int rowCount = 1;
        /**
         * Number of subjects, set from results.size() in onCreate. It is the width of scores and
         * the number of points on each line.
         */
        private int entryCount;

        /**
         * Fixed display switches read by applyChartData and buildLineData; nothing in the fragment
         * changes them after construction.
         */
        private boolean showAxes = true;
        private boolean showAxisLabels = true;
        private boolean showLines = true;
        private boolean showLabels = true;
        private boolean filled = false;
        private boolean showPoints = true;
        /**
         * Rebuilt on each applyChartData call and then handed to chart.
         */
        private ComboLineColumnChartData chartData;
        private ComboLineColumnChartView chart;
        TextView studentNameView;
        String studentName;
        ResultGraphViewStandardwiseActivity activity;
        /**
         * Holds only the most recently created info dialog, so a DISMISS closes that one.
         */
        Dialog infoDialog;


        /**
         * Returns one column per subject with three bars.
         */
        private ColumnChartData buildColumnData() {
            int numSubColumns = 3;
            List<Column> columns = new ArrayList<Column>();
            List<SubcolumnValue> values;

            // Bars go in the order green (highest marks), orange (average), red. Each
            // mark string must parse as a float, or parseFloat throws and chart building stops.
            for (int j = 0; j < results.size(); ++j) {
                // For example, a subject with stdMaxScore "90", stdAvgScore "62.5" and stdMinScore
                // "20" becomes a column with bars 90, 62.5 and 20 at x = j, the same x that
                // buildLineData gives the student's mark.
                Map<String, Float> gradeMap = new HashMap<String, Float>();
                gradeMap.put("AVG", Float.parseFloat(results.get(j).stdAvgScore));
                gradeMap.put("MAX", Float.parseFloat(results.get(j).stdMaxScore));
                gradeMap.put("MIN", Float.parseFloat(results.get(j).stdMinScore));


                values = new ArrayList<SubcolumnValue>();
                // numSubColumns is 3 and the three if blocks cover k = 0, 1 and 2, so each column
                // gets exactly three bars.
                for (int k = 0; k < numSubColumns; ++k) {
                    if (k == 0) {
                        Log.v("aaa", "1");
                        values.add(new SubcolumnValue(gradeMap.get("MAX"), Color.parseColor("#00a65a")));
                    }
                    if (k == 1) {
                        Log.v("aaa", "2");
                        values.add(new SubcolumnValue(gradeMap.get("AVG"), Color.parseColor("#f39c12")));
                    }
                    if (k == 2) {
                        // the red bar is the subject's lowest mark in the standard
                        values.add(new SubcolumnValue(gradeMap.get("MIN"), Color.parseColor("#dd4b39")));
                    }
                }
                columns.add(new Column(values));
            }
            // An empty results list gives chart data with no columns rather than an error.
            return new ColumnChartData(columns);

        }

        /**
         * Builds the bars before the line. buildLineData reads scores, so fillValues must have
         * run first.
         */
        private void applyChartData() {
            chartData = new ComboLineColumnChartData(buildColumnData(), buildLineData());

            if (showAxes) {
                Axis axisX = new Axis();
                Axis axisY = new Axis();
                // Only the Y axis draws grid lines.
                axisY.setHasLines(true);

                // When axis labels are off, both axes are still attached, but without names,
                // colours or subject labels.
                if (showAxisLabels) {

                    List<AxisValue> axisValues = new ArrayList<AxisValue>();
                    // The X axis name is two spaces, so the name area stays blank and the subject
                    // labels identify the columns.
                    axisX.setName("  ");
                    axisY.setName("Marks");
                    axisX.setTextColor(Color.parseColor("#000000"));
                    axisY.setTextColor(Color.parseColor("#000000"));


                    // AxisValue(i) places each subject name at x = i, matching column i and point
                    // i. The same list goes to setValues on every pass, so after the loop it holds
                    // one label per subject; with no subjects, setValues is never called.
                    for (int i = 0; i < results.size(); i++) {
                        AxisValue axisValue = new AxisValue(i);
                        axisValue.setLabel(results.get(i).subjectName);
                        axisValues.add(axisValue);
                        axisX.setValues(axisValues);
                    }

                }

                chartData.setAxisXBottom(axisX);
                chartData.setAxisYLeft(axisY);
            } else {
                // With axes off, both axes are cleared.
                chartData.setAxisXBottom(null);
                chartData.setAxisYLeft(null);
            }
            // Replaces any data the chart view held before, so chart must already be assigned, as
            // onCreateView does.
            chart.setComboLineColumnChartData(chartData);
        }

        /**
         * Attached in onCreateView. Every callback is empty, so touching a bar or point triggers
         * no action from this fragment.
         */
        private class ChartValueTouchListener implements ComboLineColumnChartOnValueSelectListener {

            @Override
            public void onPointValueSelected(int i, int i1, PointValue j) {

            }

            @Override
            public void onColumnValueSelected(int i, int i1, SubcolumnValue l) {

            }

            @Override
            public void onValueDeselected() {

            }
        }



        /**
         * Builds one line per series in a fixed colour. Each point uses the subject index as x and
         * the student's mark from scores as y.
         */
        private lecho.lib.hellocharts.model.LineChartData buildLineData() {

            List<Line> lines = new ArrayList<Line>();

            // seriesCount is 1, so only scores[0] is drawn.
            for (int i = 0; i < seriesCount; ++i) {

                List<PointValue> values = new ArrayList<PointValue>();
                for (int j = 0; j < entryCount; ++j) {
                    // For example, marks "78" and "absent" for subjects 0 and 1 give the points
                    // (0, 78) and (1, 0).
                    values.add(new PointValue(j, scores[i][j]));
                }

                Line line = new Line(values);
                // Every series gets the same colour, the blue line described in the info dialog.
                line.setColor(Color.parseColor("#00c0ef"));
                line.setFilled(filled);
                line.setHasPoints(showPoints);
                line.setHasLabels(showLabels);
                line.setHasLines(showLines);
                lines.add(line);
            }
            return new lecho.lib.hellocharts.model.LineChartData(lines);
        }

        /**
         * Has rowCount rows and entryCount columns. It is allocated in onCreate(Bundle) and filled by
         * fillValues, in that order.
         */
        float[][] scores;

        /**
         * Every row gets the same values, because each cell reads results.get(j) whatever i is.
         * "absent" in any letter case, such as "ABSENT", counts as 0. Any other non-numeric mark
         * makes parseFloat throw NumberFormatException, and that exception escapes onCreateView.
         */
        private void fillValues() {
            for (int i = 0; i < rowCount; ++i) {
                for (int j = 0; j < entryCount; ++j) {
                    if (results.get(j).marks.toLowerCase().equals("absent"))
                        scores[i][j] = 0;
                    else
                        scores[i][j] = Float.parseFloat(results.get(j).marks);
                }
            }
        }


        public void setResult(ExamSummary result) {

        }





        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            setHasOptionsMenu(true);
            View rootView = inflater.inflate(R.layout.resultchart, container, false);
            ImageButton infoButton = (ImageButton) rootView.findViewById(R.id.imgBtnInfoChart);
            studentNameView = (TextView) rootView.findViewById(R.id.txtStudentName_Chart);
            // studentName was set in onCreate, which runs before this method; it may be null when
            // no name is stored.
            studentNameView.setText(studentName);
            chart = (ComboLineColumnChartView) rootView.findViewById(R.id.chart);
            chart.setOnValueTouchListener(new ChartValueTouchListener());
            // Runs on every view creation, so returning from the back stack refills scores and
            // rebuilds the chart from the same results.
            fillValues();
            applyChartData();
            // The listener receives this fragment; the info dialog itself is built in
            // setInfoDialogState.
            infoButton.setOnClickListener(new StandardGraphInfoClickListener(this));
            return rootView;
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            // The host must be a ResultGraphViewStandardwiseActivity or this cast throws
            // ClassCastException; onCreate reads the result through this field.
            this.activity = (ResultGraphViewStandardwiseActivity) activity;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Requires activity from onAttach(Activity) and its result field to be set already; otherwise
            // this throws NullPointerException.
            results = activity.result.subjectMarks;

            entryCount = results.size();
            // rowCount is fixed at 1, so scores has one row per series and one column per subject;
            // for example, five subjects give float[1][5].
            scores = new float[rowCount][entryCount];
            // The name comes from the app-private "POCKET_TOKEN" preferences, and the null default
            // means a missing "student_name" leaves studentName null.
            SharedPreferences sharedPreferences = activity.getSharedPreferences("POCKET_TOKEN", Context.MODE_PRIVATE);
            studentName = sharedPreferences.getString("student_name", null);
        }

        public void setInfoDialogState(String action) {
            // Action strings are compared exactly, and any value other than "SHOW" or "DISMISS"
            // does nothing. Each SHOW builds a new dialog and overwrites infoDialog.
            if (action.equals("SHOW")) {
                infoDialog = new Dialog(activity);
                infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                infoDialog.setContentView(R.layout.information_dialog);
                infoDialog.setCancelable(true);
                infoDialog.setCanceledOnTouchOutside(true);
                infoDialog.show();


                // HTML body with inline styles. It is loaded with a null base URL, and it contains
                // no links or external resources.
                String informationContent = "<h3> What does this graph tell you ?</h3>\n" +
                        "<div style=\"text-align:justify\">This graph shows student's <b>\"Comparative Performance Analysis\"</b> against <b>Standard</b> (across all divisions). \n" +
                        "In other words, it relates student's performance against the whole Standard (across all divisions).\n" +
                        "</div>\n\n" +
                        "<div style=\"text-align:justify\">\n" +
                        "<span style=\"color:green\"><b>GREEN</b></span> Bar indicates the <span style=\"color:green\">HIGHEST</span> marks obtained in the Standard (across all divisions).\n" +
                        "</div>\n" +
                        "<div style=\"text-align:justify\">\n" +
                        "<span style=\"color:orange\"><b>ORANGE</b></span> Bar indicates the <span style=\"color:orange\">AVERAGE</span> score of the Standard (across all divisions).\n" +
                        "</div>\n" +
                        "<div style=\"text-align:justify\"><span style=\"color:red\"><b>RED</b></span> BAR Indicates the <span style=\"color:red\">LOWEST</span> mark obtained in the Standard (across all divisions).</div>\n\n" +
                        "<div style=\"text-align:justify\"><span style=\"color:#00c0ef\"><b>Blue</b></span> line graph along with marks annotations shows <span style=\"color:#00c0ef\">student's performance</b>.</div>";

                ((WebView) infoDialog.findViewById(R.id.txtInfoDialog)).loadDataWithBaseURL(null, informationContent, "text/html", "utf-8", null);
                Button btnOk = (Button) infoDialog.findViewById(R.id.btnOk_InformationDialog);
                // The OK button gets a listener that holds a reference to this fragment.
                btnOk.setOnClickListener(new StandardGraphInfoOkClickListener(this));
            }
            if (action.equals("DISMISS")) {
                // Covers a DISMISS that arrives before any SHOW, while infoDialog is still null.
                if (infoDialog != null) {
                    infoDialog.dismiss();
                }
            }
        }


        public void dismissInfoDialog() {
            // Shorthand for the DISMISS action of setInfoDialogState.
            setInfoDialogState("DISMISS");
        }

    }
}
