/*
 * Requests the meal calendar with the session token and, on a status "1" reply, sorts the dates by
 * day number and adds a MealCalenderFragment showing them. The day names per date are kept for
 * getMealName, and showMealDetail swaps in a MealDescriptionFragment on the back stack. Other
 * status codes lead to an error toast, update dialog, logout or maintenance screen, while network
 * or server failures raise a dialog. Teachers get another layout and no request.
 */
package com.belnedor.bpis.activity;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belnedor.bpis.model.Meal;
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

/*
 * Loads the meal calendar from the server and shows it in fragments placed in this activity's frame layout
 */

public class MealCalenderActivity extends BaseActivity implements ResultCallback {

    private String mealUrl;
    /**
     * Meals per date key from the last status "1" reply.
     */
    HashMap<String, ArrayList<Meal>> mealsByDate;
    TreeSet<Integer> sortedDays;
    /**
     * Date keys in ascending day order, e.g. keys "12", "3", "7" give "3", "7", "12"; handed to
     * the list fragment.
     */
    ArrayList<String> dates;
    MealCalenderFragment mealListFragment;
    MealDescriptionFragment mealDetailFragment;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    JSONObject response;
    String status;
    /**
     * Scratch value for building mealNames; being a field, it keeps its value from one date to the
     * next.
     */
    String lastMealName;
    /**
     * Date key to the day field of the last Meal in that date's list; built only on a status "1"
     * reply.
     */
    HashMap<String, String> mealNames;

    //Method for Sending request to server with meal URL by using PushRequestTask.java
    public void loadMeals() {
        HashMap<String, String> messageParam = new HashMap<>();
        String t = getToken();
        messageParam.put("t", t);
        // An empty token means no session, so the user is sent to log in and no request is made.
        if (t.isEmpty()) {
            clearSessionAndLogin();
            return;
        }
        PushRequestTask mealsTask = new PushRequestTask(mealUrl, messageParam, "GET", this);
        mealsTask.execute();
    }

    //Shows the details of one meal in place of the calendar and adds the change to the back stack
    public void showMealDetail(Meal meal) {

        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        mealDetailFragment = new MealDescriptionFragment();
        fragmentTransaction.replace(R.id.frameLayout_MealCalender, mealDetailFragment);
        // Back then returns to the calendar list.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
        // commit only schedules the transaction, so data set right after it is in place before the
        // fragment builds its view.
        mealDetailFragment.setMealData(meal);

    }

    //This method receives json data in response of our request initiated by loadMeals() method
    @Override
    public void onResult(PushRequestTask output) {
        try {
            if (output.noNetwork) {
                showSpinner("DISMISS");
                ConnectionDialog alertFrag = new ConnectionDialog();
                alertFrag.show(this, "POCKETSCHOOL");
            } else if (output.connectionFailed) {
                showSpinner("DISMISS");
                ServerErrorDialog alertFrag = new ServerErrorDialog();
                alertFrag.show(this, "POCKETSCHOOL");
            } else {
                showSpinner("DISMISS");
                String outputJson = output.getField("JSON");
                JsonParser parser = new JsonParser(outputJson);
                response = new JSONObject(outputJson);

                status = response.getString("status");
                if (status.equals("1")) {
                    mealsByDate = parser.getMealCalendars();
                    Set<String> s = mealsByDate.keySet();
                    //prepare a hash map that holds the meal name for each date
                    mealNames = new HashMap<>();
                    String key;
                    for (Map.Entry<String, ArrayList<Meal>> entry : mealsByDate.entrySet()) {
                        key = entry.getKey();

                        // Only the last meal's day is kept, e.g. meals with days "Mon", "Mon"
                        // store "Mon"; an empty list leaves the value from the previous date.
                        for (Meal calendar : mealsByDate.get(key)) {
                            lastMealName = calendar.day;
                        }
                        Log.v("keyyyyy" + key, lastMealName);
                        mealNames.put(key, lastMealName);
                    }
                    //the dates come unsorted, so sort them by day
                    sortedDays = new TreeSet<>();
                    for (String date : s) {
                        // Parsing to Integer sorts numerically, so "10" follows "9" instead of
                        // preceding "2" as in string order; a non-numeric key throws, and the
                        // catch below ends the handling before any list is shown.
                        Integer day = Integer.parseInt(date);
                        sortedDays.add(day);
                    }
                    dates = new ArrayList<>();
                    for (Integer d : sortedDays) {
                        dates.add(String.valueOf(d));
                    }
                    fragmentManager = getSupportFragmentManager();
                    fragmentTransaction = fragmentManager.beginTransaction();

                    mealListFragment = new MealCalenderFragment();
                    // Added rather than replaced; showMealDetail later replaces it, and back
                    // restores it from the back stack.
                    fragmentTransaction.add(R.id.frameLayout_MealCalender, mealListFragment, "");
                    fragmentTransaction.commit();
                    //pass meal data to fragment
                    mealListFragment.setMealData(dates, mealsByDate);
                } else if (output.connectionFailed) {
                    ServerErrorDialog alertFrag = new ServerErrorDialog();
                    alertFrag.show(this, "POCKETSCHOOL");
                } else {
                    if (status.equals("0")) {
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
            }
        } catch (Exception e) {
            // Any parse error, a missing "status" included, is only logged; the spinner has
            // already been dismissed before parsing began.
            Log.v("Exp from MealCalender", e.toString());
        }
    }

    /**
     * Returns null for a date without an entry; before a status "1" reply mealNames has not been
     * built at all.
     */
    public String getMealName(String date) {
        return mealNames.get(date);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fragments are not restored: they are handed their data by this screen, which loads it
        // again and adds them anew, so a restored one would have none.
        super.onCreate(null);
        // Teachers get the exam schedule layout and no meal request; the toolbar below is looked
        // up in whichever layout was set.
        if (userType.equals("teacher")) {
            setContentView(R.layout.activity_exam_schedule);
        } else {
            mealUrl = getBaseUrl() + getRoleName() + "/getMealCalender";
            setContentView(R.layout.activity_meal_calender);
            showSpinner("SHOW");
            loadMeals();
        }
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setupToolbar(toolbar);
    }
}
