/*
 * Robolectric tests for the circulars screen against the stub server. One test pages through the
 * list, opens a circular and downloads its attachment, then restarts the screen with the server
 * stopped and finds the stored circulars. The other stops the server before anything has been
 * stored and follows the error dialog home. Each stop is paired with a start in finally, so a
 * failing assertion does not leave the server down for later tests.
 */
package com.belnedor.bpis.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnedor.bpis.Screens;
import com.belnedor.bpis.StubServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CircularsTest {

    @Before
    public void setUp() {
        Screens.freshServer();
        Screens.forgetFileProviderRoots();
    }

    static boolean isPng(File file) throws Exception {
        byte[] head = new byte[4];
        try (InputStream in = new FileInputStream(file)) {
            // A file shorter than 4 bytes counts as not PNG. Byte 0 is skipped, and bytes 1 to 3
            // must spell PNG.
            return in.read(head) == 4 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G';
        }
    }

    @Test
    public void parentPagesOpensAndDownloadsCircularThenSeesStoredOnesOffline() throws Exception {
        CircularActivity screen = Screens.openService(Screens.loginParent(), "20", CircularActivity.class);
        // The first page holds 10 circulars, and loading more brings the count to 11. After that
        // last page the button is gone.
        Screens.waitFor(() -> screen.adapter != null && screen.adapter.getItemCount() == 10);
        assertEquals("Winter break", screen.circulars.get(0).subject);

        RecyclerView list = screen.listFragment.getView().findViewById(R.id.recyclerView_circularsList);
        View more = screen.listFragment.loadMoreButton;
        Screens.loadMore(list, more, () -> screen.adapter.getItemCount() == 11);
        assertEquals(View.GONE, more.getVisibility());

        // Scrolls first so that row 10, the eleventh and last, has a view to tap.
        Screens.scrollToEnd(list);
        Screens.tapRowWhenShown(list, 10);
        Screens.waitFor(() -> screen.detailFragment != null && screen.detailFragment.getView() != null);
        View detail = screen.detailFragment.getView();
        assertEquals("Parent-teacher meeting", ((TextView) detail.findViewById(R.id.heading_Circular)).getText().toString());
        View attachment = detail.findViewById(R.id.img_Circular_DownloadLink_MSG_Circular);
        assertEquals(View.VISIBLE, attachment.getVisibility());

        Screens.downloadAttachment(screen, attachment);
        File saved = new File(Environment.getExternalStorageDirectory(), "PocketSchool/Circular/circular-ptm-circular.png");
        assertTrue(isPng(saved));
        // The download also starts a view intent for the file. Its content scheme means the file
        // is handed over through a provider rather than by a file path.
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("image/png", opened.getType());
        assertEquals("content", opened.getData().getScheme());

        StubServer.stop();
        try {
            // Built directly, with no server. The screen falls back to stored data, and both the
            // toast and the count show that 10 are kept even though 11 were seen online.
            CircularActivity offline = Robolectric.buildActivity(CircularActivity.class).setup().get();
            Screens.waitFor(() -> offline.adapter != null && offline.adapter.getItemCount() == 10);
            assertTrue(offline.offlineMode);
            assertEquals("No Internet Connection; showing last 10 Circulars", ShadowToast.getTextOfLatestToast());
            assertEquals("Winter break", offline.circulars.get(0).subject);
        } finally {
            StubServer.start();
        }
    }

    @Test
    public void serverDownWithNothingStoredShowsServerErrorWhoseProceedLeadsHome() {
        PocketSchoolActivity home = Screens.loginParent();
        StubServer.stop();
        try {
            CircularActivity screen = Screens.openService(home, "20", CircularActivity.class);
            // A non-null circulars field marks the failed fetch as finished.
            Screens.waitFor(() -> screen.circulars != null);
            Dialog error = ShadowDialog.getLatestDialog();
            assertTrue(error.isShowing());
            // Nothing was stored, so the list is empty and offline mode stays off; the error
            // dialog is shown instead.
            assertEquals(0, screen.adapter.getItemCount());
            assertFalse(screen.offlineMode);
            // Proceed both closes the dialog and starts the home activity.
            error.findViewById(R.id.btnProceed).performClick();
            assertFalse(error.isShowing());
            assertEquals(PocketSchoolActivity.class.getName(),
                    shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        } finally {
            StubServer.start();
        }
    }
}
