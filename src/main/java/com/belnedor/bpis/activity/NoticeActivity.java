/*
 * onCreate either shows one notice passed in the intent, or shows a spinner and calls
 * fetchNotices. fetchNotices sends the page number, the page size of 10 and the token with a
 * PushRequestTask, which reports back to onResult. A first-page success saves the notices to
 * SchoolDao and resets the unseen counts. Teachers see notices in a ViewPager with
 * TabPagerAdapter, and others in NoticeListFragment. The fields page, notices, moreAvailable and
 * requestTag carry state between onResult calls.
 */
package com.belnedor.bpis.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.belnedor.bpis.database.SchoolDao;
import com.belnedor.bpis.model.Notice;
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
 * Lists notices page by page and caches them locally. Also handles the result of sending a notice;
 * requestTag tells onResult which request finished.
 */
public class NoticeActivity extends BaseActivity implements ResultCallback {

    /**
     * The last response parsed in onResult.
     */
    JSONObject response;
    String status;
    ArrayList<Notice> notices,newNotices;
    com.belnedor.bpis.adapter.NoticeAdapter noticeAdapter;
    /**
     * The next page to request; it starts at 1 and is incremented only when a page returns status
     * "1".
     */
    int page = 1;
    boolean loaded = false;
    private String noticeUrl;
    /**
     * False for the first page; set true once any later page gets an answer over the network, and
     * passed on to the list views.
     */
    boolean moreAvailable = false;
    /**
     * Set only when cached notices are shown after a failed first fetch.
     */
    boolean showingCached;
    androidx.fragment.app.FragmentManager fragmentManager;
    androidx.fragment.app.FragmentTransaction transaction;
    NoticeListFragment noticeListFragment;
    NoticeMessageFragment noticeDetailFragment;
    ViewPager pager;
    com.belnedor.bpis.adapter.TabPagerAdapter pagerAdapter;
    /**
     * Must be registered through setListener before a notice is sent, because a successful send
     * calls its clearForm.
     */
    AddNoticeFragment listener;

    /**
     * If the cache is empty, it shows ConnectionDialog for "internetConnectionError" and
     * ServerErrorDialog for any other value. Either way it returns the list, which may be empty,
     * so onResult displays it instead of parsing a response.
     */
    private ArrayList<Notice> loadCachedNotices(String network)
    {
        SchoolDao schoolDao = new SchoolDao();
        ArrayList<Notice> cached_notices = schoolDao.getNotices();

        if(cached_notices.size()<=0)
        {
            if(network.equals("internetConnectionError"))
            {
                ConnectionDialog dialog = new ConnectionDialog();
                dialog.show(NoticeActivity.this,"CAMPUSLINK");
            }
            else
            {
                ServerErrorDialog dialog = new ServerErrorDialog();
                dialog.show(NoticeActivity.this,"CAMPUSLINK");
            }
        }
        else
        {
            showingCached = true;
            Toast.makeText(NoticeActivity.this,"No Internet Connection; showing last 10 Notices",Toast.LENGTH_SHORT).show();
        }
        return cached_notices;
    }

    public void fetchNotices()
    {
        // Set before the request so that onResult treats the answer as the first page.
        requestTag = "GET_NOTICES";

        HashMap<String,String> params = new HashMap<>();

        params.put("p",String.valueOf(page));
        params.put("recs","10");

        String token = getToken();
        params.put("t",token);

        // With an empty token, the session is cleared and login is shown, and no request is sent.
        if(token.isEmpty())
        {
            clearSessionAndLogin();
            return;
        }
        new PushRequestTask(noticeUrl,params,"GET",this).execute();
    }

    public com.belnedor.bpis.adapter.NoticeAdapter getNoticeAdapter() {
        // Created lazily over the current notices list; notifyAdapter uses the same lazy creation.
        if(null==noticeAdapter) noticeAdapter = new com.belnedor.bpis.adapter.NoticeAdapter(notices,this);
        return noticeAdapter;
    }

