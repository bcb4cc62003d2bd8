/*
 * Shows the class's circulars in a RecyclerView whose adapter comes from the hosting
 * CircularActivity, and requests further pages from the server. The activity is captured in
 * onAttach, the request URL is built in onCreate and the views are wired in onCreateView, and
 * setCirculars with append and loadCirculars rely on those steps having run. A scroll listener
 * shows the load-more button near the end of the list, and hasMore, taken from the last circular
 * received, decides whether it may appear. loadCirculars sends a GET with page, record count,
 * class id and token through PushRequestTask, passing the activity along.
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
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnedor.bpis.model.Circular;
import com.belnedor.bpis.utility.PushRequestTask;

import java.util.ArrayList;
import java.util.HashMap;

public class CircularListFragment extends Fragment {
    CircularActivity activity;
    /**
     * The list reference given to setCirculars; it is kept as passed, not copied.
     */
    ArrayList<Circular> circulars;
    LinearLayoutManager layoutManager;
    Button loadMoreButton;
    String url;
    /**
     * Read by CircularScrollListener to choose between showing the load-more button and hiding it.
     */
    boolean hasMore;



    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        this.activity = (CircularActivity) activity;
        // Lowers the circular background drawable to alpha 40 out of 255; the drawable is not
        // stored in a field.
        Drawable background = getResources().getDrawable(R.drawable.circularbg);

        background.setAlpha(40);
    }

    /**
     * When append is true, onCreateView must already have run, since loadMoreButton is only
     * assigned there.
     */
    public void setCirculars(ArrayList<Circular> circulars, boolean append){
        // Hides the load-more button before taking the new list, so it stays hidden until the
        // scroll listener shows it again; setting GONE last removes it from layout.
        if(append) {
            loadMoreButton.setVisibility(View.INVISIBLE);
            loadMoreButton.setVisibility(View.GONE);
        }
        // With an empty list the loop below never runs and hasMore keeps its earlier value.
        this.circulars = circulars;

        // the last circular in the list decides whether more can be loaded
        for(int i = 0;i < circulars.size();i++){
            hasMore = circulars.get(i).hasMore;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Built once from the activity set in onAttach, which the fragment lifecycle runs before
        // onCreate.
        url = activity.getBaseUrl()+activity.getRoleName()+"/getCirculars";

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_circular_list, container, false);

        final RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView_circularsList);
        loadMoreButton = (Button) rootView.findViewById(R.id.btnLoadData_Circular);
        // If the activity is still marked as loading, which the scroll listener sets when it shows
        // the button, a recreated view shows the button again.
        if (activity.loading) {
            loadMoreButton.setVisibility(View.VISIBLE);
        }
        loadMoreButton.setOnClickListener(new LoadMoreCircularClickListener(this));
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Touches on rows go through CircularTouchListener, which turns taps into
        // CircularItemClickListener.onItemClick and long presses into onItemLongClick.
        recyclerView.addOnItemTouchListener(new CircularTouchListener(
                getActivity(),
                recyclerView,
                new CircularItemClickListener(this)));

        // The adapter is obtained from the activity rather than created here.
        recyclerView.setAdapter(activity.getCircularAdapter());
        // setOnScrollListener replaces any earlier scroll listener instead of adding one.
        recyclerView.setOnScrollListener(new CircularScrollListener(this));

        return rootView;
    }


    final void loadCirculars(){
        // The tag is set before the token check, so it stays set even when the method returns
        // early without a request.
        activity.requestTag = "LOADING_CIRCULARS";
        HashMap<String,String> request = new HashMap<>();
        // Asks for page activity.page with 10 records; the page number is only read here, not
        // advanced.
        request.put("p",String.valueOf(activity.page));
        request.put("recs","10");
        request.put("class_id",activity.getClassId());

        String token = activity.getToken();
        request.put("t",token);

        // An empty token clears the session and sends the user to log in, and no request is sent.
        if(token.isEmpty()){
            activity.clearSessionAndLogin();
            return;
        }

        // GET to the URL built in onCreate with p, recs, class_id and t; execute starts the task.
        PushRequestTask pushRequestTask = new PushRequestTask(url,request,"GET",activity);
        pushRequestTask.execute();
    }

    /**
     * Position is the child's layout position in the RecyclerView.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }

    /**
     * Watches touches on the list without consuming them: events over a row are fed to a
     * GestureDetector, and when it reports a completed tap, onItemClick gets the row and its
     * layout position.
     */
    static class CircularTouchListener implements RecyclerView.OnItemTouchListener {
        private GestureDetector gestureDetector;
        public ItemClickListener listener;

        public CircularTouchListener(Context context, final RecyclerView recyclerView, final ItemClickListener listener) {

            this.listener = listener;

            gestureDetector = new GestureDetector(context, new CircularGestureListener(this, recyclerView, listener));
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean flag) {

        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

            View childView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());

            // The detector is fed only while a row is under the touch and a listener exists; its
            // true result comes from onSingleTapUp in CircularGestureListener.
            if (childView != null && listener != null && gestureDetector.onTouchEvent(motionEvent)) {

                listener.onItemClick(childView, recyclerView.getChildLayoutPosition(childView));

            }
            // Returning false leaves every event to the RecyclerView so scrolling keeps working,
            // and onTouchEvent below is therefore not called.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        }
    }
}
