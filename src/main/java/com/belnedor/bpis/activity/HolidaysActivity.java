/*
 * Loads the holiday list from the server and shows it in a list fragment, with a detail fragment
 * for a single holiday. onCreate builds the URL, shows the spinner and calls fetchHolidays; the
 * reply then arrives in onResult. When the network fails, onResult falls back to holidays that
 * SchoolDao cached earlier; otherwise it parses the reply and caches a successful list. The
 * resulting list is handed to a newly added HolidaysFragment, and showHoliday swaps
 * HolidayMessageFragment in over it.
 */
package com.belnedor.bpis.activity;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.widget.Toolbar;

import com.belnedor.bpis.database.SchoolDao;
import com.belnedor.bpis.model.Holiday;
import com.belnedor.bpis.model.SimpleRecord;
import com.belnedor.bpis.utility.ConnectionDialog;
import com.belnedor.bpis.utility.JsonParser;
import com.belnedor.bpis.utility.PushRequestTask;
import com.belnedor.bpis.utility.ResultCallback;
import com.belnedor.bpis.utility.ServerErrorDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class HolidaysActivity extends BaseActivity implements ResultCallback {
    private String holidaysUrl;
    ArrayList<Holiday> holidays;
    JSONObject server_response;
    String status;
    // Fragment that will list Holiday.
    HolidaysFragment holidaysFragment;
    HolidayMessageFragment holidayFragment;
    // The fragment manager.
    androidx.fragment.app.FragmentManager fragmentManager;
    // The fragment transaction.
    androidx.fragment.app.FragmentTransaction fragmentTransaction;
    // Did load from DB?
    boolean loadedFromDb;

    // Load holidays from the local db when the server can't be reached.
    private ArrayList<Holiday> loadHolidays(String type) {
        // Never returns null. An empty cache shows a dialog chosen by type and returns the empty
        // list; a non-empty one sets loadedFromDb.
        SchoolDao dao = new SchoolDao();
        ArrayList<Holiday> holidaysFromDb = dao.getHolidays();
        if (holidaysFromDb.size() <= 0) {
            Log.v("eroorr", "5");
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
            Log.v("eroorr", "6");
            loadedFromDb = true;
        }
        return holidaysFromDb;
    }

    public void fetchHolidays() {
        HashMap<String, String> hashMapParams = new HashMap<String, String>();
        String token = getToken();
        // The token goes into the map before it is checked. An empty token sends the user to log
        // in and no request is made, so onResult does not run for this call.
        hashMapParams.put("t", token);
        if (token.isEmpty()) {
            clearSessionAndLogin();
            return;
        }
        // The reply comes back through onResult because this activity is passed as the
        // ResultCallback.
        new PushRequestTask(holidaysUrl, hashMapParams, "GET", HolidaysActivity.this).execute();
    }

    // Show the detail of the given holiday.
    public void showHoliday(Holiday holiday) {
        fragmentManager = this.getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        holidayFragment = new HolidayMessageFragment();
        fragmentTransaction.replace(R.id.frameLayout_Holidays, holidayFragment);
        // Back returns from the detail to the list. The holiday is handed over after commit, which
        // only schedules the replace.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
        holidayFragment.setHoliday(holiday);
    }

    @Override
    // callback triggered by background or foreground process finishing data communication.
    public void onResult(PushRequestTask task) {
        try {
            // Both failure flags are checked separately. Either one replaces holidays with the
            // cached list, which is never null, so the parse branch below is skipped.
            if (task.noNetwork) {
                showSpinner("DISMISS");
                holidays = loadHolidays("internetConnectionError");
            }
            if (task.connectionFailed) {
                showSpinner("DISMISS");
                holidays = loadHolidays("wifi_Network_InternetConnectionError");
            }
            showSpinner("DISMISS");
            // holidays is null here only when the network call went through; the reply's status
            // string then picks the action. Only status 1 yields a list, and it is saved so
            // loadHolidays can show it offline later.
            if (holidays == null) {
                String JSON = task.getField("JSON");
                JsonParser p = new JsonParser(JSON);
                server_response = new JSONObject(JSON);
                status = server_response.getString("status");
                if (status.equals("1")) {
                    holidays = p.getHolidays();
                    SchoolDao dao = new SchoolDao();
                    dao.saveHolidays(holidays);
                } else if (status.equals("0")) {
                    showSpinner("DISMISS");
                    showToast(p.getFirstError());
                } else if (status.equals("10")) {
                    showSpinner("DISMISS");
                    String updateAvailable = p.getUpdateAvailable();
                    String updateMessage = p.getUpdateMessage();
                    showUpdateDialog(updateAvailable, updateMessage, "10");
                } else if (status.equals("11")) {
                    showSpinner("DISMISS");
                    String updateAvailable = p.getUpdateAvailable();
                    String updateMessage = p.getUpdateMessage();
                    showUpdateDialog(updateAvailable, updateMessage, "11");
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
            // An empty cached list still adds the fragment, just with no rows. commit only
            // schedules the add, so setHolidays runs before the fragment's views exist.
            if (holidays != null) {
                fragmentManager = this.getSupportFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();
                holidaysFragment = new HolidaysFragment();
                fragmentTransaction.add(R.id.frameLayout_Holidays, holidaysFragment, "NOTICE");
                fragmentTransaction.commit();
                holidaysFragment.setHolidays(holidays);
            }
        } catch (Exception e) {
            // write the error to the log for the exception caught. May be a JSON parse error.
            Log.v("Exp from Holiday", String.valueOf(e));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fragments are not restored: they are handed their data by this screen, which loads it
        // again and adds them anew, so a restored one would have none.
        super.onCreate(null);
        // The URL must be set before fetchHolidays runs, and setContentView must come before
        // findViewById locates the toolbar.
        holidaysUrl = getBaseUrl() + getRoleName() + "/getHolidays";
        setContentView(R.layout.activity_holidays_activty);
        showSpinner("SHOW");
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        // Sets the Toolbar to act as the ActionBar for this Activity window.
        setupToolbar(toolbar);
        fetchHolidays();
    }


}
