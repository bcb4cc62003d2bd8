/*
 * Builds the last forgot-password view. onAttach stores the host activity, then onCreateView
 * inflates the layout, fills the message from the arguments and wires the close button to a
 * listener that later uses that stored activity.
 */
package com.belnedor.bpis.activity;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

/**
 * Last forgot-password step: shows the server's success message from the "success_msg" argument;
 * its button closes the forgot-password screen.
 */
public class ForgotPasswordSuccessFragment extends Fragment {

    /**
     * Set in onAttach and read by ForgotPasswordCloseClickListener to finish the screen.
     */
    Activity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_forgot_pass__success_, container, false);
        TextView messageView = (TextView) root.findViewById(R.id.txtSuccessMsg_ForgotPass);
        Button closeButton = (Button) root.findViewById(R.id.btnClose_ForgotPass);
        // Arguments must be set before the view is built; with no Bundle, getArguments returns
        // null and this call throws.
        messageView.setText(getArguments().getString("success_msg"));
        closeButton.setOnClickListener(new ForgotPasswordCloseClickListener(this));
        return root;
    }
}
