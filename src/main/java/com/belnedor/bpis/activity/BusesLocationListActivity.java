/*
 * Loads the list of tracked vehicles from the server and shows it in a grid. onCreate builds the
 * endpoint and the grid, sets BusListItemClickListener on the grid and calls loadBusList, whose
 * reply arrives in onResult. A status "1" reply becomes a new adapter over the vehicles plus one
 * extra entry at the end. busFilter is public and, once non-null, makes onResume redraw the
 * adapter.
 */
package com.belnedor.bpis.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.GridView;

import androidx.appcompat.widget.Toolbar;

import com.belnedor.bpis.adapter.BusesListAdapter;
import com.belnedor.bpis.model.BusLocation;
import com.belnedor.bpis.utility.ConnectionDialog;
import com.belnedor.bpis.utility.JsonParser;
import com.belnedor.bpis.utility.PushRequestTask;
import com.belnedor.bpis.utility.ResultCallback;
import com.belnedor.bpis.utility.ServerErrorDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class BusesLocationListActivity extends BaseActivity implements ResultCallback {

    GridView gridView;
    BusesListAdapter adapter;
    ArrayList<BusLocation> busList;
    String serviceUrl;
    public String busFilter;


    public void loadBusList() {

        showSpinner(showAction);

        HashMap<String, String> params = new HashMap<String, String>();
        String token = getToken();
        params.put("t", token);
        // An empty token starts clearSessionAndLogin, and the request below is not sent.
        if (token.isEmpty()) {
            clearSessionAndLogin();
            return;
        }


        PushRequestTask task = new PushRequestTask(serviceUrl, params, "GET", this);
        task.execute();
    }

    @Override
    public void onResult(PushRequestTask resultObj) {
        try {

            // Failures dismiss the spinner and show a connection or server dialog; the grid keeps
            // whatever adapter it already had.
            if (resultObj.noNetwork) {
                showSpinner(dismissAction);
                ConnectionDialog dialog = new ConnectionDialog();
                dialog.show(this, "POCKETSCHOOL");
            } else if (resultObj.connectionFailed) {
                showSpinner(dismissAction);
                ServerErrorDialog dialog = new ServerErrorDialog();
                dialog.show(this, "POCKETSCHOOL");
            } else {
                String jsonResponse = resultObj.getField("JSON");
                JsonParser parse = new JsonParser(jsonResponse);
                JSONObject response = new JSONObject(jsonResponse);
                // A reply without status makes getString throw; the catch then dismisses the
                // spinner and logs.
                String status = response.getString("status");


                if (status.equals("1")) {

                    busList = parse.getVehicles();

                    // The extra entry carries only the title "BusRoutes" and sits after the
                    // vehicles, so three vehicles give four grid cells, the last at index 3.
                    BusLocation routeBtn = new BusLocation();
                    routeBtn.title="BusRoutes";
                    busList.add(routeBtn);
                    // A new adapter is made on each successful load and set on the grid, replacing
                    // any earlier one.
                    adapter = new BusesListAdapter(busList, this);

                    gridView.setAdapter(adapter);
                    showSpinner(dismissAction);

                } else if (status.equals("0")) {

                    showSpinner("DISMISS");
                    String firstError = parse.getFirstError();
                    // Status "0" shows the first error as a toast and leaves the grid as it was.
                    showToast(firstError);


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

                }else {
                    showSpinner("DISMISS");
                }
            }
        } catch (Exception e) {
            showSpinner(dismissAction);
            Log.v("Exp from BusesLoAct",e.toString());
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_buses_location_list);

        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setupToolbar(toolbar);

        // Same endpoint path as the map screen, but sent without an id, and the reply is read as a
        // list through getVehicles.
        serviceUrl = getBaseUrl() + getApiType() + "/getTataGpsLocations";
        gridView = findViewById(R.id.gridView_BusesLocation_list);
        gridView.setOnItemClickListener(new BusListItemClickListener(this));

        // Loads once per creation; onResume only redraws with the existing adapter and does not
        // fetch again.
        loadBusList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // adapter is used without a check, so a non-null busFilter relies on a status "1" reply
        // having created it.
        if(busFilter!=null) {
            adapter.notifyDataSetChanged();
        }
    }
}
