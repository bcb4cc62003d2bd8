/*
 * Shows circulars for the current class, fetched ten per page, and falls back to the SchoolDao
 * cache when a request fails. loadCirculars sends page, record count, class id and token, and
 * onResult uses requestTag to tell the first load ("GET_CIRCULARS"), which builds the list
 * fragment, from any other tag, which appends a further page. page and paged carry the paging
 * state between these calls. When started with a "show_circular" extra, the activity skips loading
 * and opens that circular in the detail fragment.
 */
package com.belnedor.bpis.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belnedor.bpis.adapter.CircularListAdapter;
import com.belnedor.bpis.database.SchoolDao;
import com.belnedor.bpis.model.Circular;
import com.belnedor.bpis.utility.AccountStore;
import com.belnedor.bpis.utility.ConnectionDialog;
import com.belnedor.bpis.utility.JsonParser;
import com.belnedor.bpis.utility.PushRequestTask;
import com.belnedor.bpis.utility.ResultCallback;
import com.belnedor.bpis.utility.ServerErrorDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class CircularActivity extends BaseActivity implements ResultCallback {

    private String circularsUrl;

    ArrayList<Circular> circulars;
    ArrayList<Circular> newCirculars;
    JSONObject response;
    String status;

    FragmentTransaction fragmentTransaction;
    FragmentManager fragmentManager;

    CircularListFragment listFragment;
    CircularMessageFragment detailFragment;
    com.belnedor.bpis.adapter.CircularListAdapter adapter;

    /**
     * Next page to request; starts at 1 and rises after each successful first load and after each
     * later-page reply that reached the server, whatever its status. The first load sends p=1 and
     * sets 2; the next page request then sends p=2 and sets 3.
     */
    int page = 1;
    boolean loading = false;
    /**
     * False until the first later-page reply; passed to setCirculars with each list.
     */
    boolean paged = false;

    /**
     * Set to true only when cached circulars are shown in place of a failed request; nothing here
     * resets it.
     */
    boolean offlineMode;

    private ArrayList<Circular> fetchCachedCirculars(String resultCode) {

        // The cached list must be non-null, since size() is called on it. It is returned either
        // way, so an empty cache yields an empty list, and onResult then adds a list fragment with
        // no items behind the dialog.
        ArrayList<Circular> cachedCirculars = new SchoolDao().getCirculars();

        if (cachedCirculars.size() <= 0) {
            // Only the exact code "internetConnectionError" picks the connection dialog; any other
            // code, including the one onResult passes for a failed connection, picks the server
            // error dialog.
            if (resultCode.equals("internetConnectionError")) {
                ConnectionDialog dialog = new ConnectionDialog();
                dialog.show(CircularActivity.this, "POCKETSCHOOL");
            } else {
                ServerErrorDialog dialog = new ServerErrorDialog();
                dialog.show(CircularActivity.this, "POCKETSCHOOL");
            }
        } else {
            offlineMode = true;
            Toast.makeText(CircularActivity.this, "No Internet Connection; showing last 10 Circulars", Toast.LENGTH_SHORT).show();
        }

        return cachedCirculars;
    }

    public void loadCirculars() {

        // Routes the reply to the first-load branch of onResult.
        requestTag = "GET_CIRCULARS";

        HashMap<String, String> params = new HashMap<String, String>();
        String classId = getClassId();
        // recs is fixed at 10, the same count the offline toast reports.
        params.put("p", String.valueOf(page));
        params.put("recs", "10");
        params.put("class_id", classId);
        String token = getToken();
        params.put("t", token);
        // An empty token starts clearSessionAndLogin, and the request is not sent.
        if (token.isEmpty()) {
            clearSessionAndLogin();
            return;
        }

        PushRequestTask task = new PushRequestTask(circularsUrl, params, "GET", this);
        task.execute();
    }

    /**
     * Creates the adapter lazily over the circulars list as it stands at the first call; later
     * calls return that same adapter.
     */
    public com.belnedor.bpis.adapter.CircularListAdapter getCircularAdapter() {

        if (adapter == null) {
            adapter = new CircularListAdapter(circulars, CircularActivity.this);
        }

        return adapter;
    }

    public void refreshAdapter() {

        if (adapter == null) {
            adapter = new CircularListAdapter(circulars, CircularActivity.this);
        }

        adapter.notifyDataSetChanged();

    }

    public void showCircularDetail(Circular c) {

        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();

        detailFragment = new CircularMessageFragment();

        fragmentTransaction.replace(R.id.frameLayout_Circular, detailFragment);

        // The back stack entry lets Back return from the detail to the list; the notification path
        // in onCreate commits without one.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();

        // commit only schedules the transaction, so bindCircular reaches the fragment before it is
        // attached.
        detailFragment.bindCircular(c);

    }

    @Override
    public void onResult(PushRequestTask resultObj) {
        try {

            if (requestTag.equals("GET_CIRCULARS")) {

                // Both branches dismiss the spinner first, so the catch at the end does not need
                // to.
                showSpinner("DISMISS");

                String jsonResponse;
                JsonParser parse;

                // On failure the cached circulars stand in for the reply; this makes circulars
                // non-null, so the parse below is skipped.
                if (resultObj.noNetwork) {
                    circulars = fetchCachedCirculars("internetConnectionError");
                } else if (resultObj.connectionFailed) {
                    circulars = fetchCachedCirculars("wifi_Network_InternetConnectionError");
                }

                // Null here only when the request reached the server and nothing has filled
                // circulars yet.
                if (circulars == null) {

                    jsonResponse = resultObj.getField("JSON");
                    parse = new JsonParser(jsonResponse);

                    response = new JSONObject(jsonResponse);
                    status = response.getString("status");


                    // Successful first page: advance page, hand the circulars to
                    // SchoolDao.saveCirculars, then zero the unseen circular count.
                    if (status.equals("1")) {

                        page++;
                        circulars = parse.getCirculars();

                        new SchoolDao().saveCirculars(circulars);

                        // Teachers keep one unseen count in the "POCKET_TOKEN" preferences; other
                        // users have a count per student in AccountStore, where that student's
                        // circular notifications are also cleared.
                        if (userType.equals("teacher")) {

                            SharedPreferences pref = getSharedPreferences("POCKET_TOKEN", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putString("unseen_circulars", "0");
                            editor.commit();

                        } else {

                            AccountStore accountStore = new AccountStore(CircularActivity.this);
                            accountStore.setUnseenCount("unseen_circulars", 0, getStudentId());
                            accountStore.clearNotifications(getStudentId(), "circular");
                       }

                    } else if (status.equals("0")) {
                        showSpinner("DISMISS");
                        showToast(parse.getFirstError());
                    } else if (status.equals("10")) {

                        showSpinner("DISMISS");
                        showUpdateDialog(parse.getUpdateAvailable(), parse.getUpdateMessage(), "10");

                    } else if (status.equals("11")) {

                        showSpinner("DISMISS");
                        showUpdateDialog(parse.getUpdateAvailable(), parse.getUpdateMessage(), "11");

                    } else if (status.equals("-2")) {

                        showSpinner("DISMISS");
                        logoutWithMessage();

                    } else if (status.equals("20")) {

                        showSpinner("DISMISS");
                        showMaintenance(parse.getMessages());

                    } else {
                        showSpinner("DISMISS");
                    }
                }

                // A list from either the server or the cache gets a new list fragment added under
                // the tag "HOMEWORK"; after any status other than "1" circulars stays null and
                // nothing is shown.
                if (circulars != null) {

                    fragmentManager = getSupportFragmentManager();
                    fragmentTransaction = fragmentManager.beginTransaction();

                    listFragment = new CircularListFragment();

                    fragmentTransaction.add(R.id.frameLayout_Circular, listFragment, "HOMEWORK");

                    fragmentTransaction.commit();

                    // commit is asynchronous, so the list is handed to the fragment before it
                    // attaches.
                    listFragment.setCirculars(circulars, paged);

                    refreshAdapter();
                }

            } else { //Requesting means Loading Circulars more

                // A network failure on a later page only shows a toast; page and the list stay
                // unchanged.
                showSpinner("DISMISS");

                if (resultObj.noNetwork || resultObj.connectionFailed) {
                    showNoInternetToast();
                } else {

                    // page and paged advance before status is read, so the next page request moves
                    // on even after a reply other than "1".
                    page++;
                    paged = true;

                    String jsonResponse = resultObj.getField("JSON");
                    JsonParser parse = new JsonParser(jsonResponse);

                    response = new JSONObject(jsonResponse);
                    status = response.getString("status");


                    if (status.equals("1")) {

                        newCirculars = parse.getCirculars();

                        // New items are appended to circulars, which the first load must have
                        // filled. listFragment must exist as well.
                        for (int i = 0; i < newCirculars.size(); i++) {

                            Circular c = newCirculars.get(i);
                            circulars.add(c);
                        }

                        refreshAdapter();
                        listFragment.setCirculars(circulars, paged);

                    } else if (status.equals("0")) {
                        showSpinner("DISMISS");
                        showToast(parse.getFirstError());
                    } else if (status.equals("10")) {

                        showSpinner("DISMISS");
                        showUpdateDialog(parse.getUpdateAvailable(), parse.getUpdateMessage(), "10");

                    } else if (status.equals("11")) {

                        showSpinner("DISMISS");
                        showUpdateDialog(parse.getUpdateAvailable(), parse.getUpdateMessage(), "11");

                    } else if (status.equals("-2")) {

                        showSpinner("DISMISS");
                        logoutWithMessage();

                    }else if (status.equals("20")) {

                        showSpinner("DISMISS");
                        showMaintenance(parse.getMessages());

                    } else {
                        showSpinner("DISMISS");
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions are only logged; the spinner was already dismissed at the start of each
            // branch.
            Log.v("Exception from Circular",e.toString());
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circular);

        // Built with getRoleName, unlike the bus screens, which use getApiType.
        circularsUrl = getBaseUrl() + getRoleName() + "/getCirculars";

        Intent intent = getIntent();
        // A "show_circular" extra opens that circular directly and skips loadCirculars, so no list
        // fragment is created.
        if (intent.hasExtra("show_circular")) {

            Circular c = (Circular) intent.getSerializableExtra("show_circular");

            // For parents, a notification for another student makes AccountStore.writePreferences
            // store that student's id before the circular is shown.
            if (userType.equals("parent")) {

                String notification_studId = intent.getStringExtra("not_stud_id");
                if (!notification_studId.equals(getStudentId())) {

                    AccountStore accountStore = new AccountStore(CircularActivity.this);
                    accountStore.writePreferences(intent.getStringExtra("not_stud_id"));
                }
            }

            fragmentManager = getSupportFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();

            detailFragment = new CircularMessageFragment();

            fragmentTransaction.replace(R.id.frameLayout_Circular, detailFragment);

            // Committed without addToBackStack, so Back leaves the activity instead of returning
            // to a list.
            fragmentTransaction.commit();

            // Marked unseen before binding, so the fragment lowers the stored unseen count.
            c.unseen=true;

            // Parents bind with the "notification_id" extra; other users bind the circular alone.
            if(userType.equals("parent")) detailFragment.bindCircularWithId(c, intent.getStringExtra("notification_id"));
            else detailFragment.bindCircular(c);
        } else {

            // onResult dismisses this spinner in both of its branches.
            showSpinner("SHOW");
            loadCirculars();
        }

        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setupToolbar(toolbar);
    }

}
