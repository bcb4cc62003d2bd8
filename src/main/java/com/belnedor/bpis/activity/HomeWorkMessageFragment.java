/*
 * Shows one homework message. setMessage or setMessageWithKey copies title, details, dates,
 * attachment link and unseen flag from a Homework, and onCreateView binds them later, so a setter
 * must run first. Opening an unseen message lowers the stored unseen-homework count, in shared
 * preferences for teachers and through AccountStore otherwise. The attachment icon gets a
 * HomeWorkDownloadClickListener; checkStoragePermission then opens or downloads the file, shows a
 * rationale dialog, or requests the write-storage permission, and onRequestPermissionsResult
 * either resumes that path or offers a settings dialog.
 */
package com.belnedor.bpis.activity;

import android.Manifest;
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

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.belnedor.bpis.model.Homework;
import com.belnedor.bpis.utility.AccountStore;
import com.belnedor.bpis.utility.AttachmentOpener;
import com.belnedor.bpis.utility.DownloadAttachmentTask;
import com.belnedor.bpis.utility.ImageSizeFixer;

import java.io.File;

public  class HomeWorkMessageFragment extends Fragment {
    BaseActivity activity;
    TextView endDateView;
    String details;
    TextView headingView;
    ImageView downloadImageView;
    Boolean unseen = false;
    /**
     * Only downloadPath gets the empty string; userKey, heading, startDate, endDate and
     * downloadLink start null.
     */
    String userKey, heading, startDate, endDate, downloadLink, downloadPath ="";
    TextView startDateView;
    View rootView;
    /**
     * Kept as a field so the dialog stays reachable from this fragment after
     * showPermissionInfoDialog returns.
     */
    Dialog permissionDialog;

