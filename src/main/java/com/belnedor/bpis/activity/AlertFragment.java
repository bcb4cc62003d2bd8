/*
 * Shows the host activity's alerts in a RecyclerView and drives paging. onAttach stores the host
 * as an AlertActivity, onCreate builds the alerts URL from it, and onCreateView wires the list to
 * the activity's adapter, a tap-detecting touch listener, a scroll listener and a load-more
 * button. showAlerts stores the delivered list and takes hasMore from its last element, and
 * loadMoreAlerts sends a paged GET through PushRequestTask, passing the activity. The lifecycle
 * order onAttach, onCreate, onCreateView matters because each later step reads the activity field.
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
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnedor.bpis.model.Alert;
import com.belnedor.bpis.utility.PushRequestTask;

import java.util.ArrayList;
import java.util.HashMap;

public  class AlertFragment extends Fragment {
    /**
     * List last passed to showAlerts; AlertItemClickListener indexes it by adapter position, so it
     * has to line up with the adapter's rows.
     */
    ArrayList<Alert> alerts;
    AlertActivity activity;
    private String alertUrl;
    /**
     * Set by showAlerts from the last alert; AlertScrollListener reads it to decide whether the
     * load button appears at the end of the list.
     */
    boolean hasMore;
    Button loadButton;
    /**
     * Kept as a field so AlertScrollListener can compare the last visible position with the item
     * count.
     */
    LinearLayoutManager layoutManager;

    /**
     * Offers touches to a GestureDetector and reports an item click when the detector consumes a
     * tap-up over a row; it never takes over the gesture stream.
     */
    static class AlertTouchListener implements RecyclerView.OnItemTouchListener {
        private GestureDetector gestureDetector;
        public AlertItemListener listener;

        public AlertTouchListener(Context context, RecyclerView recycleView, final AlertItemListener listener) {
            this.listener = listener;
            this.gestureDetector = new GestureDetector(context, new AlertGestureListener(this,recycleView,listener));
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // Because of short-circuiting, the detector is only fed events that land on a row
            // while a listener is set; onItemClick fires only when all three checks pass.
            if (!(child == null || this.listener == null || !this.gestureDetector.onTouchEvent(e))) {
                this.listener.onItemClick(child, rv.getChildLayoutPosition(child));
            }
            // Returning false leaves scrolling and child touches to the RecyclerView; the click is
            // reported as a side effect.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alert_list_, container, false);
        RecyclerView alertRecycleView = (RecyclerView) view.findViewById(R.id.recyclerView_AlertList);
        this.loadButton = (Button) view.findViewById(R.id.btnLoadData_Alert);
        // The button is only made visible here, never hidden, so it otherwise keeps the visibility
        // set in the layout.
        if (this.activity.pagingEnabled) {
            this.loadButton.setVisibility(View.VISIBLE);
        }
        this.loadButton.setOnClickListener(new LoadMoreAlertClickListener(this));
        this.layoutManager = new LinearLayoutManager(this.getActivity());
        alertRecycleView.setLayoutManager(this.layoutManager);
        alertRecycleView.addOnItemTouchListener(new AlertFragment.AlertTouchListener(this.getActivity(), alertRecycleView, new AlertItemClickListener(this)));
        alertRecycleView.setAdapter(this.activity.getAlertAdapter());
        alertRecycleView.setOnScrollListener(new AlertScrollListener(this));
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException unless the host activity is an AlertActivity.
        this.activity = (AlertActivity) activity;
    }

    /**
     * Needs onCreateView to have run when hideLoadButton is true, since loadButton is used.
     */
    public void showAlerts(ArrayList<Alert> alerts, boolean hideLoadButton) {
        Log.v("s1", "1");
        // Setting INVISIBLE then GONE leaves the button GONE, so it also gives up its layout
        // space.
        if (hideLoadButton) {
            this.loadButton.setVisibility(View.INVISIBLE);
            this.loadButton.setVisibility(View.GONE);
        }
        Log.w("inside 1 >> ", "1");
        this.alerts = alerts;
        Log.w("inside 1 >> ", "2");
        for (int i = 0; i < alerts.size(); i++) {
            Log.w("inside 1 >> ", "2." + i);
            // Each pass overwrites hasMore, so the last alert decides; an empty list leaves the
            // previous value.
            this.hasMore = alerts.get(i).hasMore;
        }
        Log.w("inside 1 >> ", "3");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Parts are joined with nothing in between, so any slash between the base URL and the role
        // name has to come from getBaseUrl.
        this.alertUrl = this.activity.getBaseUrl() + this.activity.getRoleName() + "/getAlerts";
        // Alpha 40 on the 0–255 scale leaves the drawable about 16% opaque.
        this.getResources().getDrawable(R.drawable.alertbg).setAlpha(40);

    }

    public void loadMoreAlerts() {
        this.activity.requestTag = "LOAD_MORE_ALERTS";
        HashMap<String, String> params = new HashMap<>();
        params.put("p", String.valueOf(this.activity.page));
        // Fixed page size of 10 records; this method reads activity.page but does not change it.
        params.put("recs", "10");
        String token = this.activity.getToken();
        params.put("t", token);
        // An empty token also clears the session and opens login, and the request below is not sent.
        if (token.isEmpty()) {
            this.activity.clearSessionAndLogin();
            return;
        }
        // Uses alertUrl, which is only set in onCreate, so onCreate must have run before this is
        // called.
        PushRequestTask task = new PushRequestTask(this.alertUrl, params, "GET", this.activity);
        task.execute();
    }

    /**
     * Callbacks fired by AlertTouchListener for taps and by AlertGestureListener for long presses,
     * both with the row's layout position.
     */
    public interface AlertItemListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
