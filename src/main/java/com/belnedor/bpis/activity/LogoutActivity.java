package com.belnedor.bpis.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.belnedor.bpis.utility.ConnectionDialog;
import com.belnedor.bpis.utility.JsonParser;
import com.belnedor.bpis.utility.PushRequestTask;
import com.belnedor.bpis.utility.ResultCallback;
import com.belnedor.bpis.utility.ServerErrorDialog;

import java.util.HashMap;

import org.json.JSONObject;

/*
 * This activity is loaded when user wants to logout from the app
 * It sends the logout request to the server and handles the status returned
 */

public class LogoutActivity extends BaseActivity implements ResultCallback {

    /**
     * Built in onCreate before requestLogout runs, so it is always set when the request goes out.
     */
    String logoutUrl;
    String status;
    JSONObject response;

    //this method sends request to server for logout with the help of PushRequestTask class
    private void requestLogout() {
        HashMap<String, String> logoutParam = new HashMap<>();
        String t = getToken();
        // The session token is sent as the POST parameter "t".
        logoutParam.put("t", t);

        // This activity is the callback, so the server's answer arrives in onResult.
        PushRequestTask logoutTask = new PushRequestTask(logoutUrl, logoutParam, "POST", this);
        logoutTask.execute();
    }

    //below method would be responsible for performing task with json data which is being received from server
    //The json is having several status code which we are using for doing further task
    @Override
    public void onResult(PushRequestTask output) {
        // Any failure while reading the reply, such as malformed JSON or a missing "status" field,
        // sends the user to PocketSchoolActivity instead of leaving them on this screen.
        try {
            if (output.noNetwork) {
                ConnectionDialog alertFrag = new ConnectionDialog();
                alertFrag.show(this, "POCKETSCHOOL");
            } else if (output.connectionFailed) {
                ServerErrorDialog alertFrag = new ServerErrorDialog();
                alertFrag.show(this, "POCKETSCHOOL");
            } else {
                String outputJson = output.getField("JSON");
                JsonParser parser = new JsonParser(outputJson);
                response = new JSONObject(outputJson);

                status = response.getString("status");
                // Status "1" clears the session only when the parser's success value is also "1";
                // otherwise nothing else is done here.
                if (status.equals("1")) {
                    String success = parser.getSuccess();
                    if (success.equals("1")) {
                        clearSessionAndLogin();
                    }
                } else if (status.equals("0")) {
                    showSpinner("DISMISS");
                    showToast(parser.getFirstError());
                } else if (status.equals("10")) {
                    showSpinner("DISMISS");
                    showUpdateDialog(parser.getUpdateAvailable(), parser.getUpdateMessage(), "10");
                } else if (status.equals("11")) {
                    showSpinner("DISMISS");
                    showUpdateDialog(parser.getUpdateAvailable(), parser.getUpdateMessage(), "11");
                } else if (status.equals("-2")) {
                    showSpinner("DISMISS");
                    logoutWithMessage();
                } else if (status.equals("20")) {
                    showSpinner("DISMISS");
                    showMaintenance(parser.getMessages());
                } else {
                    showSpinner("DISMISS");
                }
            }
        } catch (Exception e) {
            Log.v("Exception from Logout", e.toString());
            startActivity(new Intent(this, PocketSchoolActivity.class));
        }
    }

    //back navigation is disabled on this screen
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logoutUrl = getBaseUrl() + getRoleName() + "/plogout";
        setContentView(R.layout.activity_logout);
        // The logout request goes out as soon as the screen is created, with no further user
        // action.
        requestLogout();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_logout, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
