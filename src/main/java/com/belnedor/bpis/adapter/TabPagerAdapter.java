/*
 * Backs a two-page ViewPager: page 0 is a NoticeListFragment filled from the constructor's
 * notices, and page 1 is an AddNoticeFragment. Each fragment the pager places goes through
 * instantiateItem, which records it in a SparseArray by position. updateNotices uses that record
 * so it reaches page 0 even when the framework restored it instead of calling getItem.
 */
package com.belnedor.bpis.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.belnedor.bpis.activity.AddNoticeFragment;
import com.belnedor.bpis.activity.NoticeListFragment;
import com.belnedor.bpis.activity.R;
import com.belnedor.bpis.model.Notice;

import java.util.ArrayList;

public class TabPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

    String[] titles;
    Context context;
    /**
     * Limits the pager to two pages; the third title is never requested because getCount returns
     * this value.
     */
    final int pageCount = 2;
	ArrayList<Notice> notices;
	boolean hideLoadButton;
    /**
     * Position to fragment currently placed by the pager. destroyItem is not overridden, so an
     * entry stays until the next instantiateItem for that position replaces it.
     */
    SparseArray<Fragment> fragments;

    public TabPagerAdapter(Context p_context, FragmentManager fm, ArrayList<Notice> p_notices, boolean p_hideLoadButton) {
        super(fm);
	    notices = p_notices;
	    hideLoadButton = p_hideLoadButton;
        context = p_context;
        fragments = new SparseArray<>();
        // Title order matches page positions: view notices at 0, create notice at 1.
        titles = new String[]{
                context.getResources().getString(R.string.createService_view_Notice),
                context.getResources().getString(R.string.createService_create_Notice),
                "Tab3" };
    }

    @Override
    public int getCount() {
        return pageCount;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super returns a restored or existing fragment, or calls getItem to build one. Either way
        // the result is recorded below.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);

        // save the appropriate reference depending on position
        fragments.put(position, fragment);

        return fragment;
    }

	/**
	 * Needs page 0 to have been placed first. It may be a restored fragment that getItem never
	 * built, so it is taken from the map.
	 */
	public void updateNotices(ArrayList<Notice> p_notices, boolean p_hideLoadButton) {
		((NoticeListFragment) fragments.get(0)).displayNotices(p_notices, p_hideLoadButton);
	}

	@Override
	public Fragment getItem(int position) {

		// Page 0 receives only the notices given to the constructor; later lists reach it through
		// updateNotices. The null default applies only to positions getCount never produces.
		switch (position) {
			case 0: {
				NoticeListFragment currentFragment = new NoticeListFragment();
				currentFragment.displayNotices(notices, hideLoadButton);
				return currentFragment;
			}
			case 1: {
				return new AddNoticeFragment();
			}
			default: {
				return null;
			}
		}
	}


}
