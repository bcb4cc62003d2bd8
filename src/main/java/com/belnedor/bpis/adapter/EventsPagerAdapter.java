/*
 * Supplies two tabs for a ViewPager: page 0 lists events and page 1 holds a create-event form.
 * getItem is reached only when the FragmentManager has no fragment for a position. instantiateItem
 * records whichever fragment is actually placed, new or restored, in the sparse array, which lets
 * updateEvents push a new list into the live list fragment later. The events and append flag given
 * to the constructor reach only a list fragment that getItem builds.
 */
package com.belnedor.bpis.adapter;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.belnedor.bpis.activity.CreateEventFragment;
import com.belnedor.bpis.activity.EventListFragment;
import com.belnedor.bpis.activity.R;
import com.belnedor.bpis.model.Event;

import java.util.ArrayList;

public class EventsPagerAdapter extends FragmentPagerAdapter {

    Context context;
    /**
     * Positions run 0 and 1. tabTitles holds three entries, but only the first two fall within
     * getCount.
     */
    final int pageCount = 2;
    SparseArray<Fragment> fragments;
    private String tabTitles[];
    ArrayList<Event> events;
    boolean append;

    public EventsPagerAdapter(Context context,FragmentManager fm, ArrayList<Event> events, boolean append) {
        super(fm);
        this.events = events;
        this.append = append;
        this.context = context;
        this.fragments = new SparseArray<Fragment>();
        // Titles are read from resources once, at construction.
        tabTitles = new String[]{ this.context.getResources().getString(R.string.createService_view_Event), this.context.getResources().getString(R.string.createService_create_Event), "Tab3" };

    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // The position is not range-checked. Any index outside 0 to 2 throws
        // ArrayIndexOutOfBoundsException.
        return tabTitles[position];

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // FragmentPagerAdapter returns the fragment already attached for this position if there is
        // one, and only otherwise calls getItem.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // The entry is overwritten on each placement, so it always names the current fragment for
        // that page.
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                Log.v("p step","00");
                EventListFragment eventListFragment = new EventListFragment();
                // The initial list is handed over before the fragment is attached.
                eventListFragment.showEvents(events,append);

                return eventListFragment;
            case 1:

                return new CreateEventFragment();

            default:
                return null;
        }

    }

    /**
     * Call only after page 0 has been placed. It may be a restored fragment that getItem never
     * built, so it is taken from the map.
     */
    public void updateEvents(ArrayList<Event> events, boolean append) {
        ((EventListFragment) fragments.get(0)).showEvents(events,append);
    }
}
