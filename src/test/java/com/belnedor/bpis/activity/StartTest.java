/*
 * Robolectric tests of the launch path. Each test resets the stub server, starts Splash, waits
 * until it is finishing and takes the PocketSchoolActivity it started. Without a login, the home
 * screen then starts LoginActivity. After Screens.loginParent(), it starts nothing and shows the
 * student's name.
 */
package com.belnedor.bpis.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.belnedor.bpis.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        Screens.freshServer();
    }

    /** Runs the launcher screen's two animations to their end and opens the home screen it starts. */
    private static PocketSchoolActivity splashToHome() {
        Screens.startHost();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // The test waits on isFinishing() rather than a fixed delay, which ties it to Splash
        // handing over; only then can Screens.next take the activity Splash started.
        Screens.waitFor(splash::isFinishing);
        return Screens.next(splash, PocketSchoolActivity.class);
    }

    @Test
    public void freshInstallGoesFromSplashToLogin() {
        PocketSchoolActivity home = splashToHome();
        LoginActivity login = Screens.next(home, LoginActivity.class);
        assertEquals("LOGIN", ((TextView) login.findViewById(R.id.btnLogin)).getText().toString());
    }

    @Test
    public void afterLoginSplashOpensHome() {
        Screens.loginParent();
        PocketSchoolActivity home = splashToHome();
        // A null next activity shows the logged-in home screen stays put instead of moving on to
        // LoginActivity as in the first test.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("Asha Rao", ((TextView) home.findViewById(R.id.txtNameOfStudent)).getText().toString());
    }
}
