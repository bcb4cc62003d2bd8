/*
 * Supplies two ViewPager tabs in the same way as EventsPagerAdapter: page 0 lists homework and
 * page 1 holds a create-homework form. getItem runs only when the FragmentManager has no fragment
 * for a position. instantiateItem stores each placed fragment, new or restored, in the sparse
 * array, which lets updateHomeworks reach the live list fragment. The homework list and append
 * flag passed to the constructor go only to a list fragment that getItem builds.
 */
package com.belnedor.bpis.adapter;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.belnedor.bpis.activity.CreateHomeWorkFragment;
import com.belnedor.bpis.activity.HomeWorkListFragment;
import com.belnedor.bpis.activity.R;
import com.belnedor.bpis.model.Homework;

import java.util.ArrayList;

public class HomeworkPagerAdapter extends FragmentPagerAdapter {

    Context context;
    /**
     * Only positions 0 and 1 exist. The third title, "Tab3", lies outside getCount.
     */
    final int pageCount = 2;
    SparseArray<Fragment> fragments;
    private String tabTitles[];
    ArrayList<Homework> homeworks;
    boolean append;

    public HomeworkPagerAdapter(Context context,FragmentManager fm, ArrayList<Homework> homeworks, boolean append) {
        super(fm);
        this.homeworks = homeworks;
        this.append = append;
        this.context = context;
        this.fragments = new SparseArray<Fragment>();
        // Titles are read from resources once, at construction.
        tabTitles = new String[]{ this.context.getResources().getString(R.string.createService_view_Homework), this.context.getResources().getString(R.string.createService_create_Homework), "Tab3" };

    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // The position is not checked. An index past 2 throws ArrayIndexOutOfBoundsException.
        return tabTitles[position];

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // FragmentPagerAdapter reuses an attached fragment for this position if one exists, and
        // calls getItem only otherwise.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // The entry is replaced on each placement, so it tracks the fragment now on screen for
        // that page.
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                Log.v("p step","00");
                HomeWorkListFragment homeworkFragment = new HomeWorkListFragment();
                // The initial list is set before the fragment is attached.
                homeworkFragment.setHomeWork(homeworks,append);

                return homeworkFragment;
            case 1:

                return new CreateHomeWorkFragment();

            default:
                return null;
        }

    }

    /**
     * Call only after page 0 has been placed. It may be a restored fragment that getItem never
     * built, so it is taken from the map.
     */
    public void updateHomeworks(ArrayList<Homework> homeworks,boolean append) {
        ((HomeWorkListFragment) fragments.get(0)).setHomeWork(homeworks, append);
    }
}
