/*
 * Shows one notice: its heading and date in text views, its HTML body in a WebView sized by
 * ImageSizeFixer, and a download button only when the attachment link is non-empty. The bind
 * methods must run before the view is created, because onCreateView reads the bound fields
 * directly. onAttach supplies the BaseActivity used for preferences, permission checks and storage
 * paths. The first time an unseen notice is shown, the stored unseen count drops by one, and for
 * non-teachers the keyed notification is also removed. The storage-permission flow ends in
 * openNoticeFile, which opens a local copy or starts a download.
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

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.belnedor.bpis.model.Notice;
import com.belnedor.bpis.utility.AccountStore;
import com.belnedor.bpis.utility.AttachmentOpener;
import com.belnedor.bpis.utility.DownloadAttachmentTask;
import com.belnedor.bpis.utility.ImageSizeFixer;

import java.io.File;

public class NoticeMessageFragment extends androidx.fragment.app.Fragment {
    BaseActivity activity;
    String heading;
    String message;
    String date;
    String downloadLink;
    Boolean unseen;
    String noticeKey;
    TextView headingView;
    TextView dateView;
    ImageView downloadButton;
    View rootView;
    Dialog permissionDialog;
    String extra = "";

    public NoticeMessageFragment() {
    }

    /**
     * Requesting WRITE_EXTERNAL_STORAGE permission
     */
    final void requestStoragePermission() {
        Log.v("permission1111", "requestPermission");
        // Request code 10 is the value onRequestPermissionsResult matches, so the two must stay
        // equal.
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_notice_msg, container, false);
        headingView = rootView.findViewById(R.id.heading_NoticeHeading_NoticeHeadingFrag);
        dateView = rootView.findViewById(R.id.msg_date);
        downloadButton = rootView.findViewById(R.id.img_Notice_DownloadLink_MSG_Notice);


        headingView.setText(heading);
        dateView.setText(date);

        WebView messageView = rootView.findViewById(R.id.heading_NoticeMessage_NoticeMsgFrag);
        messageView.setBackgroundColor(Color.TRANSPARENT);
        ImageSizeFixer imageSizeFixer = new ImageSizeFixer();
        imageSizeFixer.fitImagesToWidth(messageView, message);
        // downloadLink must already be bound, because calling equals on a null link throws; an
        // empty string hides the button.
        if (!downloadLink.equals("")) {
            downloadButton.setVisibility(View.VISIBLE);
            downloadButton.setOnClickListener(new NoticeAttachmentClickListener(this));
        } else {
            downloadButton.setVisibility(View.GONE);
        }
        // unseen is a boxed Boolean, so it must be bound before this runs or unboxing throws.
        if (unseen) {
            Log.v("In Notice Message", "Unseen true");
            // Counted once; a rebuilt view of this notice does not count it again.
            unseen = false;
            SharedPreferences prefs = activity.getSharedPreferences("POCKET_TOKEN", Context.MODE_PRIVATE);
            // The count is stored as a string, so a non-numeric stored value makes parseInt throw;
            // a missing value reads as 0.
            int unseenNotices = Integer.parseInt(prefs.getString("unseen_notices", "0"));
            // The guard keeps the count from going negative: a stored "0" is left unchanged, while
            // "3" becomes 2.
            if (unseenNotices > 0) {
                unseenNotices -= 1;
                // Teachers write the count straight back with a synchronous commit; any other user
                // type goes through AccountStore, scoped to the current student id.
                if (activity.userType.equals("teacher")) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("unseen_notices", String.valueOf(unseenNotices));
                    editor.commit();
                } else {
                    AccountStore accountStore = new AccountStore(activity);
                    accountStore.setUnseenCount("unseen_notices", unseenNotices, activity.getStudentId());
                    // Only bindNoticeWithKey sets noticeKey, so notices bound with bindNotice
                    // remove no notification.
                    if (noticeKey != null) {
                        accountStore.removeNotification(activity.getStudentId(), noticeKey);
                    }
                }
            }
        }
        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                  String permissions[], int[] grantResults) {
        Log.v("permission1111", "onRequestPermissionsResult11");
        if (requestCode == 10) {
            Log.v("permission1111", "onRequestPermissionsResult");
            // An empty grantResults array is treated the same as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openNoticeFile();
                Log.v("permission1111", "granted");
            } else {
                // After a denial, a false rationale result means the user chose not to be asked
                // again, so only the app settings can grant it.
                if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showSettingsDialog();
                }
            }
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity, or this cast throws ClassCastException.
        activity = (BaseActivity) context;
    }


    /**
     * Binds Notice to Fragment
     */
    public void bindNotice(Notice notice) {
        heading = notice.title;
        message = notice.notice;
        date = notice.noticeDate;
        unseen = notice.unseen;
        downloadLink = notice.attachment;
    }

    /**
     * Same as bindNotice, plus the key that onCreateView later uses to remove the student's
     * notification.
     */
    public void bindNoticeWithKey(Notice notice, String key) {
        heading = notice.title;
        message = notice.notice;
        date = notice.noticeDate;
        unseen = notice.unseen;
        noticeKey = key;
        downloadLink = notice.attachment;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }


    /**
     * Checks the storage permission.
     * If it is missing, shows the rationale dialog or requests it;
     * if granted, opens the notice file.
     */
    public void checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // True when the user denied the permission before but can still be asked, so an
            // explanation is shown first.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionInfoDialog();
            } else {
                requestStoragePermission();
            }
        } else {
            openNoticeFile();
        }
    }

    /**
     * Called after permission is granted
     */
    void openNoticeFile() {
        // The part after the last slash gets a prefix, so ".../files/circular.pdf" becomes
        // "notice-circular.pdf"; a link with no slash is used whole.
        String filename = "notice-" + downloadLink.substring(downloadLink.lastIndexOf('/') + 1, downloadLink.length());
        File root = Environment.getExternalStorageDirectory();
        File attachmentFile = new File(root.getAbsolutePath() + "/" + activity.getAppCode() + "/Notice/" + filename);
        // An existing file at this path is opened directly, and otherwise the attachment is
        // downloaded.
        if (attachmentFile.exists()) {
            AttachmentOpener attachmentOpener = new AttachmentOpener(filename, activity, attachmentFile, false);
            attachmentOpener.openFile();
        } else {
            DownloadAttachmentTask downloadAttachmentTask = new DownloadAttachmentTask(downloadLink, filename, activity, "/Notice");
            downloadAttachmentTask.execute();
        }
    }

    public void showSettingsDialog() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.goto_setting_for_permission_dialog);

        Button btnNotNow = (Button) dialog.findViewById(R.id.btnNotNow);
        Button btnAppInfo = (Button) dialog.findViewById(R.id.btnAppSettings);

        // The dialog cannot be cancelled with the back button or an outside touch, so it only
        // closes through one of its two buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        btnNotNow.setOnClickListener(new NoticeNotNowListener(this, dialog));
        btnAppInfo.setOnClickListener(new AppSettingsListener(this, dialog));

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void showPermissionInfoDialog() {
        // Kept in a field because its button listeners receive the fragment, not the dialog.
        permissionDialog = new Dialog(activity);
        permissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        permissionDialog.setContentView(R.layout.layout_permission_dialog_info);

        Button btnProceed = (Button) permissionDialog.findViewById(R.id.btnProceed);
        Button btnCancel = (Button) permissionDialog.findViewById(R.id.btnCancel);


        permissionDialog.setCancelable(false);
        permissionDialog.setCanceledOnTouchOutside(false);

        btnProceed.setOnClickListener(new NoticePermissionProceedListener(this));
        btnCancel.setOnClickListener(new DialogCancelListener(this));

        permissionDialog.show();
    }
}
