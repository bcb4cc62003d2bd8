/*
 * Signs in one more account from the username and password typed on this screen and, when the
 * server accepts it, saves it and opens the home screen. onCreate builds loginUrl and wires the
 * add button. login() sends the two fields as a POST through PushRequestTask with this activity as
 * its RequestCallback, and onResult handles the reply. On status "1" the parsed students,
 * settings, school info, services and ordered services are written through AccountStore, the first
 * student becomes the account to load, and PocketSchoolActivity replaces this screen. Other
 * statuses show an error, an update or maintenance dialog, or log out.
 */
package com.belnedor.bpis.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.belnedor.bpis.utility.AccountStore;
import com.belnedor.bpis.utility.ConnectionDialog;
import com.belnedor.bpis.utility.JsonParser;
import com.belnedor.bpis.utility.ObjectSerializer;
import com.belnedor.bpis.utility.PushRequestTask;
import com.belnedor.bpis.utility.RequestCallback;
import com.belnedor.bpis.utility.ServerErrorDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class AddAccountActivity extends BaseActivity implements RequestCallback {
    ArrayList<com.belnedor.bpis.model.StudentInfo> accounts;
    HashMap<String, String> settings;
    ArrayList<com.belnedor.bpis.model.EventRecord> services;
    ArrayList<com.belnedor.bpis.model.ClassInfo> schoolInfos;
    String loginUrl;
    HashMap<String, String> loginData;
    com.belnedor.bpis.model.StudentInfo account;
    EditText usernameField, passwordField;
    Button addButton;
    byte[] encodedData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_account);
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setupToolbar(toolbar);

        // Built once here from getBaseUrl() and getRoleName(), so login() must not run before
        // onCreate; each later login reuses it.
        loginUrl=getBaseUrl() + getRoleName() + "/plogin";
        usernameField = (EditText) findViewById(R.id.edtUsername_AddAccount);
        passwordField = (EditText) findViewById(R.id.edtPassword_AddAccount);
        addButton = (Button) findViewById(R.id.btnAdd_AddAccount);
        addButton.setOnClickListener(new AddButtonClickListener(this));
    }


   public void login(){
       // Every branch of onResult dismisses this spinner, the catch block included.
       showSpinner(showAction);
       HashMap<String, String> params=new HashMap<>();
       params.put("username", usernameField.getText().toString());
       params.put("password", passwordField.getText().toString());
        new PushRequestTask(loginUrl, params, "POST", this).execute();
    }

    @Override
    public void onResult(PushRequestTask task) {
        try {

            // No network is tested before a failed connection; in both cases the reply body is
            // never read and only a dialog is shown.
            if (task.noNetwork) {
                showSpinner("DISMISS");
                new ConnectionDialog().show(this,"CAMPUSHUB");
            } else {
                if (task.connectionFailed) {
                    showSpinner("DISMISS");
                    new ServerErrorDialog().show(this, "CAMPUSHUB");
                } else {
                    String jsonString = task.getField("JSON");
                    JsonParser parser = new JsonParser(jsonString);
                    // The status is read from a separate JSONObject over the same text; a body
                    // that is not JSON or has no "status" throws and lands in the catch block.
                    JSONObject response = new JSONObject(jsonString);
                    String status = response.getString("status");
                    if (status.equals("1")) {

                        accounts = parser.getStudents();
                        // The first student in the reply becomes the account; an empty list throws
                        // here, so nothing is stored and the catch block only dismisses the
                        // spinner.
                        account = this.accounts.get(0);
                        settings = parser.getResponseMap();
                        schoolInfos = parser.getSchoolInfo();
                        services = parser.getServices();
                        loginData = parser.getOrderedServices();
                        ObjectSerializer serializer = new ObjectSerializer();
                        // The ordered services map is turned into bytes here, and encodeBytes in
                        // the call below turns those bytes into the form that is stored.
                        encodedData = serializer.serialize(loginData);
                        // The account is added before its id is written as the one to load; the
                        // token passed along is the "t" entry of the response map.
                        AccountStore store = new AccountStore(this);
                        //add account data to preferences
                        store.addAccountReloading(this.userType, this.settings.get("t"), this.account, this.schoolInfos, this.services, serializer.encodeBytes(encodedData));
                        store.writePreferences(account.id);//store the selected account to be loaded
                        showSpinner(dismissAction);
                        //Open Home Activity
                        startActivity(new Intent(this, PocketSchoolActivity.class));
                        finish();//finish this activity so that user can't go back

                    } else if (status.equals("0")) {
                        showSpinner("DISMISS");
                        String error = parser.getFirstError();

                            if (error.contains("max_devices_mobile")) {

                                // Keeps the text after the first colon: "max_devices_mobile:3"
                                // gives "3". With no colon, indexOf returns -1, the start becomes
                                // 0 and the whole string is kept.
                                String devices= error.substring(error.indexOf(":")+1,error.length());

                                showMessageDialog(devices);
                            }else {
                                showToast(error);
                            }


                    }  else if (status.equals("10")) {
                        showSpinner("DISMISS");
                        // Codes "10" and "11" open the same update dialog and differ only in the
                        // code passed on.
                        showUpdateDialog( parser.getUpdateAvailable(), parser.getUpdateMessage(), "10");

                    } else if (status.equals("11")) {
                        showSpinner("DISMISS");
                        showUpdateDialog(parser.getUpdateAvailable(), parser.getUpdateMessage(), "11");

                    } else if (status.equals("-2")) {
                        showSpinner( "DISMISS");
                        logoutWithMessage();
                    } else if (status.equals("20")) {
                        showSpinner("DISMISS");
                        showMaintenance(parser.getMessages());
                    }else {
                        // Any other status only dismisses the spinner, leaving the user on this
                        // screen with no message.
                        showSpinner( "DISMISS");
                    }

                }
            }
        } catch (Exception e) {
            // Parse failures and an empty student list end here; the user sees no message, only a
            // log entry.
            showSpinner(dismissAction);
            Log.v("Exp from", "AddAccount  " + e.toString());
        }
    }
}
