/*
 * Shows one exam's subject marks, leaving out the row whose subject name equals the activity's
 * skill caption, and offers class-wise or standard-wise graphs through a chooser dialog.
 * setResults must supply the exam before the view is created, and onAttach supplies the
 * ResultsActivity. The Performance button's listener, the chooser dialog and openResultGraph
 * together lead to the graph activity, which receives a trimmed copy of the exam.
 */
package com.belnedor.bpis.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnedor.bpis.adapter.ResultDetailsAdapter;
import com.belnedor.bpis.model.ExamSummary;
import com.belnedor.bpis.model.SubjectMark;

import java.util.ArrayList;

public class ResultsDetailsFragment extends Fragment {

    /**
     * Set in onAttach; the skill caption and the dialog context come from it.
     */
    ResultsActivity activity;
    /**
     * Read in onCreateView and openResultGraph, so it must be set through setResults first.
     */
    ExamSummary results;

    public ResultsDetailsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View fragmentView = inflater.inflate(R.layout.fragment_results_marks_details, container, false);

        Button btnPerformance = (Button) fragmentView.findViewById(R.id.btnPerformance);

        RecyclerView recyclerView = (RecyclerView) fragmentView.findViewById(R.id.recyclerView_fragmentResultsExamDetails);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // A copy is filtered so that results.subjectMarks keeps every row for openResultGraph; the
        // copy still refers to the same SubjectMark objects.
        ExamSummary filteredResult = new ExamSummary();
        filteredResult.subjectMarks = new ArrayList<>();
        filteredResult.examName = results.examName;
        filteredResult.examId = results.examId;
        filteredResult.totalOutOf = results.totalOutOf;
        filteredResult.total = results.total;
        filteredResult.percent = results.percent;
        filteredResult.grade = results.grade;
        for(SubjectMark s : results.subjectMarks) {
            filteredResult.subjectMarks.add(s);
        }

        for (int i = 0; i < filteredResult.subjectMarks.size(); i ++) {
            // With rows A, Skill, Skill, B and the caption Skill, index 1 is removed, i steps back
            // and rechecks 1, removes the second Skill, and leaves A, B.
            if (filteredResult.subjectMarks.get(i).subjectName.equals(activity.skillCaption)) {
                // The next row moves into i, so i is checked again.
                filteredResult.subjectMarks.remove(i--);
            }
        }

        // Only the filtered copy goes to the adapter, so the skill row never appears in the list.
        recyclerView.setAdapter(new ResultDetailsAdapter(filteredResult, getActivity()));

        btnPerformance.setOnClickListener(new ShowPerformanceClickListener(this));

        return fragmentView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        this.activity = ((ResultsActivity) activity);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Items come from menu_resultsdetails, inflated through the activity's inflater.
        activity.getMenuInflater().inflate(R.menu.menu_resultsdetails, menu);
    }

    public void setResults(ExamSummary results) {
        this.results = results;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    Dialog dialog;

    /**
     * Only the exact strings SHOW and DISMISS do anything; any other value is ignored.
     */
    public void showChartChoiceDialog(String toShowDismiss) {

        if (toShowDismiss.equals("SHOW")) {
            Log.v("dp", "1.2");
            // Each SHOW makes a new dialog and overwrites the field, so DISMISS only reaches the
            // most recent one.
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_layout);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();

            // The buttons can be found after show because the content view was already set.
            Button btnClass = (Button) dialog.findViewById(R.id.btnClass_chart);
            Button btnStandard = (Button) dialog.findViewById(R.id.btnStandard_chart);

            btnClass.setOnClickListener(new ClassChartClickListener(this));
            btnStandard.setOnClickListener(new StandardChartClickListener(this));

        }

        if (toShowDismiss.equals("DISMISS")) {
            // DISMISS before any SHOW finds no dialog and does nothing.
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Closes the chooser dialog first. Rows without an id (grade, skill and summary rows, which
     * carry no class or standard scores) are left out of the graph data. The
     * argument is compared ignoring case, so "Class" opens the class-wise graph; any other value
     * opens the standard-wise one.
     */
    public void openResultGraph(String classOrStandard) {
        showChartChoiceDialog("DISMISS");

        ExamSummary record = new ExamSummary();
        record.examName = results.examName;
        record.subjectMarks = new ArrayList<SubjectMark>();
        for (SubjectMark sm : results.subjectMarks) {
            if (sm.id != null) record.subjectMarks.add(sm);
        }

        Intent openGraphActivity;
        // Any casing, such as CLASS, selects the class-wise graph.
        if (classOrStandard.toLowerCase().equals("class")) {
            Log.v("classs", "1");
            openGraphActivity = new Intent(activity, ResultGraphViewActivity.class);
        } else {
            Log.v("classs", "2");
            openGraphActivity = new Intent(activity, ResultGraphViewStandardwiseActivity.class);
        }

        // Only the exam name and the kept mark rows are copied into the extra.
        openGraphActivity.putExtra("result", record);
        startActivity(openGraphActivity);
    }
}
