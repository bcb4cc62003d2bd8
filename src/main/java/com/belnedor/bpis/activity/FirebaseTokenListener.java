package com.belnedor.bpis.activity;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Receives the Firebase token and stores it in shared preferences.
 */
class FirebaseTokenListener implements d.a.a.a.g.e_2<com.google.firebase.iid.a_2>{
    private final BaseActivity host;

    FirebaseTokenListener(BaseActivity host){
        this.host=host;
    }

    @Override
    public void a(com.google.firebase.iid.a_2 result) {
        String token = result.a();
        // The token is stored in the POCKET_NOTIFICATION file, not POCKET_TOKEN. apply updates
        // memory at once and writes to disk in the background.
        SharedPreferences.Editor editor = host.getApplication().getSharedPreferences("POCKET_NOTIFICATION", Context.MODE_PRIVATE).edit();
        editor.putString("fire_token",token);
        editor.apply();
    }
}
