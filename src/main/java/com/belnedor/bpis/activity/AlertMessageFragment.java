/*
 * Displays one alert and handles downloading its attachment. One of the setAlertData methods fills
 * the fields before onCreateView renders the heading, date and HTML body. It shows the attachment
 * icon only when a URL is present and, on the first view of an unseen alert, lowers the stored
 * unseen count. checkPermissionAndDownload downloads at once, explains the storage permission, or
 * asks for it with request code 10; onRequestPermissionsResult then downloads or offers the app
 * settings dialog. The host activity, whose type source chooses in onAttach, supplies preferences,
 * user type, student id and app code.
 */
package com.belnedor.bpis.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.belnedor.bpis.model.Alert;
import com.belnedor.bpis.utility.AttachmentOpener;
import com.belnedor.bpis.utility.DownloadAttachmentTask;
import com.belnedor.bpis.utility.ImageSizeFixer;

import java.io.File;

public class AlertMessageFragment extends Fragment {

    View rootView;
    TextView dateView;
    ImageView attachmentIcon;
    TextView headingView;
    String heading;
    String messageHtml;
    String alertId;
    String sender;
    BaseActivity host;
    Boolean unseen = false;
    /**
     * Set only by setAlertDataWithKey; it stays null after setAlertData, and then the parent
     * branch of onCreateView removes no stored notification.
     */
    String alertKey;
    String dateText;
    String attachmentUrl;
    /**
     * Read in onAttach to choose the host's concrete type, so setSource must run before the
     * fragment attaches.
     */
    String source = "";
    /**
     * Held as a field so PermissionProceedListener and PermissionCancelListener can cancel the
     * dialog they were built for.
     */
    Dialog permissionDialog;

    /**
     * Uses the fragment's own requestPermissions, so the answer comes back to this fragment's
     * onRequestPermissionsResult, which only acts on code 10.
     */
    final void requestStoragePermission() {
        Log.v("permission1111", "requestPermission");
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.v("Ps Step", "in msg fragment");
        Log.v("msgFrag", "loaded in oncreate view");

        rootView = inflater.inflate(R.layout.fragment_alert_msg, container, false);
        dateView = (TextView) rootView.findViewById(R.id.msg_date);
        Log.v("msgFrag View ?>>>> ", rootView.toString());
        headingView = (TextView) rootView.findViewById(R.id.heading_alertHeading_AlertHeadingFrag);
        attachmentIcon = (ImageView) rootView.findViewById(R.id.img_Alert_DownloadLink_MSG_Alert);
        // heading, dateText and messageHtml come from a setAlertData call, which has to happen
        // before the view is created.
        headingView.setText(heading);
        dateView.setText(dateText);
        WebView html = (WebView) rootView.findViewById(R.id.heading_alertMessage_AlertMsgFrag);
        html.setBackgroundColor(Color.TRANSPARENT);

        new ImageSizeFixer().fitImagesToWidth(html, messageHtml);
        if (!attachmentUrl.equals("")) {
            attachmentIcon.setVisibility(View.VISIBLE);
            attachmentIcon.setOnClickListener(new AlertAttachmentClickListener(this));
        } else {
            attachmentIcon.setVisibility(View.GONE);
        }


        Log.v("In Alert Message", "!");
        if (unseen) {
            Log.v("In Alert Message", "Unseen true");
            // Counted once; a rebuilt view of this alert does not count it again.
            unseen = false;

            SharedPreferences sharedPreferences = host.getSharedPreferences("POCKET_TOKEN", Context.MODE_PRIVATE);
            // The count is kept as a string, and a missing key reads as "0". Example: a stored "3"
            // becomes 2 once this alert is shown.
            int unseenAlerts = Integer.parseInt(sharedPreferences.getString("unseen_alerts", "0"));
            // At zero nothing is written or removed, so the count never goes below zero.
            if(unseenAlerts>0) {
                unseenAlerts = unseenAlerts - 1;

                // Teachers keep a single count in POCKET_TOKEN; every other user type goes through
                // the per-student store.
                if (host.userType.equals("teacher")) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("unseen_alerts", String.valueOf(unseenAlerts));
                    editor.apply();
                } else {

                    // Parent role: store the decremented count per student and
                    // remove this alert's stored entry.
                    com.belnedor.bpis.utility.AccountStore accountStore =
                            new com.belnedor.bpis.utility.AccountStore(host);
                    accountStore.setUnseenCount("unseen_alerts", unseenAlerts,
                            host.getStudentId());
                    if (this.alertKey != null) {
                        accountStore.removeNotification(host.getStudentId(), this.alertKey);
                    }
                }
            }
        }

