/*
 * Loads the class timetable grouped by day id and shows it as a day list that opens one day's
 * periods. onCreate shows the spinner and calls loadTimetable, which sends the class id and token
 * by GET, or clears the session when no token is stored. onResult takes either the server's
 * grouping, saved on status "1", or the cached grouping after a failed request, then builds a
 * day-id to day-name map and a numerically sorted id list and adds TimeTableFragment with them.
 * showTimetableDetails swaps in TimeTablePeriodsFragment for one day, and getDayName reads the
 * map, so it returns a name only after onResult has run.
 */
package com.belnedor.bpis.activity;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belnedor.bpis.database.SchoolDao;
import com.belnedor.bpis.model.TimeTableEntry;
import com.belnedor.bpis.utility.ConnectionDialog;
import com.belnedor.bpis.utility.JsonParser;
import com.belnedor.bpis.utility.PushRequestTask;
import com.belnedor.bpis.utility.ResultCallback;
import com.belnedor.bpis.utility.ServerErrorDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONObject;

/**
 * Shows the timetable grouped by day id. It saves server data to SchoolDao and falls back to
 * that cache when offline.
 */
public class TimeTableActivity extends BaseActivity implements ResultCallback {

    JSONObject response;
    String status;
    /**
     * Keyed by day id as text; every later step in onResult reads from this map.
     */
    HashMap<String, ArrayList<TimeTableEntry>> timetableByDay;
    FragmentTransaction transaction;
    FragmentManager fragmentManager;
    /**
     * Maps each day id to the day name of that group's last entry.
     */
    HashMap<String, String> lastEntryByKey;
    private String timetableUrl, lastItem;
    TimeTableFragment listFragment;
    TimeTablePeriodsFragment detailFragment;
    TreeSet<Integer> sortedDayIds;
    ArrayList<String> dayIds;
    /**
     * Set to true only when loadCachedTimetable finds cached rows.
     */
    boolean hasCachedData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fragments are not restored: they are handed their data by this screen, which loads it
        // again and adds them anew, so a restored one would have none.
        super.onCreate(null);
        // Built from BaseActivity's base URL and the current role name.
        timetableUrl = getBaseUrl() + getRoleName() + "/getTimetable";
        setContentView(R.layout.activity_timetable);
        showSpinner("SHOW");
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setupToolbar(toolbar);
        loadTimetable();
    }

    public void loadTimetable() {
        HashMap<String, String> params = new HashMap<>();
        params.put("class_id", this.getClassId());
        String token = this.getToken();
        params.put("t", token);
        // The token is put into the parameters before this check; an empty one clears the session
        // instead of sending any request.
        if (token.isEmpty()) {
            clearSessionAndLogin();
            return;

        }
        PushRequestTask task = new PushRequestTask(this.timetableUrl, params, "GET", this);

        task.execute();
    }

    @Override
    public void onResult(PushRequestTask pushRequestTask) {
        try {
            // Both failure cases take the cached grouping and then continue into the list-building
            // code below.
            if (pushRequestTask.noNetwork) {
                showSpinner("DISMISS");
                timetableByDay = loadCachedTimetable("internetConnectionError");

            } else if (pushRequestTask.connectionFailed) {
                showSpinner("DISMISS");
                timetableByDay = loadCachedTimetable("wifi_Network_InternetConnectionError");
            } else {
                showSpinner("DISMISS");
                String data = pushRequestTask.getField("JSON");
                JsonParser parser = new JsonParser(data);
                response = new JSONObject(data);
                status = response.getString("status");
                // Only status "1" assigns timetableByDay; after any other status it keeps its
                // earlier value, null on the first result, and keySet then throws into the catch
                // below, so no list fragment is added.
                if (status.equals("1")) {
                    timetableByDay = parser.getRoutines();

                    SchoolDao schoolDao = new SchoolDao();
                    // The fresh grouping is saved to SchoolDao before it is shown.
                    schoolDao.savePeriods(timetableByDay);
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
            Set<String> allDayIds = timetableByDay.keySet();
            lastEntryByKey = new HashMap<>();
            // lastItem is a field. After each inner loop it holds the day name of that group's
            // last entry.
            for (Map.Entry<String, ArrayList<TimeTableEntry>> periods : timetableByDay.entrySet()) {
                String key = periods.getKey();
                ArrayList<TimeTableEntry> perDay = timetableByDay.get(key);
                // An empty group leaves lastItem at the previous group's value, and HashMap
                // iteration order is unspecified, so which value that is varies.
                for (TimeTableEntry entry : perDay) {
                    lastItem = entry.day;

                }
                Log.v("keyyyyy" + key, lastItem);
                lastEntryByKey.put(key, lastItem);
            }

            // A TreeSet of Integer sorts numerically and drops duplicates: keys "10", "2", "1"
            // give 1, 2, 10, where a text sort would give 1, 10, 2.
            sortedDayIds = new TreeSet<>();
            for (String dayId : allDayIds) {
                // Day ids must be numeric, or parseInt throws and no list fragment is added.
                Integer dayInt = Integer.parseInt(dayId);
                sortedDayIds.add(dayInt);
            }

            dayIds = new ArrayList<>();
            for (Integer dayId : sortedDayIds) {
                // The ids go back to text to match the map's keys, so a key written as "01" turns
                // into "1" and no longer matches.
                dayIds.add(String.valueOf(dayId));
            }

            fragmentManager = getSupportFragmentManager();
            transaction = fragmentManager.beginTransaction();
            listFragment = new TimeTableFragment();
            // Added with an empty tag each time onResult runs, so a second result adds another
            // list fragment on top of the first.
            transaction.add(R.id.frameLayout_TimeTable, listFragment, "");
            transaction.commit();
            // commit only schedules the transaction, so the data is handed over before the
            // fragment is attached.
            listFragment.setData(dayIds, timetableByDay);
        } catch (Exception e) {
            Log.v("Exp from TimeTable", e.toString());
        }
    }

    /**
     * errorType only chooses which dialog appears when the cache is empty; the map is returned in
     * either case, so an empty cache still leads to an empty day list.
     */
    private HashMap<String, ArrayList<TimeTableEntry>> loadCachedTimetable(String errorType) {
        SchoolDao schoolDao = new SchoolDao();
        HashMap<String, ArrayList<TimeTableEntry>> periodsPerDay = schoolDao.getPeriodsByDay();
        int size = periodsPerDay.size();
        // A size of zero means nothing is cached; a non-empty map is used without showing any
        // dialog.
        if (size <= 0) {
            if (errorType.equals("internetConnectionError")) {
                new ConnectionDialog().show(TimeTableActivity.this, "POCKETSCHOOL");
            } else {
                new ServerErrorDialog().show(TimeTableActivity.this, "POCKETSCHOOL");
            }
        } else {
            hasCachedData = true;
        }
        return periodsPerDay;
    }

    public void showTimetableDetails(ArrayList<TimeTableEntry> timetable) {

        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        detailFragment = new TimeTablePeriodsFragment();
        // Added to the back stack, so Back returns to the day list.
        transaction.replace(R.id.frameLayout_TimeTable, detailFragment);
        transaction.addToBackStack(null);
        transaction.commit();
        // As with the list fragment, the periods are handed over before the scheduled commit runs.
        detailFragment.setTimeTables(timetable);

    }

    public String getDayName(String dayId) {
        // Returns null for an id not in the map, and throws if called before onResult has built
        // it.
        return lastEntryByKey.get(dayId);
    }
}
