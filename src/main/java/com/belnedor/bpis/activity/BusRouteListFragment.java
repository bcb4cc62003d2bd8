/*
 * Shows the routes handed in through setRoutes as a RecyclerView list and, for a picked route,
 * opens its route file from external storage or offers to download it. Taps and long presses reach
 * a RouteClickListener through RouteTouchListener, whose GestureDetector is driven by
 * RouteGestureListener. Opening goes through checkStoragePermission: with write access granted,
 * openPendingRoute opens pendingRouteUrl at once; otherwise an info dialog or the system request
 * comes first, and onRequestPermissionsResult resumes the open or offers the app settings. The
 * host must be a BusRoutesActivity, since onAttach casts to it and later steps read its app code
 * and use it for dialogs.
 */
package com.belnedor.bpis.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnedor.bpis.adapter.BusRouteListAdapter;
import com.belnedor.bpis.model.TripleRecord;
import com.belnedor.bpis.utility.AttachmentOpener;
import com.belnedor.bpis.utility.DownloadAttachmentTask;
import com.belnedor.bpis.utility.MessageDialog;

import java.io.File;
import java.util.ArrayList;

//Lists the bus routes and opens or downloads the route file of the route that is picked
public class BusRouteListFragment extends Fragment {

    private String routesUrl;
    /**
     * Host activity cast in onAttach; it supplies the app code for the storage path and the
     * context for dialogs, permission checks and the download task.
     */
    BusRoutesActivity busRoutesActivity;
    /**
     * Route list for the adapter; it is only read when the view is created.
     */
    ArrayList<TripleRecord> routes;

    /**
     * URL that openPendingRoute opens after the permission check; it must be non-null by then,
     * since openOrDownloadRoute calls substring on it.
     */
    String pendingRouteUrl;
    /**
     * Info dialog from the latest showPermissionInfoDialog call; each call replaces it with a new
     * dialog.
     */
    Dialog permissionDialog;

    /**
     * Uses request code 10, the code onRequestPermissionsResult checks before acting; the
     * fragment's own requestPermissions is used so the result comes back to this fragment.
     */
    final void requestStoragePermission() {
        Log.v("permission1111", "requestPermission");
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.w("aaaa", "agin ?? ");

        View view = inflater.inflate(R.layout.fragment_busroute_list, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_BusRouteList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);

        // Row touches are watched but not consumed; taps and long presses become calls on a
        // RouteClickListener bound to this fragment.
        recyclerView.addOnItemTouchListener(new RouteTouchListener(getActivity(), recyclerView, new RouteClickListener(this)));

        // routes is read here, so setRoutes has to be called before the view is created.
        BusRouteListAdapter adapter = new BusRouteListAdapter(routes, getActivity());
        recyclerView.setAdapter(adapter);

        return view;
    }

    //opens the pending route once the storage permission is granted, otherwise points the user to the app settings
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.v("permission1111", "onRequestPermissionsResult11");

