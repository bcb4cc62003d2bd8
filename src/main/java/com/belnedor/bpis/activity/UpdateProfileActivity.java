/*
 * Inflates the update-profile layout and sets up the app toolbar when created; it sends no request
 * of its own.
 */
package com.belnedor.bpis.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.belnedor.bpis.utility.PushRequestTask;
import com.belnedor.bpis.utility.ResultCallback;

public class UpdateProfileActivity extends BaseActivity implements ResultCallback
{
    @Override
    public void onResult(PushRequestTask task) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_profile);
        // toolbar is not declared here, so it is a field inherited from BaseActivity, which
        // setupToolbar then configures.
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setupToolbar(toolbar);
    }
}
