/*
 * Downloads a URL to a file in external storage on a background thread, then opens it.
 * onPreExecute shows a progress dialog. doInBackground builds the target folder, checks that the
 * file name stays inside it and streams the bytes to disk. onPostExecute dismisses the dialog,
 * reports the result with a toast and, on success, hands the file to AttachmentOpener. The
 * noInternet and serverError flags carry the cause of an unknown-host failure from the background
 * thread to onPostExecute.
 */
package com.belnedor.bpis.utility;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.belnedor.bpis.activity.BaseActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;

public class DownloadAttachmentTask extends AsyncTask<Void, Void, Boolean> {
    Activity activity;
    String url;
    ProgressDialog progressDialog;
    File outputFile;
    String folderName;
    String fileName;
    String subFolder;
    boolean noInternet;
    boolean serverError;

    public DownloadAttachmentTask(String url, String fileName, Activity activity, String subFolder) {
        this.activity = activity;
        this.url = url;
        // The activity must be a BaseActivity. folderName is its app code followed directly by
        // subFolder, with no separator added between them.
        this.folderName = ((BaseActivity)activity).getAppCode() + subFolder;
        this.fileName = fileName;
        this.subFolder = subFolder;

    }

    @Override
    protected Boolean doInBackground(Void... unused) {
        Log.v("ina", "do in back");
        File path = Environment.getExternalStorageDirectory();

        File file = new File(path.getAbsolutePath()+"/"+ folderName + "/");
        // If the folders cannot be made, opening the output stream later throws and the task
        // returns false.
        file.mkdirs();
        outputFile = new File(file, fileName);

        try {
            // Rejects file names that resolve outside the folder: for example "../x.pdf"
            // canonicalises to the parent folder and fails the prefix test. The separator added to
            // the base stops a sibling folder such as "Docs2" from passing as "Docs".
            if (!isInsideFolder(file, outputFile)) {
                return false;
            }
            URL furl = new URL(url);
            URLConnection connection = furl.openConnection();
            connection.connect();
            Log.v("db", "1");
            connection.getContentLength();
            BufferedInputStream inputStream;
            // The bytes come from a new stream opened by openStream, not from the connection
            // above. They are copied 1024 at a time until read returns -1.
            inputStream = new BufferedInputStream(furl.openStream(), 8192);
            Log.v("db", "2"+inputStream.toString());
            FileOutputStream outputStream = new FileOutputStream(outputFile);
            byte data[] = new byte[1024];
            int read;

            while ((read = inputStream.read(data)) != -1) {

                outputStream.write(data, 0, read);

            }
            outputStream.flush();
            outputStream.close();
            inputStream.close();
            return true;

        } catch (Exception e) {
            // Only an unknown host is split by network state: no network sets noInternet, and
            // otherwise serverError is set. Any other exception is just logged and leads to the
            // generic failure toast.
            if ( e instanceof UnknownHostException) {

                DeviceUtils deviceUtils = new DeviceUtils(activity);
                if(!deviceUtils.isNetworkAvailable()){
                    noInternet = true;
                } else {
                    serverError = true;
                }

            } else {

                Log.v("Exce DownloadAttachment", e.toString());

            }

            e.printStackTrace();
            return false;

        }

    }

    private static boolean isInsideFolder(File folder, File target) throws IOException {
        String base = folder.getCanonicalPath() + File.separator;
        return target.getCanonicalPath().startsWith(base);
    }

    @Override
    protected void onPostExecute(Boolean result) {

        Log.v("ina", "onPostExecute");
        super.onPostExecute(result);
        if (progressDialog != null) {

            progressDialog.dismiss();

        }

        // Both flags take precedence over result, and either one can only be set when result is
        // false.
        if (noInternet){
            Toast.makeText(activity.getApplicationContext(),"No Internet Connection", Toast.LENGTH_SHORT).show();
        } else if (serverError){
            Toast.makeText(activity.getApplicationContext(),"An error has occurred, please try again later", Toast.LENGTH_SHORT).show();
        } else {
            if (result) {

                Toast.makeText(activity, "Doc Saved to SD Card", Toast.LENGTH_SHORT).show();
                // Passing true marks this as a fresh download, so AttachmentOpener skips its
                // reopening toast.
                AttachmentOpener fileOpener = new AttachmentOpener(fileName, activity, outputFile, true);
                fileOpener.openFile();

            } else {
                Toast.makeText(activity, "Something went wrong.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(activity);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setMessage("Loading Please Wait...");
        progressDialog.show();

    }

}
