/*
 * Shows the paged notice list inside NoticeActivity. The activity supplies the adapter, base URL,
 * role, token and page number. This fragment builds the notices URL, wires the RecyclerView and
 * asks for pages through PushRequestTask with the activity as callback. displayNotices receives
 * each loaded batch and records whether more pages exist; NoticeScrollListener reads that flag to
 * show or hide the load-more button.
 */
package com.belnedor.bpis.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnedor.bpis.model.Notice;
import com.belnedor.bpis.utility.PushRequestTask;

import java.util.ArrayList;
import java.util.HashMap;

public class NoticeListFragment extends Fragment {

    private String noticesUrl;
    ArrayList<Notice> notices;
    NoticeActivity activity;
    LinearLayoutManager layoutManager;
    /**
     * These scroll figures are overwritten by NoticeScrollListener on every scroll.
     */
    int firstVisibleItem, visibleItemCount, totalItemCount;
    Button loadMoreButton;
    /**
     * Taken from the last notice of the latest batch; it stays false until displayNotices runs.
     */
    boolean hasMore;

    public interface ItemClickListener {
        public void onItemClick(View view, int position);

        public void onItemLongClick(View view, int position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Resources resources = getResources();
        Drawable drawable = resources.getDrawable(R.drawable.noticebg);
        // This relies on onAttach having set activity, which the fragment lifecycle runs before
        // onCreate.
        noticesUrl = activity.getBaseUrl() + activity.getRoleName() + "/getNotices";
        // Sets the background drawable's alpha to 40 on the 0 to 255 scale.
        drawable.setAlpha(40);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (NoticeActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.w("aaaa","agin ?? ");

        View rootView = inflater.inflate(R.layout.fragment_notice_list_, container, false);

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView_NoticeList);
        loadMoreButton = (Button) rootView.findViewById(R.id.btnLoadData);
        // The button is shown again if the activity was already marked as loaded when this view is
        // created.
        if (activity.loaded)
            loadMoreButton.setVisibility(View.VISIBLE);
        loadMoreButton.setOnClickListener(new LoadMoreNoticeClickListener(this));
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Item taps go through RecyclerItemTouchListener, which passes them to a
        // NoticeItemClickListener built with this fragment.
        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(getActivity(), recyclerView, new NoticeItemClickListener(this)));
        recyclerView.setAdapter(activity.getNoticeAdapter());
        recyclerView.setOnScrollListener(new NoticeScrollListener(this));
        return rootView;
    }

    /**
     * stop hides the button. The loop leaves hasMore equal to the last notice's flag, so flags
     * [true, true, false] give false, and an empty list keeps the previous value.
     */
    public void displayNotices(ArrayList<Notice> notices, boolean stop) {
        if (stop) {
            loadMoreButton.setVisibility(View.INVISIBLE);
            loadMoreButton.setVisibility(View.GONE);
        }
        this.notices = notices;
        for (int i = 0; i < notices.size(); i++) {
            hasMore = notices.get(i).hasMore;
        }
    }

    public void loadNotices() {
        // requestTag lets the activity recognise this response in its shared callback. Each
        // request asks for page activity.page with 10 records.
        activity.requestTag = "LOADING_NOTICES";
        HashMap<String, String> mParams = new HashMap<>();
        mParams.put("p", String.valueOf(activity.page));
        mParams.put("recs", "10");
        String token = activity.getToken();
        mParams.put("t", token);
        // An empty token sends the user back to login instead of contacting the server.
        if (token.isEmpty()) {
            activity.clearSessionAndLogin();
            return;
        }
        PushRequestTask requestTask = new PushRequestTask(noticesUrl, mParams, "GET", activity);
        requestTask.execute();
    }

    /**
     * Forwards taps on list items to the click listener.
     */
    static class RecyclerItemTouchListener implements RecyclerView.OnItemTouchListener {

        public ItemClickListener listener;
        private GestureDetector gestureDetector;

        public RecyclerItemTouchListener(Context context, final RecyclerView recyclerView, ItemClickListener listener) {
            this.listener = listener;

            // The detector's listener handles long presses itself; taps come back through the
            // detector's return value.
            gestureDetector = new GestureDetector(context, new NoticeGestureListener(this, recyclerView, listener));
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());

            // The && short-circuits, so the detector is fed only events that land on a child while
            // a listener is set.
            if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
                listener.onItemClick(child, rv.getChildPosition(child));
            }
            // Always returning false means the RecyclerView keeps its own scrolling and touch
            // handling; this listener only observes events.
            return false;

        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }
}
