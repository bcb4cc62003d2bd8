package com.belnedor.bpis.activity;

import android.view.View;

class ContainerCloseClickListener implements View.OnClickListener
{
    final ContainerFragment fragment;

    ContainerCloseClickListener(ContainerFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        // Closes the host activity, not only this fragment.
        fragment.activity.finish();
    }
}
