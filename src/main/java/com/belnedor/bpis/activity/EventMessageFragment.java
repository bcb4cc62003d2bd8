/*
 * Shows one event's details. bindEvent or bindEventWithSource copies the event's fields first, and
 * onCreateView then fills the heading texts and hands the message text and a WebView to
 * ImageSizeFixer. onAttach picks the host activity type from loaderType, so setLoaderType must
 * also run before the fragment is attached. When the bound event was unseen, showing it lowers the
 * stored unseen-events count by one. Teachers update shared preferences directly, while other
 * users update the per-student AccountStore and also drop the matching notification when a source
 * was bound.
 */
package com.belnedor.bpis.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belnedor.bpis.model.Event;
import com.belnedor.bpis.utility.AccountStore;
import com.belnedor.bpis.utility.ImageSizeFixer;

public class EventMessageFragment extends Fragment {

    BaseActivity host;
    TextView createdDateText;
    TextView timeText;
    TextView dateText;
    TextView nameText;
    String name;
    String message;
    String date;
    String time;
    String createdDate;
    String loaderType;
    Boolean unseen = false;
    /**
     * Notification key set only by bindEventWithSource; while it stays null, no notification is
     * removed.
     */
    String source;

    /**
     * loaderType starts empty rather than null, so onAttach casts to EventActivity unless
     * setLoaderType ran first.
     */
    public EventMessageFragment() {
        loaderType = "";
    }

    View rootView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only the exact value "MSGLoader" selects MsgFragment_LoaderActivity; any other value,
        // including the empty default, casts the host to EventActivity.
        if (loaderType != null && loaderType.equals("MSGLoader")) {
            host = (MsgFragment_LoaderActivity) activity;
        } else {
            host = (EventActivity) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_event_msg, container, false);

        nameText = (TextView) rootView.findViewById(R.id.txt_heading_name_MSG_Event);
        dateText = (TextView) rootView.findViewById(R.id.txt_heading_Msg_date_Event);
        timeText = (TextView) rootView.findViewById(R.id.txt_heading_Msg_time_Event);
        createdDateText = (TextView) rootView.findViewById(R.id.txt_heading_Msg_created_date_Event);
        nameText.setText(name);
        dateText.setText(date);
        // A blank or all-space time hides both the time value and its label, so an event without a
        // time shows no empty row. time must already be set by a bind call.
        if (time.trim().equals("")) {
            timeText.setVisibility(View.GONE);
            TextView timeLabel = (TextView) rootView.findViewById(R.id.txt_heading_Msg_TimeLabel_Event);
            timeLabel.setVisibility(View.GONE);
        } else {
            timeText.setVisibility(View.VISIBLE);
            TextView timeLabel = (TextView) rootView.findViewById(R.id.txt_heading_Msg_TimeLabel_Event);
            timeLabel.setVisibility(View.VISIBLE);
        }
        timeText.setText(time);
        createdDateText.setText(createdDate);

        WebView messageText = (WebView) rootView.findViewById(R.id.txt_heading_Msg_venue_Event);

        // The transparent background lets the fragment layout's own background show behind the
        // message.
        messageText.setBackgroundColor(Color.TRANSPARENT);

        ImageSizeFixer isf=new ImageSizeFixer();

        // message holds the event's venue field, as copied by the bind methods.
        isf.fitImagesToWidth(messageText,message);


        if (unseen) {
            Log.v("In Event Message","Unseen true");
            // Counted once; a rebuilt view of this event does not count it again.
            unseen = false;
            Context context = host.getApplicationContext();
            // The counter is kept as a string under unseen_events in the POCKET_TOKEN preferences,
            // the same file LoginActivity writes at sign-in; a missing key reads as 0.
            SharedPreferences sharedPreferences = context.getSharedPreferences("POCKET_TOKEN", Context.MODE_PRIVATE);
            // Get the XML/Preferences.
            int unseenCount = Integer.parseInt(sharedPreferences.getString("unseen_events", "0"));
            // The count never goes below zero: a stored 3 becomes 2, while a stored 0 is left as
            // it is and nothing is written.
            if (unseenCount > 0) {
                unseenCount = unseenCount - 1;


                // Teachers have one counter in preferences. Every other user type writes the
                // counter through AccountStore under host.getStudentId().
                if (host.userType.equals("teacher")) {

                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("unseen_events", String.valueOf(unseenCount));
                    editor.apply();
                } else {

                    AccountStore accountStore = new AccountStore(host);
                    accountStore.setUnseenCount("unseen_events", unseenCount, host.getStudentId());
                    if (source != null) {
                        accountStore.removeNotification(host.getStudentId(), source);
                    }
                }

            }


        }
        return rootView;

    }

    /**
     * Must run before onCreateView, which reads these fields. The event's venue becomes the
     * message shown in the WebView.
     */
    public void bindEvent(Event event) {
        this.name = event.name;
        this.message = event.venue;
        this.date = event.date;
        this.time = event.time;
        this.createdDate = event.createdDate;
        unseen = event.unseen;
    }

    /**
     * Does the same copy as bindEvent and also stores source, which onCreateView uses to remove
     * the stored notification for non-teacher users.
     */
    public void bindEventWithSource(Event event, String source) {
        this.name = event.name;
        this.message = event.venue;
        this.date = event.date;
        this.time = event.time;
        this.createdDate = event.createdDate;
        unseen = event.unseen;
        this.source = source;
    }

    /**
     * Must be called before the fragment is attached, because onAttach reads loaderType to choose
     * the host cast.
     */
    public void setLoaderType(String loaderType) {
        this.loaderType = loaderType;
    }

}
