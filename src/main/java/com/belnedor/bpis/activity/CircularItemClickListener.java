/*
 * Turns a tap on a circular row into opening that circular's detail screen through the fragment's
 * activity. Long presses are ignored.
 */
package com.belnedor.bpis.activity;

import android.view.View;

import com.belnedor.bpis.model.Circular;

// Action taken on List Item Click
class CircularItemClickListener implements CircularListFragment.ItemClickListener
{
    final CircularListFragment fragment;

    CircularItemClickListener(CircularListFragment fragment)
    { this.fragment = fragment; }

    /**
     * position is the row's layout position from CircularTouchListener, used directly as an index
     * into fragment.circulars.
     */
    @Override
    public void onItemClick(View view, int position)
    { Circular circular = fragment.circulars.get(position);
        fragment.activity.showCircularDetail(circular); }

    @Override
    public void onItemLongClick(View view, int position)
    {}
}
