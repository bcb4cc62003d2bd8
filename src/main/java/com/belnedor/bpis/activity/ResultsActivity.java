/*
 * Loads a student's exam results from the server, falls back to the local SchoolDao cache when the
 * request cannot get through, and shows the results in fragments. onCreate builds the request URL
 * and calls loadResults, which sends a GET with the session token and passes this activity as the
 * callback. onResult then uses cached or parsed data, saves a successful response to the database
 * and calls showExamsList. showResultDetail swaps the list for one exam's details on the back
 * stack, and teachers get only a placeholder layout with no request.
 */
package com.belnedor.bpis.activity;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import com.belnedor.bpis.model.ExamSummary;
import com.belnedor.bpis.model.SubjectMark;
import com.belnedor.bpis.database.SchoolDao;
import com.belnedor.bpis.utility.ConnectionDialog;
import com.belnedor.bpis.utility.JsonParser;
import com.belnedor.bpis.utility.PushRequestTask;
import com.belnedor.bpis.utility.ResultCallback;
import com.belnedor.bpis.utility.ServerErrorDialog;

public class ResultsActivity extends BaseActivity implements ResultCallback {
    @Override
    public void onResult(PushRequestTask task) {
        // Any exception from parsing, saving or showing is caught and only logged. For example, a
        // response without a "status" key throws before showExamsList, so no list appears.
        try{
        // Both offline branches read the cache; they differ only in which dialog appears when the
        // cache is empty.
        if (task.noNetwork) {
            showSpinner("DISMISS");
            examResults = loadResultsFromCache("internetConnectionError");
        } else if (task.connectionFailed) {
            showSpinner("DISMISS");
            examResults = loadResultsFromCache("wifi_Network_InternetConnectionError");
        }
        // loadResultsFromCache returns a list, possibly empty but never null, so after either
        // offline branch the response is not parsed. Parsing happens only when neither flag is set
        // and examResults is still null.
        if (examResults == null) {
            showSpinner("DISMISS");
            String response = task.getField("JSON");
            JsonParser jsonParser = new JsonParser(response);
            JSONObject jsonObj = new JSONObject(response);
            String status = jsonObj.getString("status");
            // Status "1" means success. The parsed lists are written through SchoolDao, where
            // later offline loads read the exam masters back.
            if (status.equals("1")) {
                examResults = jsonParser.getExamSummaries(this);
                skillCaption = getSharedPreferences("skillResult", MODE_PRIVATE).getString("skill_caption", "");
                Log.v("sdsdsdsdsd","2 "+skillCaption);
                gradeResults = jsonParser.getGradeResults(this);
                subjectMarks = jsonParser.getSubjectMarks();
                skillMarks = jsonParser.getSkillMarks();
                SchoolDao schoolDao = new SchoolDao();
                schoolDao.saveResults(examResults,skillCaption);
                schoolDao.saveExamMaster(examResults);
                schoolDao.saveResultGrades(gradeResults);
                schoolDao.saveResultSkillDetails(subjectMarks);
                schoolDao.saveResultSkillGraph(skillMarks);
            } else if (status.equals("0")) {
                showSpinner("DISMISS");
                showToast(jsonParser.getFirstError());
            } else if (status.equals("10")) {
                showSpinner("DISMISS");
                showUpdateDialog(jsonParser.getUpdateAvailable(), jsonParser.getUpdateMessage(), "10");
            } else if (status.equals("11")) {
                showSpinner("DISMISS");
                showUpdateDialog(jsonParser.getUpdateAvailable(), jsonParser.getUpdateMessage(), "11");
            } else if (status.equals("-2")) {
                showSpinner("DISMISS");
                logoutWithMessage();
            } else if (status.equals("20")) {
                showSpinner("DISMISS");
                showMaintenance(jsonParser.getMessages());
            } else {
                showSpinner("DISMISS");

            }
        }
            Log.v("dfStep","6");
        // Reached after every branch that did not throw, including error statuses, so the list
        // fragment receives whatever examResults holds at that point.
        showExamsList();
        }catch(Exception e){
            Log.v("Exception from Results",e.toString());
        }
    }

    public void showExamsList() {
        Log.v("Excccccc", "11");
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        examsFragment = new ExamsResultsFragment();
        // The list fragment is added to the container without a back stack entry.
        fragmentTransaction.add(R.id.frameLayout_ResultsExams, examsFragment);
        fragmentTransaction.commit();
        // commit() only schedules the transaction, so when this runs on the main thread, setExams
        // reaches the fragment before its lifecycle callbacks run.
        examsFragment.setExams(examResults);
    }

    public void showResultDetail(ExamSummary result) {
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        resultFragment = new ResultsDetailsFragment();
        fragmentTransaction.replace(R.id.frameLayout_ResultsExams, resultFragment);
        // Because the transaction is on the back stack, Back restores the exam list instead of
        // leaving the activity.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
        resultFragment.setResults(result);
    }

    private String requestUrl;
    ArrayList<ExamSummary> examResults;
    ArrayList<SubjectMark> gradeResults;
    ArrayList<SubjectMark> subjectMarks;
    ArrayList<SubjectMark> skillMarks;
    androidx.fragment.app.FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    ExamsResultsFragment examsFragment;
    ResultsDetailsFragment resultFragment;
    /**
     * Set to true only in loadResultsFromCache, when the cache holds at least one exam.
     */
    boolean hasCachedResults;
    String skillCaption;
    public ArrayList<ExamSummary> loadResultsFromCache(String requestFor) {
        Log.v("sstep","1");
        SchoolDao schoolDao = new SchoolDao();
        ArrayList<ExamSummary> cachedResults =  schoolDao.getExamMasters();
        // An empty cache shows a dialog chosen by requestFor: exactly "internetConnectionError"
        // gives the connection dialog, and any other string gives the server error dialog. The
        // list is returned in either case.
        if (cachedResults.size() <= 0) {
            if (requestFor.equals("internetConnectionError")) {
                ConnectionDialog no_internet = new ConnectionDialog();
                no_internet.show(ResultsActivity.this, "POCKETSCHOOL");
            } else {
                ServerErrorDialog serverDialog = new ServerErrorDialog();
                serverDialog.show(ResultsActivity.this, "POCKETSCHOOL");
            }
        } else {
            hasCachedResults = true;
        }
        return cachedResults;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // userType must be non-null. Teachers get the placeholder layout and no request, and the
        // toolbar below is looked up in whichever layout was set.
        if (userType.equals("teacher")) {
            setContentView(R.layout.commingsoon);
        } else {
            setContentView(R.layout.activity_results);
            // requestUrl is set before loadResults, which passes it to the request task.
            requestUrl = getBaseUrl() + getRoleName() + "/getExamResults";
            loadResults();
        }
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setupToolbar(toolbar);
    }
    public void loadResults() {

        showSpinner("SHOW");
        HashMap<String, String> queryParams = new HashMap<String, String>();
        String token = getToken();
        // The token is sent as query parameter "t" on a GET request.
        queryParams.put("t", token);
        // With an empty token the session is cleared, and the request below is not sent.
        if (token.isEmpty()) {
            clearSessionAndLogin();
            return;
        }
        PushRequestTask task = new PushRequestTask(requestUrl, queryParams, "GET", ResultsActivity.this);
        task.execute();
    }

}
