/*
 * Drives the notice screens from both roles. In the first test, a teacher posts a notice through
 * the pager's add page. A parent then sees it at the top of a ten-row list, loads three more rows
 * with the load button, opens one row and downloads its attachment to external storage. The second
 * test switches the shadow ConnectivityManager's active network to check two cases: the connection
 * dialog when nothing is stored yet, and the stored list when offline after one online visit. The
 * private helpers wait for the notices field, wait for laid-out rows, read a row's header and
 * scroll to a row.
 */
package com.belnedor.bpis.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnedor.bpis.Screens;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NoticesTest {

    @Before
    public void setUp() {
        Screens.freshServer();
    }

    /** Taps the home grid's Notices entry and returns the notice screen it opens, once its list came. */
    private static NoticeActivity openNotices(PocketSchoolActivity home) {
        NoticeActivity notices = Screens.openService(home, "2", NoticeActivity.class);
        // The wait lasts until the activity's notices field is set, and settle then runs pending
        // work so the fragment's views exist for the callers.
        Screens.waitFor(() -> notices.notices != null);
        Screens.settle();
        return notices;
    }

    private static RecyclerView list(NoticeActivity screen) {
        RecyclerView list = screen.noticeListFragment.getView().findViewById(R.id.recyclerView_NoticeList);
        // Only rows that are laid out count as children, so this waits for at least one before
        // callers read any position.
        Screens.waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    private static String title(RecyclerView list, int position) {
        // findViewByPosition returns null for a row that is not laid out, hence the assertion
        // naming the position and the scrollTo calls before far rows are read.
        View row = list.getLayoutManager().findViewByPosition(position);
        assertNotNull("row " + position + " is not shown", row);
        return ((TextView) row.findViewById(R.id.txt_noticeHeader)).getText().toString();
    }

    /** Scrolls the list to a row, as a swipe would, and lets it lay out. */
    private static void scrollTo(RecyclerView list, int position) {
        list.scrollToPosition(position);
        Screens.settle();
    }

    @Test
    public void teacherAddsNoticeParentScrollsForMoreOpensAndDownloads() {
        NoticeActivity teacher = openNotices(Screens.loginTeacher());
        // The teacher's list starts with ten notices, the same count as the parent's first page
        // below.
        assertEquals(10, teacher.notices.size());
        // Page 1 of the pager holds the add form; getListener returns that fragment, which must be
        // non-null before its fields are filled.
        teacher.pager.setCurrentItem(1);
        Screens.settle();
        AddNoticeFragment form = teacher.getListener();
        assertNotNull(form);
        form.titleEdit.setText("Annual Day");
        form.messageEdit.setText("Annual Day is on 18 January in the main hall.");
        // The month is zero-based, as in Calendar, so 11 picks December and the field reads
        // 17-12-2026.
        Screens.pickDate(form.dateEdit, 2026, 11, 17);
        assertEquals("17-12-2026", form.dateEdit.getText().toString());
        form.submitButton.performClick();
        Screens.waitFor(() -> "Notice added successfully".equals(ShadowToast.getTextOfLatestToast()));
        // An empty title shows that the form is cleared after a successful submit.
        assertEquals("", form.titleEdit.getText().toString());

        NoticeActivity parent = openNotices(Screens.loginParent());
        RecyclerView list = list(parent);
        // The parent still sees ten rows, with the new notice as row 0, and the notice keeps the
        // date typed by the teacher.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("Annual Day", title(list, 0));
        assertEquals("17-12-2026", parent.notices.get(0).noticeDate);

        // The load button is checked after scrolling to index 9, the last of the ten rows.
        scrollTo(list, 9);
        View more = parent.noticeListFragment.getView().findViewById(R.id.btnLoadData);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        // Loading more gives 10 + 3 = 13 rows, and after that the button is gone.
        Screens.waitFor(() -> list.getAdapter().getItemCount() == 13);
        assertEquals(View.GONE, more.getVisibility());
        scrollTo(list, 11);
        assertEquals("Sports Day", title(list, 11));

        Screens.tapRow(list, 11);
        Screens.waitFor(() -> parent.noticeDetailFragment != null && parent.noticeDetailFragment.getView() != null);
        View detail = parent.noticeDetailFragment.getView();
        assertEquals("Sports Day", ((TextView) detail.findViewById(R.id.heading_NoticeHeading_NoticeHeadingFrag)).getText().toString());
        // The detail screen shows the date year first, unlike the day-month-year text of the add
        // form.
        assertEquals("2026-12-08", ((TextView) detail.findViewById(R.id.msg_date)).getText().toString());
        View attachment = detail.findViewById(R.id.img_Notice_DownloadLink_MSG_Notice);
        assertEquals(View.VISIBLE, attachment.getVisibility());

        // The file is written under PocketSchool/Notice in external storage, named after the
        // attachment, and a length above zero shows that bytes arrived.
        Screens.downloadAttachment(parent, attachment);
        File saved = new File(Environment.getExternalStorageDirectory(), "PocketSchool/Notice/notice-sports-day.png");
        assertTrue(saved.length() > 0);
    }

    @Test
    public void withoutNetworkTheStoredNoticesAreShown() {
        PocketSchoolActivity home = Screens.loginParent();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real network info is kept so that it can be put back between the three visits.
        NetworkInfo network = connectivity.getActiveNetworkInfo();

        // nothing stored yet: the connection dialog, over an empty list
        shadowOf(connectivity).setActiveNetworkInfo(null);
        NoticeActivity none = openNotices(home);
        assertEquals(0, none.notices.size());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.btnProceed));
        dialog.findViewById(R.id.btnProceed).performClick();
        assertFalse(dialog.isShowing());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Pressing the action bar's home item starts the home activity, which Screens.next returns
        // for the next visit.
        shadowOf(none).clickMenuItem(android.R.id.home);
        NoticeActivity online = openNotices(Screens.next(none, PocketSchoolActivity.class));
        // The online visit fetches ten notices, which the offline visit below shows again, as its
        // toast says.
        assertEquals(10, online.notices.size());

        shadowOf(connectivity).setActiveNetworkInfo(null);
        shadowOf(online).clickMenuItem(android.R.id.home);
        NoticeActivity offline = openNotices(Screens.next(online, PocketSchoolActivity.class));
        assertEquals("No Internet Connection; showing last 10 Notices", ShadowToast.getTextOfLatestToast());
        RecyclerView list = list(offline);
        assertEquals(10, list.getAdapter().getItemCount());
        // Fire drill heads the stored list because this test posts no notice.
        assertEquals("Fire drill", title(list, 0));
    }
}
