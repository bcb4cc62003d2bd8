/*
 * Shows an album's photos in a ViewPager. onAttach must store the AlbumActivity first, and
 * setAlbum must run before onCreateView. onCreateView builds the getPhotos URL from the activity
 * and immediately requests that album's photos through PushRequestTask. showPhotos, called with
 * the fetched records, binds them to a new pager adapter. pageNumber starts at 1, becomes the
 * record count on tablets, and nextPage increments it and refreshes the adapter.
 */
package com.belnedor.bpis.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.belnedor.bpis.adapter.AlbumPhotoPagerAdapter;
import com.belnedor.bpis.model.Album;
import com.belnedor.bpis.model.AlbumPhoto;
import com.belnedor.bpis.utility.DeviceUtils;
import com.belnedor.bpis.utility.PushRequestTask;

import java.util.ArrayList;
import java.util.HashMap;

public class AlbumPhotoFragment extends Fragment {
    public AlbumActivity activity;

    ViewPager photoPager;
    AlbumPhotoPagerAdapter photoAdapter;
    /**
     * Read by getPageNumber. On tablets showPhotos overwrites it with the number of photos, so 7
     * records gives 7.
     */
    private int pageNumber = 1;
    String photosUrl;
    public boolean isNotTablet;
    String albumId;

    private void loadPhotos() {
        // requestTag is set on the activity before the task is created, so it already reads
        // "getPhotos" when the request goes out.
        activity.requestTag = "getPhotos";
        HashMap<String, String> params = new HashMap<String, String>();
        // p and recs are fixed at "1" and "10", so every call sends the same values whatever
        // pageNumber holds.
        params.put("p", "1");
        params.put("recs", "10");
        params.put("album_id", albumId);
        String token = activity.getToken();
        params.put("t", token);
        // An empty token clears the session and opens login, and the request is not sent.
        if (token.isEmpty()) {
            activity.clearSessionAndLogin();
            return;
        }
        new PushRequestTask(photosUrl, params, "GET", activity).execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
    {
        final View v =  inflater.inflate(R.layout.fragment_album__photo_details, container, false);
        photoPager = (ViewPager)v.findViewById(R.id.photo_pager);
        // The URL is the activity's base URL, then its role name, then "/getPhotos". Both parts
        // need the activity that onAttach stored.
        photosUrl = activity.getBaseUrl() + activity.getRoleName() + "/getPhotos";
        loadPhotos();
        setHasOptionsMenu(true);

        return v;
    }

    @Override
    public void onAttach(Activity ctx) {

        super.onAttach(ctx);
        // The cast throws ClassCastException if the host is not an AlbumActivity.
        activity = (AlbumActivity) ctx;
    }
    @Override
    public void onCreateOptionsMenu(Menu menu,MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);

    }
    public void setAlbum(Album album) {
        albumId = album.id;
    }

    public void showPhotos(ArrayList<AlbumPhoto> photoRecords)
    {
        for(AlbumPhoto record : photoRecords)
        {
            Log.v("settttt",record.albumId);
        }
        // Each call builds a new adapter and rebinds the pager to it, replacing any earlier one.
        photoAdapter = new AlbumPhotoPagerAdapter(activity, photoRecords, this);


// Binds the Adapter to the ViewPager


        photoPager.setAdapter(photoAdapter);
        if(!isNotTablet)
        {
            pageNumber = photoRecords.size();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onCreate runs after onAttach, so activity is already set when the tablet check reads it.
        isNotTablet = !DeviceUtils.isTablet(activity);

    }
    public int getPageNumber() {
        return pageNumber;
    }

    public int nextPage() {
        ++pageNumber;
        // photoAdapter is null until showPhotos has run, so nextPage needs showPhotos first.
        photoAdapter.notifyDataSetChanged();
        return pageNumber;
    }

}
