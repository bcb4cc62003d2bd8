/*
 * Runs a password-reset flow as three fragments swapped in one frame. The username step comes
 * first, then a reset form that carries the StudentInfo returned by the server, and last a success
 * screen showing the server's message. onCreate adds the first fragment. Each PushRequestTask
 * reply reaches onResult, where a "1" status picks the next step by requestType: exactly "RESET"
 * leads to the success screen, and any other value, including the initial empty string, leads to
 * the reset form. The options menu is turned off.
 */
package com.belnedor.bpis.activity;

import com.belnedor.bpis.model.SimpleRecord;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.belnedor.bpis.model.StudentInfo;
import com.belnedor.bpis.utility.ConnectionDialog;
import com.belnedor.bpis.utility.JsonParser;
import com.belnedor.bpis.utility.PushRequestTask;
import com.belnedor.bpis.utility.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordActivity extends BaseActivity implements ResultCallback {

    String roleName;
    /**
     * Chooses the fragment shown after a successful reply; only the exact value "RESET" leads to
     * the success screen.
     */
    String requestType = "";
    FragmentManager fragmentManager;
    FragmentTransaction transaction;
    ForgotPasswordUsernameFragment startFragment;
    ForgotPasswordResetFragment studentFragment;
    ForgotPasswordSuccessFragment successFragment;


    /**
     * add is used because the frame starts empty; the later steps use replace, so only one step is
     * visible at a time.
     */
    public void showStartFragment()
    {
        fragmentManager = getFragmentManager();
        transaction= fragmentManager.beginTransaction();
        startFragment=new ForgotPasswordUsernameFragment();
        transaction.add(R.id.frameLayout_ForgotPass,startFragment);
        transaction.commit();
        Log.v("Fragg","13");
    }

    /**
     * putSerializable requires StudentInfo to be Serializable; the fragment reads it back under
     * the "student_info" key.
     */
    public void showStudentFragment(StudentInfo studentInfo)
    {
        fragmentManager = getFragmentManager();
        transaction= fragmentManager.beginTransaction();
        studentFragment=new ForgotPasswordResetFragment();

        //A bundle is initialized and an object of type StudentInfo is added to it for further use
        Bundle b = new Bundle();
        b.putSerializable("student_info",studentInfo);
        studentFragment.setArguments(b);

        // replace removes the username fragment, so the form takes its place rather than stacking
        // on top of it.
        transaction.replace(R.id.frameLayout_ForgotPass,studentFragment);
        transaction.commit();

    }



    @Override
    public void onResult(PushRequestTask task) {

        // Both failure kinds show the same dialog with an empty title.
        if(task.noNetwork  || task.connectionFailed)
        {
            showSpinner("DISMISS");
            ConnectionDialog connectionDialog = new ConnectionDialog();
            connectionDialog.show(ForgotPasswordActivity.this,"");
        }
        else
        {
            try {
                String responseJSON = task.getField("JSON");
                JsonParser jl = new JsonParser(responseJSON);
                JSONObject responseObject = new JSONObject(responseJSON);
                String status = responseObject.getString("status");

                if (status.equals("1"))
                {
                    // The same success code means different things by step: for a reset it carries
                    // a message, otherwise it carries student details.
                    if(requestType.equals("RESET"))
                    {
                        String response_message=jl.getMessage();
                        showSuccessFragment(response_message);
                    }
                    else {
                        StudentInfo studentInfo = jl.getStudentInfo();
                        showStudentFragment(studentInfo);
                    }
                    // The spinner closes after the fragment swap; if parsing the student or
                    // message throws, the catch below closes it instead.
                    showSpinner("DISMISS");

                } else if (status.equals("0")) {
                    showSpinner("DISMISS");
                    String error = jl.getFirstError();
                    showToast(error);

                } else if (status.equals("10")) {
                    showSpinner("DISMISS");
                    String update_available = jl.getUpdateAvailable();
                    String update_message = jl.getUpdateMessage();
                    showUpdateDialog(update_available, update_message, "10");

                } else if (status.equals("11")) {
                    showSpinner("DISMISS");
                    String update_available = jl.getUpdateAvailable();
                    String update_message = jl.getUpdateMessage();
                    showUpdateDialog(update_available, update_message, "11");

                } else if (status.equals("20")) {
                    showSpinner("DISMISS");
                    com.belnedor.bpis.model.SimpleRecord messages = jl.getMessages();
                    showMaintenance(messages);

                } else {
                    showSpinner("DISMISS");
                }

            } catch (JSONException jse) {
                Log.v("print", jse.toString());
                showSpinner("DISMISS");
            } catch (Exception e) {
                Log.v("print", e.toString());
                showSpinner("DISMISS");
            }

        }

    }

    /**
     * The success fragment gets the server's text under "success_msg" and replaces whatever step
     * is showing.
     */
    public void showSuccessFragment(String message)
    {
        fragmentManager = getFragmentManager();
        transaction= fragmentManager.beginTransaction();
        successFragment=new ForgotPasswordSuccessFragment();

        Bundle b = new Bundle();
        b.putString("success_msg",message);
        successFragment.setArguments(b);

        transaction.replace(R.id.frameLayout_ForgotPass,successFragment);
        transaction.commit();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_forgot_password);
        toolbar=(Toolbar)findViewById(R.id.app_bar);
        setupToolbar(toolbar);

        // roleName is fixed to "parents" for this flow.
        roleName="parents";
        Log.v("Fragg","11");
        showStartFragment();
        Log.v("Fragg","12");

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Returning false from onPrepareOptionsMenu and onCreateOptionsMenu keeps the toolbar menu
     * from being shown.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    /**
     * Returning false lets normal menu handling continue, since this screen handles no items
     * itself.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }
}
