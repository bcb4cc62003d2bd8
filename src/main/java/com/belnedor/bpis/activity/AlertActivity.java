/*
 * Shows the user's alerts, fetched ten at a time from the role's getAlerts endpoint and cached
 * through SchoolDao; when the network is down it falls back to that cache. A launch carrying a
 * "show_alert" extra skips the fetch: teachers are forwarded to MsgFragment_LoaderActivity, while
 * other users see the alert in an AlertMessageFragment, and for parents the stored student is
 * switched first if needed. Each request sets requestTag before it is sent. onResult checks that
 * tag: GET_ALERT builds the list UI, LOAD_MORE_ALERTS appends to the same list, and ADD_ALERT
 * reports success and resets the form registered through setCallback. page advances only after a
 * status "1" reply, so the next request asks for the following page.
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
import androidx.viewpager.widget.ViewPager;

import com.belnedor.bpis.adapter.AlertListAdapter;
import com.belnedor.bpis.adapter.AlertTabsPagerAdapter;
import com.belnedor.bpis.database.SchoolDao;
import com.belnedor.bpis.model.Alert;
import com.belnedor.bpis.model.MessagesBean;
import com.belnedor.bpis.utility.AccountStore;
import com.belnedor.bpis.utility.ConnectionDialog;
import com.belnedor.bpis.utility.JsonParser;
import com.belnedor.bpis.utility.PushRequestTask;
import com.belnedor.bpis.utility.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Lists alerts. Teachers get a swipe layout with a ViewPager; other users get a single frame that
 * holds the list or one alert. Every request result arrives in onResult, which picks its branch
 * from requestTag.
 */
public class AlertActivity extends BaseActivity implements ResultCallback {
    /**
     * Status string from the most recent parsed reply; "1" means success and the other codes are
     * handled the same way in each onResult branch.
     */
    String status;
    JSONObject response;
    private String url;
    /**
     * The list on screen. A successful or offline GET_ALERT replaces it, and LOAD_MORE_ALERTS
     * appends to it in place. It stays null until one of those succeeds.
     */
    ArrayList<Alert> alerts;
    ArrayList<Alert> moreAlerts;
    /**
     * One-based page number sent as "p". It goes from 1 to 2 after the first successful GET_ALERT,
     * so a later load-more request gets records 11 to 20.
     */
    int page = 1;
    boolean pagingEnabled = false;
    /**
     * False until the first LOAD_MORE_ALERTS reply arrives, then true for the rest of the
     * activity's life. It is passed to the pager adapter and the list fragment with each update.
     */
    boolean loadingMore = false;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    AlertFragment listFragment;
    AlertMessageFragment detailFragment;
    /**
     * The form fragment registered through setCallback. An ADD_ALERT success calls its resetForm,
     * so it must be set before such a result arrives.
     */
    CreateAlertFragment callback;
    AlertTabsPagerAdapter pagerAdapter;
    ViewPager viewPager;
    AlertListAdapter adapter;

