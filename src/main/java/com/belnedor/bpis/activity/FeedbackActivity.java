/*
 * Collects a name, email, title and details from four text fields and posts them, together with
 * the session token, to the role's pSendFeedback endpoint. onCreate finds the views, builds the
 * URL and hands submit clicks to a FeedbackSubmitClickListener that is given this activity.
 * submitFeedback sends the request, and onResult handles the finished task. The reply is routed by
 * the "status" string in its JSON body: success thanks the user and opens PocketSchoolActivity,
 * and other codes show an error toast, an update dialog, a logout or maintenance messages.
 */
package com.belnedor.bpis.activity;

import com.belnedor.bpis.model.SimpleRecord;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.belnedor.bpis.utility.ConnectionDialog;
import com.belnedor.bpis.utility.JsonParser;
import com.belnedor.bpis.utility.PushRequestTask;
import com.belnedor.bpis.utility.ResultCallback;
import com.belnedor.bpis.utility.ServerErrorDialog;

import java.util.HashMap;

import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity implements ResultCallback{
    EditText nameInput, emailInput,titleInput,detailsInput;
    Button submitButton;
    /**
     * Hold the last parsed reply and its status code; each onResult call overwrites both.
     */
    JSONObject response;
    String status;
    private String feedbackUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan mode shifts the window so the focused field stays visible above the keyboard,
        // instead of resizing the layout.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        setContentView(R.layout.activity_feedback);
        toolbar=(Toolbar)findViewById(R.id.app_bar);
        setupToolbar(toolbar);

        nameInput=(EditText)findViewById(R.id.edt_feedback_name);
        emailInput=(EditText)findViewById(R.id.edt_feedback_email);
        titleInput=(EditText)findViewById(R.id.edt_feedback_title);
        detailsInput=(EditText)findViewById(R.id.edt_feedback_details);
        submitButton=(Button)findViewById(R.id.btnSubmit_feedback);

        // No separator is added between the base URL and the role name, so getBaseUrl() must
        // already end with one.
        feedbackUrl=getBaseUrl()+getRoleName()+"/pSendFeedback";

        submitButton.setOnClickListener(new FeedbackSubmitClickListener(this));



    }


    final void submitFeedback()
    {
        // Text is sent exactly as typed under these keys; empty fields are still included.
        HashMap<String,String> map=new HashMap<>();
        map.put("sender_name",nameInput.getText().toString());
        map.put("sender_email",emailInput.getText().toString());

        map.put("title",titleInput.getText().toString());
        map.put("details",detailsInput.getText().toString());

        String mToken=getToken();

        // An empty token means there is no session, so the session is cleared and login is
        // started, and no feedback is sent.
        if (mToken.isEmpty())
        {
            clearSessionAndLogin();
            return;
        }

        // The token goes in under "t" only after the empty check, so a request never leaves
        // without one.
        map.put("t",mToken);


        // The task receives this activity as its callback, so the reply arrives in onResult.
        new PushRequestTask(feedbackUrl,map,"POST", FeedbackActivity.this).execute();


    }


    @Override
    public void onResult(PushRequestTask task) {
        try {

            // noNetwork is checked first, so if both flags are set, the connection dialog is shown
            // rather than the server error dialog.
            if (task.noNetwork)
            {
                showSpinner("DISMISS");
                ConnectionDialog connectionDialog=new ConnectionDialog();
                connectionDialog.show(FeedbackActivity.this,"POCKETSCHOOL");

            } else if (task.connectionFailed)
            {
                showSpinner("DISMISS");
                ServerErrorDialog serverErrorDialog=new ServerErrorDialog();
                serverErrorDialog.show(FeedbackActivity.this,"POCKETSCHOOL");

            }else
            {
                // The spinner is dismissed before parsing, so a malformed body that ends in the
                // catch below still leaves it closed.
                showSpinner("DISMISS");
                String responseJSON=task.getField("JSON");
                JsonParser jl = new JsonParser(responseJSON);
                // The same text is parsed twice: the JSONObject is used only to read "status", and
                // JsonParser supplies every other field.
                response=new JSONObject(responseJSON);
                // getString throws if "status" is absent, and the catch only logs it, so the user
                // sees nothing.
                status=response.getString("status");

                if (status.equals("1")) {
                    Toast.makeText(getApplicationContext(),"Thank you for your feedback!",Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getApplicationContext(), PocketSchoolActivity.class);
                    startActivity(intent);

                }else if (status.equals("0")) {
                    showSpinner("DISMISS");
                    String error=jl.getFirstError();
                    showToast(error);

                }else if(status.equals("10")) {
                    showSpinner("DISMISS");
                    String update_available = jl.getUpdateAvailable();
                    String update_message = jl.getUpdateMessage();

                    // The code is passed on so the dialog can tell a "10" reply from an "11"
                    // reply.
                    showUpdateDialog(update_available, update_message, "10");
                }
                else if (status.equals("11")) {
                    showSpinner("DISMISS");
                    String update_available = jl.getUpdateAvailable();
                    String update_message = jl.getUpdateMessage();
                    showUpdateDialog(update_available, update_message, "11");

                } else if (status.equals("-2")) {
                    showSpinner("DISMISS");
                    logoutWithMessage();

                } else if (status.equals("20")) {
                    showSpinner("DISMISS");
                    SimpleRecord messages = jl.getMessages();
                    showMaintenance(messages);

                } else {
                    showSpinner("DISMISS");
                }
            }
                } catch (Exception e) {
            Log.v("Exp from FeedBack", e.toString());
        }

    }
}
