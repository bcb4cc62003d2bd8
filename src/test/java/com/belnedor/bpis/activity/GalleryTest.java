/*
 * Robolectric tests of the photo gallery as a teacher and a parent use it. They cover the album
 * grid with its load-more button, opening an album into a photo pager, and saving a photo to
 * external storage. They also cover listing stored albums while the server is down, and the
 * storage-permission gate in front of every album. Each test drives real activities through the
 * Screens helpers and polls with Screens.waitFor until asynchronous loads land, then reads the
 * activity's public fields (albums, albumGrid, albumDetail, photos). Permissions are granted or
 * denied on the application shadow before the tap whose path they decide, so the order of grant,
 * tap and assert matters.
 */
package com.belnedor.bpis.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belnedor.bpis.Screens;
import com.belnedor.bpis.StubServer;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    @Before
    public void setUp() {
        // Called before each test so every test begins from the same freshServer state, whatever
        // an earlier test changed.
        Screens.freshServer();
    }

    @Test
    public void teacherLoadsMoreAlbumsOpensOneSeesItsPhotosAndSavesOne() {
        PocketSchoolActivity home = Screens.loginTeacher();
        NavigationalActivity menu = Screens.openService(home, "10", NavigationalActivity.class);
        ListView items = menu.findViewById(R.id.navigationlist);
        assertEquals("View gallery", items.getItemAtPosition(0));
        items.performItemClick(null, 0, 0);
        AlbumActivity gallery = Screens.next(menu, AlbumActivity.class);

        // The grid fragment and its view arrive asynchronously after the activity starts, and the
        // lookup on the next line would throw a NullPointerException if any of the three were
        // still null.
        Screens.waitFor(() -> gallery.albums != null && gallery.albumGrid != null && gallery.albumGrid.getView() != null);
        RecyclerView list = gallery.albumGrid.getView().findViewById(R.id.recyclerView_AlbumList);
        Screens.waitFor(() -> list.getChildCount() > 0);
        // The first page holds ten albums; the load-more step below grows this count from 10 to
        // 11.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("Winter Carnival", ((TextView) list.getChildAt(0).findViewById(R.id.txt_albumHeader)).getText().toString());

        // at the end of the first ten the user asks for more
        Button more = gallery.albumGrid.getView().findViewById(R.id.btnLoadData_gallery);
        // The button starts hidden and only appears once the last of the ten rows, position 9, has
        // been scrolled to.
        assertEquals(View.GONE, more.getVisibility());
        list.scrollToPosition(9);
        Screens.waitFor(() -> more.getVisibility() == View.VISIBLE);
        more.performClick();
        Screens.waitFor(() -> list.getAdapter().getItemCount() == 11);
        assertEquals(View.GONE, more.getVisibility());
        list.scrollToPosition(10);
        // Position 10 may not be laid out until the scroll settles, so the test waits for its view
        // before reading the header.
        Screens.waitFor(() -> list.getLayoutManager().findViewByPosition(10) != null);
        assertEquals("Annual Day", ((TextView) list.getLayoutManager().findViewByPosition(10)
                .findViewById(R.id.txt_albumHeader)).getText().toString());

        // Granted before the tap because, as albumOpensOnlyWithTheStoragePermission shows, an
        // album does not open without this permission.
        shadowOf(gallery.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Screens.tapRow(list, 10);
        Screens.waitFor(() -> gallery.albumDetail != null && gallery.albumDetail.photoAdapter != null);
        ViewPager pager = gallery.albumDetail.photoPager;
        // the pictures come from the server through the image loader, page by page
        Screens.waitFor(() -> gallery.getBitmap(0) != null);
        assertEquals(3, gallery.photos.size());
        assertEquals("Opening dance", gallery.photos.get(0).name);
        assertTrue(gallery.getBitmap(0).getWidth() > 0);
        View page = pager.getChildAt(0);
        // The counter reads position over total, so the first of three photos shows "1/3".
        assertEquals("1/3", ((TextView) page.findViewById(R.id.txtPhotoCounter)).getText().toString());

        page.findViewById(R.id.img_dld_album_photo).performClick();
        // listFiles returns null if this folder was never created, which is why the array is
        // checked for null before it is counted.
        File folder = new File(Environment.getExternalStorageDirectory(), "PocketSchool/PocketSchool Photos");
        File[] saved = folder.listFiles();
        assertNotNull(saved);
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        assertEquals("Saved in Folder PocketSchool/PocketSchool Photos", ShadowToast.getTextOfLatestToast());

        // With the permission taken back, a tap asks for it again and writes nothing.
        shadowOf(gallery.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page.findViewById(R.id.img_dld_album_photo).performClick();
        // The last request the activity made is the one triggered by the tap with the permission
        // denied.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(gallery).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(1, folder.listFiles().length);
    }

    @Test
    public void albumsShownFromTheStoreOfflineStillGetTheirPhotosOnceOnline() {
        // The first activity stores the albums while the server is still up, so the second
        // activity can only get albums from that store once the server is stopped.
        Screens.loginParent();
        AlbumActivity first = org.robolectric.Robolectric.buildActivity(AlbumActivity.class).setup().get();
        Screens.waitFor(() -> first.albums != null);

        StubServer.stop();
        AlbumActivity gallery = org.robolectric.Robolectric.buildActivity(AlbumActivity.class).setup().get();
        // The finally block restarts the server even if the wait times out, so a failure here does
        // not leave the rest of the test without a server.
        try {
            Screens.waitFor(() -> gallery.albums != null && !gallery.albums.isEmpty());
        } finally {
            StubServer.start();
        }
        // Back online (the restarted server wants a new sign-in), the stored Science Fair album
        // (id 2) is opened and its photo comes.
        Screens.loginParent();
        // Album "2" is found by a linear search because the stored order is not assumed; the loop
        // throws IndexOutOfBoundsException if no album has that id.
        int science = 0;
        while (!gallery.albums.get(science).id.equals("2")) {
            science++;
        }
        RecyclerView list = Screens.listIn(() -> gallery.albumGrid, R.id.recyclerView_AlbumList);
        shadowOf(gallery.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        list.scrollToPosition(science);
        // The row may not be laid out right after scrollToPosition, hence the variant of tap that
        // waits for it.
        Screens.tapRowWhenShown(list, science);
        Screens.waitFor(() -> gallery.albumDetail != null && gallery.albumDetail.photoAdapter != null);
        assertEquals("Volcano model", gallery.photos.get(0).name);
    }

    @Test
    public void albumOpensOnlyWithTheStoragePermission() {
        Screens.loginParent();
        AlbumActivity gallery = org.robolectric.Robolectric.buildActivity(AlbumActivity.class).setup().get();
        RecyclerView list = Screens.listIn(() -> gallery.albumGrid, R.id.recyclerView_AlbumList);
        Screens.waitFor(() -> list.getChildCount() > 0);

        // first tap: the permission is asked for, the album stays shut
        Screens.tapRow(list, 0);
        ShadowActivity.PermissionsRequest asked = shadowOf(gallery).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // albumDetail is still null, so the album did not open while the permission request was
        // pending.
        assertNull(gallery.albumDetail);
        // denied for good: the way to the app's settings is offered, Not now closes it
        gallery.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        // The dialog shown after the denial result is the latest dialog.
        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(settings.isShowing());
        settings.findViewById(R.id.btnNotNow).performClick();
        assertFalse(settings.isShowing());

        // denied once before: the reason is shown first, Proceed asks again
        shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Screens.tapRow(list, 0);
        Dialog reason = ShadowDialog.getLatestDialog();
        // Comparing against the settings dialog proves a new dialog was shown, rather than the old
        // one reopened.
        assertTrue(reason != settings && reason.isShowing());
        reason.findViewById(R.id.btnProceed).performClick();
        assertFalse(reason.isShowing());
        // A different request object means Proceed asked for the permission again.
        assertTrue(shadowOf(gallery).getLastRequestedPermission() != asked);
        assertNull(gallery.albumDetail);

        // Once the permission is granted, the same tap on row 0 opens the album, which the final
        // wait checks.
        shadowOf(gallery.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Screens.tapRow(list, 0);
        Screens.waitFor(() -> gallery.albumDetail != null && gallery.albumDetail.photoAdapter != null);
    }
}
