/*
 * Declares no members; everything it does comes from BaseActivity.
 */
package com.belnedor.bpis.activity;

public class CreateServicesActivity extends BaseActivity {

}
