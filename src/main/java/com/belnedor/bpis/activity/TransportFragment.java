/*
 * Shows a list of transport routes and opens the detail of a tapped route through the host
 * TransportsActivity. It extends the framework android.app.Fragment rather than the AndroidX one.
 * setTransports must run before onCreateView, which builds a TransportAdapter over that list, adds
 * a touch listener whose gesture detector turns tap-ups into item clicks, and sets one-second item
 * animations. TransportItemClickListener reads both the list and the activity field, so onAttach
 * must have run and positions must match the adapter's rows.
 */
package com.belnedor.bpis.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnedor.bpis.adapter.TransportAdapter;

import java.util.ArrayList;

public class TransportFragment extends Fragment {
    TransportsActivity activity;
    ArrayList<com.belnedor.bpis.model.TransportRoute> transports;

    /**
     * Offers touches over a row to a GestureDetector and turns a consumed tap-up into onItemClick,
     * as the alert list does.
     */
    static class TransportTouchListener implements RecyclerView.OnItemTouchListener {
        private GestureDetector gestureDetector;
        public TransportItemListener listener;


        public TransportTouchListener(Context context, RecyclerView recycleView, final TransportItemListener listener) {
            this.listener = listener;
            this.gestureDetector = new GestureDetector(context, new TransportGestureListener(this,recycleView,listener));
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // Short-circuiting means the detector only sees events over a row while a listener is
            // set, and the click fires only when it consumes the event.
            if (!(child == null || this.listener == null || !this.gestureDetector.onTouchEvent(e))) {
                this.listener.onItemClick(child, rv.getChildLayoutPosition(child));
            }
            // Never intercepts, so the RecyclerView still scrolls and its rows still receive
            // touches.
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
     * Stores the reference; it must be set before onCreateView builds the adapter and before any
     * click indexes into it.
     */
    public void setTransports(ArrayList<com.belnedor.bpis.model.TransportRoute> transports) {
        this.transports = transports;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException unless the host activity is a TransportsActivity.
        this.activity = (TransportsActivity) activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transport_list_, container, false);
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.recyclerView_TransportList);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.addOnItemTouchListener(new TransportFragment.TransportTouchListener(getActivity(), rv, new TransportItemClickListener(this)));
        rv.setAdapter(new TransportAdapter(transports, getActivity()));
        rv.setItemAnimator(new DefaultItemAnimator());
        // Durations are in milliseconds, so move, change, remove and add animations each last one
        // second.
        rv.getItemAnimator().setMoveDuration(1000L);
        rv.getItemAnimator().setChangeDuration(1000L);
        rv.getItemAnimator().setRemoveDuration(1000L);
        rv.getItemAnimator().setAddDuration(1000L);
        return view;
    }

    /**
     * Callbacks fired by TransportTouchListener for taps and by TransportGestureListener for long
     * presses.
     */
    public interface TransportItemListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

}
