/*
 * Robolectric tests of homework. In the first test a teacher fills the create form, attaches a
 * photo and submits twice. A parent then pages through the list, opens the detail and downloads
 * the attachment, which is saved to external storage and opened by its type. The second test
 * checks that a form without a title is refused and keeps its text. send submits and then waits
 * for both a cleared title and the success toast, so the form can be reused straight after.
 */
package com.belnedor.bpis.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnedor.bpis.Screens;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeworkTest {

    @Before
    public void setUp() {
        Screens.freshServer();
        // The file-provider roots are reset before each test as well as the server.
        Screens.forgetFileProviderRoots();
    }

    /**
     * Reads the first two bytes of a file, and the assertion fails if one read returns fewer.
     */
    static byte[] head(File file) throws Exception {
        byte[] head = new byte[2];
        try (InputStream in = new FileInputStream(file)) {
            assertEquals(2, in.read(head));
        }
        return head;
    }

    private static void send(CreateHomeWorkFragment form) {
        form.btn_submit.performClick();
        // Both conditions are polled, so a following send cannot start while this one is still
        // pending.
        Screens.waitFor(() -> form.edttitle.length() == 0 && "HomeWork added successfully".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Drawn with native graphics, as the start command draws, so the picked photo is decoded for real. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void teacherSetsHomeworkWithPhotoAndParentPagesOpensAndDownloadsIt() throws Exception {
        HomeWorkActivity teacher = Screens.openService(Screens.loginTeacher(), "5", HomeWorkActivity.class);
        Screens.waitFor(() -> teacher.homeworks != null);
        // Page 1 of the pager holds the create form, and settle lets its fragment attach before
        // getCallback returns it.
        teacher.viewPager.setCurrentItem(1);
        Screens.settle();
        CreateHomeWorkFragment form = teacher.getCallback();
        Screens.select(form.spnClassId, "5-A");
        Screens.select(form.spnSubjectName, "Mathematics");
        form.edttitle.setText("Number line");
        form.edtDetail.setText("Mark the fractions on the number line.");
        // The month passed to pickDate is zero-based, so 2026, 11, 21 is shown as "21-12-2026".
        Screens.pickDate(form.edtStartDate, 2026, 11, 21);
        Screens.pickDate(form.edtCompletionDate, 2026, 11, 23);
        assertEquals("21-12-2026", form.edtStartDate.getText().toString());
        // an item the gallery has no row for is refused
        form.img_Attachment.performClick();
        // A null pick gives a gallery item with no row, which the form refuses.
        Screens.pickPhoto(teacher, null);
        assertEquals("Select Only Images", form.txtAttachment.getText().toString());
        form.img_Attachment.performClick();
        Screens.pickPhoto(teacher, "number-line.png");
        assertEquals("number-line.png", form.txtAttachment.getText().toString());
        send(form);
        // the next homework, with no photo picked, goes out without the last one's
        form.edttitle.setText("Times tables");
        send(form);

        HomeWorkActivity parent = Screens.openService(Screens.loginParent(), "5", HomeWorkActivity.class);
        // The parent's first page holds ten homeworks, newest first: "Times tables", sent last, is
        // at 0 and "Number line" is at 1.
        Screens.waitFor(() -> parent.adapter != null && parent.adapter.getItemCount() == 10);
        assertEquals("Times tables", parent.homeworks.get(0).title);
        // The empty attachment shows that the second send did not carry the first photo.
        assertEquals("", parent.homeworks.get(0).attachment);
        assertEquals("Number line", parent.homeworks.get(1).title);
        assertEquals("Mathematics", parent.homeworks.get(1).subjectName);
        assertEquals("23-12-2026", parent.homeworks.get(1).endDate);
        assertTrue(parent.homeworks.get(1).attachment.startsWith("https://erp.school-portal.example/files/"));

        RecyclerView list = parent.homeWorkListFragment.getView().findViewById(R.id.recyclerView_homeWorkList);
        // Loading more adds three homeworks, taking the count from 10 to 13.
        Screens.loadMore(list, parent.homeWorkListFragment.loadMoreButton, () -> parent.adapter.getItemCount() == 13);
        assertEquals("Fractions", parent.homeworks.get(12).title);

        list.scrollToPosition(1);
        Screens.tapRowWhenShown(list, 1);
        Screens.waitFor(() -> parent.homeWorkMessageFragment != null && parent.homeWorkMessageFragment.getView() != null);
        View detail = parent.homeWorkMessageFragment.getView();
        assertEquals("Number line", ((TextView) detail.findViewById(R.id.heading_HomeWorkHeading_Homework)).getText().toString());
        View attachment = detail.findViewById(R.id.img_HomeWork_DownloadLink_MSG_HomeWork);
        assertEquals(View.VISIBLE, attachment.getVisibility());

        Screens.downloadAttachment(parent, attachment);
        String link = parent.homeworks.get(1).attachment;
        File saved = new File(Environment.getExternalStorageDirectory(),
                "PocketSchool/HomeWork/hmwrk-" + link.substring(link.lastIndexOf('/') + 1));
        byte[] jpeg = head(saved);
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the saved file is a JPEG even though the
        // picked file was named .png.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        // The attachment is opened with an intent typed image/jpeg.
        assertEquals("image/jpeg", shadowOf(parent).getNextStartedActivity().getType());

        // A second tap opens the stored copy instead of downloading it again.
        attachment.performClick();
        assertEquals("Showing previously downloaded attachment, Please wait ...", ShadowToast.getTextOfLatestToast());
        assertEquals("image/jpeg", shadowOf(parent).getNextStartedActivity().getType());
    }

    @Test
    public void homeworkWithoutTitleIsRefusedAndTheFormKeepsItsText() {
        HomeWorkActivity teacher = Screens.openService(Screens.loginTeacher(), "5", HomeWorkActivity.class);
        Screens.waitFor(() -> teacher.homeworks != null);
        teacher.viewPager.setCurrentItem(1);
        Screens.settle();
        CreateHomeWorkFragment form = teacher.getCallback();
        // A class and subject are chosen but no title is typed.
        Screens.select(form.spnClassId, "8-B");
        Screens.select(form.spnSubjectName, "Science");
        form.edtDetail.setText("Read chapter 7.");
        form.btn_submit.performClick();
        // The refusal is the server's validation message, shown as a toast.
        Screens.waitFor(() -> "The title field is required.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Read chapter 7.", form.edtDetail.getText().toString());
    }
}
