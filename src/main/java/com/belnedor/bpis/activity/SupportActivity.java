/*
 * Shows the static support layout and sets up the shared toolbar through BaseActivity; it loads
 * nothing and handles no input.
 */
package com.belnedor.bpis.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

public class SupportActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setupToolbar(toolbar);
    }


}
