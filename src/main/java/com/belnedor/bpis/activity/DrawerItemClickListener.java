/*
 * Both a tap and a long press on a drawer item look up the id at that position in the fragment's
 * selectedIds and pass it to navigateTo, so the two gestures behave the same.
 */
package com.belnedor.bpis.activity;

import android.view.View;

class DrawerItemClickListener implements NavigationDrawerFragment.ItemClickListener {

    final NavigationDrawerFragment fragment;

    DrawerItemClickListener(NavigationDrawerFragment f) {

        fragment = f;

    }// end method

    @Override
    public void onItemClick(View v, int position) {

        String choice = fragment.selectedIds.get(position);

        fragment.navigateTo(choice);

    }// end method

    @Override
    public void onItemLongClick(View v, int position) {

        String choice = fragment.selectedIds.get(position);

        fragment.navigateTo(choice);

    }// end method

}// end class
