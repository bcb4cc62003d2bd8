/*
 * Covers the profile screens reached from the home menu. View Profile must show the student's
 * record. Edit Profile must load the stored e-mail and phone, stay open with an error toast for a
 * refused address, and save changes that a second View Profile then shows. Change Password must
 * refuse a wrong old password, and after it succeeds only the new password may log in.
 */
package com.belnedor.bpis.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.belnedor.bpis.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void setUp() {
        Screens.freshServer();
    }

    /**
     * The cast is unchecked, so the id must belong to an EditText on that screen.
     */
    private static void type(android.app.Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    private static ViewProfileActivity viewProfile(PocketSchoolActivity home) {
        Screens.chooseMenu(home, "View Profile");
        ViewProfileActivity view = Screens.next(home, ViewProfileActivity.class);
        // The fields start empty and are filled after the load, so a non-empty GR number means the
        // screen is ready.
        Screens.waitFor(() -> !Screens.text(view, R.id.txtGRNO_ViewProfile).isEmpty());
        return view;
    }

    @Test
    public void viewShowsTheStudentAndEditedFieldsShowNextTime() {
        PocketSchoolActivity home = Screens.loginParent();
        ViewProfileActivity view = viewProfile(home);
        assertEquals("GR1001", Screens.text(view, R.id.txtGRNO_ViewProfile));
        assertEquals("B+", Screens.text(view, R.id.txtBloodGroup_ViewProfile));
        assertEquals("2016-06-02", Screens.text(view, R.id.txtDOB_ViewProfile));
        assertEquals("9800000001", Screens.text(view, R.id.txtFatherPhoneNo_ViewProfile));
        assertEquals("vikram.rao@mail.example", Screens.text(view, R.id.txtMotherEmail_ViewProfile));

        Screens.chooseMenu(home, "Edit Profile");
        EditProfileActivity edit = Screens.next(home, EditProfileActivity.class);
        // The wait is on the stored e-mail value, not merely on a non-empty field, so the form
        // holds loaded data before it is edited.
        Screens.waitFor(() -> Screens.text(edit, R.id.edtEmail1_EditProfile).equals("meera.rao@mail.example"));
        assertEquals("9800000002", Screens.text(edit, R.id.edtPhone2_EditProfile));

        // An e-mail address the server refuses keeps the form open with its error.
        type(edit, R.id.edtEmail1_EditProfile, "meera.rao");
        edit.findViewById(R.id.btnUpdate_EditProfile).performClick();
        Screens.waitFor(() -> "Please enter a valid e-mail address.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());

        type(edit, R.id.edtEmail1_EditProfile, "meera@mail.example");
        type(edit, R.id.edtPhone2_EditProfile, "9800000099");
        edit.findViewById(R.id.btnUpdate_EditProfile).performClick();
        // isFinishing turning true marks the accepted update, and the toast is read after that.
        Screens.waitFor(edit::isFinishing);
        assertEquals("Your profile has been updated.", ShadowToast.getTextOfLatestToast());

        view = viewProfile(home);
        // The form's first e-mail shows as the father's e-mail and its second phone as the
        // mother's phone, while the father's phone keeps 9800000001, so only the edited fields
        // changed.
        assertEquals("meera@mail.example", Screens.text(view, R.id.txtFatherEmail_ViewProfile));
        assertEquals("9800000099", Screens.text(view, R.id.txtMotherPhoneNo_ViewProfile));
        assertEquals("9800000001", Screens.text(view, R.id.txtFatherPhoneNo_ViewProfile));
    }

    @Test
    public void passwordChangeNeedsTheOldPasswordAndTheNewOneLogsIn() {
        PocketSchoolActivity home = Screens.loginParent();
        Screens.chooseMenu(home, "Change Password");
        UpdatePasswordActivity change = Screens.next(home, UpdatePasswordActivity.class);

        // parent999 is not the current password, so the wrong-old-password toast is expected and
        // nothing changes.
        type(change, R.id.edtOldPass, "parent999");
        type(change, R.id.edtNewPass, "asha2026");
        type(change, R.id.edtConfirmPass, "asha2026");
        change.findViewById(R.id.btnUpdatePass).performClick();
        Screens.waitFor(() -> "The old password is wrong.".equals(ShadowToast.getTextOfLatestToast()));

        // Only the old-password field is retyped; the new and confirm fields still hold asha2026
        // from the first try.
        type(change, R.id.edtOldPass, "parent123");
        change.findViewById(R.id.btnUpdatePass).performClick();
        Screens.waitFor(() -> "Password Update successfully".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful change the screen moves on to the home activity.
        Screens.next(change, PocketSchoolActivity.class);

        // The old password must now fail and leave the login screen open.
        LoginActivity old = Screens.submitLogin("GR1001", "parent123", false);
        Screens.waitFor(() -> "The user name or the password is wrong.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(old.isFinishing());
        PocketSchoolActivity again = Screens.login("GR1001", "asha2026", false);
        // The new password reaches the home screen, which shows the student's name.
        assertEquals("Asha Rao", Screens.text(again, R.id.txtNameOfStudent));
    }
}
