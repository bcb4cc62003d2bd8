/*
 * Shows the online payment page inside a WebView. onCreate builds the endpoint from the base URL
 * and role name, then sends the session token. onResult reads the JSON reply and, when status is
 * "1", loads the payment URL from it into the WebView. Other statuses show an error, an update
 * prompt, a logout or a maintenance message instead. Back presses open a confirm dialog rather
 * than leaving the page at once.
 */
package com.belnedor.bpis.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.belnedor.bpis.utility.ConnectionDialog;
import com.belnedor.bpis.utility.JsonParser;
import com.belnedor.bpis.utility.PushRequestTask;
import com.belnedor.bpis.utility.ResultCallback;

public class PayOnlineActivity extends BaseActivity implements ResultCallback
{
    WebView webView;
    String payUrl;

    public void requestPayment()
    {
        // The spinner opened here stays up until one of onResult's branches calls showSpinner
        // again to dismiss it.
        this.showSpinner(this.showAction);
        HashMap<String,String> postData = new HashMap<String,String>();
        // The token is sent under the key t and is the only parameter of the request.
        postData.put("t",this.getToken());
        new PushRequestTask(this.payUrl,postData,"GET",this).execute();
    }

    @Override
    public void onResult(PushRequestTask task)
    {
        // When there is no network or the connection failed, the reply is never parsed; the
        // connection dialog is shown instead.
        if ((task.noNetwork) || (task.connectionFailed))
        {
            this.showSpinner(this.dismissAction);
            new ConnectionDialog().show(this,"");
        }
        else
        {
            try
            {
                String jsonResponse = task.getField("JSON");
                JsonParser parser = new JsonParser(jsonResponse);
                // The reply is read twice: JsonParser supplies the fields each branch needs, while
                // this JSONObject is used only for the status string.
                JSONObject json = new JSONObject(jsonResponse);
                String status = json.getString("status");
                // Statuses are compared as strings. For example, "10" and "11" both open the
                // update dialog and pass the code along, "-2" logs the user out, and "20" shows
                // the maintenance messages.
                if (status.equals("1"))
                {
                    this.showSpinner(this.dismissAction);
                    this.webView.loadUrl(parser.getPaymentUrl());
                } else if (status.equals("0"))
                {
                    this.showSpinner("DISMISS");
                    this.showToast(parser.getFirstError());
                } else if (status.equals("10"))
                {
                    this.showSpinner("DISMISS");
                    this.showUpdateDialog(parser.getUpdateAvailable(),parser.getUpdateMessage(),"10");
                } else if (status.equals("11"))
                {
                    this.showSpinner("DISMISS");
                    this.showUpdateDialog(parser.getUpdateAvailable(),parser.getUpdateMessage(),"11");
                } else if (status.equals("-2"))
                {
                    this.showSpinner("DISMISS");
                    this.logoutWithMessage();
                } else  if (status.equals("20"))
                {
                    this.showSpinner("DISMISS");
                    this.showMaintenance(parser.getMessages());
                } else {
                    this.showSpinner("DISMISS");
                }

            }
            catch (JSONException exception)
            {
                this.showSpinner(this.dismissAction);
            }
            catch (Exception exp)
            {
                Log.v("print",exp.toString());
                this.showSpinner(this.dismissAction);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return false;
    }

    /**
     * Asks before leaving the payment page: Leave goes home, Stay only closes the dialog.
     */
    public void showPayOnlineDialog(String message)
    {
        this.activeDialog = new Dialog(this);
        this.activeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.activeDialog.setContentView(R.layout.custom_dailog_update_available);
        TextView textMessage = (TextView) this.activeDialog.findViewById(R.id.txtMsg);
        // An empty message falls back to the default question; onBackPressed always calls this
        // method that way.
        textMessage.setText(message.isEmpty() ? "Do you want to leave the payment page?" : message);
        Button btnProceed = (Button) this.activeDialog.findViewById(R.id.btnProceed);
        Button btnCancel = (Button) this.activeDialog.findViewById(R.id.btnCancel);
        btnProceed.setText("Leave");
        btnCancel.setText("Stay");
        btnProceed.setOnClickListener(new OpenHomeClickListener(this));
        btnCancel.setOnClickListener(new ActiveDialogDismissListener(this));
        this.activeDialog.show();
    }

    // on back press
    @Override
    public void onBackPressed()
    {
        this.showPayOnlineDialog("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_online);
        // The endpoint depends on the signed-in role: the base URL, the role name and the fixed
        // path "/getOnlinePayment" are joined with no separator added.
        this.payUrl = this.getBaseUrl() + this.getRoleName() + "/getOnlinePayment";

        this.setupToolbar((Toolbar)findViewById(R.id.app_bar));

        this.webView = (WebView)findViewById(R.id.webView_pay_online);

        if (this.webView !=  null)
        {
            this.webView.getSettings().setBuiltInZoomControls(true);
            this.webView.getSettings().setDisplayZoomControls(false);
            // JavaScript is enabled for the payment page, and the plain WebViewClient keeps links
            // opening inside this WebView instead of an external browser.
            this.webView.getSettings().setJavaScriptEnabled(true);
            this.webView.setWebViewClient(new WebViewClient());
        }

        this.requestPayment();
    }
}
