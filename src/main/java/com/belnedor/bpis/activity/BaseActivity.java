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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.belnedor.bpis.PocketSchool;
import com.belnedor.bpis.model.SimpleRecord;
import com.belnedor.bpis.utility.ObjectSerializer;
import com.belnedor.bpis.utility.ProfilePhotoHelper;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.HashMap;

/**
 * Base of the signed-in screens. It reads the session LoginActivity stores in the POCKET_TOKEN
 * preferences, builds the server URLs, holds the service tables the home grid and the drawer
 * read, and shows the spinner, toasts and the update, maintenance and message dialogs.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * "parent" or "teacher", as stored at login; null when nobody is signed in.
     */
    String userType;
    /**
     * Tag of the request in flight; onResult of the screen reads it to pick its branch.
     */
    String requestTag = "";
    final String showAction = "SHOW";
    final String dismissAction = "DISMISS";
    Toolbar toolbar;
    Dialog activeDialog;
    Dialog spinnerDialog;
    NavigationDrawerFragment drawerFragment;

    // Options of the home screen's menu.
    static final int MENU_VIEW_PROFILE = 1;
    static final int MENU_EDIT_PROFILE = 2;
    static final int MENU_UPDATE_PROFILE = 3;
    static final int MENU_UPDATE_PASSWORD = 4;
    static final int MENU_SWITCH_USER = 5;
    static final int MENU_SCHOOL_INFO = 6;
    static final int MENU_LOGOUT = 7;

    // Service tables, keyed by the service id the server sends in the order list.
    final HashMap<String, String> serviceTitles = new HashMap<>();
    final HashMap<String, Integer> serviceIcons = new HashMap<>();
    final HashMap<String, String> serviceColors = new HashMap<>();
    final HashMap<String, String> unseenKeys = new HashMap<>();

    private void addService(String id, String title, int icon, String color, String unseenKey) {
        serviceTitles.put(id, title);
        serviceIcons.put(id, icon);
        serviceColors.put(id, color);
        unseenKeys.put(id, unseenKey);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addService("1", "Alerts", R.drawable.ic_service_alerts, "#E53935", "unseen_alerts");
        addService("2", "Notices", R.drawable.ic_service_notices, "#8E24AA", "unseen_notices");
        addService("3", "Time Table", R.drawable.ic_service_timetable, "#3949AB", "unseen_timetable");
        addService("4", "Events", R.drawable.ic_service_events, "#1E88E5", "unseen_events");
        addService("5", "Homework", R.drawable.ic_service_homework, "#00897B", "unseen_homework");
        addService("8", "Holidays", R.drawable.ic_service_holidays, "#43A047", "unseen_holidays");
        addService("9", "Meal Calendar", R.drawable.ic_service_meal, "#7CB342", "unseen_meals");
        addService("10", "Gallery", R.drawable.ic_service_gallery, "#FDD835", "unseen_gallery");
        addService("11", "Fees", R.drawable.ic_service_fees, "#FB8C00", "unseen_fees");
        addService("14", "Transport", R.drawable.ic_service_transport, "#F4511E", "unseen_transports");
        addService("16", "Support", R.drawable.ic_service_support, "#6D4C41", "unseen_support");
        addService("18", "Exam Schedule", R.drawable.ic_service_exams, "#546E7A", "unseen_exams");
        addService("19", "Bus Tracker", R.drawable.ic_service_bus, "#D81B60", "unseen_buses");
        addService("20", "Circulars", R.drawable.ic_service_circulars, "#5E35B1", "unseen_circulars");
        addService("21", "Results", R.drawable.ic_service_results, "#039BE5", "unseen_results");
        addService("22", "Feedback", R.drawable.ic_service_feedback, "#00ACC1", "unseen_feedback");
        addService("23", "Pay Online", R.drawable.ic_service_payonline, "#C0CA33", "unseen_payments");

        this.userType = getSession().getString("userType", null);
        this.requestPushToken();
    }

    SharedPreferences getSession() {
        return getSharedPreferences("POCKET_TOKEN", Context.MODE_PRIVATE);
    }

    public String getToken() {
        return getSession().getString("token", "");
    }

    public String getStudentId() {
        return getSession().getString("student_id", "");
    }

    public String getClassId() {
        return getSession().getString("student_class_id", "");
    }

    public String getBaseUrl() {
        return "https://erp.school-portal.example/";
    }

    /**
     * The role part of each service URL: "teachers" for a teacher, "parents" otherwise.
     */
    public String getRoleName() {
        String value = "parents";
        if ("teacher".equals(this.userType)) {
            value = "teachers";
        }
        return value;
    }

    /**
     * Path of the GPS service, which is not under a role.
     */
    public String getApiType() {
        return "api";
    }

    /**
     * Folder under external storage where downloaded attachments are kept.
     */
    public String getAppCode() {
        return "PocketSchool";
    }

    public String getAccountPhoto(String studentId) {
        return new ProfilePhotoHelper(this).getProfilePhoto(studentId);
    }

    public void ensureAppUniqueId() {
        ((PocketSchool) getApplication()).ensureUniqueId();
    }

    /**
     * Menu id to service id, in the order the server sent them at login; empty when none is
     * stored.
     */
    @SuppressWarnings("unchecked")
    public HashMap<String, String> getServiceOrder() {
        HashMap<String, String> order = new HashMap<>();
        try {
            ObjectSerializer serializer = new ObjectSerializer();
            Object stored = serializer.deserialize(serializer.decodeToBytes(getSession().getString("orderID", "")));
            if (stored != null) {
                order = (HashMap<String, String>) stored;
            }
        } catch (Exception e) {
            Log.v("BaseActivity", "no service order " + e.toString());
        }
        return order;
    }

    public HashMap<String, String> getServiceTitles() {
        return serviceTitles;
    }

    /**
     * Service id to the icon shown for it in the grid and the drawer.
     */
    public HashMap<String, Integer> getServiceIcons() {
        return serviceIcons;
    }

    /**
     * Service id to the colour of its divider in the grid.
     */
    public HashMap<String, String> getServiceColors() {
        return serviceColors;
    }

    /**
     * Service id to the preference key that holds its unseen count.
     */
    public HashMap<String, String> getUnseenKeys() {
        return unseenKeys;
    }

    /**
     * Makes toolbar the action bar, with an up button that leads home.
     */
    public void setupToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Needs the layout with the drawer and setupToolbar first; the drawer opens from the toolbar.
     */
    public void setupNavigationDrawer() {
        drawerFragment = (NavigationDrawerFragment) getFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
    }

    public NavigationDrawerFragment getDrawerFragment() {
        return drawerFragment;
    }

    /**
     * The screen with the navigation drawer (home) also offers the account screens in its menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (drawerFragment != null) {
            if ("parent".equals(userType)) {
                menu.add(Menu.NONE, MENU_VIEW_PROFILE, MENU_VIEW_PROFILE, "View Profile");
                menu.add(Menu.NONE, MENU_EDIT_PROFILE, MENU_EDIT_PROFILE, "Edit Profile");
                menu.add(Menu.NONE, MENU_UPDATE_PROFILE, MENU_UPDATE_PROFILE, "Update Profile");
            }
            menu.add(Menu.NONE, MENU_UPDATE_PASSWORD, MENU_UPDATE_PASSWORD, "Change Password");
            if ("parent".equals(userType)) {
                menu.add(Menu.NONE, MENU_SWITCH_USER, MENU_SWITCH_USER, "Switch User");
            }
            menu.add(Menu.NONE, MENU_SCHOOL_INFO, MENU_SCHOOL_INFO, "School Info");
            menu.add(Menu.NONE, MENU_LOGOUT, MENU_LOGOUT, "Logout");
            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Class<?> screen = null;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up leads home; home itself keeps its drawer toggle.
                startActivity(new Intent(this, PocketSchoolActivity.class));
                finish();
                return true;
            case MENU_VIEW_PROFILE:
                screen = ViewProfileActivity.class;
                break;
            case MENU_EDIT_PROFILE:
                screen = EditProfileActivity.class;
                break;
            case MENU_UPDATE_PROFILE:
                screen = UpdateProfileActivity.class;
                break;
            case MENU_UPDATE_PASSWORD:
                screen = UpdatePasswordActivity.class;
                break;
            case MENU_SWITCH_USER:
                screen = SwitchUserActivity.class;
                break;
            case MENU_SCHOOL_INFO:
                screen = SchoolInfoActivity.class;
                break;
            case MENU_LOGOUT:
                screen = LogoutActivity.class;
                break;
        }
        if (screen == null) {
            return super.onOptionsItemSelected(item);
        }
        startActivity(new Intent(this, screen));
        return true;
    }

    /**
     * "SHOW" opens the loading spinner unless one is already open; "DISMISS" closes it if open.
     */
    public void showSpinner(String action) {
        if (action.equals(showAction)) {
            if (spinnerDialog != null && spinnerDialog.isShowing()) {
                return;
            }
            spinnerDialog = new Dialog(this);
            spinnerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            spinnerDialog.setContentView(R.layout.custom_dailog_loading_spinner);
            spinnerDialog.setCancelable(true);
            spinnerDialog.setCanceledOnTouchOutside(false);
            spinnerDialog.show();
        } else if (action.equals(dismissAction)) {
            if (spinnerDialog != null && spinnerDialog.isShowing()) {
                spinnerDialog.dismiss();
            }
        }
    }

    public void showToast(String message) {
        Toast.makeText(this.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public void showNoInternetToast() {
        showToast("No Internet Connection");
    }

    /**
     * A message with an OK button only.
     */
    public void showMessageDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyCustomDialogStyle);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.BUTTON_OK, new NoOpDialogClickListener(this));
        builder.setNegativeButton(R.string.BUTTON_CANCEL, new DialogDismissListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.GONE);
    }

    /**
     * Mode "10" is a required update, so the dialog has no cancel button; "11" may be put off.
     * Proceed opens url.
     */
    public void showUpdateDialog(String url, String message, String mode) {
        openActiveDialog(message);
        Button btnProceed = (Button) activeDialog.findViewById(R.id.btnProceed);
        Button btnCancel = (Button) activeDialog.findViewById(R.id.btnCancel);
        activeDialog.setCancelable(false);
        activeDialog.setCanceledOnTouchOutside(false);
        if (mode.equals("10")) {
            btnCancel.setVisibility(View.GONE);
        } else {
            btnCancel.setVisibility(View.VISIBLE);
        }
        btnProceed.setOnClickListener(new UrlDialogClickListener(this, url));
        btnCancel.setOnClickListener(new DismissClickListener(this));
        activeDialog.show();
    }

    /**
     * The server is under maintenance: its two messages are shown, and OK or Back leads home.
     */
    public void showMaintenance(SimpleRecord messages) {
        openActiveDialog(messages.key + "\n" + messages.value);
        Button btnProceed = (Button) activeDialog.findViewById(R.id.btnProceed);
        Button btnCancel = (Button) activeDialog.findViewById(R.id.btnCancel);
        btnProceed.setText(R.string.BUTTON_OK);
        btnCancel.setVisibility(View.GONE);
        activeDialog.setCanceledOnTouchOutside(false);
        btnProceed.setOnClickListener(new OpenHomeClickListener(this));
        activeDialog.setOnCancelListener(new CancelToHomeListener(this));
        activeDialog.show();
    }

    /**
     * Opens activeDialog with the update layout, showing message.
     */
    private void openActiveDialog(String message) {
        activeDialog = new Dialog(this);
        activeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activeDialog.setContentView(R.layout.custom_dailog_update_available);
        ((TextView) activeDialog.findViewById(R.id.txtMsg)).setText(message);
    }

    /**
     * The server no longer accepts the session (status -2).
     */
    public void logoutWithMessage() {
        showToast("Your session has ended. Please login again.");
        clearSessionAndLogin();
    }

    /**
     * Forgets the signed-in session and opens login in a new task.
     */
    public void clearSessionAndLogin() {
        SharedPreferences.Editor editor = getSession().edit();
        editor.clear();
        editor.commit();
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Asks Firebase for the push token; FirebaseTokenListener stores it. Without a configured
     * Firebase app there is no token, and requests go out without one.
     */
    void requestPushToken() {
        try {
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this, new FirebaseTokenListener(this));
        } catch (IllegalStateException e) {
            Log.v("BaseActivity", "no push token: " + e.getMessage());
        }
    }
}
