package com.belnedor.bpis.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnedor.bpis.Screens;
import com.belnedor.bpis.StubServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeworkTest {

    /** The device's gallery as a pick reaches it: MediaStore rows whose _data column holds the file's path. */
    public static class Gallery extends ContentProvider {
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(projection);
            rows.addRow(new Object[] {path});
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        StubServer.start();
        StubServer.reset();
        Screens.forgetFileProviderRoots();
    }

    /** A photo in the gallery, picked through the pick the screen started, as the user does. */
    static void pickPhoto(Activity screen, String name) throws Exception {
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
        photo.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 120, 200));
        try (OutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.path = photo.getAbsolutePath();
        Robolectric.setupContentProvider(Gallery.class, "media");
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/41")));
        Screens.settle();
    }

    /** Picks the date in the date dialog the field opens. */
    static void pickDate(EditText field, int year, int month, int day) {
        field.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
    }

    static void select(Spinner spinner, String item) {
        @SuppressWarnings("unchecked")
        ArrayAdapter<String> items = (ArrayAdapter<String>) spinner.getAdapter();
        spinner.setSelection(items.getPosition(item));
        Screens.settle();
    }

    static byte[] head(File file) throws Exception {
        byte[] head = new byte[2];
        try (InputStream in = new FileInputStream(file)) {
            assertEquals(2, in.read(head));
        }
        return head;
    }

    @Test
    public void teacherSetsHomeworkWithPhotoAndParentPagesOpensAndDownloadsIt() throws Exception {
        HomeWorkActivity teacher = CircularsTest.openService(Screens.loginTeacher(), "5", HomeWorkActivity.class);
        Screens.waitFor(() -> teacher.homeworks != null);
        teacher.viewPager.setCurrentItem(1);
        Screens.settle();
        CreateHomeWorkFragment form = teacher.getCallback();
        select(form.spnClassId, "5-A");
        select(form.spnSubjectName, "2");
        form.edttitle.setText("Number line");
        form.edtDetail.setText("Mark the fractions on the number line.");
        pickDate(form.edtStartDate, 2026, 11, 21);
        pickDate(form.edtCompletionDate, 2026, 11, 23);
        assertEquals("21-12-2026", form.edtStartDate.getText().toString());
        form.img_Attachment.performClick();
        pickPhoto(teacher, "number-line.png");
        assertEquals("number-line.png", form.txtAttachment.getText().toString());
        form.btn_submit.performClick();
        Screens.waitFor(() -> "HomeWork added successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", form.edttitle.getText().toString());

        HomeWorkActivity parent = CircularsTest.openService(Screens.loginParent(), "5", HomeWorkActivity.class);
        Screens.waitFor(() -> parent.adapter != null && parent.adapter.getItemCount() == 10);
        assertEquals("Number line", parent.homeworks.get(0).title);
        assertEquals("Mathematics", parent.homeworks.get(0).subjectName);
        assertEquals("23-12-2026", parent.homeworks.get(0).endDate);
        assertTrue(parent.homeworks.get(0).attachment.startsWith("https://erp.school-portal.example/files/"));

        RecyclerView list = parent.homeWorkListFragment.getView().findViewById(R.id.recyclerView_homeWorkList);
        CircularsTest.scrollToEnd(list);
        View more = parent.homeWorkListFragment.loadMoreButton;
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        Screens.waitFor(() -> parent.adapter.getItemCount() == 12);
        assertEquals("Fractions", parent.homeworks.get(11).title);

        list.scrollToPosition(0);
        CircularsTest.tap(list, 0);
        Screens.waitFor(() -> parent.homeWorkMessageFragment != null && parent.homeWorkMessageFragment.getView() != null);
        View detail = parent.homeWorkMessageFragment.getView();
        assertEquals("Number line", ((TextView) detail.findViewById(R.id.heading_HomeWorkHeading_Homework)).getText().toString());
        View attachment = detail.findViewById(R.id.img_HomeWork_DownloadLink_MSG_HomeWork);
        assertEquals(View.VISIBLE, attachment.getVisibility());

        shadowOf(parent.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        attachment.performClick();
        Screens.waitFor(() -> "Doc Saved to SD Card".equals(ShadowToast.getTextOfLatestToast()));
        String link = parent.homeworks.get(0).attachment;
        File saved = new File(Environment.getExternalStorageDirectory(),
                "PocketSchool/HomeWork/hmwrk-" + link.substring(link.lastIndexOf('/') + 1));
        byte[] jpeg = head(saved);
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        assertEquals("image/jpeg", shadowOf(parent).getNextStartedActivity().getType());

        // A second tap opens the stored copy instead of downloading it again.
        attachment.performClick();
        assertEquals("Showing previously downloaded attachment, Please wait ...", ShadowToast.getTextOfLatestToast());
        assertEquals("image/jpeg", shadowOf(parent).getNextStartedActivity().getType());
    }

    @Test
    public void homeworkWithoutTitleIsRefusedAndTheFormKeepsItsText() {
        HomeWorkActivity teacher = CircularsTest.openService(Screens.loginTeacher(), "5", HomeWorkActivity.class);
        Screens.waitFor(() -> teacher.homeworks != null);
        teacher.viewPager.setCurrentItem(1);
        Screens.settle();
        CreateHomeWorkFragment form = teacher.getCallback();
        select(form.spnClassId, "8-B");
        select(form.spnSubjectName, "3");
        form.edtDetail.setText("Read chapter 7.");
        form.btn_submit.performClick();
        Screens.waitFor(() -> "The title field is required.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Read chapter 7.", form.edtDetail.getText().toString());
    }
}
