/*
 * Robolectric tests for the forgot-password flow, started from the login screen's link. A user
 * name is sent, the reset step shows the account's addresses in masked form, and typing one of
 * them makes the server mail a new password. The first test reads that mail from the stub server
 * and logs in with the password in it. The others cover an account with no address, and the
 * server's errors for an unknown name and an address that does not match.
 */
package com.belnedor.bpis.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belnedor.bpis.Screens;
import com.belnedor.bpis.StubServer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    @Before
    public void setUp() {
        Screens.freshServer();
    }

    /** Opens forgot password from the login screen's link and sends the user name typed. */
    private static ForgotPasswordActivity lookUp(String userName) {
        // Starts the host before the login activity is built.
        Screens.startHost();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.txtForgotPass).performClick();
        ForgotPasswordActivity forgot = Screens.next(login, ForgotPasswordActivity.class);
        Screens.settle();
        ((EditText) forgot.findViewById(R.id.edt_fcn_ForgotPass)).setText(userName);
        forgot.findViewById(R.id.btnSubmit_ForgotPass).performClick();
        return forgot;
    }

    private static void waitForResetStep(ForgotPasswordActivity forgot) {
        Screens.waitFor(() -> forgot.studentFragment != null && forgot.studentFragment.getView() != null);
    }

    @Test
    public void resetSendsNewPasswordToTheTypedAddress() {
        ForgotPasswordActivity forgot = lookUp("GR1001");
        waitForResetStep(forgot);
        ForgotPasswordResetFragment reset = forgot.studentFragment;
        // Both addresses on file are masked down to their first letter and their domain, with the
        // rest replaced by stars.
        assertEquals("m*****@mail.example", reset.email1View.getText().toString());
        assertEquals("v*****@mail.example", reset.email2View.getText().toString());
        assertEquals(View.GONE, reset.noEmailLayout.getVisibility());

        reset.emailInput.setText("vikram.rao@mail.example");
        // The typed address must match one on file; the success text then shows it masked the same
        // way.
        reset.resetButton.performClick();
        Screens.waitFor(() -> forgot.successFragment != null && forgot.successFragment.getView() != null);
        assertEquals("A new password has been sent to v*****@mail.example.",
                ((TextView) forgot.findViewById(R.id.txtSuccessMsg_ForgotPass)).getText().toString());
        forgot.findViewById(R.id.btnClose_ForgotPass).performClick();
        assertTrue(forgot.isFinishing());

        // matches() requires the whole mail to be exactly these two lines. Group 1 takes the
        // password as the run of characters after "is" up to the first whitespace.
        Matcher mail = Pattern.compile("To: vikram.rao@mail.example\nYour new password for .* is (\\S+)")
                .matcher(StubServer.lastMail());
        assertTrue(mail.matches());
        // Logging in with the mailed password proves the reset changed the account's password.
        PocketSchoolActivity home = Screens.login("GR1001", mail.group(1), false);
        assertNotNull(home);
    }

    @Test
    public void accountWithoutEmailShowsTheNoEmailMessage() {
        ForgotPasswordActivity forgot = lookUp("GR1002");
        waitForResetStep(forgot);
        ForgotPasswordResetFragment reset = forgot.studentFragment;
        // With no address on file, the no-email message replaces the input, and OK simply closes
        // the screen.
        assertEquals(View.VISIBLE, reset.noEmailLayout.getVisibility());
        assertEquals(View.GONE, reset.enterEmailLayout.getVisibility());
        reset.okButton.performClick();
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void unknownUserAndWrongAddressGetTheServersError() {
        ForgotPasswordActivity forgot = lookUp("NOBODY");
        Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No account has the user name NOBODY.", ShadowToast.getTextOfLatestToast());
        // After the error the reset step never appears.
        assertNull(forgot.studentFragment);

        // Clears the first error's toast, so the next wait only sees a toast from the second
        // lookup.
        ShadowToast.reset();
        ForgotPasswordActivity again = lookUp("GR1001");
        waitForResetStep(again);
        // Takes a snapshot of the last mail; finding it unchanged at the end shows the mismatch
        // sent nothing.
        String mailBefore = StubServer.lastMail();
        again.studentFragment.emailInput.setText("someone@mail.example");
        again.studentFragment.resetButton.performClick();
        Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The e-mail address does not match the account.", ShadowToast.getTextOfLatestToast());
        assertNull(again.successFragment);
        assertFalse(again.isFinishing());
        assertEquals(mailBefore, StubServer.lastMail());
    }
}
