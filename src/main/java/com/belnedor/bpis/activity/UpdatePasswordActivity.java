/*
 * Lets a signed-in user change their password. onCreate binds the three password fields and the
 * update button, builds the pUpdatePassword URL, and attaches an UpdatePasswordClickListener bound
 * to this activity. updatePassword sends the old, new and confirm values with the session token
 * through a PushRequestTask that calls back here. onResult shows a network or server error dialog,
 * or parses the reply's "status"; "1" shows a success toast and opens PocketSchoolActivity.
 */
package com.belnedor.bpis.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import java.util.HashMap;

import org.json.JSONObject;

import com.belnedor.bpis.utility.ConnectionDialog;
import com.belnedor.bpis.utility.JsonParser;
import com.belnedor.bpis.utility.PushRequestTask;
import com.belnedor.bpis.utility.ResultCallback;
import com.belnedor.bpis.utility.ServerErrorDialog;

public class UpdatePasswordActivity extends BaseActivity implements ResultCallback
{
    EditText newPassInput;
    EditText oldPassInput;
    EditText confirmPassInput;
    Button updateButton;
    private String url;
    JSONObject response;
    String status;

    final void updatePassword()
    {
        HashMap<String,String> postData = new HashMap<>();
        // All three values are sent exactly as typed, without trimming.
        postData.put("old_pass", oldPassInput.getText().toString());
        postData.put("new_pass", newPassInput.getText().toString());
        postData.put("confirm_pass", confirmPassInput.getText().toString());
        String t = getToken();
        // An empty token clears the session and returns the user to login, without the request.
        if(t.isEmpty()) { clearSessionAndLogin(); return; }
        postData.put("t", t);

        PushRequestTask task = new PushRequestTask(url, postData, "post1", UpdatePasswordActivity.this);
        task.execute();
    }

    @Override
    public void onResult(PushRequestTask task)
    { if (task.noNetwork)
    { showSpinner("DISMISS");
        ConnectionDialog connectionDialog = new ConnectionDialog();
        connectionDialog.show(this, "POCKETSCHOOL");
    }
    else if (task.connectionFailed)
    { showSpinner("DISMISS");
        ServerErrorDialog serverErrorDialog = new ServerErrorDialog();
        serverErrorDialog.show(this, "POCKETSCHOOL");
    }
    else
    { showSpinner("DISMISS");
        try
        { String data = task.getField("JSON"); JsonParser jsonParser = new JsonParser(data);

            Log.v("update1", data);
            // The same reply text feeds the JsonParser and the JSONObject that supplies the
            // status.
            response = new JSONObject(data);

            status = response.getString("status");
            // This activity is not finished on success, so it stays beneath PocketSchoolActivity
            // on the back stack.
            if (status.equals("1"))
            { Toast.makeText(getApplicationContext(), "Password Update successfully", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(getApplicationContext(),PocketSchoolActivity.class);
                startActivity(intent);
            }
            else if (status.equals("0"))
            { showSpinner("DISMISS");
                showToast(jsonParser.getFirstError());
            }
            else if (status.equals("10"))
            { showSpinner("DISMISS");
                showUpdateDialog(jsonParser.getUpdateAvailable(), jsonParser.getUpdateMessage(), "10");
            }
            else if (status.equals("11"))
            { showSpinner("DISMISS");
                showUpdateDialog(jsonParser.getUpdateAvailable(), jsonParser.getUpdateMessage(), "11");
            }
            else if(status.equals("-2"))
            { showSpinner("DISMISS");
                logoutWithMessage();
            }
            else if(status.equals("20"))
            { showSpinner("DISMISS");
                showMaintenance(jsonParser.getMessages());
            }
            else
            { showSpinner("DISMISS"); } }
        catch (Exception e)
        { e.printStackTrace(); } }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    { super.onCreate(savedInstanceState);
        // ADJUST_PAN shifts the window so the focused password field stays above the soft
        // keyboard, instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_update_password);

        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setupToolbar(toolbar);

        newPassInput = (EditText) findViewById(R.id.edtNewPass);
        oldPassInput = (EditText) findViewById(R.id.edtOldPass);
        confirmPassInput = (EditText) findViewById(R.id.edtConfirmPass);
        updateButton = (Button) findViewById(R.id.btnUpdatePass);

        // The URL is built before the listener is attached, so any click finds it set.
        url = getBaseUrl() + getRoleName() + "/pUpdatePassword";
        updateButton.setOnClickListener(new UpdatePasswordClickListener(this)); }
}
