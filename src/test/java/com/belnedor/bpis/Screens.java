package com.belnedor.bpis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;

import com.belnedor.bpis.activity.LoginActivity;
import com.belnedor.bpis.activity.PocketSchoolActivity;
import com.belnedor.bpis.activity.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Drives the app's real screens in tests: waits for replies of the stub server, logs in. */
public final class Screens {

    private Screens() {
    }

    /** Runs the main looper until the condition holds, letting background requests finish. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the screen");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper a while, for replies that change nothing a test can wait on. */
    public static void settle() {
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** The activity the given one started last, created and resumed. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Starts the stub server and creates the content provider Android would create from the
     * manifest (Picasso's, which Picasso.get() needs), as the host does before any screen opens.
     */
    public static void startHost() {
        StubServer.start();
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Fills the login form, picking staff login through the login-type dialog for a teacher, and sends it. */
    public static LoginActivity submitLogin(String user, String password, boolean teacher) {
        startHost();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        if (teacher) {
            for (int tap = 0; tap < 4; tap++) {
                login.findViewById(R.id.txt_userTypeId).performClick();
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((RadioButton) dialog.findViewById(R.id.rbStaff_loginDialog)).setChecked(true);
            dialog.findViewById(R.id.btnOk).performClick();
        }
        ((EditText) login.findViewById(R.id.edtTxtUsername_Login)).setText(user);
        ((EditText) login.findViewById(R.id.edtTxtPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    /** Logs in through the login screen and returns the home screen it opens. */
    public static PocketSchoolActivity login(String user, String password, boolean teacher) {
        LoginActivity login = submitLogin(user, password, teacher);
        waitFor(login::isFinishing);
        return next(login, PocketSchoolActivity.class);
    }

    public static PocketSchoolActivity loginParent() {
        return login("GR1001", "parent123", false);
    }

    public static PocketSchoolActivity loginTeacher() {
        return login("anita.k", "teacher123", true);
    }

    /** Picks the option with this title from the screen's app bar menu, as the user does. */
    public static void chooseMenu(Activity activity, String title) {
        shadowOf(Looper.getMainLooper()).idle();
        android.view.Menu menu = ((androidx.appcompat.widget.Toolbar) activity.findViewById(R.id.app_bar)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
                return;
            }
        }
        throw new AssertionError("the menu has no option " + title);
    }

    /**
     * Drops the folders androidx's FileProvider read once per process and keeps: a device's
     * external storage stays put, but under Robolectric each test has a folder of its own.
     */
    public static void forgetFileProviderRoots() {
        try {
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
