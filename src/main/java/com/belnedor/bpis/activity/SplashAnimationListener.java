/*
 * Chains two animations: when the watched animation ends, the splash's reveal view is made visible
 * and the second animation given to the constructor is started on it. The callbacks' animation
 * parameter hides the field, which is why this.animation is used.
 */
package com.belnedor.bpis.activity;

import android.view.View;
import android.view.animation.Animation;

class SplashAnimationListener implements Animation.AnimationListener {
    final Splash splash;
    final Animation animation;

    SplashAnimationListener(Splash splash, Animation animation) {
        this.splash = splash;
        this.animation = animation;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        splash.revealView.setVisibility(View.VISIBLE);
        splash.revealView.startAnimation(this.animation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
