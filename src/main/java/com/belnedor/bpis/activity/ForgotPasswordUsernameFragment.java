/*
 * Runs the first step of the forgot-password flow. onCreate builds the getStudentInfo URL from the
 * host activity's roleName. The view holds a username field and a submit button. Submitting shows
 * the activity's spinner and sends the username in a GET PushRequestTask that is handed the
 * activity, so the reply is not handled in this fragment.
 */
package com.belnedor.bpis.activity;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import java.util.HashMap;

import com.belnedor.bpis.utility.PushRequestTask;

public class ForgotPasswordUsernameFragment extends Fragment
{

    EditText usernameInput;
    Button submitButton;
    ForgotPasswordActivity activity;
    String url;

    // Enter UserName, Fetch Student Detail
    final void submitForgotPassword()
    { activity.showSpinner("SHOW");
        HashMap<String,String> postData = new HashMap<String,String>();
        // The username is sent exactly as typed, without trimming.
        postData.put("username", usernameInput.getText().toString());

        // The url is set in onCreate, which the fragment lifecycle runs before onCreateView
        // attaches the submit listener.
        PushRequestTask task = new PushRequestTask(url, postData, "GET", activity);
        task.execute();
    }

    @Override
    public void onAttach(Context context)
    { super.onAttach(context); }

    @Override
    public void onCreate(Bundle savedInstanceState)
    { super.onCreate(savedInstanceState);
        activity = (ForgotPasswordActivity)getActivity();
        // roleName must already be set on the activity when this fragment is created.
        url = "https://erp.school.example/" + activity.roleName + "/getStudentInfo";
        Log.v("Fragg", "onCreate"); }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    { //---------------------------- Inflate fragment layout, Associate view objects to variables -----------------------------//
        View root = inflater.inflate(R.layout.fragment_forgot_pass__fcndetail_, container, false);
        submitButton = (Button) root.findViewById(R.id.btnSubmit_ForgotPass);
        usernameInput = (EditText) root.findViewById(R.id.edt_fcn_ForgotPass);

        Log.v("Fragg", "onCreateView");

        //--------------------------------------- Assign function to submit button -----------------------------------------------//
        submitButton.setOnClickListener(new ForgotPasswordSubmitClickListener(this));
        return root; }
}
