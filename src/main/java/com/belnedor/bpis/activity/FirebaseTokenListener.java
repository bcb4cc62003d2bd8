/*
 * Success callback for a Firebase instance-ID request that stores the received token as fire_token
 * in the POCKET_NOTIFICATION preferences.
 */
package com.belnedor.bpis.activity;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Receives the Firebase token and stores it in shared preferences.
 */
class FirebaseTokenListener implements com.google.android.gms.tasks.OnSuccessListener<com.google.firebase.iid.InstanceIdResult>{
    private final BaseActivity host;

    FirebaseTokenListener(BaseActivity host){
        this.host=host;
    }

    @Override
    public void onSuccess(com.google.firebase.iid.InstanceIdResult result) {
        String token = result.getToken();
        SharedPreferences.Editor editor = host.getApplication().getSharedPreferences("POCKET_NOTIFICATION", Context.MODE_PRIVATE).edit();
        editor.putString("fire_token",token);
        // apply writes in the background, and a newer token replaces the older one under the same
        // key.
        editor.apply();
    }
}
