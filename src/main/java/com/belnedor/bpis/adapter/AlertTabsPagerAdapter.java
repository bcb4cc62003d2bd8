/*
 * Supplies two tabs: position 0 is an AlertFragment showing the given alerts with the
 * hideLoadButton flag, and position 1 is a CreateAlertFragment. Each fragment the pager places is
 * recorded in registeredFragments by position, which lets updateAlerts push a new alert list into
 * tab 0 later.
 */
package com.belnedor.bpis.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.belnedor.bpis.activity.AlertFragment;
import com.belnedor.bpis.activity.CreateAlertFragment;
import com.belnedor.bpis.activity.R;
import com.belnedor.bpis.model.Alert;

import java.util.ArrayList;

public class AlertTabsPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
    final int pageCount = 2;
    private String[] titles;
    ArrayList<Alert> alerts;
    Context context;
    SparseArray<androidx.fragment.app.Fragment> registeredFragments;
    boolean hideLoadButton;

    public AlertTabsPagerAdapter(Context context, androidx.fragment.app.FragmentManager fm, ArrayList<Alert> alerts ,boolean hideLoadButton) {
        super(fm);
        this.alerts=alerts;
        this.hideLoadButton=hideLoadButton;
        this.context = context;
        registeredFragments =new SparseArray<androidx.fragment.app.Fragment>();
        // getPageTitle indexes this array directly by tab position.
        titles=new String[]{this.context.getResources().getString(R.string.createService_view_alert),this.context.getResources().getString(R.string.createService_create_alert),"Tab3"};
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public CharSequence  getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public androidx.fragment.app.Fragment getItem(int position) {
        switch (position) {
            case 0:
                // updateAlerts finds this tab through registeredFragments.
                AlertFragment viewFragment=new AlertFragment();
                 viewFragment.showAlerts(alerts,hideLoadButton);
                 return viewFragment;
            case 1:
                return new CreateAlertFragment();
             // The pager asks only for positions below getCount, which is 2, so this branch is not
             // reached in normal paging.
             default:return null;
        }
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        androidx.fragment.app.Fragment fragment = (androidx.fragment.app.Fragment) super.instantiateItem(container, position);
        // Entries are kept by position and are not removed here; updateAlerts needs entry 0 to
        // exist, so tab 0 must have been placed before it is called.
        registeredFragments.put(position, fragment);
        return fragment;
    }
    /**
     * Method to update the Alerts shown in the view tab
     * @param newalerts updated alerts
     */
    public void updateAlerts(ArrayList<Alert> newalerts,boolean newHideLoadButton){
        // Tab 0 as placed, which may be a restored fragment that getItem never built.
        ((AlertFragment) registeredFragments.get(0)).showAlerts(newalerts,newHideLoadButton);
    }
}
