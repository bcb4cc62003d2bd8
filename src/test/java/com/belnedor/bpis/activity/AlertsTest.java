/*
 * Robolectric tests drive the alert screens end to end against a stub server. A teacher writes an
 * alert on the form tab, then a parent logs in and reads the list, the detail and the attachment.
 * The helpers are meant to be called in this order: openAlerts, openForm, an optional pick, then
 * send. send blocks until the form has cleared and the success toast is shown, so a login that
 * follows sees the stored alert. Each test first resets the server and the file-provider roots in
 * setUp.
 */
package com.belnedor.bpis.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnedor.bpis.Screens;
import com.belnedor.bpis.adapter.AlertListAdapter;
import com.belnedor.bpis.model.Alert;
import com.belnedor.bpis.utility.AttachmentOpener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlertsTest {

    @Before
    public void setUp() {
        Screens.freshServer();
        Screens.forgetFileProviderRoots();
    }

    /** Taps the home grid's Alerts entry and returns the alert screen it opens, once its list came. */
    private static AlertActivity openAlerts(PocketSchoolActivity home) {
        AlertActivity alerts = Screens.openService(home, "1", AlertActivity.class);
        // A non-null alerts field shows that the list fetch has ended; settle then runs after it,
        // before the caller reads any views.
        Screens.waitFor(() -> alerts.alerts != null);
        Screens.settle();
        return alerts;
    }

    /**
     * Keeps the screen's order, so the assertions also check ordering; in these tests the newest
     * alert comes first.
     */
    private static List<String> headings(List<Alert> alerts) {
        List<String> out = new ArrayList<>();
        for (Alert alert : alerts) out.add(alert.heading);
        return out;
    }

    /** The teacher's form, on the pager's second tab, with the given class picked in its spinner. */
    private static CreateAlertFragment openForm(AlertActivity screen, String className) {
        screen.viewPager.setCurrentItem(1);
        Screens.settle();
        CreateAlertFragment form = screen.getCallback();
        // Fails here when the second tab has not yet produced its form, so no later step runs
        // against a null fragment.
        assertNotNull(form);
        Screens.select(form.classSpinner, className);
        return form;
    }

    private static void send(CreateAlertFragment form, String heading, String message) {
        form.headingEdit.setText(heading);
        form.messageEdit.setText(message);
        form.submitButton.performClick();
        // Waits for the emptied heading and the success toast together, because the next step logs
        // in and fetches a list that must already hold this alert.
        Screens.waitFor(() -> form.headingEdit.length() == 0 && "Alert added successfully".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static boolean bold(TextView text) {
        // A null typeface, the default, counts as not bold. The style is tested by mask, so
        // BOLD_ITALIC (3) also passes, since it includes the BOLD bit (1).
        return text.getTypeface() != null && (text.getTypeface().getStyle() & Typeface.BOLD) != 0;
    }

    /** Ticks one student in the form's student picker and adds the choice. */
    private static void pick(CreateAlertFragment form, String student) {
        form.selectStudentButton.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView students = picker.findViewById(R.id.dropDownList);
        // The picked class has three students in the stub data, which is why the label after one
        // choice reads "1 of 3 selected".
        assertEquals(3, students.getCount());
        int row = -1;
        // Keeps the last matching row, or -1 when no row matches; the next assertion rejects -1.
        for (int i = 0; i < students.getCount(); i++) if (student.equals(students.getItemAtPosition(i))) row = i;
        assertTrue(row >= 0);
        // Clicking with a null view and id 0 is enough to toggle that row's check in the list.
        students.performItemClick(null, row, 0);
        picker.findViewById(R.id.btnAdd_CustomDropDown).performClick();
        assertEquals("1 of 3 selected", form.selectStudentButton.getText().toString());
    }

    @Test
    public void teacherSendsAlertToPickedStudentAndParentOpensAndDownloads() {
        AlertActivity teacher = openAlerts(Screens.loginTeacher());
        // These two existing alerts are the teacher's view before anything is sent.
        assertEquals(List.of("Science project", "Library book due"), headings(teacher.alerts));

        CreateAlertFragment form = openForm(teacher, "5-A");
        pick(form, "Asha Rao_7");
        send(form, "Field trip", "Bring a packed lunch on Friday.");

        AlertActivity parent = openAlerts(Screens.loginParent());
        // The parent sees the new alert on top, but not the teacher's other existing alert, so the
        // parent's list is narrower than the teacher's.
        assertEquals(List.of("Field trip", "Library book due"), headings(parent.alerts));
        RecyclerView list = parent.listFragment.getView().findViewById(R.id.recyclerView_AlertList);
        // Waits for both rows to have views, so that tapRow can find the one at position 1.
        Screens.waitFor(() -> list.getChildCount() == 2);

        // Row 1 is the older alert, the one that carries an attachment.
        Screens.tapRow(list, 1);
        Screens.waitFor(() -> parent.detailFragment != null && parent.detailFragment.getView() != null);
        View detail = parent.detailFragment.getView();
        assertEquals("Library book due", ((TextView) detail.findViewById(R.id.heading_alertHeading_AlertHeadingFrag)).getText().toString());
        View attachment = detail.findViewById(R.id.img_Alert_DownloadLink_MSG_Alert);
        assertEquals(View.VISIBLE, attachment.getVisibility());

        Screens.downloadAttachment(parent, attachment);
        File saved = new File(Environment.getExternalStorageDirectory(), "PocketSchool/Alert/alert-library-list.png");
        assertTrue(saved.length() > 0);

        // a second tap opens the saved copy instead of fetching it again
        saved.setLastModified(0);
        attachment.performClick();
        assertEquals("Showing previously downloaded attachment, Please wait ...", ShadowToast.getTextOfLatestToast());
        assertEquals(0, saved.lastModified());

        // Names are matched in lower case, and a file of any other kind goes to any viewer.
        shadowOf(parent).clearNextStartedActivities();
        // The same saved file is passed both times, so only the given name decides the intent's
        // MIME type.
        new AttachmentOpener("PLAN.PDF", parent, saved, true).openFile();
        assertEquals("application/pdf", shadowOf(parent).getNextStartedActivity().getType());
        new AttachmentOpener("notes.txt", parent, saved, true).openFile();
        assertEquals("*/*", shadowOf(parent).getNextStartedActivity().getType());
    }

    @Test
    public void addingWithNothingCheckedOrNoChoiceLeftAfterASendGoesToTheWholeClass() {
        AlertActivity teacher = openAlerts(Screens.loginTeacher());
        CreateAlertFragment form = openForm(teacher, "5-A");
        // Keeps the starting label to show that an empty Add, and a send after a pick, both return
        // the button to it.
        String label = form.selectStudentButton.getText().toString();
        form.selectStudentButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAdd_CustomDropDown).performClick();
        assertEquals(label, form.selectStudentButton.getText().toString());
        send(form, "Sports kit", "Wear the sports kit on Monday.");
        pick(form, "Kabir Shah_2");
        send(form, "Quiz", "Revise chapter 3.");
        // the button shows no choice again, and the next alert goes to the whole class
        assertEquals(label, form.selectStudentButton.getText().toString());
        send(form, "Library visit", "Return your books by Thursday.");

        AlertActivity parent = openAlerts(Screens.loginParent());
        // Quiz is missing because it went only to the picked student; the other two new alerts
        // reached the whole class.
        assertEquals(List.of("Library visit", "Sports kit", "Library book due"), headings(parent.alerts));

        // Listed once, those are read; a new one is unread, and bold even in a read row's holder.
        send(openForm(openAlerts(Screens.loginTeacher()), "5-A"), "Exam hall", "Seats are on the board.");
        AlertActivity again = openAlerts(Screens.loginParent());
        RecyclerView list = again.listFragment.getView().findViewById(R.id.recyclerView_AlertList);
        // Four items means the three earlier ones plus the new one, and a holder at position 1
        // must exist before it can be read.
        Screens.waitFor(() -> list.getAdapter().getItemCount() == 4 && list.findViewHolderForAdapterPosition(1) != null);
        AlertListAdapter.AlertViewHolder read = (AlertListAdapter.AlertViewHolder) list.findViewHolderForAdapterPosition(1);
        assertFalse(bold(read.messageView));
        ((AlertListAdapter) list.getAdapter()).onBindViewHolder(read, 0);
        assertTrue(bold(read.messageView));
    }
}
