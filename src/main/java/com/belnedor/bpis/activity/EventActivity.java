/*
 * Loads the class's events page by page, ten per request, and keeps them in the shared events list
 * that feeds the pager or list fragment and the EventListAdapter. onCreate either opens the single
 * event passed in the launch Intent, or shows the spinner and calls loadEvents. onResult switches
 * on requestTag. GET_EVENTS builds the pager or list from the first page, or from the local cache
 * when the network fails. ADD_EVENT confirms a new event and resets the create form. Any other tag
 * appends the next page to the existing list. Each successful fetch advances page by one.
 */
package com.belnedor.bpis.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.belnedor.bpis.adapter.EventListAdapter;
import com.belnedor.bpis.adapter.EventsPagerAdapter;
import com.belnedor.bpis.database.SchoolDao;
import com.belnedor.bpis.model.Event;
import com.belnedor.bpis.model.SimpleRecord;
import com.belnedor.bpis.utility.AccountStore;
import com.belnedor.bpis.utility.ConnectionDialog;
import com.belnedor.bpis.utility.JsonParser;
import com.belnedor.bpis.utility.PushRequestTask;
import com.belnedor.bpis.utility.ResultCallback;
import com.belnedor.bpis.utility.ServerErrorDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Paged event list. Teachers get a ViewPager layout, others a list fragment in frameLayout_Events.
 * The requestTag field serves as the tag onResult checks.
 */
public class EventActivity extends BaseActivity implements ResultCallback {

    private String eventsUrl;
    String status;
    ArrayList<Event> events;
    ArrayList<Event> newEvents;
    EventListFragment eventListFragment;
    EventMessageFragment eventDetailFragment;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    ViewPager pager;
    EventsPagerAdapter pagerAdapter;
    /**
     * The one-based page number sent as "p". It rises after each successful fetch: after the first
     * page it is 2, and after the second it is 3.
     */
    int page=1;
    /**
     * Stays false for the first-page build. The append path sets it to true, and it is never
     * reset, so every later view update is given true.
     */
    boolean appendMode = false;
    CreateEventFragment createEventForm;
    EventListAdapter eventAdapter;
    JSONObject responseJson;
    /**
     * showingCache becomes true once loadCachedEvents shows a non-empty cache.
     */
    boolean showingCache,loadMoreShown = false;

    public void loadEvents() {
        // Makes onResult take the first-page path. A reply whose tag is neither GET_EVENTS nor
        // ADD_EVENT goes down the append path instead.
        requestTag = "GET_EVENTS";
        HashMap<String, String> postData = new HashMap<String, String>();
        postData.put("p", String.valueOf(page));
        // Asks for ten records per page; with page at 3, the request carries p=3 and recs=10.
        postData.put("recs", "10");
        postData.put("class_id", getClassId());
        String token = getToken();
        postData.put("t", token);
        // The token is put into the map before this check. When it is empty, the map is dropped,
        // clearSessionAndLogin runs and nothing is sent.
        if (token.isEmpty()) {
            clearSessionAndLogin();
            return;
        }
        PushRequestTask eventsRequest = new PushRequestTask(eventsUrl, postData, "GET", EventActivity.this);
        eventsRequest.execute();

    }

    /**
     * Creates the adapter over events the first time it is asked for; later calls return the same
     * instance.
     */
    public EventListAdapter getEventAdapter() {
        if (eventAdapter == null) {
            eventAdapter = new EventListAdapter(events, EventActivity.this);
        }
        return eventAdapter;
    }


    public CreateEventFragment getCreateEventForm() {
        return createEventForm;
    }

    /**
     * Creates the adapter if absent so notifyDataSetChanged() always has a target.
     */
    public void refreshAdapter() {
        if (eventAdapter == null)
            eventAdapter = new EventListAdapter(events, EventActivity.this);
        eventAdapter.notifyDataSetChanged();
    }

    public void setCreateEventForm(CreateEventFragment createEventForm) {
        this.createEventForm = createEventForm;
    }