    public AddNoticeFragment getListener() {
        return listener;
    }

    public void notifyAdapter()
    {
        if(null==noticeAdapter) noticeAdapter = new com.belnedor.bpis.adapter.NoticeAdapter(notices,this);
        noticeAdapter.notifyDataSetChanged();
    }

    public void setListener(AddNoticeFragment listener) {
        this.listener = listener;
    }

    /**
     * Teachers open MsgFragment_LoaderActivity with the notice as an extra. Others swap in
     * NoticeMessageFragment, added to the back stack so Back returns to the list; bindNotice runs
     * on the new instance right after commit, which only schedules the replace.
     */
    public void showNotice(final Notice item)
    {
        if(userType.equals("teacher"))
        {
            Log.v("Pstep1","in nextfragment for mag");
            Intent intent = new Intent(this,MsgFragment_LoaderActivity.class);
            intent.putExtra("show_notice",item);
            startActivity(intent);

        }
        else
        {
            fragmentManager = getSupportFragmentManager();
            transaction = fragmentManager.beginTransaction();
            noticeDetailFragment = new NoticeMessageFragment();
            transaction.replace(R.id.frameLayout_Notice,noticeDetailFragment);
            transaction.addToBackStack(null);
            transaction.commit();
            noticeDetailFragment.bindNotice(item);
        }

    }