    /**
     * Request code 10 is what onRequestPermissionsResult matches; the fragment's own
     * requestPermissions delivers the result back to this fragment.
     */
    final void requestStoragePermission(){
        Log.v("permission1111","requestPermission");
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home_work_msg, container, false);
        headingView = (TextView)rootView.findViewById(R.id.heading_HomeWorkHeading_Homework);
        downloadImageView = (ImageView)rootView.findViewById(R.id.img_HomeWork_DownloadLink_MSG_HomeWork);
        startDateView = (TextView)rootView.findViewById(R.id.txt_startDate_Homework);
        endDateView = (TextView)rootView.findViewById(R.id.txt_endDate_Homework);
        this.headingView.setText(heading);
        WebView detailsView = (WebView)rootView.findViewById(R.id.txt_HomeWorkMessage_Homework_details);
        // A transparent background lets the layout behind show through the web view.
        detailsView.setBackgroundColor(Color.TRANSPARENT);
        new ImageSizeFixer().fitImagesToWidth(detailsView, this.details);
        startDateView.setText(startDate);
        endDateView.setText(endDate);
        if (!downloadLink.equals("")) {
            downloadImageView.setVisibility(View.VISIBLE);
            downloadImageView.setOnClickListener(new HomeWorkDownloadClickListener(this));
        } else {
            downloadImageView.setVisibility(View.GONE);
        }
        if (unseen) {
            Log.v("In Homework Message", "Unseen true");
            // The count lives as a string under "unseen_homework" in the POCKET_TOKEN preferences
            // file, so it is parsed and written back as text.
            SharedPreferences prefs = this.activity.getApplicationContext().getSharedPreferences("POCKET_TOKEN", Context.MODE_PRIVATE);
            // Defaults to "0" when missing; a stored value that is not an integer makes parseInt
            // throw NumberFormatException.
            int unseenCount = Integer.parseInt(prefs.getString("unseen_homework", "0"));
            // Keeps the count from going below zero: a stored 3 becomes 2, while a stored 0 writes
            // nothing.
            if (unseenCount > 0) {
                unseenCount--;
                // Teachers keep one shared count in preferences; other user types keep a
                // per-student count through AccountStore using getStudentId.
                if (activity.userType.equals("teacher")) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("unseen_homework", String.valueOf(unseenCount));
                    editor.apply();
                } else {
                    AccountStore accountStore = new AccountStore(this.activity);
                    accountStore.setUnseenCount("unseen_homework", unseenCount, this.activity.getStudentId());
                    // A notification is removed only when setMessageWithKey supplied a key;
                    // setMessage never sets userKey.
                    if (userKey != null) {
                        accountStore.removeNotification(this.activity.getStudentId(), this.userKey);
                    }
                }
            }
        }

        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        Log.v( "permission1111","onRequestPermissionsResult11");
        // Only results for code 10, the code requestStoragePermission uses, are handled.
        if (requestCode == 10) {
            Log.v( "permission1111","onRequestPermissionsResult");
            // The results array can be empty when the request is cancelled, so the length is
            // checked before reading index 0.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                openOrDownloadFile();
                Log.v( "permission1111","granted");
            }else if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                showSettingsDialog();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException unless the host activity is a BaseActivity.
        this.activity = (BaseActivity) context;
    }

    public void setMessage(Homework message) {
        this.heading = message.title;
        this.details = message.details;
        this.startDate = message.startDate;
        this.endDate = message.endDate;
        this.downloadLink = message.attachment;
        this.unseen = message.unseen;
    }

    /**
     * Same copy as setMessage, plus the key used to remove the notification when the message was
     * unseen.
     */
    public void setMessageWithKey(Homework message, String userKey) {
        this.heading = message.title;
        this.details = message.details;
        this.startDate = message.startDate;
        this.endDate = message.endDate;
        this.downloadLink = message.attachment;
        this.unseen = message.unseen;
        this.userKey = userKey;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    /**
     * Permission already held opens or downloads at once; otherwise the info dialog comes first
     * when the system says to show a rationale, else the system request is made directly.
     */
    public void checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(this.activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this.activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (showRationale) {
                showPermissionInfoDialog();
            } else {
                requestStoragePermission();
            }
        } else {
            openOrDownloadFile();
        }
    }


    void openOrDownloadFile() {

        // If '/' is absent, lastIndexOf returns -1, so the substring below starts at 0
        // and takes the whole link.
        int filenameStartPos = this.downloadLink.lastIndexOf('/');
        String linkName = this.downloadLink.substring(filenameStartPos + 1, this.downloadLink.length());
        // Example: a link ending in /files/sheet.pdf gives linkName "sheet.pdf" and filename
        // "hmwrk-sheet.pdf".
        String filename = "hmwrk-" + linkName;
        File path = Environment.getExternalStorageDirectory();
        // Looked for at external storage, then the app code, then HomeWork; the download task is
        // also given "/HomeWork", and a file already present is opened rather than downloaded.
        File file = new File(path.getAbsolutePath()+"/"+this.activity.getAppCode()+"/HomeWork/" + filename);
        if (file.exists()) {
            AttachmentOpener opener = new AttachmentOpener(filename, this.activity, file, false);
            opener.openFile();
        } else {
            DownloadAttachmentTask download = new DownloadAttachmentTask(this.downloadLink, filename, this.activity, "/HomeWork");
            download.execute();
        }

    }

    /**
     * Builds a new dialog on each call; back presses and outside touches cannot dismiss it, so
     * only its two buttons act.
     */
    public void showSettingsDialog() {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.goto_setting_for_permission_dialog);

        Button buttonNotNow = dialog.findViewById(R.id.btnNotNow);
        Button buttonAppSettings = dialog.findViewById(R.id.btnAppSettings);

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        buttonNotNow.setOnClickListener(new DialogDismissClickListener(this,dialog));
        buttonAppSettings.setOnClickListener(new AppSettingsClickListener(this,dialog));

        if(!dialog.isShowing()) {
            dialog.show();
        }
    }
    /**
     * Stores the dialog in permissionDialog; both button listeners receive this fragment.
     */
    public void showPermissionInfoDialog() {
        this.permissionDialog = new Dialog(this.activity);
        permissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        permissionDialog.setContentView(R.layout.layout_permission_dialog_info);

        Button buttonProceed = permissionDialog.findViewById(R.id.btnProceed);
        Button buttonCancel = permissionDialog.findViewById(R.id.btnCancel);

        permissionDialog.setCancelable(false);
        permissionDialog.setCanceledOnTouchOutside(false);

        buttonProceed.setOnClickListener(new PermissionRetryClickListener(this));
        buttonCancel.setOnClickListener(new PermissionCancelClickListener(this));

        permissionDialog.show();
    }
}
