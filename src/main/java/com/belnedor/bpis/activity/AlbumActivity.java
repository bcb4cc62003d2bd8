/*
 * Shows the school's photo albums a page at a time and the photos of a chosen album, keeping
 * copies in SchoolDao so they can still be shown when a request fails. onCreate sets up the image
 * loader, builds albumUrl and calls loadAlbums(), whose reply puts an AlbumListFragment into
 * frameLayout_Album. showAlbum swaps in an AlbumPhotoFragment, and onResult treats any tag other
 * than the two album tags as a photo reply for it. albums, page, loadedMore and offline carry over
 * from one reply to the next, and bitmaps lets callers store and fetch decoded images by position.
 */
package com.belnedor.bpis.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belnedor.bpis.adapter.AlbumAdapter;
import com.belnedor.bpis.database.SchoolDao;
import com.belnedor.bpis.model.Album;
import com.belnedor.bpis.model.AlbumPhoto;
import com.belnedor.bpis.utility.JsonParser;
import com.belnedor.bpis.utility.PushRequestTask;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Album list and photo screen. requestTag holds a tag for the request in flight, and onResult
 * branches on it to tell album list, next page and photo responses apart.
 */
public class AlbumActivity extends BaseActivity implements com.belnedor.bpis.utility.RequestCallback {
    FragmentTransaction fragmentTransaction;
    FragmentManager fragmentManager;
    AlbumAdapter adapter;
    JSONObject response;
    String status;
    ArrayList<Album> albums;
    ArrayList<Album> newAlbums;
    ArrayList<AlbumPhoto> photos;
    private String albumUrl;
    /**
     * Next page to ask for. It starts at 1 and rises after a status "1" album list reply and after
     * every load-more reply that had a network, so after a good first page it is 2.
     */
    int page = 1;
    AlbumListFragment albumGrid;
    AlbumPhotoFragment albumDetail;
    boolean refreshing=false;
    /**
     * Becomes true on the first load-more reply and stays true; it goes to setAlbums with every
     * list handed to the grid.
     */
    boolean loadedMore = false;
    /**
     * Decoded images keyed by list position. The map is created in onCreate, so putBitmap,
     * getBitmap and clearBitmaps throw if called before that.
     */
    HashMap<Integer, Bitmap> bitmaps;
    /**
     * Set when a cache read returned at least one item; the photo branch of onResult resets it
     * before handling each reply.
     */
    boolean offline;


    /**
     * Asks for the current page with 10 albums per page, e.g. p=1 and recs=10 on the first call;
     * onResult matches the reply by the "getAlbums" tag.
     */
    public void loadAlbums() {
        requestTag="getAlbums";
        HashMap<String, String> params = new HashMap<>();
        params.put("p", String.valueOf(page));
        params.put("recs", "10");

        String tokenValue = getToken();
        params.put("t", tokenValue);
        // An empty token opens login, and the request below is not sent.
        if(tokenValue.isEmpty()) { clearSessionAndLogin(); return; }
        Log.v("AlbumURL",albumUrl);
        new PushRequestTask(albumUrl, params, "GET", this).execute();
    }

    public void clearBitmaps() {
        this.bitmaps.clear();

    }

    /**
     * The adapter is built once on whatever list albums references at that moment. A later
     * assignment of a new list to albums does not reach it, while items added to the same list do.
     */
    public AlbumAdapter getAdapter() {
        if (adapter == null) {
            adapter = new AlbumAdapter(this.albums, this);
        }
        return adapter;
    }

