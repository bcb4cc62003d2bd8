/*
 * Loads the signed-in student's profile and fills thirteen text views with it. onCreate builds the
 * getStudentInfo URL, binds the views and then calls loadProfile. loadProfile shows the spinner,
 * sets requestTag to "GET_STUDENT_INFO" and sends the session token in a GET PushRequestTask with
 * this activity as the callback. onResult uses the shared requestTag to pick its branch. On status
 * "1" with that tag it copies the StudentInfo fields into the views; with any other tag it shows
 * the reply's message and finishes.
 */
package com.belnedor.bpis.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.belnedor.bpis.model.StudentInfo;
import com.belnedor.bpis.utility.ConnectionDialog;
import com.belnedor.bpis.utility.JsonParser;
import com.belnedor.bpis.utility.PushRequestTask;
import com.belnedor.bpis.utility.ResultCallback;

public class ViewProfileActivity extends BaseActivity implements ResultCallback
{
    TextView doaView;
    TextView grNoView;
    TextView saralNoView;
    TextView bloodGroupView;
    TextView busStopView;
    TextView dobView;
    TextView birthPlaceView;
    TextView birthTalukaView;
    TextView birthDistrictView;
    TextView fatherPhoneView;
    TextView fatherEmailView;
    TextView motherPhoneView;
    TextView motherEmailView;

    String url;

    public void loadProfile()
    { showSpinner(showAction); requestTag = "GET_STUDENT_INFO";
        HashMap<String,String> postData = new HashMap<>();
        String t=getToken();
        // An empty token clears the session and sends the user to login, without the request.
        if(t.isEmpty()) { clearSessionAndLogin(); return; }
        postData.put("t", t);
        PushRequestTask task = new PushRequestTask(url, postData, "GET", ViewProfileActivity.this);
        task.execute();
    }

    @Override
    public void onResult(PushRequestTask task)
    { if (task.noNetwork || task.connectionFailed)
    { showSpinner(dismissAction);
        ConnectionDialog connectionDialog = new ConnectionDialog();
        connectionDialog.show(this,"POCKETSCHOOL");
    }
    else
    {
        try
        { String data = task.getField("JSON"); JsonParser jsonParser = new JsonParser(data);
            JSONObject response = new JSONObject(data);
            String status = response.getString("status");
            if (status.equals("1"))
            { showSpinner(dismissAction);
                // Only the "GET_STUDENT_INFO" tag fills the views. Any other tag finishes the
                // screen after a toast, but only when the reply carries a non-null message.
                if(requestTag.equals("GET_STUDENT_INFO"))
                { StudentInfo student = jsonParser.getStudentInfo();

                    doaView.setText(student.username);
                    grNoView.setText(student.grNo);
                    saralNoView.setText(student.saralNo);
                    bloodGroupView.setText(student.bloodGroup);
                    busStopView.setText(student.busStop);
                    dobView.setText(student.dob);
                    birthPlaceView.setText(student.birthPlace);
                    birthTalukaView.setText(student.birthTaluka);
                    birthDistrictView.setText(student.birthDistrict);
                    // The first phone and email fill the father's views; phone2 and email2 fill
                    // the mother's.
                    fatherPhoneView.setText(student.phone);
                    fatherEmailView.setText(student.email);
                    motherPhoneView.setText(student.phone2);
                    motherEmailView.setText(student.email2); }

                else { String message = jsonParser.getMessage();
                    if(message!=null)
                    { Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                        finish(); } } }
            else if (status.equals("0"))
            { showSpinner("DISMISS");
                showToast(jsonParser.getFirstError()); }
            else if (status.equals("10"))
            { showSpinner("DISMISS");
                showUpdateDialog(jsonParser.getUpdateAvailable(), jsonParser.getUpdateMessage(), "10"); }
            else if (status.equals("11"))
            { showSpinner("DISMISS");
                showUpdateDialog(jsonParser.getUpdateAvailable(), jsonParser.getUpdateMessage(), "11"); }
            else if(status.equals("-2"))
            { showSpinner("DISMISS");
                logoutWithMessage(); }
            else if(status.equals("20"))
            { showSpinner("DISMISS");
                showMaintenance(jsonParser.getMessages()); }
            else
            { showSpinner("DISMISS"); } }
        catch(JSONException jsonexp)
        { Log.v("print", jsonexp.toString()); }
        catch (Exception e)
        { Log.v("print", e.toString());
            showSpinner(dismissAction); }
    }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    { super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_profile);
        setupToolbar((Toolbar) findViewById(R.id.app_bar));

        // The URL must be set before loadProfile, which sends to it, runs at the end of onCreate.
        url = getBaseUrl() + getRoleName() + "/getStudentInfo";

        doaView = (TextView)findViewById(R.id.txtDOA_ViewProfile);
        grNoView = (TextView)findViewById(R.id.txtGRNO_ViewProfile);
        saralNoView = (TextView)findViewById(R.id.txtSaralNo_ViewProfile);
        bloodGroupView = (TextView)findViewById(R.id.txtBloodGroup_ViewProfile);
        busStopView = (TextView)findViewById(R.id.txtBusStop_ViewProfile);
        dobView = (TextView)findViewById(R.id.txtDOB_ViewProfile);
        birthPlaceView = (TextView)findViewById(R.id.txtBirthPlace_ViewProfile);
        birthTalukaView = (TextView)findViewById(R.id.txtBirthPlaceTaluka_ViewProfile);
        birthDistrictView = (TextView)findViewById(R.id.txtBirthPlaceDistrict_ViewProfile);
        fatherPhoneView = (TextView)findViewById(R.id.txtFatherPhoneNo_ViewProfile);
        fatherEmailView = (TextView)findViewById(R.id.txtFatherEmail_ViewProfile);
        motherPhoneView = (TextView)findViewById(R.id.txtMotherPhoneNo_ViewProfile);
        motherEmailView = (TextView)findViewById(R.id.txtMotherEmail_ViewProfile);

        // loadProfile comes last, after every view is bound, because onResult writes into those
        // views.
        loadProfile(); }
}