    /**
     * Dispatches on requestTag: "GET_NOTICES" is the first page, "LOADING_NOTICES" a later page,
     * anything else a sent notice. Any exception, including bad JSON, is printed and otherwise
     * ignored.
     */
    @Override
    public void onResult(PushRequestTask task) {
        try
        {
            if(requestTag.equals("GET_NOTICES"))
            {
                showSpinner("DISMISS");
                // Without a network, cached notices replace the response: noNetwork leads to the
                // connection dialog and connectionFailed to the server error dialog, but only when
                // the cache is empty.
                if(task.noNetwork)
                {
                    notices = loadCachedNotices("internetConnectionError");
                }
                else if(task.connectionFailed)
                {
                    notices = loadCachedNotices("wifi_Network_InternetConnectionError");
                }
                // Parses the response only when no cached list was loaded.
                if(null==notices)
                {
                    String response = task.getField("JSON");
                    JsonParser parser = new JsonParser(response);
                    this.response = new JSONObject(response);
                    status = this.response.getString("status");

                    // Only status "1" fills notices. Status "0" shows the first error, "10" and
                    // "11" show the update dialog with that code, "-2" logs out, "20" shows
                    // maintenance, and any other value just dismisses the spinner.
                    if(status.equals("1"))
                    {
                        // After page 1 succeeds, page becomes 2, so the next page request asks for
                        // the second page.
                        page++;
                        notices = parser.getNotices();
                        // Saved here so that loadCachedNotices has something to show after a later
                        // failed fetch.
                        new SchoolDao().saveNotices(notices);

                        // Teachers have a single unseen counter in POCKET_TOKEN, written with
                        // commit; for students the counter and notice notifications are cleared
                        // per student id.
                        if(userType.equals("teacher"))
                        {
                            Context context = getApplicationContext();
                            SharedPreferences appoSharedPref = context.getSharedPreferences("POCKET_TOKEN", Context.MODE_PRIVATE);
                            SharedPreferences.Editor app_editor = appoSharedPref.edit();
                            app_editor.putString("unseen_notices","0");
                            app_editor.commit();
                        }
                        else
                        {
                            AccountStore account = new AccountStore(this);
                            account.setUnseenCount("unseen_notices",0,getStudentId());
                            account.clearNotifications(getStudentId(),"notice");
                        }
                    }
                    else if(status.equals("0"))
                    {
                        showSpinner("DISMISS");
                        showToast(parser.getFirstError());
                    }
                    else if(status.equals("10"))
                    {
                        showSpinner("DISMISS");
                        showUpdateDialog(parser.getUpdateAvailable(),parser.getUpdateMessage(),"10");
                    }
                    else if(status.equals("11"))
                    {
                        showSpinner("DISMISS");
                        showUpdateDialog(parser.getUpdateAvailable(),parser.getUpdateMessage(),"11");
                    }
                    else if(status.equals("-2"))
                    {
                        showSpinner("DISMISS");
                        logoutWithMessage();
                    }
                    else if(status.equals("20"))
                    {
                        showSpinner("DISMISS");
                        showMaintenance(parser.getMessages());
                    }
                    else
                    {
                        showSpinner("DISMISS");
                    }
                }
                // Stays null after any status other than "1", so nothing is displayed.
                if(null!=notices)
                {
                    fragmentManager = getSupportFragmentManager();
                    transaction = fragmentManager.beginTransaction();
                    if(userType.equals("teacher"))
                    {
                        pager = (ViewPager)findViewById(R.id.pager);
                        // The adapter receives the notice list together with moreAvailable, which
                        // is still false on the first page.
                        pagerAdapter = new com.belnedor.bpis.adapter.TabPagerAdapter(NoticeActivity.this,getSupportFragmentManager(),notices,moreAvailable);
                        pager.setAdapter(pagerAdapter);
                    }
                    else
                    {
                        noticeListFragment = new NoticeListFragment();
                        // Added with the tag "NOTICE"; displayNotices is called right after
                        // commit, which only schedules the add.
                        transaction.add(R.id.frameLayout_Notice,noticeListFragment,"NOTICE");
                        transaction.commit();
                        noticeListFragment.displayNotices(notices,moreAvailable);
                    }
                    notifyAdapter();
                }
            }//GET NOTICES
            else if(requestTag.equals("LOADING_NOTICES"))
            {
                showSpinner("DISMISS");
                if(task.noNetwork || task.connectionFailed)
                {
                    showNoInternetToast();
                }
                else
                {
                    // Set before the status is checked, so any answered later-page request sets
                    // it.
                    moreAvailable = true;
                    String response = task.getField("JSON");
                    JsonParser parser = new JsonParser(response);
                    this.response = new JSONObject(response);
                    status = this.response.getString("status");

                    if(status.equals("1"))
                    {
                        page++;
                        newNotices = parser.getNotices();
                        // Appends to the existing list, so notices and, for non-teachers,
                        // noticeListFragment must already exist: 10 notices plus 10 new ones make
                        // 20, and page moves to 3. Later pages are not saved to SchoolDao.
                        for(int i=0; i<newNotices.size(); i++)
                        {
                            Notice item = newNotices.get(i);
                            notices.add(item);
                        }
                        notifyAdapter();
                        if(userType.equals("teacher"))
                        {
                            pagerAdapter.updateNotices(notices,moreAvailable);
                        }
                        else
                        {
                            Log.w("aaaa111",String.valueOf(moreAvailable));
                            noticeListFragment.displayNotices(notices,moreAvailable);
                        }
                    }
                    else if(status.equals("0"))
                    {
                        showSpinner("DISMISS");
                        showToast(parser.getFirstError());
                    }
                    else if(status.equals("10"))
                    {
                        showSpinner("DISMISS");
                        showUpdateDialog(parser.getUpdateAvailable(),parser.getUpdateMessage(),"10");
                    }
                    else if(status.equals("11"))
                    {
                        showSpinner("DISMISS");
                        showUpdateDialog(parser.getUpdateAvailable(),parser.getUpdateMessage(),"11");
                    }
                    else if(status.equals("-2"))
                    {
                        showSpinner("DISMISS");
                        logoutWithMessage();
                    }
                    else if(status.equals("20"))
                    {
                        showSpinner("DISMISS");
                        showMaintenance(parser.getMessages());
                    }
                    else
                    {
                        showSpinner("DISMISS");
                    }
                }
            }//LOADING NOTICES(PAGINATED)
            else
            {
                showSpinner("DISMISS");
                if(task.noNetwork || task.connectionFailed)
                {
                    showNoInternetToast();
                }
                else
                {
                    String response = task.getField("JSON");
                    JsonParser parser = new JsonParser(response);
                    this.response = new JSONObject(response);
                    status = this.response.getString("status");

                    if(status.equals("1"))
                    {
                        Toast.makeText(getApplicationContext(),"Notice added successfully",Toast.LENGTH_SHORT).show();
                        // Clears the AddNoticeFragment form only after the server confirms with
                        // status "1".
                        getListener().clearForm();
                    }
                    else if(status.equals("0"))
                    {
                        showSpinner("DISMISS");
                        showToast(parser.getFirstError());
                    }
                    else if(status.equals("10"))
                    {
                        showSpinner("DISMISS");
                        showUpdateDialog(parser.getUpdateAvailable(),parser.getUpdateMessage(),"10");
                    }
                    else if(status.equals("11"))
                    {
                        showSpinner("DISMISS");
                        showUpdateDialog(parser.getUpdateAvailable(),parser.getUpdateMessage(),"11");
                    }
                    else if(status.equals("-2"))
                    {
                        showSpinner("DISMISS");
                        logoutWithMessage();
                    }
                    else if(status.equals("20"))
                    {
                        showSpinner("DISMISS");
                        showMaintenance(parser.getMessages());
                    }
                    else
                    {
                        showSpinner("DISMISS");
                    }
                }
            }//SEND NOTICE
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The URL is built from the base URL and role name, so the same screen queries the teacher
        // or the student endpoint.
        noticeUrl = getBaseUrl()+getRoleName()+"/getNotices";
        // Teachers get the swipe layout with the pager; others get the layout that holds
        // frameLayout_Notice.
        setContentView((userType.equals("teacher"))?R.layout.activity_swipelayout:R.layout.activity_notice);
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setupToolbar(toolbar);
        Intent intent = getIntent();
        // Opened with a specific notice: that notice is shown directly, and no list is fetched.
        if(intent.hasExtra("show_notice"))
        {
            final Notice notice = (Notice)intent.getSerializableExtra("show_notice");
            if(userType.equals("teacher"))
            {
                Intent nintent = new Intent(NoticeActivity.this,MsgFragment_LoaderActivity.class);
                Bundle bundle = new Bundle();
                // The loader activity receives the type "type_notification_alerts" along with the
                // notice.
                bundle.putString("type","type_notification_alerts");
                nintent.putExtras(bundle);
                nintent.putExtra("show_notice",notice);
                startActivity(nintent);
            }
            else
            {
                // A parent's notification that belongs to another student passes that student's id
                // to AccountStore.writePreferences first; parents need the "not_stud_id" extra,
                // because equals is called on it.
                if(userType.equals("parent") && !intent.getStringExtra("not_stud_id").equals(getStudentId()))
                {
                    AccountStore accountStore = new AccountStore(this);
                    accountStore.writePreferences(intent.getStringExtra("not_stud_id"));
                }
                fragmentManager = getSupportFragmentManager();
                transaction = fragmentManager.beginTransaction();
                noticeDetailFragment = new NoticeMessageFragment();
                transaction.replace(R.id.frameLayout_Notice,noticeDetailFragment);
                transaction.commit();
                // Marked unseen, so the detail view lowers the stored unseen count.
                notice.unseen = true;
                if(userType.equals("parent"))
                {
                    // Parents also pass the "notification_id" extra, which is bound together with
                    // the notice.
                    noticeDetailFragment.bindNoticeWithKey(notice,intent.getStringExtra("notification_id"));
                }
                else
                {
                    noticeDetailFragment.bindNotice(notice);
                }
            }
            return;
        }

        // The spinner stays up until onResult dismisses it.
        showSpinner("SHOW");
        fetchNotices();
    }
}
