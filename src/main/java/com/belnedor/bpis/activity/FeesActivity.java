/*
 * Fetches the fee list with a GET to the role's getFees endpoint and shows it in a RecyclerView.
 * onCreate builds the URL and gives the list a linear layout manager. It calls loadFees only when
 * userType is "parent", so for any other user no request is made and the list stays empty.
 * loadFees opens the spinner, and every branch of onResult, including both catch blocks, closes it
 * again. A "1" status turns the reply into Fee objects through JsonParser and installs a fresh
 * FeesAdapter. Other codes show an error, an update dialog, a logout or maintenance messages.
 */
package com.belnedor.bpis.activity;

import com.belnedor.bpis.model.SimpleRecord;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnedor.bpis.adapter.FeesAdapter;
import com.belnedor.bpis.model.Fee;
import com.belnedor.bpis.utility.ConnectionDialog;
import com.belnedor.bpis.utility.JsonParser;
import com.belnedor.bpis.utility.PushRequestTask;
import com.belnedor.bpis.utility.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FeesActivity extends BaseActivity implements ResultCallback {

    /**
     * Built once in onCreate and reused for every loadFees call.
     */
    String feesUrl;
    RecyclerView feesList;
    /**
     * Replaced by each successful reply; it is never appended to.
     */
    ArrayList<Fee> fees;

    public void loadFees()
    {
        showSpinner(showAction);

        HashMap<String, String> map = new HashMap<>();
        // The token is sent under "t" as a GET parameter.
        map.put("t", getToken());
        new PushRequestTask(feesUrl, map, "GET", FeesActivity.this).execute();
    }



    @Override
    public void onResult(PushRequestTask task) {
        // Missing network and failed connections are treated alike, with a ConnectionDialog that
        // has an empty title.
        if (task.noNetwork || task.connectionFailed) {
            showSpinner(dismissAction);
            ConnectionDialog connectionDialog=new ConnectionDialog();
            connectionDialog.show(FeesActivity.this,"");

        } else {
            try {
                String responseJSON= task.getField("JSON");
                JsonParser jl = new JsonParser(responseJSON);
                JSONObject responseObject=new JSONObject(responseJSON);
                String status = responseObject.getString("status");

                if (status.equals("1")) {
                    // A new adapter is built on each success rather than updating the old one, so
                    // the list always matches the latest reply.
                    fees=jl.getFees();

                    FeesAdapter adapter =
                            new FeesAdapter(FeesActivity.this,fees);

                    feesList.setAdapter(adapter);
                    // The spinner closes only after the adapter is set; if getFees throws, the
                    // catch closes it instead.
                    showSpinner(dismissAction);
                }else if (status.equals("0")) {
                    showSpinner("DISMISS");
                    String error=jl.getFirstError();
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

                } else if (status.equals("-2")) {
                    showSpinner("DISMISS");
                    logoutWithMessage();

                } else if (status.equals("20")) {
                    showSpinner("DISMISS");
                    SimpleRecord messages = jl.getMessages();
                    showMaintenance(messages);

                } else {
                    showSpinner("DISMISS");
                }

            }
            catch (JSONException jse)
            {
                Log.v("print",jse.toString());
                showSpinner(dismissAction);
            }
            catch (Exception e)
            {
                Log.v("print",e.toString());
                showSpinner(dismissAction);
            }

        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fees);

        feesUrl=getBaseUrl() + getRoleName() + "/getFees";

        Toolbar toolbar_fees = (Toolbar)findViewById(R.id.app_bar);
        setupToolbar(toolbar_fees);
        feesList=(RecyclerView)findViewById(R.id.recyclerView_Fees);
        // A RecyclerView shows no rows without a layout manager, so this is set up before any
        // adapter arrives.
        feesList.setLayoutManager(new LinearLayoutManager(FeesActivity.this));


        // The comparison is exact and case-sensitive: only "parent" triggers the fetch.
        if(userType.equals("parent")) {

            loadFees();
        }
    }




}
