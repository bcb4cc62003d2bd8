/*
 * Shows exam records in a RecyclerView and routes taps to the hosting exam schedule activity.
 * setExams must supply the list before the view is created, because onCreateView hands it to the
 * adapter. onAttach stores the host activity that item clicks use later. Touches pass through
 * ExamItemTouchListener, whose gesture detector decides whether a touch is a tap or a long press
 * before the item listener is called.
 */
package com.belnedor.bpis.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import com.belnedor.bpis.adapter.ExamScheduleAdapter;
import com.belnedor.bpis.model.CategoryRecord;

public class ExamScheduleListFragment extends androidx.fragment.app.Fragment
{
    /**
     * ExamItemClickListener reads this list by position; it stays null until setExams is called.
     */
    ArrayList<CategoryRecord> exams;
    ExamScheduleActivity activity;

    public interface ExamItemListener
    {
        void onItemClick(View view,int position);
        void onItemLongClick(View view,int position);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
    	
    	
        View view = inflater.inflate(R.layout.fragment_exams_list_, container, false);
        RecyclerView recyclerView = (RecyclerView)view.findViewById(R.id.recyclerView_ExamScheduleList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Clicks are detected by intercepting touches on the whole RecyclerView rather than by
        // setting listeners on each row view.
        recyclerView.addOnItemTouchListener(new ExamItemTouchListener(this.getActivity(),recyclerView,new ExamItemClickListener(this)));
        Drawable layoutBackground = getResources().getDrawable(R.drawable.examschedulebg);
		layoutBackground.setAlpha(40);

        ExamScheduleAdapter adapter = new ExamScheduleAdapter(exams,this.getActivity());
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The cast throws ClassCastException if the fragment is attached to any activity type
        // other than ExamScheduleActivity.
        this.activity = (ExamScheduleActivity)activity;
    }

    static class ExamItemTouchListener implements RecyclerView.OnItemTouchListener
    {
        private GestureDetector gestureDetector;
        public ExamItemListener listener;

        public ExamItemTouchListener(Context context, final RecyclerView recyclerView, final ExamItemListener listener)
        {
            this.listener = listener;
            gestureDetector = new GestureDetector(context, new ExamGestureListener(this,recyclerView,listener));
        }

        @Override
        public void onTouchEvent(RecyclerView recyclerView,MotionEvent event)
        {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean value)
        {

        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView recyclerView,MotionEvent event)
        {
            View childView = recyclerView.findChildViewUnder(event.getX(), event.getY());
            // The detector only sees events that land on a row, and the click fires only when the
            // detector reports a completed single tap.
            if (childView != null && listener != null && gestureDetector.onTouchEvent(event))
            {
                listener.onItemClick(childView,recyclerView.getChildLayoutPosition(childView));
            }
            // Returning false means the listener never takes over the touch stream, so scrolling
            // and the rows' own touch handling keep working.
            return false;
        }
    }

    public void setExams(ArrayList<CategoryRecord> exams)
    {
        this.exams = exams;
        Log.v("STEPP","12121212");
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
}
