/*
 * Keeps the login screen in step with the staff or parent radio choice. Each click reads
 * staffRadio, records the result in staffSelected, and restyles the username hint, login button
 * and forgot-password link to match.
 */
package com.belnedor.bpis.activity;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * Switches between staff and parent login: updates the usernameField hint and
 * the login button's background, text colour and label.
 */
class LoginTypeToggleListener implements View.OnClickListener {

    private final LoginActivity lA;

    LoginTypeToggleListener(LoginActivity lA) {
        this.lA = lA;
    }

    @Override
    public void onClick(View view) {

        // Only staffRadio is tested, so any other state, including neither radio checked, is
        // treated as parent login.
        if (lA.staffRadio.isChecked()) {

            lA.staffSelected = true;
            lA.usernameField.setHint("Username or Email");
            // Focusability is set again in both branches so the field is editable whichever type
            // is picked.
            lA.usernameField.setFocusable(true);
            lA.usernameField.setFocusableInTouchMode(true);

            Drawable bgTeacher = ContextCompat.getDrawable(lA, R.drawable.login_button_bg_teacher);
            lA.loginButton.setBackground(bgTeacher);
            int textColorTeacher = ContextCompat.getColor(lA, R.color.Login_button_textColor_teacher_color);
            lA.loginButton.setTextColor(textColorTeacher);
            String msgTeacherLogin = "LOGIN AS STAFF";
            lA.loginButton.setText(msgTeacherLogin);
            // Staff login hides the forgot-password link, and the parent branch below shows it
            // again.
            lA.forgotPasswordText.setVisibility(View.GONE);
        } else {

            lA.staffSelected = false;
            lA.usernameField.setHint("Username");
            lA.usernameField.setFocusable(true);
            lA.usernameField.setFocusableInTouchMode(true);

            Drawable bgParent = ContextCompat.getDrawable(lA, R.drawable.button_background);
            lA.loginButton.setBackground(bgParent);
            int textColorParent = ContextCompat.getColor(lA, R.color.Login_button_textColor_parent_color);
            lA.loginButton.setTextColor(textColorParent);
            String msgParentLogin = "LOGIN";
            lA.loginButton.setText(msgParentLogin);
            lA.forgotPasswordText.setVisibility(View.VISIBLE);
        }

        // A leftover loading dialog is closed on every toggle; null means none was created.
        if (lA.loadingDialog != null) {
            lA.loadingDialog.dismiss();
        }
    }
}
