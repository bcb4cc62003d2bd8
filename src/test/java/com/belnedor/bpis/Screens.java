package com.belnedor.bpis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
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
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnedor.bpis.activity.LoginActivity;
import com.belnedor.bpis.activity.PocketSchoolActivity;
import com.belnedor.bpis.activity.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Drives the app's real screens in tests: waits for replies of the stub server, logs in. */
public final class Screens {

    private Screens() {
    }

    /** Runs the main looper until the condition holds, letting background requests finish. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the screen");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper a while, for replies that change nothing a test can wait on. */
    public static void settle() {
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** The activity the given one started last, created and resumed. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Starts the stub server and creates the content provider Android would create from the
     * manifest (Picasso's, which Picasso.get() needs), as the host does before any screen opens.
     */
    public static void startHost() {
        StubServer.start();
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Fills the login form, picking staff login through the login-type dialog for a teacher, and sends it. */
    public static LoginActivity submitLogin(String user, String password, boolean teacher) {
        startHost();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        if (teacher) {
            for (int tap = 0; tap < 4; tap++) {
                login.findViewById(R.id.txt_userTypeId).performClick();
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((RadioButton) dialog.findViewById(R.id.rbStaff_loginDialog)).setChecked(true);
            dialog.findViewById(R.id.btnOk).performClick();
        }
        ((EditText) login.findViewById(R.id.edtTxtUsername_Login)).setText(user);
        ((EditText) login.findViewById(R.id.edtTxtPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    /** Logs in through the login screen and returns the home screen it opens. */
    public static PocketSchoolActivity login(String user, String password, boolean teacher) {
        LoginActivity login = submitLogin(user, password, teacher);
        waitFor(login::isFinishing);
        return next(login, PocketSchoolActivity.class);
    }

    public static PocketSchoolActivity loginParent() {
        return login("GR1001", "parent123", false);
    }

    public static PocketSchoolActivity loginTeacher() {
        return login("anita.k", "teacher123", true);
    }

    /** Picks the option with this title from the screen's app bar menu, as the user does. */
    public static void chooseMenu(Activity activity, String title) {
        shadowOf(Looper.getMainLooper()).idle();
        android.view.Menu menu = ((androidx.appcompat.widget.Toolbar) activity.findViewById(R.id.app_bar)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
                return;
            }
        }
        throw new AssertionError("the menu has no option " + title);
    }

    /** What each test's set-up does first: the stub server running, with its data as first loaded. */
    public static void freshServer() {
        StubServer.start();
        StubServer.reset();
    }

    /** Taps the home grid's entry of the given service key, as the user does, and returns the screen it opens. */
    public static <T extends Activity> T openService(PocketSchoolActivity home, String key, Class<T> type) {
        GridView grid = home.findViewById(R.id.gridview_HomeActivity);
        int position = homeEntries(home).indexOf(key);
        assertTrue("no home entry " + key, position >= 0);
        grid.performItemClick(null, position, position);
        return next(home, type);
    }

    /** The service keys of the home grid's entries, in grid order (a field of the app's activity package). */
    private static List<?> homeEntries(PocketSchoolActivity home) {
        try {
            java.lang.reflect.Field keys = PocketSchoolActivity.class.getDeclaredField("selectedMenuItems");
            keys.setAccessible(true);
            return (List<?>) keys.get(home);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The list with this id in the fragment, once the fragment is there and shows its view. */
    public static RecyclerView listIn(Supplier<? extends Fragment> fragment, int listId) {
        waitFor(() -> fragment.get() != null && fragment.get().getView() != null);
        return fragment.get().getView().findViewById(listId);
    }

    /** A tap on a list row, through the touch listener the list has. */
    public static void tapRow(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        assertNotNull("row " + position + " is not shown", row);
        touch(list, row);
    }

    /** A tap on a list row as tapRow does, once the list has laid the row out. */
    public static void tapRowWhenShown(RecyclerView list, int position) {
        waitFor(() -> list.getLayoutManager().findViewByPosition(position) != null);
        tapRow(list, position);
    }

    /** Touches the middle of a row the list shows the way a finger does: down and up. */
    public static void touch(ViewGroup list, View row) {
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Scrolls the list to its last row, as the user's swipe does, and lets it lay out. */
    public static void scrollToEnd(RecyclerView list) {
        int last = list.getAdapter().getItemCount() - 1;
        waitFor(() -> list.getChildCount() > 0);
        list.scrollBy(0, 100000);
        waitFor(() -> ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition() == last);
    }

    /** Scrolls to the list's end, where its load-more button shows, taps it and waits until the rows came. */
    public static void loadMore(RecyclerView list, View more, BooleanSupplier loaded) {
        scrollToEnd(list);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        waitFor(loaded);
    }

    /** The text of the TextView with this id under the given view. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the TextView with this id on the screen. */
    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The text of a view in the list's child at this index (the rows laid out on screen). */
    public static String childText(RecyclerView list, int child, int id) {
        return text(list.getChildAt(child), id);
    }

    /** Picks the item in the spinner, as the user does. */
    public static void select(Spinner spinner, String item) {
        @SuppressWarnings("unchecked")
        ArrayAdapter<String> items = (ArrayAdapter<String>) spinner.getAdapter();
        spinner.setSelection(items.getPosition(item));
        settle();
    }

    /** Picks the date in the date dialog the field opens. */
    public static void pickDate(EditText field, int year, int month, int day) {
        field.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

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
            if (path != null) {
                rows.addRow(new Object[] {path});
            }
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

    /**
     * A photo in the gallery, picked through the pick the screen started, as the user does; with
     * a null name, an item the gallery holds no row for.
     */
    public static void pickPhoto(Activity screen, String name) throws Exception {
        Gallery.path = null;
        if (name != null) {
            File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
            photo.getParentFile().mkdirs();
            Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(30, 120, 200));
            try (OutputStream out = new FileOutputStream(photo)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Gallery.path = photo.getAbsolutePath();
        }
        Robolectric.setupContentProvider(Gallery.class, "media");
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/41")));
        settle();
    }

    /** Taps an attachment's download icon with the storage permission granted and waits until it is saved. */
    public static void downloadAttachment(Activity screen, View icon) {
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        icon.performClick();
        waitFor(() -> "Doc Saved to SD Card".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Drops the folders androidx's FileProvider read once per process and keeps: a device's
     * external storage stays put, but under Robolectric each test has a folder of its own.
     */
    public static void forgetFileProviderRoots() {
        try {
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
