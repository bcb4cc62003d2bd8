/*
 * Shows homework for the signed-in user and handles the reply to an add-homework request. onCreate
 * either opens one homework passed in by a notification, or shows the spinner and calls
 * fetchHomework, which tags the request and sends a paged GET. onResult routes each reply by
 * requestTag. A first-page reply builds the list: a ViewPager for teachers, a list fragment for
 * others. A load-more reply appends to homeworks, and an add reply clears the creation form. When
 * the first page cannot be fetched, homework cached by SchoolDao on an earlier success is shown,
 * while page, appendMode and homeworks carry state between calls.
 */
package com.belnedor.bpis.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.belnedor.bpis.adapter.HomeworkAdapter;
import com.belnedor.bpis.adapter.HomeworkPagerAdapter;
import com.belnedor.bpis.database.SchoolDao;
import com.belnedor.bpis.model.Homework;
import com.belnedor.bpis.model.SimpleRecord;
import com.belnedor.bpis.utility.AccountStore;
import com.belnedor.bpis.utility.ConnectionDialog;
import com.belnedor.bpis.utility.JsonParser;
import com.belnedor.bpis.utility.PushRequestTask;
import com.belnedor.bpis.utility.ResultCallback;
import com.belnedor.bpis.utility.ServerErrorDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class HomeWorkActivity extends BaseActivity implements ResultCallback {

    /**
     * Built in onCreate from the base URL and role name. fetchHomework reads it, so it must be set
     * first.
     */
    private String homeworkUrl;
    JSONObject server_response;
    String status;
    // Fragment that lists homework.
    HomeWorkListFragment homeWorkListFragment;
    HomeWorkMessageFragment homeWorkMessageFragment;
    // The fragment manager.
    androidx.fragment.app.FragmentManager fragmentManager;
    // The fragment transaction.
    androidx.fragment.app.FragmentTransaction fragmentTransaction;
    ViewPager viewPager;
    /**
     * Set only for teachers, in the first-page branch of onResult. The load-more branch calls
     * pagerAdapter.updateHomeworks for teachers, so it relies on that branch having run.
     */
    HomeworkPagerAdapter pagerAdapter;
    // Did load from DB?
    boolean loadedFromDb;
    // The page to fetch.
    int page = 1;
    // The adapter.
    HomeworkAdapter adapter;
    // Incoming homeworks.
    ArrayList<Homework> homeworks, moreHomeworks;
    // Add to list on endless scroll.
    boolean loadingMore = false, appendMode = false;
    // The callback listener.
    CreateHomeWorkFragment callback;

    // Load homework from the local db when the server can't be reached.
    private ArrayList<Homework> loadHomework(String type) {
        // Never returns null. An empty cache shows a dialog and returns the empty list; a
        // non-empty one sets loadedFromDb and shows a toast. Either way the caller gets a non-null
        // list and skips parsing the server reply.
        SchoolDao dao = new SchoolDao();
        ArrayList<Homework> homeworks = dao.getHomework();
        if (homeworks.size() <= 0) {
            Log.v("v111", "11");
            // Only the exact type internetConnectionError gets the connection dialog. Any other
            // type, including the one passed for a failed connection, gets the server error
            // dialog.
            if (type.equals("internetConnectionError")) {
                ConnectionDialog newFragment = new ConnectionDialog();
                newFragment.show(this, "CAMPUSLINK");
            } else {
                ServerErrorDialog newFragment = new ServerErrorDialog();
                newFragment.show(this, "CAMPUSLINK");
            }
        } else {
            Log.v("v111", "db");
            loadedFromDb = true;
            Toast.makeText(this, "No Internet Connection; showing last 10 HomeWork", Toast.LENGTH_SHORT).show();
        }
        return homeworks;
    }

    // no internet, make a toast
    @Override
    public void showNoInternetToast() {
        Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
    }

    public void fetchHomework() {
        // requestTag marks the request so onResult can tell the first page from "ADD_HOMEWORK"; any
        // other value is handled as a load-more result.
        requestTag = "GET_HOMEWORK";
        // Asks for page p with 10 records for the current class. On the first call page is 1, and
        // each status 1 reply in onResult adds one.
        HashMap<String, String> hashMapParams = new HashMap<String, String>();
        hashMapParams.put("p", String.valueOf(page));
        hashMapParams.put("recs", "10");
        hashMapParams.put("class_id", getClassId());
        String token = getToken();
        hashMapParams.put("t", token);
        // The token goes into the map before it is checked. An empty token sends the user to log
        // in and no request is made, so onResult does not run for this call.
        if (token.isEmpty()) {
            clearSessionAndLogin();
            return;
        }
        new PushRequestTask(homeworkUrl, hashMapParams, "GET", HomeWorkActivity.this).execute();
    }

    // Get the adapter.
    public HomeworkAdapter getAdapter() {
        // Created lazily from whatever homeworks holds at that moment. getAdapter and
        // refreshAdapter share this one instance.
        if (adapter == null) {
            adapter = new HomeworkAdapter(homeworks, this);
        }
        return adapter;
    }

    // Get the callback listener.
    public CreateHomeWorkFragment getCallback() {
        return callback;
    }

    // Refresh the adapter.
    public void refreshAdapter() {
        if (adapter == null) { // Initiate the adapter.
            adapter = new HomeworkAdapter(homeworks, this);
        }
        adapter.notifyDataSetChanged();
    }

    // Set the callback listener.
    public void setCallback(CreateHomeWorkFragment callback) {
        this.callback = callback;
    }

    // show Homework detail for the specified
    public void showHomework(Homework work) {
        // Teachers get a separate activity that receives the homework as an intent extra; everyone
        // else gets the detail fragment inside this screen.
        if (userType.equals("teacher")) {
            Intent intent = new Intent(this, MsgFragment_LoaderActivity.class);
            intent.putExtra("show_homework", work);
            startActivity(intent);
        } else {
            // Show interior message.
            fragmentManager = this.getSupportFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();
            homeWorkMessageFragment = new HomeWorkMessageFragment();
            fragmentTransaction.replace(R.id.frameLayout_HomeWork, homeWorkMessageFragment);
            // Back returns from the detail to the list. setMessage runs after commit, which only
            // schedules the replace, so the data reaches the fragment before its views exist.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
            homeWorkMessageFragment.setMessage(work);
        }
    }

    @Override
    // callback triggered by background or foreground process finishing data communication.
    public void onResult(PushRequestTask task) {
        // Any exception, such as a JSON parse failure or a missing field, is logged and the reply
        // dropped. The spinner has already been dismissed at the top of each branch.
        try {
            // requestTag must be set to match the request before it is sent; every branch dismisses
            // the spinner.
            if (requestTag.equals("GET_HOMEWORK")) {
                showSpinner("DISMISS");
                // If no network, try to load from local db.
                if (task.noNetwork) {
                    homeworks = loadHomework("internetConnectionError");
                } else if (task.connectionFailed) {
                    homeworks = loadHomework("wifi_Network_InternetConnectionError");
                }
                // On a first load, homeworks is still null only when the network call went
                // through, because loadHomework never returns null. The reply is then parsed, and
                // its status string picks the action.
                if (homeworks == null) {
                    Log.v("gethomeWork", "111111");
                    String JSON = task.getField("JSON");
                    JsonParser p = new JsonParser(JSON);
                    server_response = new JSONObject(JSON);
                    status = server_response.getString("status");
                    // Status 1 is success. The page is cached through SchoolDao for offline use,
                    // and page moves on so a later request asks for the next page. The unseen
                    // homework count is also reset.
                    if (status.equals("1")) {
                        // Next page.
                        page += 1;
                        homeworks = p.getHomework();
                        SchoolDao dao = new SchoolDao();
                        dao.saveHomework(homeworks);
                        // Teachers keep the unseen count in the POCKET_TOKEN preferences. Other
                        // users keep it per student in AccountStore, which also clears that
                        // student's homework notifications.
                        if (userType.equals("teacher")) {
                            // Clear the notification counts.
                            SharedPreferences pref = this.getApplicationContext().getSharedPreferences("POCKET_TOKEN", MODE_PRIVATE);
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putString("unseen_homework", "0");
                            editor.commit();
                        } else {
                            AccountStore store = new AccountStore(this);
                            store.setUnseenCount("unseen_homework", 0, getStudentId());
                            store.clearNotifications(getStudentId(), "homework");
                        }
                    } else if (status.equals("0")) {
                        showSpinner("DISMISS");
                        showToast(p.getFirstError());
                    } else if (status.equals("10")) {
                        showSpinner("DISMISS");
                        String UpdateAvaliable = p.getUpdateAvailable();
                        String updateMessage = p.getUpdateMessage();
                        showUpdateDialog(UpdateAvaliable, updateMessage, "10");
                    } else if (status.equals("11")) {
                        showSpinner("DISMISS");
                        String UpdateAvaliable = p.getUpdateAvailable();
                        String updateMessage = p.getUpdateMessage();
                        showUpdateDialog(UpdateAvaliable, updateMessage, "11");
                    } else if (status.equals("-2")) {
                        showSpinner("DISMISS");
                        logoutWithMessage();
                    } else if (status.equals("20")) {
                        showSpinner("DISMISS");
                        SimpleRecord msg = p.getMessages();
                        showMaintenance(msg);
                    } else {
                        showSpinner("DISMISS");
                    }
                }
                // Reached with either cached or freshly parsed homework. appendMode is still false
                // here unless a load-more reply has already set it.
                if (homeworks != null) {
                    fragmentManager = this.getSupportFragmentManager();
                    fragmentTransaction = fragmentManager.beginTransaction();
                    // Teachers get a pager over R.id.pager from the swipe layout; others get a
                    // list fragment added to the frame layout. The transaction is committed only
                    // on the non-teacher path.
                    if (userType.equals("teacher")) {
                        viewPager = (ViewPager) findViewById(R.id.pager);
                        pagerAdapter = new HomeworkPagerAdapter(this, this.getSupportFragmentManager(), homeworks, appendMode);
                        viewPager.setAdapter(pagerAdapter);
                    } else {
                        homeWorkListFragment = new HomeWorkListFragment();
                        fragmentTransaction.add(R.id.frameLayout_HomeWork, homeWorkListFragment, "HOMEWORK");
                        fragmentTransaction.commit();
                        homeWorkListFragment.setHomeWork(homeworks, appendMode);
                    }
                    // Makes sure the shared adapter exists and is notified once the first list is
                    // shown.
                    refreshAdapter();
                }
            } else if (requestTag.equals("ADD_HOMEWORK")) {
                showSpinner("DISMISS");
                // Add Homework can't be done without connection; return after toasting a message.
                if (task.noNetwork || task.connectionFailed) {
                    showNoInternetToast();
                    return;
                }
                String JSON = task.getField("JSON");
                JsonParser p = new JsonParser(JSON);
                server_response = new JSONObject(JSON);
                status = server_response.getString("status");
                // On success the form is cleared through the callback. setCallback must therefore
                // have been called before this reply arrives, or getCallback returns null.
                if (status.equals("1")) {
                    String info = "HomeWork added successfully";
                    Toast.makeText(getApplicationContext(), info, Toast.LENGTH_SHORT).show();
                    getCallback().clearForm();
                } else if (status.equals("0")) {
                    showSpinner("DISMISS");
                    showToast(p.getFirstError());
                } else if (status.equals("10")) {
                    showSpinner("DISMISS");
                    String UpdateAvaliable = p.getUpdateAvailable();
                    String updateMessage = p.getUpdateMessage();
                    showUpdateDialog(UpdateAvaliable, updateMessage, "10");
                } else if (status.equals("11")) {
                    showSpinner("DISMISS");
                    String UpdateAvaliable = p.getUpdateAvailable();
                    String updateMessage = p.getUpdateMessage();
                    showUpdateDialog(UpdateAvaliable, updateMessage, "11");
                } else if (status.equals("-2")) {
                    showSpinner("DISMISS");
                    logoutWithMessage();
                } else if (status.equals("20")) {
                    showSpinner("DISMISS");
                    SimpleRecord msg = p.getMessages();
                    showMaintenance(msg);
                } else {
                    showSpinner("DISMISS");
                }
            } else {
                // Any other requestTag is taken as a load-more result.
                Log.v("internet111", "probin else");
                showSpinner("DISMISS");
                if (task.noNetwork || task.connectionFailed) {
                    showNoInternetToast();
                    return;
                }
                // Load next page.
                page += 1;
                // Nothing in this class resets appendMode, so it stays true once a load-more reply
                // has arrived.
                appendMode = true;
                String JSON = task.getField("JSON");
                JsonParser p = new JsonParser(JSON);
                server_response = new JSONObject(JSON);
                status = server_response.getString("status");
                if (status.equals("1")) {
                    moreHomeworks = p.getHomework();
                    // Adds the new page to the end of homeworks; for example, 10 items plus a page
                    // of 10 gives 20. The pager or fragment is then given the whole list in append
                    // mode.
                    for (int i = 0; i < moreHomeworks.size(); ++i) {
                        Homework h = moreHomeworks.get(i);
                        homeworks.add(h);
                    }
                    refreshAdapter();
                    if (userType.equals("teacher")) {
                        pagerAdapter.updateHomeworks(homeworks, appendMode);
                    } else {
                        homeWorkListFragment.setHomeWork(homeworks, appendMode);
                    }
                    return;
                } else if (status.equals("0")) {
                    showSpinner("DISMISS");
                    showToast(p.getFirstError());
                } else if (status.equals("10")) {
                    showSpinner("DISMISS");
                    String UpdateAvaliable = p.getUpdateAvailable();
                    String updateMessage = p.getUpdateMessage();
                    showUpdateDialog(UpdateAvaliable, updateMessage, "10");
                } else if (status.equals("11")) {
                    showSpinner("DISMISS");
                    String UpdateAvaliable = p.getUpdateAvailable();
                    String updateMessage = p.getUpdateMessage();
                    showUpdateDialog(UpdateAvaliable, updateMessage, "11");
                } else if (status.equals("-2")) {
                    showSpinner("DISMISS");
                    logoutWithMessage();
                } else if (status.equals("20")) {
                    showSpinner("DISMISS");
                    SimpleRecord msg = p.getMessages();
                    showMaintenance(msg);
                } else {
                    showSpinner("DISMISS");
                }
            }
        } catch (Exception e) {
            // write the error to the log for the exception caught. May be a JSON parse error.
            Log.v("Exp from HomeWork", String.valueOf(e));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        homeworkUrl = getBaseUrl() + getRoleName() + "/getHomework";
        // userType picks the layout. Teachers get the swipe layout whose R.id.pager onResult
        // fills; others get the layout with R.id.frameLayout_HomeWork for the fragments.
        setContentView(userType.equals("teacher") ?
                R.layout.activity_swipelayout :
                R.layout.activity_home_work);
        Intent intent = getIntent();
        // Launched from the notification.
        if (intent.hasExtra("show_homework")) {
            // Serialized homework from the alert notification.
            Homework notificationHomework = (Homework) intent.getSerializableExtra("show_homework");
            // Set student to the one in the notification if parent and not match.
            if (userType.equals("parent") &&
                    !intent.getStringExtra("not_stud_id").equals(getStudentId())) {
                // For parents the intent must carry not_stud_id, since equals is called on it.
                // When it differs from the current student, the stored student is switched to that
                // id.
                new AccountStore(this).writePreferences(intent.getStringExtra("not_stud_id"));
            }
            // Show identified homework.
            fragmentManager = this.getSupportFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();
            homeWorkMessageFragment = new HomeWorkMessageFragment();
            // No back stack entry is added here, unlike in showHomework, because this launch path
            // fetches no list to return to.
            fragmentTransaction.replace(R.id.frameLayout_HomeWork, homeWorkMessageFragment);
            fragmentTransaction.commit();
            notificationHomework.unseen = true;
            // Parents also pass the notification_id extra to the fragment through
            // setMessageWithKey.
            if (userType.equals("parent")) {
                homeWorkMessageFragment.setMessageWithKey(notificationHomework,
                        intent.getStringExtra("notification_id"));
            } else {
                homeWorkMessageFragment.setMessage(notificationHomework);
            }
        } else { // This is a normal launch from menu.
            // The spinner is dismissed in onResult, or in onPause if the screen is left first.
            showSpinner("SHOW");
            fetchHomework();
        }
        // The toolbar is set up on both launch paths, after setContentView so that findViewById
        // can find it.
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        // Sets the Toolbar to act as the ActionBar for this Activity window.
        setupToolbar(toolbar);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps the spinner from staying up after the screen is no longer in front while a request
        // is still pending.
        showSpinner("DISMISS");
    }
}
