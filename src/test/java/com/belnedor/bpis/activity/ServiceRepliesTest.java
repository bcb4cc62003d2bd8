/*
 * Uses StubServer.setApp to change the app settings the server reports, then opens the holidays
 * screen through home entry "8" and checks the dialog it keeps in activeDialog. Maintenance shows
 * a two-line message with no Cancel button, and Proceed starts PocketSchoolActivity. A min_version
 * of 99 gives an update dialog without Cancel. A min_version of 1 with a latest_version of 99
 * gives one with Cancel.
 */
package com.belnedor.bpis.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.belnedor.bpis.Screens;
import com.belnedor.bpis.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The update and maintenance replies a signed-in screen gets, handled by BaseActivity. */
@RunWith(RobolectricTestRunner.class)
public class ServiceRepliesTest {

    @Before
    public void setUp() {
        Screens.freshServer();
    }

    @Test
    public void maintenanceDialogShowsBothMessagesAndLeadsHome() {
        PocketSchoolActivity home = Screens.loginParent();
        StubServer.setApp("maintenance", "1");
        HolidaysActivity holidays = Screens.openService(home, "8", HolidaysActivity.class);
        // activeDialog is null until the reply is handled, so the wait polls it.
        Screens.waitFor(() -> holidays.activeDialog != null);
        Dialog dialog = holidays.activeDialog;
        // The message is read from txtMsg under the dialog's content view, with the two parts
        // joined by a newline.
        assertEquals("The school server is under maintenance.\nPlease try again after some time.",
                Screens.text(dialog.findViewById(android.R.id.content), R.id.txtMsg));
        assertEquals(View.GONE, dialog.findViewById(R.id.btnCancel).getVisibility());
        dialog.findViewById(R.id.btnProceed).performClick();
        assertEquals(PocketSchoolActivity.class.getName(),
                shadowOf(holidays).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void requiredUpdateHasNoCancelButOptionalOneDoes() {
        PocketSchoolActivity home = Screens.loginParent();
        StubServer.setApp("min_version", "99");
        HolidaysActivity forced = Screens.openService(home, "8", HolidaysActivity.class);
        Screens.waitFor(() -> forced.activeDialog != null);
        assertEquals("A new version of the app is available.",
                Screens.text(forced.activeDialog.findViewById(android.R.id.content), R.id.txtMsg));
        assertEquals(View.GONE, forced.activeDialog.findViewById(R.id.btnCancel).getVisibility());

        // min_version goes back to 1, so only latest_version, at 99, is above the app.
        StubServer.setApp("min_version", "1");
        StubServer.setApp("latest_version", "99");
        HolidaysActivity optional = Screens.openService(home, "8", HolidaysActivity.class);
        Screens.waitFor(() -> optional.activeDialog != null);
        View cancel = optional.activeDialog.findViewById(R.id.btnCancel);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        // Cancel must close the optional dialog.
        cancel.performClick();
        assertTrue(!optional.activeDialog.isShowing());
    }
}
