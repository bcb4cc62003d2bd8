/*
 * On a tap, stores the route's description as the fragment's pending route URL. On Android 6.0 and
 * later, where runtime permissions apply, it first checks storage permission; on older versions it
 * opens the route directly.
 */
package com.belnedor.bpis.activity;

import android.os.Build;
import android.view.View;

import com.belnedor.bpis.model.TripleRecord;

class RouteClickListener implements BusRouteListFragment.OnRouteClickListener {
    final BusRouteListFragment owner;

    RouteClickListener(BusRouteListFragment ctx) {
        owner = ctx;
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

    @Override
    public void onItemClick(View view, int position) {
        TripleRecord route = owner.routes.get(position) ;
        owner.pendingRouteUrl = route.description ;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            owner.checkStoragePermission();
        }
        else
        {
            owner.openPendingRoute();
        }
    }
}
