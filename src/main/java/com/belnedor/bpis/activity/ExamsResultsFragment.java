/*
 * Lists exam summaries in a RecyclerView inside the hosting ResultsActivity and routes row taps to
 * RecordSelectionListener. setExams must run before onCreateView, because the adapter is
 * constructed once from whatever the exams field holds at that moment. Touches go through
 * ResultsTouchListener, which feeds a GestureDetector whose ResultsGestureListener confirms taps
 * and reports long presses, without consuming any event.
 */
package com.belnedor.bpis.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnedor.bpis.adapter.ResultExamAdapter;
import com.belnedor.bpis.model.ExamSummary;

import java.util.ArrayList;

public class ExamsResultsFragment extends Fragment {
    ResultsActivity activity;
    /**
     * Set through setExams; the adapter built in onCreateView receives this reference.
     */
    ArrayList<ExamSummary> exams;

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        this.activity = (ResultsActivity) activity;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_result_exam_name_list, container, false);

        final RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView_ResultsList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));


        // Taps on a row reach RecordSelectionListener with the row's layout position.
        recyclerView.addOnItemTouchListener(new ResultsTouchListener(getActivity(), recyclerView, new RecordSelectionListener(this)));

        // Lowers the exam schedule background drawable to alpha 40 out of 255; the drawable is not
        // kept.
        getResources().getDrawable(R.drawable.examschedulebg).setAlpha(40);

        recyclerView.setAdapter(new ResultExamAdapter(exams, getActivity()));

        return rootView;
    }

    public void setExams(ArrayList<ExamSummary> exams){
        // Logs the list's string form at verbose level; a null list logs as the text null.
        Log.v("sizzz",""+exams);
        this.exams = exams;
    }

    /**
     * Position is the child's layout position in the RecyclerView.
     */
    public interface RecordClickListener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }

    /**
     * Passes row taps to the listener while never consuming touch events, so the list still
     * scrolls.
     */
    static class ResultsTouchListener implements RecyclerView.OnItemTouchListener {
        private GestureDetector gestureDetector;
        public RecordClickListener listener;

        public ResultsTouchListener(Context context, final RecyclerView recyclerView, final RecordClickListener listener) {

            this.listener = listener;

            gestureDetector = new GestureDetector(context, new ResultsGestureListener(this, recyclerView, listener));

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean flag) {

        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

            View childView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());

            // The detector sees only events over a row, and returns true on a tap's up event
            // because ResultsGestureListener.onSingleTapUp returns true.
            if (childView != null && listener != null && gestureDetector.onTouchEvent(motionEvent)) {

                listener.onItemClick(childView, recyclerView.getChildLayoutPosition(childView));

            }
            // Returning false keeps the RecyclerView handling every event, so onTouchEvent below
            // is not called.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }
    }
}
