/*
 * Loads bus routes from the role's getRoutes endpoint once, when the activity is created. A status
 * "1" reply is cached through SchoolDao. When there is no network or the connection fails, the
 * cached routes are used instead, with an error dialog if the cache is empty. Whatever the
 * outcome, onResult then adds a BusRouteListFragment and hands it the current routes. Back opens
 * BusesLocationListActivity.
 */
package com.belnedor.bpis.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belnedor.bpis.database.SchoolDao;
import com.belnedor.bpis.model.MessagesBean;
import com.belnedor.bpis.model.TripleRecord;
import com.belnedor.bpis.utility.ConnectionDialog;
import com.belnedor.bpis.utility.JsonParser;
import com.belnedor.bpis.utility.PushRequestTask;
import com.belnedor.bpis.utility.ResultCallback;
import com.belnedor.bpis.utility.ServerErrorDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;


public class BusRoutesActivity extends BaseActivity implements ResultCallback {

    /**
     * Set true only when the cache fallback finds at least one route, and never reset.
     */
    boolean hasRoutes;
    JSONObject response;
    String status;
    private String url;
    int page = 1;
    boolean loadingMore = false;
    boolean hasMore = false;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    BusRouteListFragment routeFragment;
    ArrayList<TripleRecord> routes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        url = getBaseUrl() + getRoleName() + "/getRoutes";

        setContentView(R.layout.activity_bus_routes);

        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setupToolbar(toolbar);

        this.showSpinner("SHOW");
        loadRoutes();
    }


    /**
     * Reads cached routes. The argument only picks the dialog shown when the cache is empty:
     * exactly "internetConnectionError" gives ConnectionDialog, and any other value gives
     * ServerErrorDialog. For example, the failed-connection path passes
     * "wifi_Network_InternetConnectionError" and so gets ServerErrorDialog.
     */
    private ArrayList<TripleRecord> fetchRoutes(String connectionError) {

        ArrayList<TripleRecord> routes;
        SchoolDao schoolDao = new SchoolDao();
        routes = schoolDao.getBusRoutes();
        if (routes.size() <= 0) {
            if (connectionError.equals("internetConnectionError")) {
                ConnectionDialog dialog = new ConnectionDialog();
                dialog.show(BusRoutesActivity.this, "POCKETSCHOOL");
            } else {
                ServerErrorDialog dialog = new ServerErrorDialog();
                dialog.show(BusRoutesActivity.this, "POCKETSCHOOL");
            }

        } else {
            hasRoutes = true;
        }

        return routes;
    }

    /**
     * The request carries only the token, with no paging. The reply arrives in onResult.
     */
    public void loadRoutes() {
        HashMap params = new HashMap();
        String tokenParent = this.getToken();
        params.put("t", tokenParent);
        // With an empty token the session is cleared and no request is made.
        if (tokenParent.isEmpty()) { clearSessionAndLogin(); return; }

        Log.v("astep", "1");
        PushRequestTask task = new PushRequestTask(url, params, "GET", this);
        task.execute();
    }


    @Override
    public void onBackPressed() {
        // Replaces the default back handling: starts BusesLocationListActivity, and super is not
        // called.
        Intent previousIntent = new Intent(BusRoutesActivity.this, BusesLocationListActivity.class);
        startActivity(previousIntent);
    }

    @Override
    public void onResult(PushRequestTask obj) {

        try {

            // noNetwork is checked first, so if both flags are set the internet-connection dialog
            // variant is used.
            if (obj.noNetwork) {

                this.showSpinner(dismissAction);
                routes = fetchRoutes("internetConnectionError");
            } else if (!obj.connectionFailed) {
                String error = "";

                this.showSpinner(dismissAction);
                String stringJSON = obj.getField("JSON");

                JsonParser parser = new JsonParser(stringJSON);

                response = new JSONObject(stringJSON);
                status = response.getString("status");

                // Success replaces routes and stores them for the offline paths.
                if (status.equals("1")) {
                    routes = parser.getBusRoutes();
                    SchoolDao schoolDao = new SchoolDao();
                    schoolDao.saveBusRoutes(routes);
                } else {
                    // Error statuses leave routes as they were, which is null on the first load.
                    // Status "0" toasts the first error, "10" and "11" show the update dialog,
                    // "-2" logs out, and "20" shows maintenance.
                    if (status.equals("0")) {
                        this.showSpinner("DISMISS");
                        error = parser.getFirstError();
                        showToast(error);
                    } else if (status.equals("10")) {
                        this.showSpinner("DISMISS");
                        showUpdateDialog(parser.getUpdateAvailable(), parser.getUpdateMessage(), "10");
                    } else if (status.equals("11")) {
                        this.showSpinner("DISMISS");
                        showUpdateDialog(parser.getUpdateAvailable(), parser.getUpdateMessage(), "11");
                    } else if (status.equals("-2")) {
                        this.showSpinner("DISMISS");
                        logoutWithMessage();
                    } else if (status.equals("20")) {
                        this.showSpinner("DISMISS");
                        MessagesBean msg = parser.getMessages();
                        showMaintenance(msg);
                    } else {
                        this.showSpinner("DISMISS");
                    }
                }
            } else {
                this.showSpinner(dismissAction);
                routes = fetchRoutes("wifi_Network_InternetConnectionError");
            }


            // The list fragment is added after every non-throwing outcome, including error
            // statuses.
            fragmentManager = this.getSupportFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();

            routeFragment = new BusRouteListFragment();
            String fragmentTag = "";

            fragmentTransaction.add(R.id.frameLayout_BusRoute, routeFragment, fragmentTag);
            fragmentTransaction.commit();

            // Called after commit, so the routes reach the fragment before it is attached.
            routeFragment.setRoutes(routes);
        } catch (Exception e) {
            // Any exception, including malformed JSON, dismisses the spinner and is only logged.
            this.showSpinner(dismissAction);
            Log.v("Exp from BusRoute", e.toString());
        }
    }

}
