/*
 * Lists the saved accounts and logs a chosen one out on the server. onCreate reads a serialized
 * map of AccountInfo stored under "accounts_obj" in the "POCKET_TOKEN" preferences, decodes it
 * with ObjectSerializer and gives it to SwitchUserAdapter. logoutAccount stores the account's key,
 * list and index in fields and posts its token to the role's plogout endpoint; onResult reads
 * those fields back to remove the row and the stored account once the server confirms. A second
 * logoutAccount before the first result arrives overwrites those fields.
 */
package com.belnedor.bpis.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnedor.bpis.adapter.SwitchUserAdapter;
import com.belnedor.bpis.model.AccountInfo;
import com.belnedor.bpis.utility.AccountStore;
import com.belnedor.bpis.utility.ConnectionDialog;
import com.belnedor.bpis.utility.JsonParser;
import com.belnedor.bpis.utility.ObjectSerializer;
import com.belnedor.bpis.utility.PushRequestTask;
import com.belnedor.bpis.utility.ResultCallback;
import com.belnedor.bpis.utility.ServerErrorDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class SwitchUserActivity extends BaseActivity implements ResultCallback {

    RecyclerView accountList;
    LinearLayoutManager layoutManager;
    HashMap<String, AccountInfo> accounts;
    ArrayList<AccountInfo> accountsList;
    SharedPreferences prefs;
    SwitchUserAdapter accountAdapter;
    JSONObject response;
    String status;
    String accountKey;
    int position;
    View addAccountButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_user);
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setupToolbar(toolbar);
        accountList = (RecyclerView) findViewById(R.id.recyclerView_SwitchUser);
        layoutManager = new LinearLayoutManager(this);
        accountList.setLayoutManager(layoutManager);
        addAccountButton = findViewById(R.id.addAcc_SwitchUser);
        addAccountButton.setOnClickListener(new SwitchUserClickListener(this));

        prefs = this.getSharedPreferences(
                "POCKET_TOKEN", Context.MODE_PRIVATE);
        // Falls back to an empty string when no accounts were ever saved.
        String accountsObj = prefs.getString("accounts_obj", "");

        try {
            ObjectSerializer obj = new ObjectSerializer();
            // Any decode failure, such as the empty default, is only logged; accounts then stays
            // null and the adapter is built with null.
            accounts = (HashMap<String, AccountInfo>) obj.deserialize(obj.decodeToBytes(accountsObj));
        } catch (Exception e) {
            Log.v("exp", "exp from switchuser adpater" + e.toString());
        }
        accountAdapter = new SwitchUserAdapter(this, accounts);
        accountList.setAdapter(accountAdapter);
    }

    public void openAddAccount() {
        Intent intent = new Intent(SwitchUserActivity.this, AddAccountActivity.class);
        startActivity(intent);
    }

    /**
     * The index and list come from the caller and are kept until the result arrives, which uses
     * them to remove the matching row.
     */
    public void logoutAccount(final AccountInfo account, int index, final ArrayList<AccountInfo> accountsList) {
        position = index;
        this.accountsList = accountsList;
        // The student id is the key later removed from AccountStore.
        accountKey = account.studentId;
        HashMap<String, String> params = new HashMap<>();
        params.put("t", account.token);
        // The address is built from BaseActivity's base URL and the current role name.
        String url = getBaseUrl()+getRoleName()+"/plogout";

        // Uses BaseActivity's showAction and dismissAction values, while the status branches below
        // pass the literal "DISMISS".
        showSpinner(this.showAction);
        new PushRequestTask(url, params, "POST", this).execute();
    }

    @Override
    public void onResult(PushRequestTask pushRequestTask) {
        try {
            // Unlike the other screens, no network and a failed connection get different dialogs.
            if (pushRequestTask.noNetwork) {
                showSpinner(this.dismissAction);
                new ConnectionDialog().show(SwitchUserActivity.this, "POCKETSCHOOL");
            } else if (pushRequestTask.connectionFailed) {
                showSpinner(this.dismissAction);
                new ServerErrorDialog().show(SwitchUserActivity.this, "POCKETSCHOOL");
            } else {
                String json = pushRequestTask.getField("JSON");
                JsonParser parser = new JsonParser(json);
                response = new JSONObject(json);
                status = response.getString("status");
                if (status.equals("1")) {
                    // Removal needs two checks: status "1" and then a success value of "1"; any
                    // other success value closes the spinner and leaves the list unchanged.
                    final String result = parser.getSuccess();
                    showSpinner(this.dismissAction);
                    if (result.equals("1")) {
                        // The row is removed from the list before notifying;
                        // notifyItemRangeChanged then rebinds the rows that moved up, e.g.
                        // removing index 0 from 3 accounts leaves size 2, so rows 0 and 1 are
                        // rebound.
                        accountsList.remove(position);
                        accountAdapter.notifyItemRemoved(position);
                        accountAdapter.notifyItemRangeChanged(position, accountsList.size());
                        // The saved account is removed last, so an exception earlier in this
                        // branch leaves the stored accounts unchanged.
                        new AccountStore(SwitchUserActivity.this).removeAccount(accountKey);
                    }
                } else if (status.equals("0")) {
                    showSpinner("DISMISS");
                    showToast(parser.getFirstError());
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
                    showMaintenance(parser.getMessages());
                } else {
                    showSpinner("DISMISS");
                }
            }

        } catch (Exception e) {
            // Also catches failures such as a missing status or an index outside the list, and
            // closes the spinner.
            Log.v("Exception", "Exp " + "SwitchUserActivity" + "    " + e.toString());
            showSpinner(this.dismissAction);
        }

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
}
