/*
 * Starts the screen picked from the navigation menu's list and finishes the current activity, so
 * Back does not return to it. The pick is made by comparing the tapped item's toString() with
 * fixed labels.
 */
package com.belnedor.bpis.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

// Navigational menu.
class NavigationMenuListener implements AdapterView.OnItemClickListener {
    final NavigationalActivity activity;

    NavigationMenuListener(NavigationalActivity ctx) {
        activity = ctx;
    }

    @Override
    // Android listener for the menu list.
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Matching is on exact label text, and a label that matches none of these does nothing.
        // The labels all differ, so at most one branch runs.
        String listItemStr = parent.getItemAtPosition(position).toString();
        if (listItemStr.equals("View alert")) {
            // Show get Alert activity.
            activity.startActivity(new Intent(activity.getApplicationContext(), AlertActivity.class));
            activity.finish();
        }
        // Every create label here opens CreateServicesActivity with no extras, so which label was
        // picked is not passed on.
        if (listItemStr.equals("Create alert")) {
            // Show create Alert activity.
            activity.startActivity(new Intent(activity.getApplicationContext(), CreateServicesActivity.class));
            activity.finish();
        }
        if (listItemStr.equals("View notice")) {
            // Show view Notice activity.
            activity.startActivity(new Intent(activity.getApplicationContext(), NoticeActivity.class));
            activity.finish();
        }
        if (listItemStr.equals("Cretae notice")) {
            // Show create Notice activity.
            activity.startActivity(new Intent(activity.getApplicationContext(), CreateServicesActivity.class));
            activity.finish();
        }
        if (listItemStr.equals("View event")) {
            // Show view Event activity.
            activity.startActivity(new Intent(activity.getApplicationContext(), EventActivity.class));
            activity.finish();
        }
        if (listItemStr.equals("Cretae event")) {
            // Show create Event activity,
            activity.startActivity(new Intent(activity.getApplicationContext(), CreateServicesActivity.class));
            activity.finish();
        }
        if (listItemStr.equals("View gallery")) {
            // Show view Gallery activity.
            activity.startActivity(new Intent(activity.getApplicationContext(), AlbumActivity.class));
            activity.finish();
        }
        if (listItemStr.equals("Create gallery")) {
            // Show create Gallery activity.
            activity.startActivity(new Intent(activity.getApplicationContext(), CreateServicesActivity.class));
            activity.finish();
        }
    }
}