        return rootView;

    }
@Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

    Log.v("permission1111", "onRequestPermissionsResult11");
        // Only the storage request from requestStoragePermission uses code 10; other codes pass
        // through with no action.
        if (requestCode == 10) {
            Log.v("permission1111", "onRequestPermissionsResult"); {

                // An empty result array, as after an interrupted request, is treated as a denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    downloadAttachment();
                    Log.v("permission1111", "granted");
                }
                else
                {
                    // After a denial, the settings dialog appears only when no rationale is to be
                    // shown; if a rationale is still due, nothing happens until the user tries
                    // again.
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    {
                        showSettingsDialog();
                    }
                }
                return;
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        // "MSGLoader" casts to MsgFragment_LoaderActivity; any other value, including the default
        // empty string, casts to AlertActivity. Attaching to an activity of the other type throws
        // ClassCastException.
        if (source.equals("MSGLoader")) {
            host = (MsgFragment_LoaderActivity) activity;
        } else {
            host = (AlertActivity) activity;
        }
    }

    public void setAlertData(Alert data) {
        this.heading = data.heading;
        this.messageHtml = data.message;
        this.alertId = data.id;
        this.sender = data.createdBy;
        this.dateText = data.alertDate;
        this.unseen = data.unseen;
        this.attachmentUrl = data.attachment;
    }

    public void setAlertDataWithKey(Alert data, String key) {
        this.heading = data.heading;
        this.messageHtml = data.message;
        this.alertId = data.id;
        this.sender = data.createdBy;
        this.dateText = data.alertDate;
        this.unseen = data.unseen;
        this.alertKey = key;
        this.attachmentUrl = data.attachment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * If the permission is held, the attachment downloads at once. If it is denied and a rationale
     * is due, the info dialog appears, and its proceed button then makes the request. Otherwise
     * the request is made directly.
     */
    public void checkPermissionAndDownload()
    {
        if (ContextCompat.checkSelfPermission(host, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            if (ActivityCompat.shouldShowRequestPermissionRationale(host, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {
                showPermissionInfoDialog();
            }
            else
            {
                requestStoragePermission();
            }
        }
        else
        {
            downloadAttachment();
        }
    }

    void downloadAttachment() {

        // Takes the text after the last slash and then prefixes it. For a URL ending in
        // /docs/notice.pdf the local name is alert-notice.pdf; with no slash, lastIndexOf gives -1
        // and the whole URL is used.
        String filename = attachmentUrl.substring(attachmentUrl.lastIndexOf('/') + 1, attachmentUrl.length());
        filename = "alert-" + filename;
        File root = Environment.getExternalStorageDirectory();
        // The path is storage root / app code / Alert / name; when that file already exists it is
        // opened instead of being fetched again.
        File file = new File(root.getAbsolutePath() + "/" + host.getAppCode() + "/" + "Alert" + "/" + filename);

        if (file.exists()) {
            AttachmentOpener attachmentOpener = new AttachmentOpener(filename, host, file, false);
            attachmentOpener.openFile();
        } else {
            DownloadAttachmentTask downloadAttachmentTask = new DownloadAttachmentTask(attachmentUrl, filename, host, "/Alert");
            downloadAttachmentTask.execute();
        }
    }

    public void showSettingsDialog()
    {
        Dialog dialog = new Dialog(host);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.goto_setting_for_permission_dialog);
        Button closeButton = (Button) dialog.findViewById(R.id.btnNotNow);
        Button settingsButton = (Button) dialog.findViewById(R.id.btnAppSettings);
        // Back presses and outside taps do not close it, so the user must choose Not Now or App
        // Settings.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        closeButton.setOnClickListener(new NotNowListener(this, dialog));
        settingsButton.setOnClickListener(new AlertAppSettingsListener(this, dialog));
        if (!dialog.isShowing()) {
            dialog.show();

        }
    }
    public void showPermissionInfoDialog()
    {
        // Each call builds a new dialog and replaces the field, so the listeners act on the most
        // recently shown one.
        permissionDialog = new Dialog(host);
        permissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        permissionDialog.setContentView(R.layout.layout_permission_dialog_info);
        Button closeButton = (Button) permissionDialog.findViewById(R.id.btnProceed);
        Button cancelButton = (Button) permissionDialog.findViewById(R.id.btnCancel);
        permissionDialog.setCancelable(false);
        permissionDialog.setCanceledOnTouchOutside(false);
        closeButton.setOnClickListener(new PermissionProceedListener(this));
        cancelButton.setOnClickListener(new PermissionCancelListener(this));
        permissionDialog.show();
    }
}
