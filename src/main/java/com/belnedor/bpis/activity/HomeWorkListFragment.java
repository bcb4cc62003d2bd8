/*
 * Lists homework for the activity's class in a RecyclerView backed by the activity's adapter,
 * fetching 10 items per page with a GET request. onAttach stores the HomeWorkActivity, onCreate
 * builds the getHomework URL from it, and onCreateView wires touch, scroll and load-more
 * listeners. loadHomeWork sends the page, class id and token; setHomeWork receives the page and
 * sets hasMore. HomeWorkScrollListener then uses hasMore and the layout manager to show or hide
 * the load-more button and keeps the activity's loadingMore flag in step with it.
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
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnedor.bpis.model.Homework;
import com.belnedor.bpis.utility.PushRequestTask;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeWorkListFragment extends Fragment {

    /**
     * Assigned in onAttach; onCreate, onCreateView and loadHomeWork all depend on it.
     */
    HomeWorkActivity activity;
    String url;
    /**
     * HomeWorkScrollListener reads this to decide, once the list's end is reached, whether to show
     * the load-more button.
     */
    boolean hasMore;
    /**
     * Shared with HomeWorkScrollListener, which asks it for the last visible position and the
     * total item count.
     */
    LinearLayoutManager layoutManager;
    /**
     * Shown and hidden both here and by HomeWorkScrollListener.
     */
    Button loadMoreButton;
    ArrayList<Homework> homeWork;

    public HomeWorkListFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View fragmentView = inflater.inflate(R.layout.fragment_home_work_list_, container, false);
        RecyclerView recyclerView = (RecyclerView) fragmentView.findViewById(R.id.recyclerView_homeWorkList);

        loadMoreButton = (Button) fragmentView.findViewById(R.id.btnLoadData_HomeWork);
        // HomeWorkScrollListener sets loadingMore whenever it shows the button, so a rebuilt view
        // shows the button again.
        if (activity.loadingMore) loadMoreButton.setVisibility(View.VISIBLE);
        loadMoreButton.setOnClickListener(new HomeWorkLoadClickListener(this));

        layoutManager=new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnItemTouchListener(new HomeWorkTouchListener(getActivity(),recyclerView,new HomeWorkItemListener(this)));
        // Because the activity owns the adapter, loaded homework survives recreation of this view.
        recyclerView.setAdapter(activity.getAdapter());
        recyclerView.setOnScrollListener(new HomeWorkScrollListener(this));
        return fragmentView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The cast ties this fragment to HomeWorkActivity; any other host throws
        // ClassCastException.
        this.activity = ((HomeWorkActivity) activity);
        Drawable backDrawable = getResources().getDrawable(R.drawable.homeworkbg);
        backDrawable.setAlpha(40);

    }

    final void loadHomeWork() {

        //send request to server

        activity.requestTag = "LOADING_HOMEWORK";

        HashMap<String,String> queries=new HashMap<>();
        // Page number and class id both come from the activity; recs asks for 10 items per page.
        queries.put("p",String.valueOf(activity.page));
        queries.put("recs","10");
        queries.put("class_id", activity.getClassId());
        String token = activity.getToken();
        queries.put("t", token);
        // An empty token clears the session and opens login instead of sending the request, even
        // though it was already added to the query map.
        if (token.isEmpty()) {
            activity.clearSessionAndLogin();
            return;
        }
        Log.v("checkInternet", String.valueOf(activity.page) + " " + String.valueOf(activity.getClassId()));
        // url is assigned only in onCreate; before that it is still null.
        PushRequestTask rt=new PushRequestTask(url,queries,"GET",activity);
        rt.execute();
    }

    /**
     * append hides load-more at once. hasMore ends up as the flag of the last item in the
     * page; an empty page leaves it unchanged.
     */
    public void setHomeWork(ArrayList<Homework> homework, boolean append) {
        //call back provided to this fragment after loading homework from server

        if (append) {
            // The final GONE call leaves the button hidden and takes it out of the layout.
            loadMoreButton.setVisibility(View.INVISIBLE);
            loadMoreButton.setVisibility(View.GONE);
        }

        // Only the latest page is kept; earlier pages are not merged into this list.
        this.homeWork = homework;

        for (int i = 0; i < homework.size(); i ++) {
            hasMore = homework.get(i).hasMore;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach has already run at this point, so activity is set. The parts are concatenated
        // with no separator added.
        url=activity.getBaseUrl()+activity.getRoleName()+"/getHomework";

    }

    public interface HomeWorkItemClickListener {
        public void onItemClick(View view,int position);
        public void onItemLongClick(View view,int position);
    }

    /**
     * Turns taps on rows into onItemClick and, through HomeWorkGestureListener, long presses into
     * onItemLongClick, without taking touches away from the list.
     */
    static class HomeWorkTouchListener implements RecyclerView.OnItemTouchListener {
        public HomeWorkItemClickListener listener;
        private GestureDetector gestureDetector;

        public HomeWorkTouchListener(Context ctx, final RecyclerView recyclerView, final HomeWorkItemClickListener listener) {
            this.listener=listener;
            gestureDetector=new GestureDetector(ctx, new HomeWorkGestureListener(this, recyclerView, listener));
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child=rv.findChildViewUnder(e.getX(),e.getY());
            // The detector is fed only events that land on a row while a listener is set; it
            // returns true on a tap's up event because onSingleTapUp returns true.
            if(child!=null && listener!=null && gestureDetector.onTouchEvent(e)) {
                listener.onItemClick(child,rv.getChildLayoutPosition(child));
            }

            // Returning false leaves every touch with the RecyclerView, so scrolling and child
            // views keep working.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            //Nothing Needed
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean b) {
            //Nothing Needed
        }
    }
}
