/*
 * Lists the exams of one CategoryRecord in a vertical RecyclerView through ExamDetailsAdapter.
 * setExams must be called before the view is created, because onCreateView builds the adapter from
 * the exams field.
 */
package com.belnedor.bpis.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnedor.bpis.adapter.ExamDetailsAdapter;
import com.belnedor.bpis.model.CategoryRecord;

/*
 * Shows the exam category passed to this fragment in a list
 */

public class ExamDetailsFragment extends Fragment {

    CategoryRecord exams;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View layout = inflater.inflate(R.layout.fragment_exam_details, container, false);

        RecyclerView recyclerView = (RecyclerView) layout.findViewById(R.id.recyclerView_fragmentExamDetails);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);

        // exams is read only here, so a setExams call after the view exists does not reach the
        // adapter that was already built.
        ExamDetailsAdapter adapter = new ExamDetailsAdapter(exams, getActivity());
        recyclerView.setAdapter(adapter);

        return layout;
    }

    public void setExams(CategoryRecord exams) {
        this.exams = exams;
    }
}
