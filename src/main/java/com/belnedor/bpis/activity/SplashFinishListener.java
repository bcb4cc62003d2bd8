/*
 * Ends the splash screen when its animation finishes by finishing the Splash activity and starting
 * PocketSchoolActivity, so the splash does not stay on the back stack. Start and repeat events are
 * ignored.
 */
package com.belnedor.bpis.activity;

import android.content.Intent;
import android.view.animation.Animation;

class SplashFinishListener implements Animation.AnimationListener {
    final Splash splash;

    SplashFinishListener(Splash splashpage){
        splash=splashpage;
    }

    @Override
    public void onAnimationStart(Animation arg0) {
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        // finish only marks the activity to close, so the same activity can still start the next
        // one afterwards.
        splash.finish();
        Intent i = new Intent(splash, PocketSchoolActivity.class);
        splash.startActivity(i);


    }

}