        if (requestCode == 10) {
            Log.v("permission1111", "onRequestPermissionsResult");
            // An empty grantResults, as when the request is interrupted, is handled as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //open the route
                openPendingRoute();
                Log.v("permission1111", "granted");
            } else {

                // After a denial, no rationale usually means the user chose not to be asked again,
                // so the system prompt will not appear and only the app settings can grant access;
                // when a rationale is still due nothing more happens until the next attempt.
                boolean showRationale = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (!showRationale) {
                    showSettingsDialog();
                }
            }
        }

    }


    public interface OnRouteClickListener {
        public void onItemClick(View childView, int position);

        public void onItemLongClick(View childView, int position);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host is any other activity.
        busRoutesActivity = (BusRoutesActivity) activity;
        // Built as base URL, "/", role name and "/getRoutes", so base B and role R give
        // B/R/getRoutes.
        routesUrl = busRoutesActivity.getBaseUrl() + "/" + busRoutesActivity.getRoleName() + "/getRoutes";
    }

    public void setRoutes(ArrayList<TripleRecord> routes) {
        this.routes = routes;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Static, so it holds no implicit reference to the fragment; the click listener passed in is
     * its only link back.
     */
    static class RouteTouchListener implements RecyclerView.OnItemTouchListener {
        public OnRouteClickListener clickListener;
        private GestureDetector gestureDetector;

        public RouteTouchListener(Context context, final RecyclerView recyclerView, OnRouteClickListener listener) {

            clickListener = listener;
            // The detector gets the same listener so that long presses, reported through
            // RouteGestureListener.onLongPress, reach onItemLongClick.
            gestureDetector = new GestureDetector(context, new RouteGestureListener(this, recyclerView, listener));

        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {

            // The && chain feeds the detector only events that land on a row while a listener is
            // set; the detector returns true on a single tap's up event, which fires onItemClick
            // with the row's layout position.
            View childView = view.findChildViewUnder(e.getX(), e.getY());
            if (childView != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onItemClick(childView, view.getChildLayoutPosition(childView));
            }

            // Returning false never claims the gesture, so the RecyclerView keeps scrolling and
            // the rows still receive the events.
            return false;
        }


        /**
         * Left empty because onInterceptTouchEvent never returns true, so the RecyclerView does
         * not route events here.
         */
        @Override
        public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }

    //Opens the route file if it is already stored, otherwise offers to download it
    public void openOrDownloadRoute(final String route) {
        // File name is the text after the last '/', e.g. ".../routes/r12.pdf" gives "r12.pdf"; a
        // URL with no '/' gives lastIndexOf -1 and is used whole.
        String fileName = route.substring(route.lastIndexOf('/') + 1, route.length());
        File directory = Environment.getExternalStorageDirectory();
        File file = new File(directory.getAbsolutePath() + "/" + busRoutesActivity.getAppCode() + "/Routes/" + fileName);

        Log.v("Route File", "Trying to check if file available" + directory.getAbsolutePath() + "/" + busRoutesActivity.getAppCode() + "/Routes/" + fileName);

        if (file.exists()) {
            //finally open the file
            AttachmentOpener opener = new AttachmentOpener(fileName, getActivity(), file, false);
            opener.openFile();
        } else {//file not downloaded yet
            // Without a local copy the user is asked first; the dialog gets this fragment and the
            // URL for the download step.
            MessageDialog messageFrag = new MessageDialog(R.layout.custom_dailog_downlod_starting);
            messageFrag.showDownloadDialog(busRoutesActivity, "START_DLD", this, route);
        }
    }


    //Download attachment from the url provided and store it in the Routes folder
    public void downloadRoute(String url) {
        // Derives the name the same way as openOrDownloadRoute and passes "/Routes" as the folder,
        // matching the path that method checks.
        String fileName = url.substring(url.lastIndexOf('/') + 1, url.length());
        DownloadAttachmentTask downloadTask = new DownloadAttachmentTask(url, fileName, busRoutesActivity, "/Routes");
        downloadTask.execute();
    }

    //Here we are checking if permission for storage is enabled or not
    //In case it is enabled then proceeds for further task, otherwise ask for permission for storage
    public void checkStoragePermission() {
        boolean hasPermission = (ContextCompat.checkSelfPermission(busRoutesActivity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);

        if (!hasPermission) {

            //check if user has already denied the permission

            boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(busRoutesActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            // A due rationale means an earlier denial, so the info dialog explains the need before
            // the system prompt is shown again.
            if (showRationale) {
                showPermissionInfoDialog();

            } else {
                requestStoragePermission();

            }
        } else {
            // With access already held the pending route opens right away.
            openPendingRoute();
        }
    }

    /**
     * Shared end point of both granted paths, from checkStoragePermission and from
     * onRequestPermissionsResult.
     */
    void openPendingRoute() {
        openOrDownloadRoute(pendingRouteUrl);
    }

    //This dialog offers to open the app settings after the storage permission was denied
    public void showSettingsDialog() {
        final Dialog dialog = new Dialog(busRoutesActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.goto_setting_for_permission_dialog);
        Button btnNotNow = (Button) dialog.findViewById(R.id.btnNotNow);
        Button btnAppSettings = (Button) dialog.findViewById(R.id.btnAppSettings);
        // Neither back nor an outside tap closes it, so the user has to pick one of the two
        // buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        btnNotNow.setOnClickListener(new CancelDialogListener(this,dialog));

        btnAppSettings.setOnClickListener(new SettingsDialogListener(this,dialog));

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    //This dialog shows info about storage permission before prompting the system permission dialog
    public void showPermissionInfoDialog() {
        permissionDialog = new Dialog(busRoutesActivity);
        permissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        permissionDialog.setContentView(R.layout.layout_permission_dialog_info);
        Button btnProceed = (Button) permissionDialog.findViewById(R.id.btnProceed);
        Button btnCancel = (Button) permissionDialog.findViewById(R.id.btnCancel);
        // Like the settings dialog it can only be closed through its buttons; both button
        // listeners hold this fragment.
        permissionDialog.setCancelable(false);
        permissionDialog.setCanceledOnTouchOutside(false);

        btnProceed.setOnClickListener(new RoutePermissionProceedListener(this));

        //dismiss dialog on pressing cancel
        btnCancel.setOnClickListener(new RoutePermissionCancelListener(this));
        permissionDialog.show();
    }
}