    public void showEventDetail(Event selectedEvent) {
        // Teachers open the event in MsgFragment_LoaderActivity, passing it as a Serializable
        // extra. Others swap the detail fragment into frameLayout_Events with a back stack entry,
        // so Back returns to the list.
        if (userType.equals("teacher")) {
            Intent msgLoaderIntent = new Intent(this, MsgFragment_LoaderActivity.class);
            msgLoaderIntent.putExtra("show_event", selectedEvent);
            startActivity(msgLoaderIntent);
        } else {
            fragmentManager = getSupportFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();
            eventDetailFragment = new EventMessageFragment();
            fragmentTransaction.replace(R.id.frameLayout_Events, eventDetailFragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
            // commit only schedules the transaction, so bindEvent hands the event to the fragment
            // before its view is created.
            eventDetailFragment.bindEvent(selectedEvent);
        }
    }

    @Override
    public void onResult(final PushRequestTask pushRequestTask) {
        try {
            // The tag is whatever the last request set, so replies to overlapping requests are all
            // read under that one tag.
            if (requestTag.equals("GET_EVENTS")) {
                showSpinner("DISMISS");
                // On a network failure the cache is used. loadCachedEvents returns a list even
                // when it is empty, so events becomes non-null and the JSON below is not parsed.
                if (pushRequestTask.noNetwork) {
                    events = loadCachedEvents("internetConnectionError");
                } else if (pushRequestTask.connectionFailed) {
                    events = loadCachedEvents("wifi_Network_InternetConnectionError");
                }
                // Parsing runs only while events is null. If a previous load already filled
                // events, a further GET_EVENTS reply skips parsing and rebuilds the view from the
                // old list.
                if(events==null) {
                    String rawJson = pushRequestTask.getField("JSON");
                    JsonParser parser = new JsonParser(rawJson);
                    responseJson = new JSONObject(rawJson);
                    status = responseJson.getString("status");
                    if (status.equals("1")) {
                        // Moves from 1 to 2 after the first page, so the next request asks for
                        // page 2.
                        page++;
                        events = parser.getEvents();
                        SchoolDao dao = new SchoolDao();
                        // Saves the fetched page so loadCachedEvents can show it when the network
                        // later fails.
                        dao.saveEvents(events);
                        // Teachers keep the unseen count in one preferences key. For other users,
                        // AccountStore keeps it per student and their event notifications are
                        // cleared as well.
                        if (userType.equals("teacher")) {
                            SharedPreferences pref = getSharedPreferences("POCKET_TOKEN", MODE_PRIVATE);
                            SharedPreferences.Editor edit = pref.edit();
                            edit.putString("unseen_events", "0");
                            edit.commit();
                        } else {
                            AccountStore accountStore = new AccountStore(this);
                            accountStore.setUnseenCount("unseen_events", 0, getStudentId());
                            accountStore.clearNotifications(getStudentId(), "event");
                        }
                    } else if (status.equals("0")) {
                        showSpinner("DISMISS");
                        String error = parser.getFirstError();
                        showToast(error);
                    } else if (status.equals("10")) {
                        showSpinner("DISMISS");
                        String updateAvailable = parser.getUpdateAvailable();
                        String message = parser.getUpdateMessage();
                        showUpdateDialog(updateAvailable, message, "10");
                    } else if (status.equals("11")) {
                        showSpinner("DISMISS");
                        String updateAvailable = parser.getUpdateAvailable();
                        String message = parser.getUpdateMessage();
                        showUpdateDialog(updateAvailable, message, "11");
                    } else if (status.equals("-2")) {
                        showSpinner("DISMISS");
                        logoutWithMessage();
                    } else if (status.equals("20")) {
                        showSpinner("DISMISS");
                        SimpleRecord messages = parser.getMessages();
                        showMaintenance(messages);
                    } else {
                        showSpinner("DISMISS");
                    }
                }
                // Reached by both the cache path and the network path. An error status leaves
                // events null, so no view is built.
                if(events!=null) {
                    fragmentManager = getSupportFragmentManager();
                    fragmentTransaction = fragmentManager.beginTransaction();
                    if (userType.equals("teacher")) {
                        // The pager exists only in the teacher layout chosen in onCreate.
                        pager = (ViewPager) findViewById(R.id.pager);
                        pagerAdapter = new EventsPagerAdapter(this, getSupportFragmentManager(), events, appendMode);
                        pager.setAdapter(pagerAdapter);
                    } else {
                        eventListFragment = new EventListFragment();
                        // Added without a back stack entry, unlike the detail fragment in
                        // showEventDetail, so Back from a detail pops back to this list.
                        fragmentTransaction.add(R.id.frameLayout_Events, eventListFragment, "EVENT");
                        fragmentTransaction.commit();
                        // Called right after commit, before the fragment's view exists, so
                        // showEvents has to accept the list at that point.
                        eventListFragment.showEvents(events, appendMode);
                    }
                    refreshAdapter();
                }
            } else if (requestTag.equals("ADD_EVENT")) {
                showSpinner("DISMISS");
                if (pushRequestTask.noNetwork || pushRequestTask.connectionFailed) {
                    // A failed add only shows a toast; nothing is stored or retried.
                    showNoInternetToast();
                } else {
                    String rawJson = pushRequestTask.getField("JSON");
                    JsonParser parser = new JsonParser(rawJson);
                    responseJson = new JSONObject(rawJson);
                    status = responseJson.getString("status");
                    if (status.equals("1")) {
                        Toast.makeText(getApplicationContext(), "Event added successfully", Toast.LENGTH_SHORT).show();
                        // setCreateEventForm must have been called before an ADD_EVENT reply arrives, or
                        // getCreateEventForm() returns null and the outer catch swallows the failure.
                        getCreateEventForm().resetForm();
                    } else if (status.equals("0")) {
                        showSpinner("DISMISS");
                        String error = parser.getFirstError();
                        showToast(error);
                    } else if (status.equals("10")) {
                        showSpinner("DISMISS");
                        String updateAvailable = parser.getUpdateAvailable();
                        String message = parser.getUpdateMessage();
                        showUpdateDialog(updateAvailable, message, "10");
                    } else if (status.equals("11")) {
                        showSpinner("DISMISS");
                        String updateAvailable = parser.getUpdateAvailable();
                        String message = parser.getUpdateMessage();
                        showUpdateDialog(updateAvailable, message, "11");
                    } else if (status.equals("-2")) {
                        showSpinner("DISMISS");
                        logoutWithMessage();
                    } else if (status.equals("20")) {
                        showSpinner("DISMISS");
                        SimpleRecord messages = parser.getMessages();
                        showMaintenance(messages);
                    } else {
                        showSpinner("DISMISS");
                    }
                }

            } else {
                // Any other tag is treated as a load-more reply whose events are appended to the
                // list already shown.
                showSpinner("DISMISS");
                if (pushRequestTask.noNetwork || pushRequestTask.connectionFailed) {
                    showNoInternetToast();
                } else {
                    // Switched on before the status is known, so even a failed page leaves
                    // appendMode true.
                    appendMode = true;
                    String rawJson = pushRequestTask.getField("JSON");
                    JsonParser parser = new JsonParser(rawJson);
                    responseJson = new JSONObject(rawJson);
                    status = responseJson.getString("status");
                    if (status.equals("1")) {
                        page++;
                        newEvents = parser.getEvents();
                        // Appends in server order. With two pages (20 events) loaded and page at
                        // 3, a reply of 10 more gives 30 events and page becomes 4. events must
                        // already hold the first page, or the add throws into the outer catch.
                        for (int i = 0; i < newEvents.size(); i++) {
                            Event thisEvent = newEvents.get(i);
                            events.add(thisEvent);
                        }
                        refreshAdapter();
                        // Teachers update the existing pager adapter and others the list fragment.
                        // Either one must have been created by an earlier GET_EVENTS reply.
                        if (userType.equals("teacher")) {
                            pagerAdapter.updateEvents(events, appendMode);
                        } else {
                            eventListFragment.showEvents(events, appendMode);
                        }

                    } else if (status.equals("0")) {
                        showSpinner("DISMISS");
                        String error = parser.getFirstError();
                        showToast(error);
                    } else if (status.equals("10")) {
                        showSpinner("DISMISS");
                        String updateAvailable = parser.getUpdateAvailable();
                        String message = parser.getUpdateMessage();
                        showUpdateDialog(updateAvailable, message, "10");
                    } else if (status.equals("11")) {
                        showSpinner("DISMISS");
                        String updateAvailable = parser.getUpdateAvailable();
                        String message = parser.getUpdateMessage();
                        showUpdateDialog(updateAvailable, message, "11");
                    } else if (status.equals("-2")) {
                        showSpinner("DISMISS");
                        logoutWithMessage();
                    } else if (status.equals("20")) {
                        showSpinner("DISMISS");
                        SimpleRecord messages = parser.getMessages();
                        showMaintenance(messages);
                    } else {
                        showSpinner("DISMISS");
                    }
                }
            }
        } catch (Exception e){
            // Every branch closes the spinner before parsing, so any caught exception, such as a
            // JSON error or a null field, is only logged and leaves no spinner showing.
            Log.v("exp in EventActivity", e.toString());
        }

    }

    /**
     * Reads every saved event from SchoolDao. An empty cache shows the connection dialog when
     * there is no network, and the server error dialog otherwise; the empty list is still
     * returned. A non-empty cache sets showingCache and shows a toast.
     */
    public ArrayList<Event> loadCachedEvents(String errorName) {
        SchoolDao dao = new SchoolDao();
        ArrayList<Event> exactEvents = dao.getEvents();
        if(exactEvents.size() <= 0) {
            if (errorName.equals("internetConnectionError")) {
                new ConnectionDialog().show(this, "POCKETSCHOOL");
            } else {
                new ServerErrorDialog().show(this, "POCKETSCHOOL");
            }
        }
        else{
            showingCache = true;
            Toast.makeText(this, "No Internet Connection; showing last 10 Events", Toast.LENGTH_SHORT).show();
        }
        return exactEvents;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eventsUrl = getBaseUrl() + getRoleName() + "/getEvents";
        int contentId = R.layout.activity_event;
        // Teachers get the swipe layout that holds the pager read in onResult; everyone else gets
        // the layout with frameLayout_Events.
        if (userType.equals("teacher")) {
            contentId = R.layout.activity_swipelayout;
        }
        setContentView(contentId);
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setupToolbar(toolbar);
        Intent launchIntent = getIntent();
        if (launchIntent.hasExtra("show_event")) {
            Event eventToShow = (Event) launchIntent.getSerializableExtra("show_event");
            if (userType.equals("parent")) {
                String selectedStudentId = launchIntent.getStringExtra("not_stud_id");
                // For parents, a launch intent must carry not_stud_id, or this equals call throws.
                // When the id differs from the current student, the stored preferences switch to
                // that student before the event is shown.
                if (!selectedStudentId.equals(getStudentId())) {
                    AccountStore store = new AccountStore(this);
                    store.writePreferences(launchIntent.getStringExtra("not_stud_id"));
                }
            }
            fragmentManager = getSupportFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();
            eventDetailFragment = new EventMessageFragment();
            fragmentTransaction.replace(R.id.frameLayout_Events, eventDetailFragment);
            fragmentTransaction.commit();
            eventToShow.unseen = true; //force read = true
            if (userType.equals("parent")) {
                String notificationId = launchIntent.getStringExtra("notification_id");
                // Parents also pass the intent's notification_id along with the event.
                eventDetailFragment.bindEventWithSource(eventToShow, notificationId);
            } else {
                eventDetailFragment.bindEvent(eventToShow);
            }
        } else {
            // Only the list path shows the spinner; onResult dismisses it.
            showSpinner("SHOW");
            loadEvents();
        }
    }

}
