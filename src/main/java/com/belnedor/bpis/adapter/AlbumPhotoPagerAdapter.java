/*
 * Shows album photos as ViewPager pages and saves one on request. Each page gets a one-based
 * counter, an asynchronous Universal Image Loader fetch of the photo's path, and a download icon
 * wired through SavePhotoClickListener to savephotoAt. Saving takes the bitmap AlbumActivity holds
 * for that position. When write-storage permission is granted it writes the bitmap as a JPEG under
 * external storage; otherwise it requests the permission with code 10. onRequestPermissionsResult
 * answers that code, and a denial the system won't prompt for again opens a dialog whose buttons
 * use DismissDialogClickListener and AppSettingsClickListener.
 */
package com.belnedor.bpis.adapter;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.belnedor.bpis.activity.AlbumActivity;
import com.belnedor.bpis.activity.AlbumPhotoFragment;
import com.belnedor.bpis.activity.R;
import com.belnedor.bpis.model.AlbumPhoto;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/**
 * Adapter for album viewpager Photos
 */


public class AlbumPhotoPagerAdapter extends PagerAdapter  implements ActivityCompat.OnRequestPermissionsResultCallback {


    Context context;
    ArrayList<AlbumPhoto> photos;
    HashMap<Integer, Bitmap> bitmaps;
    /**
     * photoView, photoCounter and position are overwritten on every instantiateItem call, and the
     * pager also builds neighbouring pages, so they hold the last page built rather than the one
     * on screen.
     */
    ImageView photoView;
    TextView photoCounter;
    AlbumPhotoFragment fragment;   //instance of Fragment containing this adapter
    com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions; //ImageLoader display options
    int position;
    AlbumActivity activity;
    LayoutInflater inflater;

