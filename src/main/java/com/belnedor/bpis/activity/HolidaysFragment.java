/*
 * Shows the holiday list inside the hosting HolidaysActivity and passes taps on a row to
 * HolidayItemClickListener, which asks the activity to show that holiday. The activity is captured
 * in onAttach, and the list must be set with setHolidays before onCreateView, because the adapter
 * is built from the holidays field then. Touches run through HolidaysTouchListener, whose
 * GestureDetector and HolidaysGestureListener split them into taps and long presses without
 * consuming any event.
 */
package com.belnedor.bpis.activity;

import android.app.Activity;
import android.content.Context;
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

import com.belnedor.bpis.adapter.HolidaysAdapter;
import com.belnedor.bpis.model.Holiday;

import java.util.ArrayList;

public class HolidaysFragment extends Fragment {
    HolidaysActivity activity;
    /**
     * Indexed by HolidayItemClickListener with the tapped row's position, so it has to match what
     * the adapter shows.
     */
    ArrayList<Holiday> holidays;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_holidays_list, container, false);

        final RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView_HolidayList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Tap and long-press handling for the rows; the listener looks holidays up in this
        // fragment.
        recyclerView.addOnItemTouchListener(
                new HolidaysTouchListener(getActivity(),
                        recyclerView,
                        new HolidayItemClickListener(this)));


        // The adapter receives the holidays reference held at this moment.
        HolidaysAdapter adapter =
                new HolidaysAdapter(holidays,getActivity());

        recyclerView.setAdapter(adapter);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Add, remove, move and change animations each last 1000 ms, one second.
        recyclerView.getItemAnimator().setAddDuration(1000);
        recyclerView.getItemAnimator().setRemoveDuration(1000);
        recyclerView.getItemAnimator().setMoveDuration(1000);
        recyclerView.getItemAnimator().setChangeDuration(1000);

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        this.activity = (HolidaysActivity) activity;

        // Lowers the holiday background drawable to alpha 40 out of 255; the drawable is not
        // stored.
        getResources().getDrawable(R.drawable.holidaybg).setAlpha(40);
    }

    public void setHolidays(ArrayList<Holiday> holidays){
        this.holidays = holidays;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        // Only calls the superclass; no saved state is read.
        super.onCreate(savedInstanceState);
    }

    /**
     * Position is the child's layout position in the RecyclerView.
     */
    public interface HolidayItemListener {
        void onItemClick(View v,int position);
        void onItemLongClick(View view, int position);
    }

    /**
     * Passes row taps to the listener while never consuming touch events, so the list still
     * scrolls.
     */
    static class HolidaysTouchListener implements RecyclerView.OnItemTouchListener {
        private GestureDetector gestureDetector;
        public HolidayItemListener listener;

        public HolidaysTouchListener(Context context, final RecyclerView recyclerView, final HolidayItemListener listener) {

            this.listener = listener;

            gestureDetector = new GestureDetector(context, new HolidaysGestureListener(this, recyclerView, listener));

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean flag) {

        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

            View childView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());

            // The detector sees only events over a row, and returns true on a tap's up event
            // because HolidaysGestureListener.onSingleTapUp returns true.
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
