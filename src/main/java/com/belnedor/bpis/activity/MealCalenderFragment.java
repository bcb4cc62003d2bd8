/*
 * Shows a scrolling list with one meal header per day name and reports taps on its rows. onAttach
 * keeps the host as a MealCalenderActivity. onCreate asks that host for each day's meal name in
 * dayNames order, and onCreateView shows the resulting headers in a RecyclerView through
 * MealListAdapter. Taps pass through RecyclerTouchListener, whose GestureDetector decides when a
 * touch counts as a click on a row.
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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnedor.bpis.adapter.MealListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists one meal header per day. setMealData must run before onCreate(), and onCreate() before onCreateView,
 * because onCreateView hands mealHeaders to the adapter.
 */
public class MealCalenderFragment extends Fragment {
    ArrayList<com.belnedor.bpis.model.Meal> meals;
    HashMap<String, ArrayList<com.belnedor.bpis.model.Meal>> mealsByDay;
    ArrayList<String> dayNames;
    ArrayList<String> mealHeaders;
    MealCalenderActivity activity;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_meal_list, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_MealList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Taps go to a ListItemClickListener built on this fragment.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new ListItemClickListener(this)));
        // The adapter holds this same mealHeaders list, so onCreate() must already have filled it.
        recyclerView.setAdapter(new MealListAdapter(mealHeaders, getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Moves, changes, removals and additions each animate for 1000 ms.
        recyclerView.getItemAnimator().setMoveDuration(1000L);
        recyclerView.getItemAnimator().setChangeDuration(1000L);
        recyclerView.getItemAnimator().setRemoveDuration(1000L);
        recyclerView .getItemAnimator().setAddDuration(1000L);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that is not a MealCalenderActivity throws ClassCastException here. onCreate
        // relies on this field, and onAttach runs before onCreate.
        this.activity = (MealCalenderActivity) activity;
        // Alpha 40 on the 0 to 255 scale is about 16% opacity; the fragment does not keep the
        // drawable.
        getResources().getDrawable (R.drawable.mealcalenderbg).setAlpha(40);


    }


    /**
     * Callback for row touches; RecyclerTouchListener calls onItemClick with the row's layout
     * position.
     */
    public interface ItemClickListener {
        public void onItemClick(View view, int position);

        public void onItemLongClick(View view, int position);
    }


    static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        public ItemClickListener listener;

        public RecyclerTouchListener(Context context,  RecyclerView recyclerView,final ItemClickListener listener) {
            this.listener = listener;
            gestureDetector = new GestureDetector(context, new LongPressGestureListener(this, recyclerView,listener));
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // A click is reported only when the touch lies over a row, a listener exists and the
            // gesture detector reports the event as handled.
            if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
                // The layout position is the row's index in mealHeaders.
                listener.onItemClick(child, rv.getChildLayoutPosition(child));
            }
            // Returning false never takes over the touch stream, so scrolling and the rows' own
            // touch handling go on.
            return false;
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }
    }

    /**
     * Stores the references only. dayNames must be non-null before onCreate() runs, or dayNames.size()
     * throws.
     */
    public void setMealData(ArrayList<String> dayNames, HashMap<String, ArrayList<com.belnedor.bpis.model.Meal>> mealsByDay) {
        Log.v("cred1", String.valueOf(dayNames));
        this.dayNames = dayNames;
        this.mealsByDay = mealsByDay;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v("cred", "in on ");
        Log.v("cred", String.valueOf(dayNames.size()));
        String mealName;
        mealHeaders = new ArrayList<>();
        // Headers follow dayNames order, so a row's position maps back to its day: dayNames
        // ["Mon", "Tue"] gives mealHeaders [getMealName("Mon"), getMealName("Tue")].
        for (int i = 0; i < dayNames.size(); i++) {
            String mealDay = dayNames.get(i);
            mealName = activity.getMealName(mealDay);
            mealHeaders.add(mealName);
            Log.v("cred", activity.getMealName(mealDay));
        }
    }
}
