/*
 * Fetches a list of page links from a fixed server address and shows them in a ListView through
 * SchoolInfoAdapter. On Android M and later, onCreate first checks phone-state and
 * external-storage permissions; if either is denied it asks for both, and the list is then loaded
 * from onRequestPermissionsResult, and only when both end up granted. loadPages opens a spinner
 * dialog and starts a GET PushRequestTask with this activity as callback, and onResult closes the
 * spinner and acts on the response's "status" value. The dialog field d is shared between the SHOW
 * and DISMISS calls, so a dismiss closes whichever dialog the latest SHOW made.
 */
package com.belnedor.bpis.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.belnedor.bpis.adapter.SchoolInfoAdapter;
import com.belnedor.bpis.model.LinkRecord;
import com.belnedor.bpis.utility.ConnectionDialog;
import com.belnedor.bpis.utility.JsonParser;
import com.belnedor.bpis.utility.PushRequestTask;
import com.belnedor.bpis.utility.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SchoolInfoActivity extends BaseActivity implements ResultCallback {
    ListView listView;
    String url;
    Dialog d;
    int backPressCount;
    /**
     * Ties the request made in requestPermissions to the check at the top of
     * onRequestPermissionsResult; results carrying any other code are ignored there.
     */
    final int permissionRequestCode = 1;

    /**
     * One listener receives both buttons; the standard DialogInterface callback tells them apart
     * by its which argument (BUTTON_POSITIVE or BUTTON_NEGATIVE).
     */
    private void showConfirmDialog(String str, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogTheme);
        builder.setMessage(str);
        builder.setPositiveButton("OK", listener);
        builder.setNegativeButton("Cancel", listener);
        builder.create().show();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_info);
        url = "https://erp.campus.example/webpages/getAllPages";
        TableRow btnLogout = (TableRow) findViewById(R.id.tbr_login);
        listView = (ListView) findViewById(R.id.lv_school_info);
        // The row may be absent from the layout, in which case no logout handler is attached.
        if (btnLogout != null) {
            btnLogout.setOnClickListener(new SchoolInfoLogoutClickListener(this));
        }

        // Runtime permissions exist only from API 23; on older versions they are granted at
        // install, so loading starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
            int result1 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            // Either permission missing makes it request both, and the return skips loadPages so
            // the list loads later from the permission callback.
            if (result == PackageManager.PERMISSION_DENIED || result1 == PackageManager.PERMISSION_DENIED) {
                requestPermissions();
                return;
            }
        }

        loadPages();


    }

    public void loadPages() {
        showSpinner("SHOW");
        // The map stays empty, so the GET is sent with no parameters.
        HashMap<String, String> map = new HashMap();
        new PushRequestTask(url, map, "GET", this).execute();
    }

    @Override
    public void onResult(PushRequestTask pushRequestTask) {
        // No network and a failed connection are treated alike: the spinner closes and
        // ConnectionDialog is shown with "CLOSE_APP".
        if (pushRequestTask.noNetwork || pushRequestTask.connectionFailed) {
            showSpinner("DISMISS");
            new ConnectionDialog().show(SchoolInfoActivity.this, "CLOSE_APP");
            return;
        }

        try {
            // The body is read twice: JsonParser for the pages, errors and messages, and a plain
            // JSONObject for the status; a missing "status" throws JSONException, which is caught
            // below and closes the spinner.
            String data = pushRequestTask.getField("JSON");
            JsonParser parser = new JsonParser(data);
            JSONObject res = new JSONObject(data);
            String status = res.getString("status");
            if (status.equals("1")) {
                // Only status "1" fills the list; statuses "10" and "11" both go to
                // showUpdateDialog with that same code passed on.
                ArrayList<LinkRecord> list = parser.getWebPages();
                SchoolInfoAdapter adapter = new SchoolInfoAdapter(this, list);
                listView.setAdapter(adapter);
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
            Log.v("print", e.toString());
            showSpinner("DISMISS");
        } catch (Exception e) {
            Log.v("print", e.toString());
            showSpinner("DISMISS");
        }
    }

    public void requestPermissions() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
    }

    @Override
    public void showSpinner(String str) {
        if (str.equals("SHOW")) {
            // Each SHOW builds a new dialog and overwrites d, so a later DISMISS reaches only the
            // newest one.
            d = new Dialog(this);
            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
            d.setContentView(R.layout.custom_dailog_loading_spinner);
            // Back can cancel the spinner, a touch outside it cannot; the outside-touch setting is
            // applied again after show.
            d.setCancelable(true);
            d.setCanceledOnTouchOutside(false);
            d.show();
            d.setCanceledOnTouchOutside(false);
        }
        if (str.equals("DISMISS"))
            d.dismiss();
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        if (i != permissionRequestCode)
            return;

        // Both permissions start as granted, so one missing from the result arrays does not block
        // loading.
        Map<String, Integer> results = new HashMap<>();
        results.put(Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);
        results.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);

        // Empty result arrays, as when the request is interrupted, skip everything and leave the
        // list unloaded.
        if (iArr.length > 0) {
            // Pairs each permission name with the result at the same index, overwriting the
            // granted defaults.
            for (int index = 0; index < strArr.length; index++) {
                results.put(strArr[index], iArr[index]);
            }

            // All permissions granted
            if (results.get(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED && results.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                loadPages();

            } else {
                // permissions denied: explain and ask again, or point to the settings when the system will not ask any more
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)
                        || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showConfirmDialog(getResources().getString(R.string.message_permission_required), new PermissionSettingsListener(this));
                } else {
                    Toast.makeText(this,"Go to settings and enable permissions",Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
            // The counter is reset only when it reaches 2: the first press shows the toast and
            // counts 1, the second shows it again, counts 2, sends the task to the back without
            // finishing it and resets to 0.
            backPressCount++;
            Toast.makeText(getApplicationContext(), "Press again to exit", Toast.LENGTH_SHORT).show();
            if (backPressCount == 2) {
                moveTaskToBack(true);
                backPressCount = 0;
            }


    }
}