    public AlbumPhotoPagerAdapter(Context c,  ArrayList<AlbumPhoto> photos, AlbumPhotoFragment fragment) {
        this.photos = photos;
        context = c;
        // The context must be an AlbumActivity or this cast throws; bitmaps, the app code and the
        // permission calls all go through it.
        activity = (AlbumActivity) c;
        this.fragment = fragment;
        inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
        builder.showImageForEmptyUri(R.drawable.ic_empty);
        builder.showImageOnFail(R.drawable.ic_error);
        // An empty path shows ic_empty, a failed load shows ic_error, and the view is cleared
        // before each load.
        builder.resetViewBeforeLoading(true);
        builder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY);
        // Photos decode scaled exactly to the view, as RGB_565 (2 bytes per pixel, no alpha), and
        // turned per their EXIF orientation.
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        builder.considerExifParams(true);
         this.imageOptions=builder.build();
    }

    @Override
    public int getCount() {
        // On non-tablets the fragment's page number caps the count: with 10 photos, a page number
        // of 3 gives 3 pages and 12 gives 10.
        if (fragment.isNotTablet) {
            int temp = fragment.getPageNumber();
            if (temp > this.photos.size())
                return this.photos.size();
            else
                return temp;
        }
            return this.photos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page root as its key, so a page matches only its own view;
        // the cast assumes the layout root is a LinearLayout.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem (ViewGroup container, int position) {
         this.position=position;
        View itemView=inflater.inflate(R.layout.fragment_photo__album_, container, false);
         photoView = (ImageView)itemView.findViewById(R.id.img_albumPhotos);
        photoCounter=(TextView)itemView.findViewById(R.id.txtPhotoCounter);
        // The total is the full photo list, not getCount: position 0 of 5 photos reads "1/5" even
        // when fewer pages are shown.
        String temp=String.valueOf(position+1)+"/" +String.valueOf(photos.size());
        photoCounter.setText(temp);
            AlbumPhoto record = photos.get(position);
            String photoUrl =record.path;
        // ImageLoadListener receives this position; ImageProgressListener only logs byte progress.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(photoUrl, photoView, imageOptions, new ImageLoadListener(this,position),new ImageProgressListener(this));

        ImageView dnldIcon=(ImageView) itemView.findViewById(R.id.img_dld_album_photo);
        dnldIcon.setOnClickListener(new SavePhotoClickListener(this,position));
        container.addView(itemView);
            return itemView;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);

    }
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * To Save the photo at specified Position
     * @param position photo to be saved
     */

    public void savephotoAt(int position){
        // A null bitmap ends the save with a retry toast.
        final Bitmap bitmap=activity.getBitmap(position);
        if(bitmap==null){
            Toast.makeText(context, "try after sometime", Toast.LENGTH_SHORT).show();
        } else {
            Log.v("mywwwww", bitmap.toString());
            //check if storage permissions are allowed; the file is written only once they are,
            // and until then a tap asks for them.
        if (! (  ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) ){
            // Code 10 must match the check in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    10);
        } else {
            saveBitmap(bitmap);
        }

        }
    }
    void onPermissionGranted(){

    }

    /**
     * Method to save an image to local storage
     *
     * @param bitmap bitmap image to be saved
     */
    private void saveBitmap(Bitmap bitmap) {
        // The folder is <external storage>/<app folder>/<app folder> Photos, beside the attachments.
        String root = activity.getAppCode() + "/" +
                activity.getAppCode() + " Photos";
       String destination = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(destination + "/" + root);
        myDir.mkdirs();
        Random generator = new Random();
        int n = 10000;
        // nextInt(10000) yields 0 to 9999, so a draw of 4821 gives Image-4821.jpg.
        n = generator.nextInt(n);
            String fname = "Image-" + n + ".jpg";
            File file = new File(myDir, fname);
            if (file.exists())
                file.delete();
            try {
                FileOutputStream out = new FileOutputStream(file);
                // Quality 100 is the highest; the stream is flushed and closed before the scan so
                // the scanner sees the complete file.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
                Uri uri = Uri.fromFile(file);
                    Intent scanFileIntent = new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    scanFileIntent.setData(uri);
                    // The broadcast asks the media scanner to index the file so gallery apps list
                    // it.
                    context.sendBroadcast(scanFileIntent);
                Toast.makeText(context,"Saved in Folder "+root,Toast.LENGTH_LONG).show();
            } catch (FileNotFoundException e) {
                // FileNotFoundException extends IOException, so it must be caught first; both
                // cases show the exception text in a toast.
                e.printStackTrace();
                Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
            }
        }

    /**
     * The dialog ignores back and outside touches, so only its buttons close it: Not Now just
     * cancels it, while App Settings also opens this app's settings page and finishes the
     * activity.
     */
    public void showPermissionSettingsDialog(){
        Dialog gotosettingsDialog = new Dialog(activity);
        gotosettingsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        gotosettingsDialog.setContentView(R.layout.goto_setting_for_permission_dialog);
        Button btnNotNow = (Button) gotosettingsDialog.findViewById(R.id.btnNotNow);
        Button btnAppSettings = (Button) gotosettingsDialog.findViewById(R.id.btnAppSettings);
        gotosettingsDialog.setCancelable(false);
        gotosettingsDialog.setCanceledOnTouchOutside(false);
        btnNotNow.setOnClickListener(new DismissDialogClickListener(this, gotosettingsDialog));
        btnAppSettings.setOnClickListener(new AppSettingsClickListener(this, gotosettingsDialog));
        if (!gotosettingsDialog.isShowing()) {
            gotosettingsDialog.show();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.v("permission1111","onRequestPermissionsResult11");
            // Only code 10, the one savephotoAt uses, is handled; an empty grantResults array
            // counts as a denial.
            if (requestCode == 10) {
                Log.v("permission1111","onRequestPermissionsResult");
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onPermissionGranted();
                    Log.v("permission1111","granted");
                } else {
                    // After a denial, false here means the system won't show the prompt again, so
                    // the user is sent toward app settings; when it is true, nothing further
                    // happens.
                    if (!activity.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        showPermissionSettingsDialog();
                    }
                }
        }
    }
}
