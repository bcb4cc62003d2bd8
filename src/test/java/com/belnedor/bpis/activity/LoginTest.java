/*
 * Robolectric tests of sign-in. They cover the session each user type stores in the POCKET_TOKEN
 * preferences, and the hidden login-type dialog reached by repeated taps on the user-type text.
 * They also cover rejected logins shown as toasts, forced and optional update dialogs, and the
 * maintenance screen. StubServer.setApp changes the server's reply and must be called before
 * Screens.submitLogin sends the login it affects.
 */
package com.belnedor.bpis.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belnedor.bpis.Screens;
import com.belnedor.bpis.StubServer;
import com.belnedor.bpis.model.AccountInfo;
import com.belnedor.bpis.utility.ObjectSerializer;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        Screens.freshServer();
    }

    @Test
    public void parentLoginStoresSessionAndOpensHome() throws Exception {
        PocketSchoolActivity home = Screens.loginParent();
        SharedPreferences session = home.getSharedPreferences("POCKET_TOKEN", Context.MODE_PRIVATE);
        assertEquals("parent", session.getString("userType", null));
        assertTrue(session.getString("token", "").length() > 0);
        // accounts_obj is decoded and then deserialized into a map, and its entry under "1" holds
        // the same token as the session.
        Map<?, ?> accounts = (Map<?, ?>) new ObjectSerializer().deserialize(
                new ObjectSerializer().decode(session.getString("accounts_obj", "")));
        assertEquals(session.getString("token", null), ((AccountInfo) accounts.get("1")).token);
    }

    @Test
    public void teacherLoginStoresStaffSessionAndOpensTeacherHome() {
        PocketSchoolActivity home = Screens.loginTeacher();
        SharedPreferences session = home.getSharedPreferences("POCKET_TOKEN", Context.MODE_PRIVATE);
        assertEquals("teacher", session.getString("userType", null));
        assertEquals("Anita Kulkarni", session.getString("staff_name", null));
        // The password is not kept on the device.
        assertNull(session.getString("staff_password", null));
        assertEquals("Anita Kulkarni", ((TextView) home.findViewById(R.id.txtNameOfTeacher)).getText().toString());
    }

    @Test
    public void loginTypeDialogOpensOnFourthTapAndSwitchesBothWays() {
        Screens.startHost();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View typeText = login.findViewById(R.id.txt_userTypeId);
        // Three taps show no dialog, and the fourth opens it.
        for (int tap = 0; tap < 3; tap++) {
            typeText.performClick();
        }
        assertNull(ShadowDialog.getLatestDialog());
        typeText.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((RadioButton) dialog.findViewById(R.id.rbStaff_loginDialog)).setChecked(true);
        dialog.findViewById(R.id.btnOk).performClick();
        assertFalse(dialog.isShowing());
        // Staff mode relabels the button to "LOGIN AS STAFF" and hides the forgot-password text.
        assertEquals("LOGIN AS STAFF", login.loginButton.getText().toString());
        assertEquals(View.GONE, login.forgotPasswordText.getVisibility());

        // Four more taps open the dialog a second time so the parent type can be chosen.
        for (int tap = 0; tap < 4; tap++) {
            typeText.performClick();
        }
        dialog = ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(R.id.rbParent_loginDialog)).setChecked(true);
        dialog.findViewById(R.id.btnOk).performClick();
        assertEquals("LOGIN", login.loginButton.getText().toString());
        assertEquals(View.VISIBLE, login.forgotPasswordText.getVisibility());
    }

    @Test
    public void rejectedLoginsShowTheServersError() {
        LoginActivity login = Screens.submitLogin("GR1001", "wrong", false);
        Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The user name or the password is wrong.", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        // Without this reset, the earlier toast would satisfy the wait below at once.
        ShadowToast.reset();
        login = Screens.submitLogin("", "parent123", false);
        Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Please enter the user name and the password.", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // A rejected login leaves no token in the session.
        assertNull(login.getSharedPreferences("POCKET_TOKEN", Context.MODE_PRIVATE).getString("token", null));
    }

    @Test
    public void updateRepliesShowUpdateDialogWithCancelOnlyForOptionalUpdate() {
        // A minimum version of 99 makes the update mandatory: the dialog has no Cancel button and
        // the login screen stays open.
        StubServer.setApp("min_version", "99");
        LoginActivity login = Screens.submitLogin("GR1001", "parent123", false);
        Screens.waitFor(() -> login.updateDialog != null);
        Dialog forced = login.updateDialog;
        assertTrue(forced.isShowing());
        assertEquals("A new version of the app is available.",
                ((TextView) forced.findViewById(R.id.txtMsg)).getText().toString());
        assertEquals(View.GONE, forced.findViewById(R.id.btnCancel).getVisibility());
        assertFalse(login.isFinishing());

        // With a minimum of 1 and a latest of 99, the update is optional and Cancel is offered.
        StubServer.setApp("min_version", "1");
        StubServer.setApp("latest_version", "99");
        LoginActivity again = Screens.submitLogin("GR1001", "parent123", false);
        Screens.waitFor(() -> again.updateDialog != null);
        Dialog optional = again.updateDialog;
        assertEquals(View.VISIBLE, optional.findViewById(R.id.btnCancel).getVisibility());
        optional.findViewById(R.id.btnCancel).performClick();
        assertFalse(optional.isShowing());
        // Cancel closes the dialog but does not finish the login screen.
        assertFalse(again.isFinishing());
    }

    @Test
    public void maintenanceReplyOpensMaintenanceWithBothMessages() {
        // The maintenance flag makes the login reply start the maintenance screen.
        StubServer.setApp("maintenance", "1");
        LoginActivity login = Screens.submitLogin("GR1001", "parent123", false);
        // The maintenance screen starts after the reply, so the test waits for it before
        // Screens.next reads the started activity.
        Screens.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        MaintenanceActivity maintenance = Screens.next(login, MaintenanceActivity.class);
        assertEquals("The school server is under maintenance.", maintenance.messageView1.getText().toString());
        assertEquals("Please try again after some time.", maintenance.messageView2.getText().toString());
    }
}