    @Override
    protected void onStart() {
        super.onStart();
        Log.v("alertMsg", "on start");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The endpoint path includes the role name, so the same activity serves every role.
        url = getBaseUrl() + getRoleName() + "/getAlerts";

        int resId;
        // Only the teacher layout has R.id.pager. The other layout has the frameLayout_Alert
        // container that the fragment transactions below target.
        if (this.userType.equals("teacher")) {
            resId = R.layout.activity_swipelayout;
        } else {
            resId = R.layout.activity_alert;
        }
        setContentView(resId);

        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setupToolbar(toolbar);

        Intent recipientIntent = getIntent();

        // Opened from a notification: show that one alert instead of loading the list.
        if (recipientIntent.hasExtra("show_alert")) {
            Alert alert = (Alert) recipientIntent.getSerializableExtra("show_alert");

            fragmentManager = this.getSupportFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();
            detailFragment = new AlertMessageFragment();

            if (userType.equals("teacher")) {

                Intent openMessageFragment = new Intent(AlertActivity.this, MsgFragment_LoaderActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("type", "type_notification_alerts");
                openMessageFragment.putExtras(bundle);
                openMessageFragment.putExtra("show_alert", alert);
                startActivity(openMessageFragment);


            } else {
                /* Switching student profile for children if notification came
                   for another child in parent app */

                if (userType.equals("parent")) {
                    // Parent notifications name the child they concern. If that child differs from
                    // the current student id, the new id is written through AccountStore before
                    // the alert is shown.
                    String newStudId = recipientIntent.getStringExtra("not_stud_id");

                    if (!newStudId.equals(getStudentId())) {
                        AccountStore accountStore = new AccountStore(AlertActivity.this);
                        accountStore.writePreferences(recipientIntent.getStringExtra("not_stud_id"));
                    }
                }

                // commit() only schedules the transaction, so setAlertData below runs before the
                // fragment is attached.
                fragmentTransaction.replace(R.id.frameLayout_Alert, detailFragment);
                fragmentTransaction.commit();

                // Set before setAlertData so the detail view knows it was opened from a notification.
                alert.unseen = true;

                if (this.userType.equals("parent")) {

                    // Parents also pass the notification id along with the alert.
                    detailFragment.setAlertDataWithKey(alert, recipientIntent.getStringExtra("notification_id"));
                } else {

                    detailFragment.setAlertData(alert);
                }
            }

        } else {
            // The spinner shown here is dismissed at the top of onResult.
            this.showSpinner("SHOW");
            loadAlerts();
        }

    }

    /**
     * Requests page `page` with 10 records under the GET_ALERT tag. The reply comes back through
     * onResult on this activity.
     */
    public void loadAlerts() {
        requestTag = "GET_ALERT";
        HashMap<String, String> params = new HashMap<>();
        params.put("p", String.valueOf(page));
        params.put("recs", "10");
        String token = this.getToken();
        params.put("t", token);
        // With an empty token the session is cleared and no request is sent.
        if (token.isEmpty()) { clearSessionAndLogin(); return; }
        PushRequestTask task = new PushRequestTask(url, params, "GET", this);
        task.execute();
    }

    /**
     * Built lazily over whatever alerts holds at first call. Later calls return that same instance
     * even if alerts has since been reassigned.
     */
    public AlertListAdapter getAlertAdapter() {
        if (adapter == null)
            adapter = new AlertListAdapter(alerts, this);

        return adapter;
    }

    public CreateAlertFragment getCallback() {
        return callback;
    }

    /**
     * Creates the adapter the same way if needed, then tells it the data changed, so it can be
     * called before getAlertAdapter.
     */
    public void refreshAdapter() {
        if (adapter == null)
            adapter = new AlertListAdapter(alerts, this);

        adapter.notifyDataSetChanged();
    }

    public void setCallback(CreateAlertFragment callback) {
        this.callback = callback;
    }

    /**
     * Teachers get a separate activity. For everyone else the detail replaces the list in the
     * frame, and addToBackStack lets Back return to the list.
     */
    public void openAlertDetail(Alert alert) {

        Log.v("Pstep1", "in nextfragment for mag");
        if (userType.equals("teacher")) {
            Log.v("Pstep1", "in nextfragment for mag");

            Intent openMessageFragment = new Intent(AlertActivity.this, MsgFragment_LoaderActivity.class);
            openMessageFragment.putExtra("show_alert", alert);
            startActivity(openMessageFragment);
        } else {

            fragmentManager = this.getSupportFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();
            detailFragment = new AlertMessageFragment();

            fragmentTransaction.replace(R.id.frameLayout_Alert, detailFragment);

            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
            detailFragment.setAlertData(alert);
        }
    }




    @Override
    public void onResult(PushRequestTask obj) {

        try {
            // The spinner is dismissed for every result, whatever the tag or outcome.
            this.showSpinner("DISMISS");

            String serviceMessage = "";
            boolean noNetwork = false;


            // A missing network and a failed connection are treated alike here.
            if (obj.noNetwork || obj.connectionFailed) {
                Log.v("stepq1", "1");
                noNetwork = true;
            }

            if (requestTag.equals("GET_ALERT")) {
                if (noNetwork) {
                    // Offline fallback to the alerts cached by the last successful load. With an
                    // empty cache only the connection dialog is shown; otherwise the cached list
                    // is used with a toast.
                    SchoolDao schoolDao = new SchoolDao();
                    alerts = schoolDao.getAlerts();
                    if (alerts.size() <= 0) {
                        ConnectionDialog dialog = new ConnectionDialog();
                        dialog.show(AlertActivity.this, "POCKETSCHOOL");
                    } else {
                        Toast.makeText(AlertActivity.this, "No Internet Connection; showing last 10 Alerts", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    String stringJSON = obj.getField("JSON");

                    JsonParser parser = new JsonParser(stringJSON);

                    // Malformed JSON throws here. The catch at the end only logs it, so the screen
                    // stays as it was.
                    response = new JSONObject(stringJSON);
                    status = response.getString("status");

                    if (status.equals("1")) {
                        // Advances the page only on success, so a failed request retries the same
                        // page next time.
                        page++;
                        alerts = parser.getAlerts();
                        SchoolDao schoolDao = new SchoolDao();
                        // Cached so the offline branch above can show these later.
                        schoolDao.saveAlerts(alerts);

                        // The unseen counter is reset differently by role: teachers store "0"
                        // directly in the POCKET_TOKEN preferences, while other users reset it per
                        // student through AccountStore and clear that student's alert
                        // notifications.
                        if (this.userType.equals("teacher")) {

                            SharedPreferences pref = this.getSharedPreferences("POCKET_TOKEN", Context.MODE_PRIVATE);
                            SharedPreferences.Editor prefsEditor = pref.edit();
                            prefsEditor.putString("unseen_alerts", "0");
                            prefsEditor.commit();
                        } else {
                            AccountStore accountStore = new AccountStore(AlertActivity.this);
                            // reset unseen alert count in preference
                            accountStore.setUnseenCount("unseen_alerts", 0, this.getStudentId());
                            accountStore.clearNotifications(this.getStudentId(), "alert");
                        }

                    } else {
                        // Non-success codes: "0" toasts the first error, "10" and "11" show the
                        // update dialog with that code, "-2" logs out, "20" shows maintenance, and
                        // anything else just dismisses the spinner. alerts keeps its earlier
                        // value.
                        if (status.equals("0")) {
                            showSpinner("DISMISS");
                            serviceMessage = parser.getFirstError();
                            showToast(serviceMessage);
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
                            MessagesBean msg = parser.getMessages();
                            showMaintenance(msg);
                        } else {
                            showSpinner("DISMISS");
                        }
                    }
                }
                // Null when nothing has loaded yet, for example after a first reply with status
                // "0". In that case no list UI is built.
                if (alerts != null) {
                    fragmentManager = getSupportFragmentManager();
                    fragmentTransaction = fragmentManager.beginTransaction();
                    if (userType.equals("teacher")) {
                        viewPager = (ViewPager) this.findViewById(R.id.pager);
                        // The pager adapter is rebuilt from scratch on each GET_ALERT result.
                        pagerAdapter = new AlertTabsPagerAdapter(this, getSupportFragmentManager(), alerts, loadingMore);
                        viewPager.setAdapter(pagerAdapter);
                    } else {
                        listFragment = new AlertFragment();

                        fragmentTransaction.add(R.id.frameLayout_Alert, listFragment, "HELLO");
                        fragmentTransaction.commit();
                        // Called right after commit, so the data reaches the fragment before it is
                        // attached.
                        listFragment.showAlerts(alerts, loadingMore);

                        refreshAdapter();
                    }
                }
            }

            else if (requestTag.equals("LOAD_MORE_ALERTS")) {
                // Unlike GET_ALERT, there is no cache fallback when loading more; only the dialog
                // is shown.
                if (noNetwork) {
                    ConnectionDialog dialog = new ConnectionDialog();
                    dialog.show(AlertActivity.this, "POCKETSCHOOL");

                } else {
                    showSpinner("DISMISS");
                    Log.v("p step", "1");
                    loadingMore = true;
                    String stringJSON = obj.getField("JSON");
                    JsonParser parser = new JsonParser(stringJSON);

                    response = new JSONObject(stringJSON);
                    status = response.getString("status");

                    if (status.equals("1")) {
                        page++;
                        moreAlerts = parser.getAlerts();
                        // Appends to the existing alerts list. This needs an earlier GET_ALERT
                        // result to have set alerts, and pagerAdapter or listFragment used below.
                        for (int i = 0; i < moreAlerts.size(); i++) {
                            Alert newAlert = moreAlerts.get(i);
                            alerts.add(newAlert);
                        }

                        refreshAdapter();

                        if (this.userType.equals("teacher")) {
                            Log.v("p step", "2");
                            // Teachers update the existing pager adapter rather than building a
                            // new one.
                            pagerAdapter.updateAlerts(alerts, loadingMore);
                        } else {
                            Log.v("p step", "2");
                            listFragment.showAlerts(alerts, loadingMore);
                        }
                    } else {
                        if (status.equals("0")) {
                            showSpinner("DISMISS");
                            serviceMessage = parser.getFirstError();
                            showToast(serviceMessage);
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
                            MessagesBean msg = parser.getMessages();
                            showMaintenance(msg);
                        } else {
                            showSpinner("DISMISS");
                        }
                    }
                }
            }
            /*******************************************************Add_Alert************************************************************/
            else if (requestTag.equals("ADD_ALERT")) {
                if (noNetwork) {
                    ConnectionDialog dialog = new ConnectionDialog();
                    dialog.show(AlertActivity.this, "POCKETSCHOOL");
                } else {
                    showSpinner("DISMISS");
                    String stringJSON = obj.getField("JSON");
                    JsonParser parser = new JsonParser(stringJSON);

                    response = new JSONObject(stringJSON);
                    status = response.getString("status");

                    // On success the registered form is reset. getCallback() must be non-null by
                    // now, or the exception lands in the catch below.
                    if (status.equals("1")) {
                        Toast.makeText(getApplicationContext(), "Alert added successfully", Toast.LENGTH_SHORT).show();
                        getCallback().resetForm();
                    } else {
                        if (status.equals("0")) {
                            showSpinner("DISMISS");
                            serviceMessage = parser.getFirstError();
                            showToast(serviceMessage);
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
                            MessagesBean msg = parser.getMessages();
                            showMaintenance(msg);
                        } else {
                            showSpinner("DISMISS");
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Every failure in onResult ends here and is only logged. The spinner was already
            // dismissed at the top.
            Log.v("Exception from Alert", e.toString());
        }
    }
}
