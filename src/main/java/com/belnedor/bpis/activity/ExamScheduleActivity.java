/*
 * Fetches exam schedules and shows them in ExamScheduleListFragment, with ExamDetailsFragment for
 * one chosen exam. Non-teachers load at once from onCreate. Teachers first see
 * ExamScheduleTeacherFragment, and each setStandardId call stores a standard and starts a load
 * filtered by it. onResult falls back to the SchoolDao cache when the network fails and saves
 * fresh schedules on success. It then shows the list, even when an error status has left examList
 * null.
 */
package com.belnedor.bpis.activity;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belnedor.bpis.database.SchoolDao;
import com.belnedor.bpis.model.CategoryRecord;
import com.belnedor.bpis.model.SimpleRecord;
import com.belnedor.bpis.utility.ConnectionDialog;
import com.belnedor.bpis.utility.JsonParser;
import com.belnedor.bpis.utility.PushRequestTask;
import com.belnedor.bpis.utility.ResultCallback;
import com.belnedor.bpis.utility.ServerErrorDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ExamScheduleActivity extends BaseActivity implements ResultCallback {

    ArrayList<CategoryRecord> examList;
    /**
     * standardId starts empty, so a teacher request made before setStandardId sends an empty
     * standard_id.
     */
    String status, standardId = "";
    ExamScheduleListFragment examListFragment;
    ExamDetailsFragment examDetailFragment;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    private String examUrl;
    JSONObject responseJson;
    /**
     * Set when cached exams were found; later loads do not reset it.
     */
    boolean cacheLoaded;
    ExamScheduleTeacherFragment teacherFragment;

    public void loadExamSchedules() {
        // The spinner is shown before the token check, so the empty-token return leaves it
        // showing.
        showSpinner("SHOW");
        HashMap<String, String> postData = new HashMap<String, String>();
        String token = getToken();
        postData.put("t", token);
        // Only teachers send standard_id.
        if (userType.equals("teacher")) {
            postData.put("standard_id", standardId);
        }
        if (token.isEmpty()) {
            clearSessionAndLogin();
            return;
        }
        PushRequestTask examRequest = new PushRequestTask(examUrl, postData, "GET", this);
        examRequest.execute();
    }

    /**
     * Replaces the list and pushes a back stack entry, so Back returns to the list. setExams runs
     * after commit, before the fragment's view exists.
     */
    public void showExamDetail(CategoryRecord selectedExam) {
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        examDetailFragment = new ExamDetailsFragment();
        fragmentTransaction.replace(R.id.frameLayout_ExamSchedule, examDetailFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
        examDetailFragment.setExams(selectedExam);

    }

    @Override
    public void onResult(final PushRequestTask pushRequestTask) {

        // Cleared on every reply so an earlier result is never reused. A null value after the
        // network checks means the JSON has to be parsed.
        examList = null;
        try {
            // With no network the cached exams for this user type and standard are used.
            // loadCachedExams calls size() on its list and returns it, so examList is non-null
            // whenever this path completes.
            if (pushRequestTask.noNetwork) {
                showSpinner("DISMISS");
                examList = loadCachedExams("internetConnectionError");
            } else if (pushRequestTask.connectionFailed) {
                showSpinner("DISMISS");
                examList = loadCachedExams("wifi_Network_InternetConnectionError");
            }
            // Closes the spinner on every path, so the per-status dismiss calls below repeat it.
            showSpinner("DISMISS");
            if (examList == null) {
                String rawJson = pushRequestTask.getField("JSON");
                JsonParser parser = new JsonParser(rawJson);
                responseJson = new JSONObject(rawJson);
                status = responseJson.getString("status");
                Log.v("STEPP", "2.5" + status);
                if (status.equals("1")) {
                    examList = parser.getExamSchedules();
                    SchoolDao dao = new SchoolDao();
                    // Saved with the user type; loadCachedExams later reads by user type and
                    // standardId.
                    dao.saveExams(examList, userType);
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
                    SimpleRecord messages = parser.getMessages();
                    showMaintenance(messages);
                } else {
                    showSpinner("DISMISS");

                }

            }
            // The list is shown on every path, including error statuses where examList is still
            // null, so setExams has to cope with null.
            if (userType.equals("teacher")) {
                fragmentManager = getSupportFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();
                examListFragment = new ExamScheduleListFragment();
                // Teachers replace the standard picker and push a back stack entry, so Back
                // returns to the picker. Each new standard adds another entry.
                fragmentTransaction.replace(R.id.frameLayout_ExamSchedule, examListFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                examListFragment.setExams(examList);
            } else {
                fragmentManager = getSupportFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();
                examListFragment = new ExamScheduleListFragment();
                // Others add the list into the empty frame without a back stack entry.
                fragmentTransaction.add(R.id.frameLayout_ExamSchedule, examListFragment, "");
                fragmentTransaction.commit();
                examListFragment.setExams(examList);
            }
        } catch (Exception e) {
            Log.v("Excp from ExamSchedule", e.toString());
        }
    }

    /**
     * Each call stores the standard and sends a fresh request at once.
     */
    public void setStandardId(String standardId) {
        Log.v("the freagment", standardId);
        this.standardId = standardId;
        loadExamSchedules();

    }

    /**
     * Reads cached exams for the user type and current standardId. An empty result shows the
     * connection dialog when there is no network and the server error dialog otherwise, and is
     * still returned. A non-empty result sets cacheLoaded.
     */
    public ArrayList<CategoryRecord> loadCachedExams(String errorName) {
        SchoolDao dao = new SchoolDao();
        ArrayList<CategoryRecord> exactExams = dao.getExams(userType, standardId);
        if (exactExams.size() <= 0) {
            if (errorName.equals("internetConnectionError")) {
                new ConnectionDialog().show(this, "POCKETSCHOOL");
            } else {
                new ServerErrorDialog().show(this, "POCKETSCHOOL");
            }
        } else {
            cacheLoaded = true;
        }
        return exactExams;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_schedule);
        toolbar=(Toolbar)findViewById(R.id.app_bar);
        setupToolbar(toolbar);
        examUrl = getBaseUrl() + getRoleName() + "/getExamSchedules";
        // Teachers have to pick a standard first, so onCreate sends no request for them.
        if (userType.equals("teacher")) {
            teacherFragment = new ExamScheduleTeacherFragment();
            fragmentManager = getSupportFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.frameLayout_ExamSchedule, teacherFragment, "");
            fragmentTransaction.commit();
        } else {
            loadExamSchedules();
        }
    }

}
