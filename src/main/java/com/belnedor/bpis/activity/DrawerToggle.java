package com.belnedor.bpis.activity;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

class DrawerToggle extends ActionBarDrawerToggle {

    final NavigationDrawerFragment fragment;

    final Toolbar toolbar;

    /**
     * actionBarToolbar goes to the base toggle. fadingToolbar is kept separately as the toolbar
     * that fades.
     */
    DrawerToggle(NavigationDrawerFragment fragment, Activity activity, DrawerLayout drawerLayout, Toolbar actionBarToolbar, int openDescription, int closeDescription, Toolbar fadingToolbar) {

        super(activity, drawerLayout, actionBarToolbar, openDescription, closeDescription);

        this.fragment = fragment;

        toolbar = fadingToolbar;

    }// end method

    @Override
    public void onDrawerOpened(View drawerView) {

        super.onDrawerOpened(drawerView);

        /* remember that the user has seen the drawer */
        if (!fragment.userLearnedDrawer) {

            // The flag is saved as the string "true" only on the first call. Later calls just
            // refresh the options menu.
            fragment.userLearnedDrawer = true;
            NavigationDrawerFragment.writePref(fragment.getActivity(), "user_learned_drawer", fragment.userLearnedDrawer+"");

        }// end if
        fragment.getActivity().invalidateOptionsMenu();

    }// end method

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

        super.onDrawerSlide(drawerView, slideOffset);

        // fade the toolbar while the slide offset is below 0.6
        if (slideOffset < 0.6)  {

            // Example: offset 0.5 gives alpha 0.5. From offset 0.6 onward alpha keeps its last
            // value, just above 0.4.
            toolbar.setAlpha(1 - slideOffset);

        }

    }// end onDrawerSlide

    @Override
    public void onDrawerClosed(View drawerView) {

        super.onDrawerClosed(drawerView);

        fragment.getActivity().invalidateOptionsMenu();

    }// end method

}// end class
