/*
 * Opens the tapped homework by taking it from the fragment's homeWork list at the row position and
 * passing it to the activity's showHomework; long presses do nothing.
 */
package com.belnedor.bpis.activity;

import android.view.View;

import com.belnedor.bpis.model.Homework;

class HomeWorkItemListener implements HomeWorkListFragment.HomeWorkItemClickListener{

    final HomeWorkListFragment fragment;
    HomeWorkItemListener(HomeWorkListFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View v, int position) {
        Homework homework = fragment.homeWork.get(position);
        fragment.activity.showHomework(homework);
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }
}
