/*
 * Gesture callbacks for the navigation drawer's RecyclerView touch helper. A single tap reports
 * itself as handled. A long press finds the row view under the touch point and passes it, with its
 * layout position, to the item listener.
 */
package com.belnedor.bpis.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class DrawerGestureListener extends GestureDetector.SimpleOnGestureListener {

	final NavigationDrawerFragment.RecyclerTouchListener drawerTouchHelper;
	final RecyclerView recyclerView;
	final NavigationDrawerFragment.ItemClickListener itemListener;

	DrawerGestureListener(NavigationDrawerFragment.RecyclerTouchListener drawerTouchHelper,
			RecyclerView recyclerView, NavigationDrawerFragment.ItemClickListener itemListener) {

		this.drawerTouchHelper = drawerTouchHelper;
		this.recyclerView = recyclerView;
		this.itemListener = itemListener;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// Returning true tells the GestureDetector the tap was consumed.
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
		// findChildViewUnder gives null when the press lands outside every row, and the item
		// listener may be null, so either case skips the callback.
		if (child != null && itemListener != null) {
			itemListener.onItemLongClick(child, recyclerView.getChildLayoutPosition(child));
		}
	}
}
