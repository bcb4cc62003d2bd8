/*
 * Displays one circular. bindCircular or bindCircularWithId must run before onCreateView, which
 * fills the heading, date and HTML body and shows an attachment icon only when a link exists.
 * Opening the attachment goes through a storage-permission flow. checkStoragePermission opens the
 * file at once when WRITE_EXTERNAL_STORAGE is granted; otherwise it shows an explanation dialog or
 * requests the permission. onRequestPermissionsResult then continues to openCircularFile or shows
 * the settings-permission dialog. Viewing an unseen circular also lowers the stored unseen count
 * by one.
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
import androidx.fragment.app.Fragment;

import com.belnedor.bpis.model.Circular;
import com.belnedor.bpis.utility.AccountStore;
import com.belnedor.bpis.utility.AttachmentOpener;
import com.belnedor.bpis.utility.DownloadAttachmentTask;
import com.belnedor.bpis.utility.ImageSizeFixer;

import java.io.File;

public class CircularMessageFragment extends Fragment {
    TextView headingView;

    String headingText;
    String messageHtml;
    String downloadLink;
    String dateText;
    String circularId;
    /**
     * This is a boxed Boolean that onCreateView unboxes, so a bind method must have set it first.
     */
    Boolean isUnseen;
    TextView dateView;
    ImageView downloadLinkView;
    CircularActivity activity ;
    View rootView;
    Dialog permissionDialog;
    /**
     * Request code 10 is the only case that onRequestPermissionsResult handles, so changing it
     * here means changing it there too.
     */
    final void requestStoragePermission()
    {
        Log.v("permission1111","requestPermission");
        requestPermissions( new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},10);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_circular_msg, container, false);

        headingView = rootView.findViewById(R.id.heading_Circular);
        downloadLinkView = rootView.findViewById(R.id.img_Circular_DownloadLink_MSG_Circular);
        dateView=rootView.findViewById(R.id.txt_date_circular);
        headingView.setText(headingText);
        WebView describeView = rootView.findViewById(R.id.txt_CircularMessage_Circular_details);
        describeView.setBackgroundColor(Color.TRANSPARENT);
        // The WebView's background is made transparent, then the view and the HTML body are handed
        // to ImageSizeFixer.
        ImageSizeFixer imageSizeFixer = new ImageSizeFixer();
        imageSizeFixer.fitImagesToWidth(describeView,messageHtml);

        dateView.setText(dateText);

        // An empty link hides the icon with GONE, so it takes no layout space. downloadLink must
        // not be null here.
        if(!downloadLink.equals(""))
        {
            downloadLinkView.setVisibility(View.VISIBLE);
            downloadLinkView.setOnClickListener(new CircularAttachmentClickListener(this));
        }
        else
        {
            downloadLinkView.setVisibility(View.GONE);
        }
        // The stored count (default "0") drops by one only when it is above zero, so "3" becomes 2
        // and "0" stays. Teachers write it back under unseen_circulars in POCKET_TOKEN. Other user
        // types store it per student through AccountStore, which also removes this circular's
        // notification when an id was bound.
        if(isUnseen) {
            final String PREFS_NAME = "POCKET_TOKEN";
            int circularCount;
            SharedPreferences settings = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            String circularCountString = settings.getString("unseen_circulars", "0");
            // parseInt throws NumberFormatException if the stored string is not a whole number.
            circularCount = Integer.parseInt(circularCountString);

            if (circularCount > 0) {
                --circularCount;
                if (activity.userType.equals("teacher")) {
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("unseen_circulars", String.valueOf(circularCount));
                    // commit writes synchronously and returns only after the value is saved.
                    editor.commit();
                }else{
                    AccountStore store = new AccountStore(activity);
                    store.setUnseenCount("unseen_circulars",circularCount,activity.getStudentId());
                    if(circularId!=null) {
                        store.removeNotification(activity.getStudentId(), circularId);
                    }
                }
            }
        }
        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,int[] grantResults)
    {


        Log.v("permission1111","onRequestPermissionsResult11");
        // Request codes other than 10 match no case and are ignored.
        switch (requestCode)
        {
            case 10:
                Log.v("permission1111","onRequestPermissionsResult");
                // An empty grantResults array, as for an interrupted request, is treated the same
                // as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {


                    openCircularFile();
                    Log.v("permission1111","granted");

                } else {
                    boolean shouldShowDialog = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);

                    // No rationale means "never ask again" was chosen, so point the user to the app settings
                    if (!shouldShowDialog) {
                        showSettingsPermissionDialog();
                    }
                }
        }
    }

    @Override
    public void onAttach(Activity ctx) {
        super.onAttach(ctx);
        activity = (CircularActivity) ctx;
    }
    public void bindCircular(Circular circular) {
        headingText = circular.subject;
        messageHtml = circular.details;
        dateText=circular.date;
        downloadLink = circular.attachment;
        isUnseen = circular.unseen;

    }
    public void bindCircularWithId(Circular circular,String circularId) {
        headingText = circular.subject;
        messageHtml = circular.details;
        dateText=circular.date;
        downloadLink = circular.attachment;
        isUnseen = circular.unseen;
        this.circularId=circularId;

    }

    public void checkStoragePermission()
    {

        // If the permission is already granted, no dialog is shown and the file opens at once.
        if(ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            // On a first request the rationale flag is false, so the system prompt appears
            // directly. After a plain denial the flag is true, and the info dialog explains the
            // need first.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionInfoDialog();
            } else {
                requestStoragePermission();
            }

        } else {
            openCircularFile();
        }

    }
    void openCircularFile()
    {
        // The name is the link's last path segment prefixed with "circular-", so ".../docs/a.pdf"
        // gives "circular-a.pdf". A link with no slash keeps its whole text, since lastIndexOf
        // returns -1 and the substring starts at 0.
        String fileName = downloadLink.substring(downloadLink.lastIndexOf('/')+1,downloadLink.length());
        fileName = "circular-" + fileName;
        File root = Environment.getExternalStorageDirectory();
        // The path is the external storage root, then the app code, then Circular, then the file
        // name. The download task is given the same "/Circular" folder name.
        File showingFile = new File(root.getAbsolutePath()+"/"+activity.getAppCode()+"/Circular/"+ fileName);
        if(showingFile.exists()) {
            AttachmentOpener opener = new AttachmentOpener(fileName, getActivity(), showingFile, false);
            opener.openFile();
        }else{
            new DownloadAttachmentTask(downloadLink, fileName, activity, "/Circular").execute();
        }


    }

    public  void showSettingsPermissionDialog() {

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.goto_setting_for_permission_dialog);
        Button btnNotNow = dialog.findViewById(R.id.btnNotNow);
        Button btnOpenAppSettings = dialog.findViewById(R.id.btnAppSettings);
        // Back and outside taps cannot dismiss the dialog, so the user must press one of its two
        // buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        btnNotNow.setOnClickListener(new CircularPermissionNotNowListener(this, dialog));

        btnOpenAppSettings.setOnClickListener(new CircularOpenAppSettingsListener(this, dialog));

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void showPermissionInfoDialog() {
        // Kept in a field rather than a local, so it stays reachable from the fragment after this
        // method returns.
        permissionDialog = new Dialog(activity);
        permissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        permissionDialog.setContentView(R.layout.layout_permission_dialog_info);
        Button proceedButton = permissionDialog.findViewById(R.id.btnProceed);
        Button cancelButton = permissionDialog.findViewById(R.id.btnCancel);

        permissionDialog.setCancelable(false);
        permissionDialog.setCanceledOnTouchOutside(false);

        proceedButton.setOnClickListener(new CircularPermissionProceedListener(this));

        cancelButton.setOnClickListener(new CircularPermissionInfoCancelListener(this));
        permissionDialog.show();


    }

}
