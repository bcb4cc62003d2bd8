/*
 * Robolectric tests post the feedback form, then check what arrived in the stub server's stored
 * table. storedFeedback reaches the server class through the system class loader and reflection,
 * calling its non-public static table method with a table name. One test expects a stored row and
 * a return home; the other expects the server's error and no row.
 */
package com.belnedor.bpis.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.belnedor.bpis.Screens;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Before
    public void setUp() {
        Screens.freshServer();
    }

    /** The feedback the stub server has stored. */
    private static List<?> storedFeedback() throws Exception {
        Class<?> server = ClassLoader.getSystemClassLoader().loadClass("com.belnedor.stub.SchoolServer");
        Method table = server.getDeclaredMethod("table", String.class);
        table.setAccessible(true);
        return (List<?>) table.invoke(null, "feedback");
    }

    private static FeedbackActivity openForm() {
        PocketSchoolActivity home = Screens.loginParent();
        return Screens.openService(home, "22", FeedbackActivity.class);
    }

    private static void fill(FeedbackActivity form, String name, String email, String title, String details) {
        ((EditText) form.findViewById(R.id.edt_feedback_name)).setText(name);
        ((EditText) form.findViewById(R.id.edt_feedback_email)).setText(email);
        ((EditText) form.findViewById(R.id.edt_feedback_title)).setText(title);
        ((EditText) form.findViewById(R.id.edt_feedback_details)).setText(details);
        // Clears toasts before submitting, so the waits see only a toast raised by this submit.
        ShadowToast.reset();
        form.findViewById(R.id.btnSubmit_feedback).performClick();
    }

    @Test
    public void feedbackFormIsPostedAndStored() throws Exception {
        FeedbackActivity form = openForm();
        fill(form, "Meera Rao", "meera.rao@mail.example", "Bus timing", "The bus comes ten minutes early.");
        Screens.waitFor(() -> "Thank you for your feedback!".equals(ShadowToast.getTextOfLatestToast()));
        // A successful post moves on to the home activity.
        Screens.next(form, PocketSchoolActivity.class);
        // the spinner shown while sending is gone again
        assertTrue(form.spinnerDialog != null && !form.spinnerDialog.isShowing());

        List<?> stored = storedFeedback();
        assertEquals(1, stored.size());
        Map<?, ?> feedback = (Map<?, ?>) stored.get(0);
        assertEquals("Bus timing", feedback.get("title"));
        assertEquals("The bus comes ten minutes early.", feedback.get("details"));
        assertEquals("Meera Rao", feedback.get("sender_name"));
        // The sender field comes from the logged-in account, not from the name typed into the
        // form.
        assertEquals("parent 1", feedback.get("from"));
    }

    @Test
    public void feedbackWithoutTitleShowsTheServersErrorAndStoresNothing() throws Exception {
        FeedbackActivity form = openForm();
        // The title and email are left blank, so the server rejects the post and its message is
        // shown as the toast.
        fill(form, "Meera Rao", "", "", "No title here.");
        Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The title field is required.", ShadowToast.getTextOfLatestToast());
        assertTrue(storedFeedback().isEmpty());
        // The form stays open after the error, so the user can correct it.
        assertTrue(!form.isFinishing());
    }
}
