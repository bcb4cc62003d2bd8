/*
 * Opens a local file in another app through an ACTION_VIEW intent, with the MIME type chosen from
 * the file name. The file is shared as a FileProvider content URI with read permission granted, so
 * the receiving app can read it. If no installed app handles the type, the host activity shows a
 * dialog naming the kind of file; any other failure is only logged. The downloaded flag only
 * decides whether a please-wait toast is shown first.
 */
package com.belnedor.bpis.utility;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.belnedor.bpis.activity.BaseActivity;

import java.io.File;

public class AttachmentOpener {
    Boolean downloaded;
    BaseActivity activity;
    File file;
    String typeLabel, fileType, fileName;

    public AttachmentOpener(String name, Activity fragment, File file, Boolean downloaded) {
        // The activity must be a BaseActivity, because showMessageDialog is called on it. Any
        // other activity makes this cast throw in the constructor.
        activity = (BaseActivity) fragment;
        fileName = name;
        this.file = file;
        this.downloaded = downloaded;
    }

    public void openFile() {
        try {
            // The notice appears only when downloaded is false. DownloadAttachmentTask passes true
            // after a fresh download, so it is skipped in that case.
            if (!downloaded) {
                Toast.makeText(activity, "Showing previously downloaded attachment, Please wait ...", Toast.LENGTH_SHORT).show();
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);

            // Matches anywhere in the lower-case name and the first match wins, so "a.doc.pdf"
            // opens as Word and "Plan.PDF" as a pdf; ".doc" already covers ".docx".
            fileName = fileName.toLowerCase();
            if (fileName.contains(".doc") || fileName.contains(".docx")) {
                // Word document
                attachFileToIntent(intent, file, "application/msword");
                typeLabel = "Word File";
                fileType = typeLabel;
            } else if (fileName.contains(".xls") || fileName.contains(".xlsx")) {
                // Excel file
                attachFileToIntent(intent, file, "application/vnd.ms-excel");
                typeLabel = "Excel File";
                fileType = typeLabel;
            } else if (fileName.contains(".ppt") || fileName.contains(".pptx")) {
                // Powerpoint file
                attachFileToIntent(intent, file, "application/vnd.ms-powerpoint");
                typeLabel = "Powerpoint File";
                fileType = typeLabel;
            } else if (fileName.contains(".pdf")) {
                // PDF file
                attachFileToIntent(intent, file, "application/pdf");
                // typeLabel fills the middle of the failure message and fileType ends it, giving
                // for example "please install pdf compatible app to open this pdf File".
                typeLabel = "pdf";
                fileType = typeLabel + " File";
            } else if (fileName.contains(".png")) {
                // Image file
                attachFileToIntent(intent, file, "image/png");
                typeLabel = "Image";
                fileType = typeLabel + " File";
            } else if (fileName.contains(".jpg")) {
                // Image file
                attachFileToIntent(intent, file, "image/jpeg");
                typeLabel = "Image";
                fileType = typeLabel + " File";
            } else if (fileName.contains(".jpeg")) {
                // Image file
                attachFileToIntent(intent, file, "image/jpeg");
                typeLabel = "Image";
                fileType = typeLabel + " File";
            } else {
                // Any other file is offered to every app that views files.
                attachFileToIntent(intent, file, "*/*");
                // With an unknown extension the failure message reads "please install a compatible
                // app to open this File".
                typeLabel = "a";
                fileType = "File";
            }

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Reached when no app accepts the chosen MIME type. The labels set in the matching
            // branch fill in the message.
            activity.showMessageDialog("please install " + typeLabel + " compatible app to open this " + fileType);

        } catch (Exception e) {

            Log.v("exp", "exp from handle file:- " + e.toString());
        }
    }

    public void attachFileToIntent(Intent intent, File file, String type) {
        // The authority is the package name plus ".provider" and must match a FileProvider
        // declared for the app. The file must also lie in that provider's configured paths, or
        // getUriForFile throws and openFile only logs the error.
        Uri fileUri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", file);
        intent.setDataAndType(fileUri, type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
}
