/*
 * Signs a parent or staff user in and stores the session. startLogin shows a spinner, sets
 * userType from staffSelected and calls login(), which posts the trimmed credentials through
 * PushRequestTask to a URL built from that user type. The task answers through onResult, which
 * branches on the response's status string. On success it parses the account data, writes it to
 * the POCKET_TOKEN preferences, adds parents to AccountStore and opens PocketSchoolActivity. Other
 * statuses show an error, an update prompt or the maintenance screen, and every path closes
 * loadingDialog.
 */
package com.belnedor.bpis.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.belnedor.bpis.model.EventRecord;
import com.belnedor.bpis.model.ClassInfo;
import com.belnedor.bpis.model.SimpleRecord;
import com.belnedor.bpis.model.Staff;
import com.belnedor.bpis.model.StudentInfo;
import com.belnedor.bpis.database.AppVersionInfo;
import com.belnedor.bpis.utility.AccountStore;
import com.belnedor.bpis.utility.JsonParser;
import com.belnedor.bpis.utility.ObjectSerializer;
import com.belnedor.bpis.utility.PushRequestTask;
import com.belnedor.bpis.utility.ResultCallback;
import com.belnedor.bpis.utility.ConnectionDialog;
import com.belnedor.bpis.utility.ServerErrorDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements ResultCallback {

    ArrayList<StudentInfo> students;
    StudentInfo student;
    ArrayList<EventRecord> services;
    ArrayList<ClassInfo> classInfos;
    EditText usernameField;
    EditText passwordField;
    Button loginButton;
    ObjectSerializer encoder;
    JSONObject response;
    String status;
    /**
     * These hold ObjectSerializer output from onResult; encodeBytes turns them into strings before
     * they are put in preferences.
     */
    byte[] classesData;
    byte[] subjectsData;
    byte[] orderData;
    Dialog loadingDialog;
    /**
     * Either "teacher" or "parent", set by startLogin. getUserPath, login and onResult all compare
     * it, so it must be set before any of them runs.
     */
    String userType;
    TextView userTypeText;
    private String loginUrl;

    int backPressCount = 0;
    Staff staff;
    ArrayList<Staff> staffs;
    /**
     * Parser's token map: its "t" entry is the session token stored for both user types, and its
     * "error" entry feeds the error toast.
     */
    HashMap<String, String> responseMap;
    RadioButton staffRadio;
    RadioButton parentRadio;
    Dialog updateDialog;
    ArrayList<HashMap<String, Object>> classes;
    ArrayList<HashMap<String, Object>> subjects;
    HashMap<String, String> orderIds;
    String errorMessage;
    TextView versionText;
    TextView forgotPasswordText;
    /**
     * Read by startLogin to choose between "teacher" and "parent"; it defaults to false, which
     * means a parent login.
     */
    boolean staffSelected;
    /**
     * Number of warning presses allowed before leaving. With 1, the first back press shows a toast
     * and the second sends the task to the background.
     */
    final int backPressLimit=1;

    public LoginActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);


        loginButton = (Button) findViewById(R.id.btnLogin);
        userTypeText = (TextView) findViewById(R.id.txt_userTypeId);
        passwordField = (EditText) findViewById(R.id.edtTxtPassword);
        usernameField = (EditText) findViewById(R.id.edtTxtUsername_Login);
        versionText = (TextView) findViewById(R.id.txt_versionName);
        forgotPasswordText = (TextView) findViewById(R.id.txtForgotPass);
        userTypeText.setOnClickListener(new LoginCounterClickListener(this));
        versionText.setText("version " + new AppVersionInfo(this).getVersionName());

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_login, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a spinner or staff dialog from outliving the destroyed activity's
        // window.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to this screen restarts the double-press count, so a press made before leaving
        // does not count toward exiting.
        backPressCount = 0;
    }

    @Override
    protected void onStart() {
        super.onStart();
        loginButton.setOnClickListener(new LoginClickListener(this));
        forgotPasswordText.setOnClickListener(new ForgotPasswordClickListener(this));
    }


    /**
     * Builds a prompt that back and outside touches can't close and gives its proceed button an
     * OpenUrlListener for url. Mode "10" hides the cancel button so proceeding is the only way
     * out, while any other mode also offers cancel.
     */
    public void showUpdateDialog(String url, String message, String mode) {

        updateDialog = new Dialog(this);
        updateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        updateDialog.setContentView(R.layout.custom_dailog_update_available);
        Button btnProceed = (Button) updateDialog.findViewById(R.id.btnProceed);
        Button btnCancel = (Button) updateDialog.findViewById(R.id.btnCancel);
        TextView textMessage = (TextView) updateDialog.findViewById(R.id.txtMsg);
        textMessage.setText(message);
        updateDialog.setCancelable(false);
        updateDialog.setCanceledOnTouchOutside(false);
        if (mode.equals("10")) {
            btnCancel.setVisibility(View.GONE);
        } else {
            btnCancel.setVisibility(View.VISIBLE);
        }
        btnProceed.setOnClickListener(new OpenUrlListener(this, url));
        btnCancel.setOnClickListener(new LoginDismissListener(this));
        updateDialog.show();
    }

    /**
     * Stores this dialog in loadingDialog, so a later DISMISS or onDestroy closes it too. Its
     * radio buttons are kept in fields so other handlers can read the choice.
     */
    public void showStaffLoginDialog() {
        loadingDialog = new Dialog(this);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(R.layout.staff_login_dialog);
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        loadingDialog.setCanceledOnTouchOutside(false);
        Button btnCancel = (Button) loadingDialog.findViewById(R.id.btnCancel);
        Button btnOk = (Button) loadingDialog.findViewById(R.id.btnOk);
        parentRadio = (RadioButton) loadingDialog.findViewById(R.id.rbParent_loginDialog);
        staffRadio = (RadioButton) loadingDialog.findViewById(R.id.rbStaff_loginDialog);
        btnCancel.setOnClickListener(new StaffLoginCancelListener(this));
        btnOk.setOnClickListener(new LoginTypeToggleListener(this));
    }

    /**
     * Server root shared by the login URL. It ends with a slash, so paths are appended to it
     * directly.
     */
    public String getBaseUrl() {
        return "https://erp.school-portal.example/";
    }

    /**
     * Builds root + path + "/plogin"; for a teacher, that is the root followed by teachers/plogin.
     */
    public String getLoginUrl() {
        loginUrl = this.getBaseUrl() + this.getUserPath() + "/plogin";
        return loginUrl;
    }

    /**
     * Any userType other than "teacher", including "parent", maps to the parents path.
     */
    public String getUserPath() {

        String value = "parents";
        if (this.userType.equals("teacher")) {
            value = "teachers";
        }
        return value;
    }

    /**
     * super is not called, so back never finishes this screen. With backPressLimit 1, a count of 1
     * shows the toast, and a count of 2 moves the task back and resets the count to 0.
     */
    @Override
    public void onBackPressed() {
        backPressCount = backPressCount + 1;
        if (backPressCount == backPressLimit + 1) {
            moveTaskToBack(true);
            backPressCount = 0;
        } else {
            Toast.makeText(this.getApplicationContext(), "Press again to exit", Toast.LENGTH_SHORT).show();
        }
    }

    void showToast(String message) {
        Toast.makeText(this.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds an alert with only an OK button. The negative button can only be fetched from an
     * AlertDialog once it is shown, so it is hidden after show().
     */
    public void showMessageDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyCustomDialogStyle);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.BUTTON_OK, new NoOpCancelListener(this));
        builder.setNegativeButton(R.string.BUTTON_CANCEL, new NoOpDialogListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        android.widget.Button no = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        no.setVisibility(View.GONE);
    }

    /**
     * Passes the record's key and value as the two message extras; the login screen stays open
     * underneath.
     */
    void openMaintenance(SimpleRecord messageMap) {
        Intent intent = new Intent(this, MaintenanceActivity.class);
        intent.putExtra("message1", messageMap.key);
        intent.putExtra("message2", messageMap.value);

        this.startActivity(intent);
    }

    @Override
    public void onResult(PushRequestTask requestTask) {

        try {
            // Network-level failures are checked before any body is read: no network shows the
            // connection dialog, and a failed connection shows the server-error dialog.
            if (requestTask.noNetwork) {
                this.setLoadingVisible("DISMISS");
                ConnectionDialog connectionDialog = new ConnectionDialog();
                connectionDialog.show(this, "LOGIN");
            } else if (requestTask.connectionFailed) {
                this.setLoadingVisible("DISMISS");
                ServerErrorDialog serverErrorDialog = new ServerErrorDialog();
                serverErrorDialog.show(this, "LOGIN");
            } else {
                String json = requestTask.getField("JSON");
                JsonParser parser = new JsonParser(json);
                // The same JSON is parsed a second time as a plain JSONObject just to read status,
                // which is compared as a string.
                response = new JSONObject(json);
                status = response.getString("status");


                // The first staff member or student is taken from the list. An empty list throws
                // here, and the catch at the end then only closes the spinner.
                if (status.equals("1")) {
                    if (userType.equals("teacher")) {
                        Log.v("Step1234", userType);
                        staffs = parser.getStaff();
                        staff = staffs.get(0);
                        classes = parser.getClassTeachers();
                        subjects = parser.getSubjectTeacherClasses();
                    } else {
                        students = parser.getStudents();
                        student = students.get(0);
                    }
                        responseMap = parser.getResponseMap();
                        classInfos = parser.getSchoolInfo();
                        services = parser.getServices();

                        orderIds = parser.getOrderedServices();

                        encoder = new ObjectSerializer();
                        if (userType.equals("teacher")) {
                            // subjectsData is serialized only for teachers, and it is written to
                            // preferences only in the teacher branch.
                            subjectsData = encoder.serialize(subjects);
                        }
                        classesData = encoder.serialize(classes);

                        orderData = encoder.serialize(orderIds);

                        Context context = this.getApplicationContext();
                        SharedPreferences sharedPreferences = context.getSharedPreferences("POCKET_TOKEN", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();


                        // Teacher sessions live only in preferences and are committed
                        // synchronously. Parent data also goes to AccountStore together with the
                        // token, school info, services and encoded order ids.
                        if (userType.equals("teacher")) {
                            editor.putString("userType", userType); // Storing string
                            Log.v("myNEw", "2");
                            editor.putString("token", responseMap.get("t")); // Storing string

                            editor.putString("staff_id", staff.id);
                            editor.putString("staff_name", staff.name);
                            editor.putString("staff_email", staff.email);
                            editor.putString("staff_staff_type_id", staff.staffTypeId);
                            editor.putString("staff_email", staff.email);
                            // The password is not kept on the device.
                            editor.remove("staff_password");
                            editor.putString("staff_phone", staff.phone);
                            editor.putString("staff_phone2", staff.phone2);
                            editor.putString("staff_address", staff.address);
                            editor.putString("staff_birthday", staff.birthday);
                            editor.putString("staff_staff_type", staff.staffType);
                            editor.putString("classesLogin_data", encoder.encodeBytes(classesData));
                            editor.putString("classesLoginForSubject_data", encoder.encodeBytes(subjectsData));
                            editor.putString("orderID", encoder.encodeBytes(orderData));

                            editor.commit();
                        } else {
                            editor.putString("userType", userType); // Storing string
                            editor.putString("token", responseMap.get("t")); // Storing string
                            editor.putString("student_id", student.id);
                            editor.putString("student_class_id", student.classId);
                            editor.putString("student_name", student.name);
                            editor.putString("student_email", student.email);
                            editor.putString("student_grno", student.grNo);
                            editor.putString("student_email", student.email);
                            editor.putString("student_roll", student.roll);
                            editor.putString("student_address", student.address);
                            editor.putString("student_birthday", student.birthday);
                            editor.putString("student_className", student.className);
                            editor.putString("student_bus_route_id", student.busRouteId);
                            editor.putString("student_profile_photo", student.profilePhoto);
                            editor.putString("orderID", encoder.encodeBytes(orderData));
                            editor.apply();
                            AccountStore alist = new AccountStore(this);
                            alist.addAccount(userType, responseMap.get("t"), student, classInfos, services, encoder.encodeBytes(orderData));
                        }
                        // The same editor is applied again after the branch-specific commit or
                        // apply, so this flag is saved for both user types.
                        editor.putBoolean("isFirstTime_1018", true);
                        editor.apply();

                        this.setLoadingVisible("DISMISS");
                        Intent i = new Intent(this.getApplicationContext(), PocketSchoolActivity.class);
                        this.startActivity(i);
                        // finish() removes the login screen from the back stack, so pressing back
                        // on the main screen does not return here.
                        this.finish();
                } else if (status.equals("0")) {
                    this.setLoadingVisible("DISMISS");
                    // An error containing max_devices_mobile shows its text after the first colon
                    // in a dialog: "max_devices_mobile:Limit reached" shows "Limit reached". Any
                    // other error becomes a toast.
                    String firstError = parser.getFirstError();
                    if (firstError.contains("max_devices_mobile")) {
                        int stringIndex = firstError.indexOf(":");
                        showMessageDialog(firstError.substring(stringIndex + 1, firstError.length()));
                    } else {
                        showToast(firstError);
                    }
                } else if (status.equals("10")) {
                    this.setLoadingVisible("DISMISS");
                    String playStoreUrl = parser.getUpdateAvailable();
                    String updateMessage = parser.getUpdateMessage();
                    showUpdateDialog(playStoreUrl, updateMessage, "10");
                } else if (status.equals("11")) {
                    this.setLoadingVisible("DISMISS");
                    String playStoreUrl = parser.getUpdateAvailable();
                    String updateMessage = parser.getUpdateMessage();
                    showUpdateDialog(playStoreUrl, updateMessage, "11");
                } else if (status.equals("20")) {
                    this.setLoadingVisible("DISMISS");
                    SimpleRecord messages = parser.getMessages();
                    openMaintenance(messages);
                } else if (status.equals("-1")) {
                    // "-1" and any unrecognised status only close the spinner.
                    this.setLoadingVisible("DISMISS");
                } else {
                    this.setLoadingVisible("DISMISS");
                }

                // Checked after whichever status branch ran, so a parser-reported error adds a
                // toast with responseMap's "error" entry.
                if (parser.hasError) {
                    errorMessage = responseMap.get("error");
                    showToast(errorMessage);
                }


            }
        } catch (Exception e) {
            // Any parsing or storage failure is logged and only the spinner is closed, which
            // leaves the user on the login form.
            Log.v("Exception from Login", e.toString());
            this.setLoadingVisible("DISMISS");
        }
    }

    /**
     * "SHOW" builds a fresh spinner into loadingDialog. "DISMISS" closes whichever dialog that
     * field holds at the time, which may be the staff dialog. Any other action does nothing.
     */
    public void setLoadingVisible(String action) {
        if (action.equals("SHOW")) {
            loadingDialog = new Dialog(this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(R.layout.custom_dailog_loading_spinner);
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (action.equals("DISMISS")) {
            loadingDialog.dismiss();
        }
    }

    public void startLogin() {
        setLoadingVisible("SHOW");
        // userType must be set before login(), because the URL, the parameters and later onResult
        // all read it.
        userType = staffSelected ? "teacher" : "parent";
        login();

    }

    public void login() {
        HashMap<String, String> mParams = new HashMap<>();
        // Both fields are trimmed, so leading and trailing spaces in the password are dropped as
        // well. Only staff logins send a type parameter.
        mParams.put("username", usernameField.getText().toString().trim());
        mParams.put("password", passwordField.getText().toString().trim());
        if (this.userType.equals("teacher")) {
            mParams.put("type", this.userType);
        }

        Context context = this.getApplicationContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences("POCKET_TOKEN", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The installed version code is saved and committed on every attempt, before the request
        // starts.
        int appVInfo = new AppVersionInfo(this).getVersionCode();
        editor.putString("versionCode", String.valueOf(appVInfo));
        editor.commit();


        PushRequestTask requestTask = new PushRequestTask(this.getLoginUrl(), mParams, "POST", this);
        // The request runs asynchronously; its outcome arrives in onResult because this activity
        // is passed as the callback.
        requestTask.execute();

    }

}
