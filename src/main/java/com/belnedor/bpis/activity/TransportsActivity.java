/*
 * Loads the user's transport routes and shows them in fragments. onCreate builds the getTransports
 * URL, shows the spinner and calls loadTransports, which sends the session token in a GET
 * PushRequestTask with this activity as the callback. onResult dismisses the spinner, then shows a
 * network or server error dialog, or parses the JSON reply and branches on its "status". Status
 * "1" adds a TransportFragment holding the parsed list. showDetail replaces it with a
 * TransportMessageFragment for one route, on the back stack.
 */
package com.belnedor.bpis.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import com.belnedor.bpis.model.TransportRoute;
import com.belnedor.bpis.utility.ConnectionDialog;
import com.belnedor.bpis.utility.JsonParser;
import com.belnedor.bpis.utility.PushRequestTask;
import com.belnedor.bpis.utility.ResultCallback;
import com.belnedor.bpis.utility.ServerErrorDialog;

public class TransportsActivity extends BaseActivity implements ResultCallback
{

    TransportFragment listFragment;
    TransportMessageFragment detailFragment;

    ArrayList<TransportRoute> transports;
    private String transportsUrl;

    JSONObject response;
    String status;
    FragmentManager fragmentManager;
    FragmentTransaction transaction;

    public void loadTransports()
    {
        HashMap<String,String> postData = new HashMap<>();
        String t=getToken();
        postData.put("t", t);
        // An empty token clears the session and opens login, and no request is sent.
        if(t.isEmpty()) { clearSessionAndLogin(); return; }
        PushRequestTask task = new PushRequestTask(transportsUrl, postData, "GET", TransportsActivity.this);
        task.execute();
    }

    // Open transport detail page
    public void showDetail(TransportRoute notice)
    {
        fragmentManager = getFragmentManager();
        transaction = fragmentManager.beginTransaction();

        detailFragment = new TransportMessageFragment();
        // replace swaps out the list in the frame, and addToBackStack lets Back bring the list
        // back.
        transaction.replace(R.id.frameLayout_transport, detailFragment);
        transaction.addToBackStack(null);
        transaction.commit();
        // commit only schedules the transaction, so the route set here is already in place before
        // the fragment builds its views.
        detailFragment.setTransport(notice);
    }

    @Override
    public void onResult(PushRequestTask task)
    {
        try
        {
            // Checks run in order: no network, then a failed connection, then the parsed reply. A
            // reply is read only when neither flag is set.
            if (task.noNetwork)
            { showSpinner("DISMISS");
                ConnectionDialog connectionDialog = new ConnectionDialog();
                connectionDialog.show(this,"POCKETSCHOOL");  }
            else if (task.connectionFailed)
            { showSpinner("DISMISS");
                ServerErrorDialog serverErrorDialog = new ServerErrorDialog();
                serverErrorDialog.show(this,"POCKETSCHOOL");
            }
            else
            { showSpinner("DISMISS");

                // The same JSON text feeds both the JsonParser and the JSONObject that supplies
                // the status.
                String data = task.getField("JSON");
                JsonParser jp = new JsonParser(data);
                {
                    response = new JSONObject(data);
                    // getString throws when "status" is missing. The outer catch then only logs,
                    // and the spinner is already dismissed above.
                    status = response.getString("status");
                    if (status.equals("1"))
                    {
                        transports = jp.getTransports();

                        fragmentManager = getFragmentManager();
                        transaction = fragmentManager.beginTransaction();

                        listFragment = new TransportFragment();
                        // The list fragment is added under the tag "NOTICE" into the same frame
                        // that showDetail later replaces.
                        transaction.add(R.id.frameLayout_transport, listFragment, "NOTICE");
                        transaction.commit();

                        // As in showDetail, the list is set after commit and before the fragment's
                        // views exist.
                        listFragment.setTransports(transports);
                    }
                    else if (status.equals("0"))
                    { showSpinner("DISMISS");
                        showToast(jp.getFirstError());
                    }
                    else if (status.equals("10"))
                    { showSpinner("DISMISS");
                        showUpdateDialog(jp.getUpdateAvailable(), jp.getUpdateMessage(), "10");
                    }
                    else if (status.equals("11"))
                    { showSpinner("DISMISS");
                        showUpdateDialog(jp.getUpdateAvailable(), jp.getUpdateMessage(), "11");
                    }
                    else if(status.equals("-2"))
                    { showSpinner("DISMISS");
                        logoutWithMessage(); 
                    }
                    else if(status.equals("20"))
                    { showSpinner("DISMISS");
                        showMaintenance(jp.getMessages()); }
                    else
                    { showSpinner("DISMISS"); }
                }
            }
        }
        catch (Exception ex) { Log.v("Exp from transport", ex.toString()); }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        // Fragments are not restored: they are handed their data by this screen, which loads it
        // again and adds them anew, so a restored one would have none.
        super.onCreate(null);
        transportsUrl = getBaseUrl() + getRoleName() + "/getTransports";
        setContentView(R.layout.activity_transports);
        showSpinner("SHOW");
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setupToolbar(toolbar);
        loadTransports();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
        getMenuInflater().inflate(R.menu.menu_notice, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
        int id = item.getItemId();
        // The settings item is consumed without doing anything; every other item goes to the base
        // handler.
        if (id == R.id.action_settings) 
        {   return true; }
        return super.onOptionsItemSelected(item);
    }
}
