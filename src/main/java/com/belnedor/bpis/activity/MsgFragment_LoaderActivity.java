/*
 * Shows one message in a fragment chosen by which extra the intent carries, checked in the order
 * alert, notice, event, homework, album; the first match wins and no match leaves the frame empty.
 * The message is read as a Serializable extra and handed to the new fragment together with the
 * "MSGLoader" marker. Alerts opened from a notification change where back leads.
 */
package com.belnedor.bpis.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belnedor.bpis.model.Alert;
import com.belnedor.bpis.model.Album;
import com.belnedor.bpis.model.Event;
import com.belnedor.bpis.model.Homework;
import com.belnedor.bpis.model.Notice;

public class MsgFragment_LoaderActivity extends BaseActivity {

    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    AlertMessageFragment alertFragment;

    /**
     * Only the alert and notice branches set it from the "type" extra, and it becomes null when
     * that extra is missing.
     */
    String type = "";

    @Override
    public void onBackPressed() {
        // Checked for null first because getString returns null for a missing key; for
        // notification alerts back starts PocketSchoolActivity instead of leaving this screen.
        if (type != null && type.equals("type_notification_alerts")) {
            Intent intent = new Intent(this, PocketSchoolActivity.class);
            startActivity(intent);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_fragment__loader);
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setupToolbar(toolbar);
        Intent i = getIntent();
        if (i.hasExtra("show_alert")) {
            // getExtras() is non-null here because hasExtra has just found an extra.
            type = i.getExtras().getString("type");
            Alert alert = (Alert) i.getSerializableExtra("show_alert");
            fragmentManager = getSupportFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();

            alertFragment = new AlertMessageFragment();
            fragmentTransaction.add(R.id.frameLayout_fragmentLoader, alertFragment);
            fragmentTransaction.commit();
            // commit only schedules the transaction, so the data set right after it still arrives
            // before the fragment creates its view.
            alertFragment.setAlertData(alert);
            alertFragment.setSource("MSGLoader");
        } else if (i.hasExtra("show_notice")) {
            type = i.getExtras().getString("type");
            Notice notice = (Notice) i.getSerializableExtra("show_notice");

            fragmentManager = getSupportFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();

            NoticeMessageFragment noticeFragment = new NoticeMessageFragment();
            fragmentTransaction.add(R.id.frameLayout_fragmentLoader, noticeFragment);
            fragmentTransaction.commit();
            // Same order as the alert branch: the notice is bound after commit but before the
            // fragment's view exists.
            noticeFragment.bindNotice(notice);
            noticeFragment.setExtra("MSGLoader");
        } else if (i.hasExtra("show_event")) {
            Event event = (Event) i.getSerializableExtra("show_event");

            fragmentManager = getSupportFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();

            EventMessageFragment eventFragment = new EventMessageFragment();
            fragmentTransaction.add(R.id.frameLayout_fragmentLoader, eventFragment);
            fragmentTransaction.commit();
            eventFragment.bindEvent(event);
            eventFragment.setLoaderType("MSGLoader");
        } else if (i.hasExtra("show_homework")) {
            Homework homeWork = (Homework) i.getSerializableExtra("show_homework");

            fragmentManager = getSupportFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();

            HomeWorkMessageFragment homeWorkFragment = new HomeWorkMessageFragment();
            fragmentTransaction.add(R.id.frameLayout_fragmentLoader, homeWorkFragment);
            fragmentTransaction.commit();
            homeWorkFragment.setMessage(homeWork);
            homeWorkFragment.setDownloadPath("MSGLoader");
        } else if (i.hasExtra("show_album")) {
            Album album = (Album) i.getSerializableExtra("show_album");
            fragmentManager = getSupportFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();
            BaseFragment baseFragment = new BaseFragment();
            fragmentTransaction.add(R.id.frameLayout_fragmentLoader, baseFragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without any action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
