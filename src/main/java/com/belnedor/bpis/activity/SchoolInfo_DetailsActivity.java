/*
 * Loads one server page's HTML by id and shows it in a WebView. onCreate reads the "title" and
 * "page_id" extras, puts the title in the toolbar, turns on zoom and calls loadPage, which opens
 * the spinner and sends a GET with page_id. onResult closes the spinner and, on status "1",
 * renders the page; other statuses go to the same BaseActivity helpers the page list uses. A
 * missing network or failed connection shows ConnectionDialog with "SCHOOL_INFO".
 */
package com.belnedor.bpis.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.belnedor.bpis.utility.ConnectionDialog;
import com.belnedor.bpis.utility.JsonParser;
import com.belnedor.bpis.utility.PushRequestTask;
import com.belnedor.bpis.utility.ResultCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SchoolInfo_DetailsActivity extends BaseActivity implements ResultCallback {
    String pageUrl;
    String pageId;
    WebView webView;
    Dialog d;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_info__details);
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setupToolbar(toolbar);
        // The endpoint is fixed; which page comes back depends only on the page_id parameter.
        pageUrl = "https://erp.campus.example/webpages/getPage";
        Intent intent = getIntent();
        // The title is set only when the toolbar was installed as the support action bar.
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(intent.getStringExtra("title"));

        // Without the extra, pageId is null and goes into the parameter map as a null value.
        pageId = intent.getStringExtra("page_id");
        webView = (WebView) findViewById(R.id.webview_activity_school_info);
        if (webView != null) {
            // Pinch zoom is enabled while the on-screen zoom buttons stay hidden.
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDisplayZoomControls(false);
        }

        // Runs on every creation, so a recreated activity fetches the page again.
        loadPage();


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void loadPage() {
        showSpinner("SHOW");
        HashMap<String, String> params = new HashMap<>();
        params.put("page_id", pageId);
        new PushRequestTask(
                pageUrl,
                params,
                "GET",
                this).execute();
    }

    @Override
    public void onResult(PushRequestTask pushRequestTask) {
        if (pushRequestTask.noNetwork || pushRequestTask.connectionFailed) {
            showSpinner("DISMISS");
            new ConnectionDialog().show(SchoolInfo_DetailsActivity.this, "SCHOOL_INFO");
            return;
        }
        try {
            String data = pushRequestTask.getField("JSON");
            JsonParser parser = new JsonParser(data);
            JSONObject res = new JSONObject(data);
            // A response without "status" throws JSONException here and is handled by the first
            // catch.
            String status = res.getString("status");
            if (status.equals("1")) {
                String htmlText = parser.getWebPageDetails();
                // The HTML is loaded inline with no base URL, so relative links and image paths in
                // it do not resolve against the server. Given as data, not as a URL, so "%" and "#"
                // in the page stay text.
                webView.loadDataWithBaseURL(null, htmlText, "text/html", "UTF-8", null);
                // The spinner closes only after the HTML has been handed to the WebView.
                showSpinner("DISMISS");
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
        } catch (JSONException e) {
            // A JSONException is logged and closes the spinner.
            Log.v("print", e.toString());
            showSpinner("DISMISS");
        } catch (Exception e) {
            showSpinner("DISMISS");
        }
    }

    @Override
    public void showSpinner(String str) {
        if (str.equals("SHOW")) {
            // Each SHOW replaces d with a new dialog, so DISMISS closes only the latest one.
            d = new Dialog(this);
            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
            d.setContentView(R.layout.custom_dailog_loading_spinner);
            // Back can cancel the spinner; touching outside it cannot.
            d.setCancelable(true);
            d.setCanceledOnTouchOutside(false);
            d.show();
            d.setCanceledOnTouchOutside(false);
        }
        if (str.equals("DISMISS"))
            d.dismiss();
    }


}
