/*
 * Screen for editing a student's two phone numbers and two email addresses. onCreate builds both
 * URLs from the base URL and role name and at once calls loadStudentInfo, which GETs the profile
 * for the stored student_grno. The update button calls updateProfile, which POSTs the four fields
 * with the token. Both replies come back to onResult, where the requestType set by the last
 * request decides whether to fill the fields or to show the server message and close. The reply's
 * status string selects success, error, update, logout or maintenance handling.
 */
package com.belnedor.bpis.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.belnedor.bpis.model.StudentInfo;
import com.belnedor.bpis.utility.ConnectionDialog;
import com.belnedor.bpis.utility.JsonParser;
import com.belnedor.bpis.utility.PushRequestTask;
import com.belnedor.bpis.utility.ResultCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EditProfileActivity extends BaseActivity implements ResultCallback {

    /**
     * Set just before each request and read in onResult. If a second request starts before the
     * first reply arrives, both replies are handled as the later type.
     */
    String requestType;
    EditText phone1Edit, phone2Edit, email1Edit, email2Edit;
    Button updateButton;
    String studentInfoUrl, updateUrl;

    public void loadStudentInfo() {
        showSpinner(showAction);
        requestType = "GET_STUDENT_INFO";
        HashMap<String, String> postData = new HashMap<String, String>();
        // The student number comes from the POCKET_TOKEN preferences; when the key is absent, an
        // empty string is sent as username.
        SharedPreferences tokenStore = getSharedPreferences("POCKET_TOKEN", Context.MODE_PRIVATE);
        String grNo = tokenStore.getString("student_grno", "");
        postData.put("username", grNo);
        // Unlike the update, this GET carries no token.
        PushRequestTask infoRequest = new PushRequestTask(studentInfoUrl, postData, "GET", this);
        infoRequest.execute();
    }

    public void updateProfile() {
        showSpinner(showAction);
        requestType = "UPDATE_PROFILE";
        HashMap<String, String> postData = new HashMap<String, String>();
        postData.put("email1", email1Edit.getText().toString());
        postData.put("email2", email2Edit.getText().toString());
        postData.put("phone1", phone1Edit.getText().toString());
        postData.put("phone2", phone2Edit.getText().toString());
        String token = getToken();
        // An empty token starts clearSessionAndLogin, and the update is not sent.
        if (token.isEmpty()) {
            clearSessionAndLogin();
            return;
        }
        postData.put("t", token);
        PushRequestTask infoRequest = new PushRequestTask(updateUrl, postData, "POST", this);
        infoRequest.execute();
    }


    @Override
    public void onResult(final PushRequestTask pushRequestTask) {

        // Either network flag skips parsing, closes the spinner and shows the connection dialog.
        if (pushRequestTask.noNetwork || pushRequestTask.connectionFailed) {
            showSpinner(dismissAction);
            new ConnectionDialog().show(this, "POCKETSCHOOL");
        } else {
            try {
                String rawJson = pushRequestTask.getField("JSON");
                JsonParser parser = new JsonParser(rawJson);
                // A missing status throws JSONException; both catches close the spinner.
                String status = new JSONObject(rawJson).getString("status");
                // Status "1" is the only path that uses parsed data; the earlier requestType picks
                // between filling the form and confirming the update.
                if (status.equals("1")) {
                    showSpinner(dismissAction);
                    if (requestType.equals("GET_STUDENT_INFO")) {
                        StudentInfo studentInfo = parser.getStudentInfo();
                        phone1Edit.setText(studentInfo.phone);
                        phone2Edit.setText(studentInfo.phone2);
                        email1Edit.setText(studentInfo.email);
                        email2Edit.setText(studentInfo.email2);

                    } else {
                        String message = parser.getMessage();
                        // A null message leaves the screen open and shows no toast.
                        if (message != null) {
                            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                            finish();
                        }
                    }
                } else if (status.equals("0")) {
                    showSpinner("DISMISS");
                    String error = parser.getFirstError();
                    showToast(error);
                } else if (status.equals("10")) {
                    showSpinner("DISMISS");
                    String updateAvailable = parser.getUpdateAvailable();
                    String message = parser.getUpdateMessage();
                    showUpdateDialog(updateAvailable, message, "10");
                } else if (status.equals("11")) {
                    showSpinner("DISMISS");
                    String updateAvailable = parser.getUpdateAvailable();
                    String message = parser.getUpdateMessage();
                    showUpdateDialog(updateAvailable, message, "11");
                } else if (status.equals("-2")) {
                    showSpinner("DISMISS");
                    logoutWithMessage();
                } else if (status.equals("20")) {
                    showSpinner("DISMISS");
                    showMaintenance(parser.getMessages());
                } else {
                    showSpinner("DISMISS");
                }
            } catch (JSONException e) {
                Log.v("print", e.toString());
                showSpinner(dismissAction);
            } catch (Exception e) {
                Log.v("print", e.toString());
                showSpinner(dismissAction);
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN pans the window when the keyboard opens, so the focused field stays visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_edit_profile);
        Toolbar toolbar=(Toolbar)findViewById(R.id.app_bar);
        setupToolbar(toolbar);
        phone1Edit = (EditText) findViewById(R.id.edtPhone1_EditProfile);
        phone2Edit = (EditText) findViewById(R.id.edtPhone2_EditProfile);
        email1Edit = (EditText) findViewById(R.id.edtEmail1_EditProfile);
        email2Edit = (EditText) findViewById(R.id.edtEmail2_EditProfile);
        updateButton = (Button) findViewById(R.id.btnUpdate_EditProfile);
        // Both URLs have to be set before loadStudentInfo runs at the end of onCreate, because it
        // reads studentInfoUrl.
        studentInfoUrl = getBaseUrl() + getRoleName() + "/getStudentInfo";
        updateUrl = getBaseUrl() + getRoleName() + "/pUpdateProfile";
        loadStudentInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is attached in onResume, so a fresh listener replaces the old one on every
        // resume. Taps before the first resume do nothing.
        updateButton.setOnClickListener(new UpdateProfileClickListener(this));
    }

}
