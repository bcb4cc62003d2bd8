package com.belnedor.bpis.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Launcher screen: the logo fades in, then revealView grows over the screen, and the app goes on
 * to PocketSchoolActivity, which sends a signed-out user to login.
 */
public class Splash extends AppCompatActivity {

    View logoView;
    View revealView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        logoView = findViewById(R.id.splash_logo);
        revealView = findViewById(R.id.revealView);
        revealView.setVisibility(View.INVISIBLE);

        Animation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(800);
        Animation reveal = new ScaleAnimation(0f, 1f, 0f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        reveal.setDuration(600);

        fadeIn.setAnimationListener(new SplashAnimationListener(this, reveal));
        reveal.setAnimationListener(new SplashFinishListener(this));
        logoView.startAnimation(fadeIn);
    }
}
