/*
 * Displays a student's exam result as a chart compared with the class. The activity reads an
 * ExamSummary from the "result" intent extra and, on first creation only, adds a
 * ResultChartFragment to the container. The fragment reads the subject marks from the attached
 * activity in onCreate and sizes its score array. onCreateView then fills the scores and builds
 * the chart, so that order must hold. Each subject gets three bars (class maximum, average and
 * minimum) plus a point on one line of the student's own marks, with subject names on the x axis.
 * An info button opens an HTML legend dialog, which toggleInfoDialog shows and dismisses.
 */
package com.belnedor.bpis.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belnedor.bpis.model.ExamSummary;
import com.belnedor.bpis.model.SubjectMark;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.listener.ComboLineColumnChartOnValueSelectListener;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.ComboLineColumnChartData;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.view.ComboLineColumnChartView;

public class ResultGraphViewActivity extends androidx.appcompat.app.AppCompatActivity {

    ExamSummary result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_graph_view_standardwise);
        Intent intent = getIntent();
        // getSerializableExtra returns null when the extra is absent, and the fragment's onCreate
        // then fails reading result.
        result = (ExamSummary) intent.getSerializableExtra("result");
        /**
         * Binding result data to Fragment
         */
        if (savedInstanceState == null) {
            ResultChartFragment resultChartFragment = new ResultChartFragment();
            androidx.fragment.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.container, resultChartFragment);
            fragmentTransaction.commit();
            resultChartFragment.bindResult(result);
        }
    }

    public static class ResultChartFragment extends androidx.fragment.app.Fragment {
        private ComboLineColumnChartView chartView;
        private ComboLineColumnChartData chartData;
        ResultGraphViewActivity activity;
        ArrayList<SubjectMark> marks;
        TextView studentNameView;
        String studentName;
        Dialog infoDialog;
        /**
         * Graph Related data structures
         */
        private int markCount;
        /**
         * buildLineData reads scores[i] for each series, so seriesCount must not exceed rowCount,
         * the number of rows in scores.
         */
        private int seriesCount = 1;
        private int rowCount = 1;
        /**
         * Indexed as scores[row][subject]; each entry is the student's mark for that subject, as a
         * float.
         */
        float scores[][];


        /**
         * Fixed options that setupChart and buildLineData read when they build the chart.
         */
        private boolean showAxes = true;
        private boolean showAxisLabels = true;
        private boolean showLabels = true;


        private boolean showPoints = true;
        private boolean filled = false;
        private boolean hasLines = true;

        /**
         * Public constructor for Fragment
         */
        public ResultChartFragment() {

        }

        public void bindResult(ExamSummary examSummary) {
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // This relies on onAttach having set activity; in the fragment lifecycle onAttach runs
            // before onCreate.
            marks = activity.result.subjectMarks;
            markCount = marks.size();
            // With 5 subjects this is a 1x5 array, all zeros until fillScores runs.
            scores = new float[rowCount][markCount];
            SharedPreferences prefs = activity.getSharedPreferences("POCKET_TOKEN", Context.MODE_PRIVATE);
            studentName = prefs.getString("student_name", null);

        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                      Bundle savedInstanceState) {

            setHasOptionsMenu(true);


            View rootView = inflater.inflate(R.layout.resultchart, container, false);


            ImageButton btnInfo = (ImageButton) rootView.findViewById(R.id.imgBtnInfoChart);
            studentNameView = (TextView) rootView.findViewById(R.id.txtStudentName_Chart);

            studentNameView.setText(studentName);

            chartView = (ComboLineColumnChartView) rootView.findViewById(R.id.chart);
            chartView.setOnValueTouchListener(new ChartTouchListener());


            // fillScores must run before setupChart, since buildLineData plots the values in
            // scores.
            fillScores();

            setupChart();

            btnInfo.setOnClickListener(new ClassGraphInfoClickListener(this));

            return rootView;
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            // The host must be a ResultGraphViewActivity, or this cast throws ClassCastException.
            this.activity = (ResultGraphViewActivity) activity;
        }

        /**
         * Builds one column per subject, with sub-columns in the fixed order MAX (green), AVG
         * (orange) and MIN (red). The class scores are strings parsed with parseFloat, so "78.5"
         * gives 78.5f, and a non-numeric value throws NumberFormatException.
         */
        private ColumnChartData buildColumnData() {

            List<Column> columns = new ArrayList<Column>();
            Column column;


            Map<String, Float> map;
            for (int i = 0; i < marks.size(); i++) {
                map = new HashMap<String, Float>();

                map.put("AVG", Float.parseFloat(marks.get(i).classAvgScore));
                map.put("MAX", Float.parseFloat(marks.get(i).classMaxScore));
                map.put("MIN", Float.parseFloat(marks.get(i).classMinScore));

                List<SubcolumnValue> values = new ArrayList<SubcolumnValue>();
                // The loop over j fixes the order of the sub-columns inside each column; the
                // colours must match the legend in toggleInfoDialog.
                for (int j = 0; j < 3; ++j) {
                    if (j == 0) {
                        values.add(new SubcolumnValue(map.get("MAX"), Color.parseColor("#00a65a")));
                    }

                    if (j == 1) {
                        values.add(new SubcolumnValue(map.get("AVG"), Color.parseColor("#f39c12")));
                    }
                    if (j == 2) {
                        // The red bar is the subject's lowest mark in the class.
                        values.add(new SubcolumnValue(map.get("MIN"), Color.parseColor("#dd4b39")));
                    }


                }
                column = new Column(values);


                columns.add(column);

            }

            return new ColumnChartData(columns);


        }

        /**
         * Combines the bars and the line into one chart. Axis value i carries the name of subject
         * i, and column i and line point x = i use the same position, so each label sits under its
         * own bars and point.
         */
        private void setupChart() {
            // Generate data for new data set.
            chartData = new ComboLineColumnChartData(buildColumnData(), buildLineData());
            // Set axes to chartData if needed.
            List<AxisValue> axisValues = new ArrayList<AxisValue>();
            if (showAxes) {
                Axis axisX = new Axis();
                Axis axisY = new Axis();
                // Horizontal grid lines are drawn from the y axis so the marks can be read off the
                // bars.
                axisY.setHasLines(true);


                if (showAxisLabels) {
                    // The x axis gets a blank name, because the subject labels alone identify it.
                    axisX.setName("  ");
                    axisY.setName("Marks");

                    axisX.setTextColor(Color.parseColor("#000000"));
                    axisY.setTextColor(Color.parseColor("#000000"));

                    AxisValue axisValue;

                    for (int i = 0; i < marks.size(); i++) {
                        axisValue = new AxisValue(i);
                        axisValue.setLabel(marks.get(i).subjectName);
                        axisValues.add(axisValue);


                        axisX.setValues(axisValues);

                    }
                }

                chartData.setAxisXBottom(axisX);
                chartData.setAxisYLeft(axisY);
            } else {
                // Null axes make the chart draw without any axis.
                chartData.setAxisXBottom(null);
                chartData.setAxisYLeft(null);
            }

            chartView.setComboLineColumnChartData(chartData);

        }

        /**
         * Makes one line per series, with point x = subject index and y = that subject's score.
         * Labels are on, so each point shows its mark.
         */
        private LineChartData buildLineData() {
            List<Line> lines = new ArrayList<Line>();
            for (int i = 0; i < seriesCount; ++i) {
                List<PointValue> values = new ArrayList<PointValue>();
                for (int j = 0; j < markCount; ++j) {
                    values.add(new PointValue(j, scores[i][j]));
                }


                Line line = new Line(values);
                line.setColor(Color.parseColor("#00c0ef"));

                line.setFilled(filled);
                line.setHasLines(hasLines);
                line.setHasPoints(showPoints);
                line.setHasLabels(showLabels);

                lines.add(line);
            }

            return new LineChartData(lines);
        }

        /**
         * Converts each subject's mark string to a float for plotting. "absent" in any letter case
         * plots as 0, so "Absent" gives 0.0 and "42" gives 42.0; any other non-numeric mark throws
         * NumberFormatException.
         */
        private void fillScores() {

            for (int i = 0; i < rowCount; ++i) {
                for (int j = 0; j < markCount; ++j) {
                    if (marks.get(j).marks.toLowerCase().equals("absent")) {
                        scores[i][j] = 0.0f;

                    } else {
                        scores[i][j] = Float.parseFloat(marks.get(j).marks);
                    }
                }
            }
        }

        /**
         * Every selection callback is empty, so touching a bar or point triggers no app action.
         */
        private class ChartTouchListener implements ComboLineColumnChartOnValueSelectListener {

            @Override
            public void onPointValueSelected(int lineIndex, int pointIndex, PointValue value) {
            }

            @Override
            public void onColumnValueSelected(int columnIndex, int subcolumnIndex, SubcolumnValue value) {


            }

            @Override
            public void onValueDeselected() {
            }

        }

        /**
         * "SHOW" builds a new legend dialog and remembers it in infoDialog. "DISMISS" closes the
         * last remembered dialog, if any, and any other string does nothing.
         */
        public void toggleInfoDialog(String parameter) {
            if (parameter.equals("SHOW")) {
                final Dialog dialog = new Dialog(activity);
                infoDialog = dialog;
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.information_dialog);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();

                WebView webView = (WebView) dialog.findViewById(R.id.txtInfoDialog);
                String data = "<h3> What does this graph tell you ?</h3>\n" +
                        "<div style=\"text-align:justify\">This graph shows student's <b>\"Comparative Performance Analysis\"</b> against <b>Class</b>. \n" +
                        "In other words, it relates student's performance against the whole Class.\n" +
                        "</div>\n" +
                        "\n" +
                        "<div style=\"text-align:justify\">\n" +
                        "<span style=\"color:green\"><b>GREEN</b></span> Bar indicates the <span style=\"color:green\">HIGHEST</span> marks obtained in the Class.\n" +
                        "</div>\n" +
                        "<div style=\"text-align:justify\">\n" +
                        "<span style=\"color:orange\"><b>ORANGE</b></span> Bar indicates the <span style=\"color:orange\">AVERAGE</span> score of the Class.\n" +
                        "</div>\n" +
                        "<div style=\"text-align:justify\"><span style=\"color:red\"><b>RED</b></span> BAR Indicates the <span style=\"color:red\">LOWEST</span> mark obtained in the Class.</div>\n" +
                        "\n" +
                        "<div style=\"text-align:justify\"><span style=\"color:#00c0ef\"><b>Blue</b></span> line graph along with marks annotations shows <span style=\"color:#00c0ef\">student's performance</b>.</div>";

                // A null base URL loads the string as HTML with no page origin; the legend colours
                // match the bar and line colours set in buildColumnData and buildLineData.
                webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
                Button btnOk = (Button) dialog.findViewById(R.id.btnOk_InformationDialog);
                btnOk.setOnClickListener(new ClassGraphInfoOkClickListener(this));

            }

            if (parameter.equals("DISMISS")) {
                if (infoDialog != null) {
                    infoDialog.dismiss();
                }

            }
        }

        /**
         * Used by the OK button path to close the legend without passing the "DISMISS" string
         * directly.
         */
        public void dismissInfoDialog() {
            toggleInfoDialog("DISMISS");
        }
    }
}
