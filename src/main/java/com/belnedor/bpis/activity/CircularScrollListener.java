package com.belnedor.bpis.activity;

import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Shows the load-more button near the end of the list. With the item count at 10, a last visible position of 9 shows it, 7 or
 * less hides it, and 8 changes nothing.
 */
class CircularScrollListener extends RecyclerView.OnScrollListener {
    final CircularListFragment fragment;
    CircularScrollListener(CircularListFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if(fragment.layoutManager.findLastVisibleItemPosition()
                ==  fragment.layoutManager.getItemCount() - 1){
            if(fragment.hasMore) {
                fragment.loadMoreButton.setVisibility(View.VISIBLE);
                fragment.activity.loading = true;
            }else{
                if(fragment.activity.offlineMode){
                    // The 10 in this text matches the recs value sent by
                    // CircularListFragment.loadCirculars.
                    Toast.makeText(fragment.activity, "No Internet Connection; showing last 10 Circulars", Toast.LENGTH_SHORT).show();
                }
                fragment.activity.loading = false;
                fragment.loadMoreButton.setVisibility(View.INVISIBLE);
                fragment.loadMoreButton.setVisibility(View.GONE);
            }
        }

        if(fragment.layoutManager.findLastVisibleItemPosition() <= (fragment.layoutManager.getItemCount() - 3 )){
            fragment.loadMoreButton.setVisibility(View.INVISIBLE);
            fragment.loadMoreButton.setVisibility(View.GONE);
            fragment.activity.loading = false;
        }
    }

}
