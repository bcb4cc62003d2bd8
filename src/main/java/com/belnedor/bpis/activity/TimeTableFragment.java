/*
 * Lists timetable days in a RecyclerView and reports taps on a day. onAttach creates an empty
 * title list. setData must supply the day ids and their entries before onCreate, which turns each
 * day id into a title through the activity. TimeTableTouchListener detects a tap on a row and
 * passes it to TimeTableItemClickHandler. That handler looks up the day's entries and hands them
 * to the activity.
 */
package com.belnedor.bpis.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnedor.bpis.adapter.TimeTableAdapter;
import com.belnedor.bpis.model.TimeTableEntry;

import java.util.ArrayList;
import java.util.HashMap;

public class TimeTableFragment extends Fragment {


    TimeTableActivity activity;
    /**
     * Titles line up by index with keys, so row n shows the title of keys.get(n). The click
     * handler relies on this to map a row position back to a day id.
     */
    ArrayList<String> titles;
    ArrayList<String> keys;
    HashMap<String,ArrayList<TimeTableEntry>> entriesByKey;
    ArrayList<TimeTableEntry> selectedEntries;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View v =inflater.inflate(R.layout.fragment_time_table_list_, container, false);
        RecyclerView recyclerView= (RecyclerView)v.findViewById(R.id.recyclerView_TimeTableList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addOnItemTouchListener(new TimeTableTouchListener(getActivity(),recyclerView,new TimeTableItemClickHandler(this)));
        Drawable bg= getResources().getDrawable(R.drawable.timetablebg);
        bg.setAlpha(40);
        // The adapter gets the titles list itself, which onCreate has already filled by the time
        // this runs.
        recyclerView.setAdapter(new TimeTableAdapter(titles, getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // All four item animations (move, change, remove, add) last 1000 ms.
        recyclerView.getItemAnimator().setMoveDuration(1000);
        recyclerView.getItemAnimator().setChangeDuration(1000);
        recyclerView.getItemAnimator().setRemoveDuration(1000);
        recyclerView.getItemAnimator().setAddDuration(1000);
        return v;
    }

    @Override
    public void onAttach(Activity ctx) {
        super.onAttach(ctx);
        activity = (TimeTableActivity)ctx;
        // A new empty list is made on each attach, before onCreate fills it.
        titles = new ArrayList<>();
    }
    public void setData(ArrayList<String> dayIds,HashMap<String,ArrayList<TimeTableEntry>> entriesByKey) {
        keys = dayIds;
        this.entriesByKey = entriesByKey;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // keys stays null until setData runs, so setData must be called before onCreate.
        for(int i = 0;i<keys.size();++i) {
            String dayId = keys.get(i);
            titles.add(activity.getDayName(dayId));
        }
    }

    /**
     * Watches touches on the list. Each event over a row goes to a GestureDetector, and when the
     * detector reports it handled, the row's click callback fires with its layout position.
     */
    static class TimeTableTouchListener implements RecyclerView.OnItemTouchListener {
        private GestureDetector gestureDetector;
        public TimeTableItemListener listener;
        public TimeTableTouchListener(Context context, final RecyclerView recyclerView, TimeTableItemListener listener){
            this.listener=listener;
            // The detector's gesture listener is built with this touch listener, the RecyclerView
            // and the item listener.
            gestureDetector = new GestureDetector(context, new RecyclerLongPressListener(this, recyclerView, listener));
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e)
        {
            // Events between rows or past the last row find no child and never reach the detector.
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if(child!=null && listener != null){
                if(gestureDetector.onTouchEvent(e)) {
                    listener.onItemClick(child, rv.getChildLayoutPosition(child));
                }
            }
            // Returning false never claims the touch stream, so rows and scrolling still get every
            // event.
            return false;
        }
        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }

    /**
     * Callbacks for a row, given the row's view and its adapter layout position.
     */
    public interface TimeTableItemListener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }


}