    /**
     * Builds the adapter the same lazy way as getAdapter, so notifying never runs on a null
     * adapter.
     */
    public void notifyAdapter() {
        if (adapter == null) {
            adapter = new AlbumAdapter(this.albums, this);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Reads the cached photos of folderId. With none cached, type picks the dialog:
     * "internetConnectionError" gives the connection dialog and any other value the server error
     * dialog. With some cached, offline is set and a toast is shown. The list is returned in both
     * cases.
     */
    public ArrayList<AlbumPhoto> loadPhotosFromDatabase(String type,String folderId) {
        Log.v("albumActivity12221", "getAlbum_PhotosFromDataBase");
        SchoolDao s = new SchoolDao();
        ArrayList<AlbumPhoto> albums_photos = s.getPhotosByAlbum(folderId);
        if(albums_photos.size()<=0) {
            Log.v("albumActivity12221", "albums_photos.size()");
            if (type.equals("internetConnectionError")) {
                new com.belnedor.bpis.utility.ConnectionDialog().show(this,"CAMPUSHUB");
            } else {
                new com.belnedor.bpis.utility.ServerErrorDialog().show(this,"CAMPUSHUB");
            }
        }else{
            offline=true;
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
        return albums_photos;
    }

    public void putBitmap(int index, Bitmap bitmap) {
        this.bitmaps.put(index, bitmap);
        Log.v(">>>>addPhotoInArray", "position:- " + String.valueOf(index) + " bitmap" + bitmap.toString());
    }

    public void showAlbum(Album album) {
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // A fresh AlbumPhotoFragment each time, replacing whatever fills the frame; the back stack
        // entry lets Back return to the grid.
        albumDetail = new AlbumPhotoFragment();
        fragmentTransaction.replace(R.id.frameLayout_Album, albumDetail);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
        // commit() only schedules the transaction, so the album reaches the fragment before it is
        // attached.
        albumDetail.setAlbum(album);
    }

    @Override
    public void onResult(PushRequestTask task) {
        try {
            // A null requestTag throws here, and the catch block only logs it.
            if (requestTag.equals("getAlbums")) {

                showSpinner( "DISMISS");

                // A missing network and a failed connection both fall back to the cached albums;
                // the type only chooses which dialog appears when the cache is empty.
                if(task.noNetwork==true){
                albums= loadAlbumsFromDatabase("internetConnectionError");

                }else {
                    if (task.connectionFailed==true ) {
                        albums= loadAlbumsFromDatabase("wifi_Network_InternetConnectionError");
                    }
                }

                // The reply is parsed only while albums is still null. A cache fallback always
                // assigns a list, since loadAlbumsFromDatabase calls size() on it before returning
                // it, and any earlier successful reply assigns one too.
                if(albums==null) {
                    String jsonString = task.getField("JSON");
                    JsonParser parser = new JsonParser(jsonString);
                    response = new JSONObject(jsonString);
                    status = response.getString("status");
                    if (status.equals("1")) {
                        // Moves to the next page only on success, so a first reply that fails
                        // leaves page at 1.
                        page=page+1;
                        albums = parser.getAlbums();



                        SchoolDao s = new SchoolDao();
                        // Cached so that the fallback above has albums the next time a request
                        // fails.
                        s.saveAlbums(albums);
                    }else  if (status.equals("0")) {
                        showSpinner( "DISMISS");
                        showToast(parser.getFirstError());

                    }  else if (status.equals("10")) {
                        showSpinner( "DISMISS");
                        showUpdateDialog( parser.getUpdateAvailable(), parser.getUpdateMessage(), "10");

                    } else if (status.equals("11")) {
                        showSpinner( "DISMISS");
                        showUpdateDialog(parser.getUpdateAvailable(), parser.getUpdateMessage(), "11");

                    } else if (status.equals("-2")) {
                        showSpinner( "DISMISS");
                        logoutWithMessage();
                    } else if (status.equals("20")) {
                        showSpinner("DISMISS");
                        showMaintenance(parser.getMessages());
                    }else {
                        showSpinner( "DISMISS");
                    }
                }
                // Runs for fresh and cached lists alike; an empty cached list still adds the grid,
                // after the dialog has been shown.
                if(albums!=null) {

                    fragmentManager = getSupportFragmentManager();
                    fragmentTransaction = fragmentManager.beginTransaction();
                    albumGrid = new AlbumListFragment();
                    // Uses add rather than replace, under the tag "ALBUM", so each list reply that
                    // gets this far adds another grid fragment to the frame.
                    fragmentTransaction.add(R.id.frameLayout_Album, albumGrid, "ALBUM");


                    fragmentTransaction.commit();
                    // Called after commit(), which only schedules the transaction, so the grid
                    // gets its list before it is attached.
                    albumGrid.setAlbums(albums, loadedMore);
                    notifyAdapter();

                }



            } else if (requestTag.equals("LOADING_ALBUM")) {
                showSpinner("DISMISS");



                // Without a network, the list, page and loadedMore stay as they were and only a
                // toast is shown.
                if (task.noNetwork || task.connectionFailed) {
                    showNoInternetToast();
                } else {
                    // page and loadedMore change before the status is read, so a load-more reply
                    // with a status other than "1" still advances to the next page.
                    page=page+1;
                    loadedMore = true;
                    String jsonString = task.getField( "JSON");
                    JsonParser parser = new JsonParser(jsonString);
                    response = new JSONObject(jsonString);
                    status = response.getString("status");
                    if (status.equals("1")) {
                        newAlbums = parser.getAlbums();
                        // New albums are appended to the same albums list in place, so an adapter
                        // built on that list sees them after notifyAdapter().
                        for (int i = 0; i < newAlbums.size(); i++) {
                            Album newAlbum = newAlbums.get(i);
                            albums.add(newAlbum);
                        }
                        notifyAdapter();
                        albumGrid.setAlbums(albums, loadedMore);
                    } else if (status.equals("0")) {
                        showSpinner("DISMISS");
                        showToast(parser.getFirstError());

                    }  else if (status.equals("10")) {
                        showSpinner( "DISMISS");
                        showUpdateDialog( parser.getUpdateAvailable(), parser.getUpdateMessage(), "10");

                    } else if (status.equals("11")) {
                        showSpinner( "DISMISS");
                        showUpdateDialog(parser.getUpdateAvailable(), parser.getUpdateMessage(), "11");

                    } else if (status.equals("-2")) {
                        showSpinner( "DISMISS");
                        logoutWithMessage();
                    } else if (status.equals("20")) {
                        showSpinner("DISMISS");
                        showMaintenance(parser.getMessages());
                    }else {
                        showSpinner( "DISMISS");
                    }

                }

            } else {
                // Photo replies. albumDetail must already have been set by showAlbum; otherwise
                // albumDetail.albumId throws and the catch block only logs it.
                showSpinner( "DISMISS");
                Log.v("dWWDWDW", "1");
                // Each photo reply starts online and with no photos, so an earlier cache fallback
                // or album does not carry over.
                offline=false;
                photos=new ArrayList<>();
                if(task.noNetwork==true){
                    Log.v("dWWDWDW", "internetConnectionError");
               // The open album's albumId is the folder id used to look up the cached photos.
               photos= loadPhotosFromDatabase("internetConnectionError", albumDetail.albumId);

                }else {
                      if (task.connectionFailed==true ) {
                        Log.v("dWWDWDW", "wifi_Network_InternetConnectionError");
                          photos= loadPhotosFromDatabase("wifi_Network_InternetConnectionError",albumDetail.albumId);
                    }
                }

                // Skipped when this reply fell back to the cache, so cached photos are shown without
                // reading the response.
                if(!offline) {

                        Log.v("dWWDWDW", "if");
                        String jsonString = task.getField("JSON");
                        JsonParser parser = new JsonParser(jsonString);
                        response = new JSONObject(jsonString);
                        status = response.getString("status");
                        if (status.equals("1")) {

                            photos = parser.getPhotos();

                            SchoolDao s = new SchoolDao();
                            // Cached per album for the fallback in loadPhotosFromDatabase.
                            s.saveAlbumPhotos(photos);
                        } else if (status.equals("0")) {
                            showSpinner("DISMISS");
                            showToast(parser.getFirstError());

                        }  else if (status.equals("10")) {
                            showSpinner( "DISMISS");
                            showUpdateDialog( parser.getUpdateAvailable(), parser.getUpdateMessage(), "10");

                        } else if (status.equals("11")) {
                            showSpinner( "DISMISS");
                            showUpdateDialog(parser.getUpdateAvailable(), parser.getUpdateMessage(), "11");

                        } else if (status.equals("-2")) {
                            showSpinner( "DISMISS");
                            logoutWithMessage();
                        }else if (status.equals("20")) {
                            showSpinner("DISMISS");
                            showMaintenance(parser.getMessages());
                        }else {
                            showSpinner( "DISMISS");
                        }

                    }


                // If the status isn't 1, photos is still the empty list, and that is what gets
                // shown.
                albumDetail.showPhotos(photos);

            }


        }catch (Exception e){
            // Each branch dismisses the spinner before anything in it can throw, so a failure
            // leaves no spinner on screen, only this log entry.
            Log.v("exp from AlbumActivity",e.toString());
        }
    }

    /**
     * Returns null for any position that putBitmap never stored.
     */
    public Bitmap getBitmap(int index) {
        Log.v(">>>>addPhotoInArray", "position:- " + String.valueOf(index));
        return bitmaps.get(index);

    }

    /**
     * The same fallback as loadPhotosFromDatabase, for the album list. An empty cache shows a
     * dialog chosen by type; otherwise offline is set and a toast is shown. The list is returned
     * either way.
     */
    public ArrayList<Album> loadAlbumsFromDatabase(String type) {
        SchoolDao s = new SchoolDao();
        ArrayList<Album> albums = s.getAlbums();
        if(albums.size()<=0) {
            Log.v("here", "123");
            if (type.equals("internetConnectionError")) {
                new com.belnedor.bpis.utility.ConnectionDialog().show(this,"CAMPUSHUB");
            } else {
                new com.belnedor.bpis.utility.ServerErrorDialog().show(this,"CAMPUSHUB");
            }
        }else{
            offline=true;
            Toast.makeText(this, "No Internet Connection; showing last 10 Albums", Toast.LENGTH_SHORT).show();
        }
        return albums;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The image loader is initialised with default settings before the layout and the first
        // request.
        com.nostra13.universalimageloader.core.ImageLoaderConfiguration config = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(this).build();
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);
        albumUrl=getBaseUrl() + getRoleName() + "/getAlbums";
        setContentView(R.layout.activity_album);
        // Shown before the first request; onResult dismisses it when the "getAlbums" reply
        // arrives.
        showSpinner("SHOW");
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setupToolbar(toolbar);
        // Created before loadAlbums(), so putBitmap and getBitmap work from this point on.
        bitmaps = new HashMap<>();
        loadAlbums();

    }




}
