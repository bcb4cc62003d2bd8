package com.belnedor.bpis.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnedor.bpis.model.Event;
import com.belnedor.bpis.utility.PushRequestTask;

import java.util.ArrayList;
import java.util.HashMap;

// This fragment displays the list of all events. See how events populate it in EventActivity.java
public class EventListFragment extends androidx.fragment.app.Fragment {
    // The event activity that holds this fragment
    EventActivity eventActivity;
    // List of events fetched from the backend server.
    ArrayList<Event> events;
    // Button for loading Events into recycler view on click.
    Button loadMoreButton;
    // Server URL for events.
    private String eventsUrl;
    // The layout manager
    LinearLayoutManager layoutManager;
    // Are there more events on the next page?
    boolean hasMore;



    @Override //Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Load the container of this Fragment.
        View view = inflater.inflate(R.layout.fragment_event_list_, container, false);
        RecyclerView recyclerView;
        // Find the recycler view.
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_EventList);
        loadMoreButton = (Button) view.findViewById(R.id.btnLoadData_Event);
        // Keep the load more button visible if the activity flags it.
        if (eventActivity.loadMoreShown) {
            loadMoreButton.setVisibility(View.VISIBLE);
        }
        loadMoreButton.setOnClickListener(new LoadMoreEventClickListener(this));
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Set the touch listener for the recycler view.
        recyclerView.addOnItemTouchListener(
                new RecyclerTouchListener(getActivity(), recyclerView,
                        new EventItemClickListener(this)
                )
        );
        // Fetch the adapter for the recycler view.
        recyclerView.setAdapter(eventActivity.getEventAdapter());
        // Set the listener for the end of view event.
        recyclerView.setOnScrollListener(new EventScrollListener(this));
        return view;
    }

    @Override //Fragment
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Get reference to the activity containing this fragment.
        eventActivity = (EventActivity) activity;
        // Make the background drawable mostly transparent.
        getResources().getDrawable(R.drawable.eventbg).setAlpha(30);
    }

    // show or append the given events.
    public void showEvents(ArrayList<Event> eventsRcvd, boolean append) {
        // In append mode the button is hidden; the scroll listener shows it again at the end of
        // the list if hasMore is set.
        if (append) {
            loadMoreButton.setVisibility(View.INVISIBLE);
            loadMoreButton.setVisibility(View.GONE);
        }
        // events is replaced with the received list, not merged with the previous one.
        events = eventsRcvd;
        // Get the flag for more entries, which is in the last event.
        for (int i = 0; i < eventsRcvd.size(); ++i) {
            hasMore = eventsRcvd.get(i).hasMore;
        }
    }

    @Override // Fragment
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadEvents reads eventsUrl, which is set only here, so it must not run before this.
        eventsUrl = eventActivity.getBaseUrl() + eventActivity.getRoleName() + "/getEvents";
    }

    // Load events from the server.
    public void loadEvents() {
        // The activity's requestTag is set to "LOADING_EVENTS" before the request that reports back
        // to eventActivity.
        eventActivity.requestTag = "LOADING_EVENTS";
        HashMap<String, String> hashMapParams = new HashMap<String, String>();
        // page is read from the activity; this fragment never advances it.
        hashMapParams.put("p", String.valueOf(eventActivity.page));
        hashMapParams.put("recs", "10");
        hashMapParams.put("class_id", eventActivity.getClassId());
        // Read the access token.
        String token = eventActivity.getToken();
        hashMapParams.put("t", token);
        if (token.isEmpty()) {
            eventActivity.clearSessionAndLogin();
            return;
        }
        new PushRequestTask(eventsUrl, hashMapParams, "GET", eventActivity).execute();
    }

    // Interface for a given click callback.
    public interface ItemClickCallback {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }

    // Touch listener that reports item taps to the callback.
    static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
        public ItemClickCallback listener;
        private GestureDetector detector;

        public RecyclerTouchListener(Context context, RecyclerView recyclerView,
                                     ItemClickCallback callback) {
            listener = callback;
            detector = new GestureDetector(context, new EventGestureListener(this, recyclerView, callback));
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View click = rv.findChildViewUnder(e.getX(), e.getY());
            // A click is reported only when a child lies under the touch and the gesture detector
            // accepts the event.
            if (click != null && listener != null && detector.onTouchEvent(e)) {
                listener.onItemClick(click, rv.getChildLayoutPosition(click));
            }
            return false;
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean flag) {

        }

        @Override
        public void onTouchEvent(RecyclerView recycler, MotionEvent event) {

        }
    }
}
