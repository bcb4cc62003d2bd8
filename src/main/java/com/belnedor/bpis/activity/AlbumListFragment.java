/*
 * Lists albums in a RecyclerView whose adapter belongs to the hosting AlbumActivity, asks the
 * server for pages of 10, and puts a storage-write permission check in front of opening an album.
 * onAttach stores the activity, onCreate builds the request URL from it, and onCreateView wires
 * the list's touch, scroll and load-more listeners. loadAlbums sends a GET for the activity's
 * current page, and setAlbums takes the returned page and updates hasMore. Opening an album goes
 * straight to the activity when write access is granted; otherwise it goes through a rationale
 * dialog, a system request with code 10, or a settings prompt after a permanent denial.
 */
package com.belnedor.bpis.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnedor.bpis.model.Album;
import com.belnedor.bpis.utility.PushRequestTask;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class AlbumListFragment extends Fragment implements Serializable {

    /**
     * Set in onAttach and read by onCreate, onCreateView and the loading and permission code, so
     * none of these may run before the fragment is attached.
     */
    AlbumActivity activity;
    /**
     * Holds only the most recent page given to setAlbums; each call replaces it rather than adding
     * to it.
     */
    ArrayList<Album> albums;
    LinearLayoutManager layoutManager;
    boolean hasMore;
    Button loadMoreButton;
    /**
     * Built once in onCreate and used as the endpoint for every loadAlbums request.
     */
    public String url;
    /**
     * Keeps the latest rationale dialog so PermissionInfoCancelListener can reach it through this
     * fragment; each showPermissionInfoDialog call replaces it.
     */
    Dialog permissionDialog;

    public AlbumListFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View fragmentView = inflater.inflate(R.layout.fragment_album_list__fagment, container, false);

        RecyclerView recyclerView = (RecyclerView) fragmentView.findViewById(R.id.recyclerView_AlbumList);

        loadMoreButton = (Button) fragmentView.findViewById(R.id.btnLoadData_gallery);
        // When the view is rebuilt while the activity's refreshing flag is set, the load-more
        // button is shown again; otherwise the layout's own visibility applies.
        if (activity.refreshing) loadMoreButton.setVisibility(View.VISIBLE);
        loadMoreButton.setOnClickListener(new LoadMoreAlbumClickListener(this));

        layoutManager=new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnItemTouchListener(new AlbumTouchListener(getActivity(),recyclerView,new AlbumItemListener(this)));
        // The adapter comes from the activity, so the loaded rows outlive this view and reappear
        // when the view is recreated.
        recyclerView.setAdapter(activity.getAdapter());
        recyclerView.setOnScrollListener(new AlbumScrollListener(this));
        // Runs on every view creation, including when the fragment comes back from the back stack,
        // before any row is bound.
        activity.clearBitmaps();
        recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        // All four item animations are set to 1000 ms, much slower than the default animator.
        recyclerView.getItemAnimator().setAddDuration(1000);
        recyclerView.getItemAnimator().setRemoveDuration(1000);
        recyclerView.getItemAnimator().setMoveDuration(1000);
        recyclerView.getItemAnimator().setChangeDuration(1000);
        return fragmentView;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);

        // The cast ties this fragment to AlbumActivity; attaching it to any other host throws
        // ClassCastException.
        this.activity = ((AlbumActivity) context);
        Drawable backDrawable = getResources().getDrawable(R.drawable.gallerybg);
        backDrawable.setAlpha(40);
    }

    final void loadAlbums() {

        // Marks on the shared activity which kind of request is in flight.
        activity.requestTag = "LOADING_ALBUM";

        // send request to get the list of albums from the server
        HashMap<String,String> queries=new HashMap<>();
        // The page number lives on the activity, so paging position survives this fragment; recs
        // asks for 10 albums per page.
        queries.put("p",String.valueOf(activity.page));
        queries.put("recs","10");

        String token = activity.getToken();
        queries.put("t", token);
        // The token is added before the check; if it is empty, the session is cleared, the app
        // goes to login, and no request is sent.
        if (token.isEmpty()) {
            activity.clearSessionAndLogin();
            return;
        }
        // The URL, the query map and the activity are all handed to the task before it is
        // executed.
        PushRequestTask rt=new PushRequestTask(url,queries,"GET",activity);
        rt.execute();
    }

    /**
     * append hides load-more at once. hasMore ends up as the read flag of the last album in
     * the page; an empty page leaves it unchanged.
     */
    public void setAlbums(ArrayList<Album> albums,boolean append) {
        //call back provided to this fragment after loading albums from server

        if (append) {
            // Of the two calls, GONE is the one that sticks, so the button also stops taking up
            // layout space.
            loadMoreButton.setVisibility(View.INVISIBLE);
            loadMoreButton.setVisibility(View.GONE);
        }
        this.albums = albums;

        for(int i = 0; i < albums.size(); i ++) {
            hasMore = albums.get(i).hasMore;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after onAttach, so activity is already set. The three parts are joined with no
        // separator added, so the base URL and role name must carry their own slashes.
        url=activity.getBaseUrl()+activity.getRoleName()+"/getAlbums";
    }

    /**
     * Both callbacks receive the touched row view and its layout position from
     * getChildLayoutPosition.
     */
    public interface AlbumItemClickListener {
        public void onItemClick(View view,int position);
        public void onItemLongClick(View view,int position);
    }

    /**
     * Reports taps as item clicks; long presses go through AlbumGestureListener. It always
     * returns false, so the list keeps receiving touches and scrolling.
     */
    static class AlbumTouchListener implements RecyclerView.OnItemTouchListener {
        public AlbumItemClickListener listener;
        private GestureDetector gestureDetector;

        /**
         * Each touch listener owns its own GestureDetector, whose gesture listener resolves long
         * presses against this same RecyclerView.
         */
        public AlbumTouchListener(Context ctx, final RecyclerView recyclerView, final AlbumItemClickListener listener) {
            this.listener=listener;
            gestureDetector=new GestureDetector(ctx, new AlbumGestureListener(this, recyclerView, listener));
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child=rv.findChildViewUnder(e.getX(),e.getY());
            // The conditions short-circuit, so the detector sees an event only when it lands on a
            // row and a listener is set; a true result from the detector is treated as a finished
            // tap.
            if(child!=null && listener!=null && gestureDetector.onTouchEvent(e)) {
                listener.onItemClick(child,rv.getChildLayoutPosition(child));
            }

            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            //Nothing Needed
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean b) {
            //Nothing Needed
        }
    }

    void onPermissionGranted() {
    }

    /**
     * Write access is checked on every call, and only the already-granted branch passes the record
     * on to showAlbum.
     */
    public void openAlbum(Album record) {

        if (androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            // Should we show an explanation?
            if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Show an explanation to the user; the permission is requested again from its proceed button
                showPermissionInfoDialog();
            } else {
                // No explanation needed, we can request the permission.
                requestStoragePermission();
            }
        } else {
            //Permission has already been granted
            activity.showAlbum(record);
        }
    }

    /**
     * Calling the fragment's own requestPermissions routes the answer to this fragment's
     * onRequestPermissionsResult; code 10 must match the check made there.
     */
    final void requestStoragePermission() {
            Log.v("permission1111", "requestPermission");
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.v("permission1111", "onRequestPermissionsResult11");
        if (requestCode == 10) {
            Log.v("permission1111", "onRequestPermissionsResult");
            // An empty grantResults array, which happens when the request is interrupted, is
            // handled as a denial.
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                // proceed with the task that does use permission

                onPermissionGranted();
                Log.v("permission1111", "granted");

            } else {

                // permission denied

                // Func to check whether the users has tapped a don't ask checkbox or not
                boolean showRationale = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // If a rationale may still be shown, nothing more happens here and the next
                // openAlbum call shows the info dialog; otherwise the system will not prompt
                // again, so the user is sent toward settings.
                if (!showRationale) {
                    showPermissionSettingsDialog();
                }
            }
        }
    }

    public void showPermissionSettingsDialog() {

        // A new dialog is built on every call and is referenced only by its two button listeners.
        final Dialog d = new Dialog(activity);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.goto_setting_for_permission_dialog);

        Button notNow = (Button) d.findViewById(R.id.btnNotNow);
        Button appSettings = (Button) d.findViewById(R.id.btnAppSettings);

        // With back and outside taps turned off, only the buttons can close it: Not now just
        // cancels, while App settings opens the app's system settings page and finishes the
        // activity.
        d.setCancelable(false);
        d.setCanceledOnTouchOutside(false);

        notNow.setOnClickListener(new PermissionNotNowListener(this, d));

        appSettings.setOnClickListener(new OpenAppSettingsListener(this, d));

        if (!d.isShowing()) d.show();

    }

    public void showPermissionInfoDialog() {

        permissionDialog = new Dialog(activity);
        permissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        permissionDialog.setContentView(R.layout.layout_permission_dialog_info);

        Button proceed = (Button) permissionDialog.findViewById(R.id.btnProceed);
        Button cancel = (Button) permissionDialog.findViewById(R.id.btnCancel);

        // Blocking back and outside taps makes Proceed or Cancel the only way out of the dialog.
        permissionDialog.setCancelable(false);
        permissionDialog.setCanceledOnTouchOutside(false);

        proceed.setOnClickListener(new ProceedPermissionListener(this));

        cancel.setOnClickListener(new PermissionInfoCancelListener(this));

        permissionDialog.show();

    }
}
