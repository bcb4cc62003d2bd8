/*
 * Robolectric tests of MyFirebaseMessagingService.onMessageReceived, fed RemoteMessages built from
 * key and value pairs as push payloads. After a parent login they check what each push_type does.
 * Alerts post a notification, update the stored AccountInfo and unseen counter, and open
 * AlertActivity. Messages for another student are dropped while special_alert is posted anyway.
 * services rewrites the stored order map, and profile_photo changes the account's photo without
 * notifying. The shared POCKET_TOKEN preferences are read directly, with accounts_obj and orderID
 * decoded through ObjectSerializer.
 */
package com.belnedor.bpis.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import com.belnedor.bpis.Screens;
import com.belnedor.bpis.activity.AlertActivity;
import com.belnedor.bpis.activity.R;
import com.belnedor.bpis.activity.ShowNotificationDetailsActivity;
import com.belnedor.bpis.model.AccountInfo;
import com.belnedor.bpis.model.Alert;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    @Before
    public void setUp() {
        Screens.freshServer();
    }

    /** Hands the service a message as the push host does: a RemoteMessage made from the data bundle. */
    private static MyFirebaseMessagingService push(String... pairs) {
        // Pairs alternate key and value, so an odd count throws on the last key. Each push sets up
        // a new service instance, so only stored state carries over between pushes.
        Bundle bundle = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) {
            bundle.putString(pairs[i], pairs[i + 1]);
        }
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage(bundle));
        return service;
    }

    /**
     * Wraps the platform NotificationManager in its Robolectric shadow, which records every posted
     * notification for the assertions.
     */
    private static ShadowNotificationManager notifications() {
        Context app = RuntimeEnvironment.getApplication();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @SuppressWarnings("unchecked")
    private static AccountInfo account(String studentId) throws Exception {
        // Reads accounts_obj, decodes and deserializes it into a map keyed by student id, and
        // returns that student's AccountInfo, or null when the map has no such key.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("POCKET_TOKEN", Context.MODE_PRIVATE);
        ObjectSerializer serializer = new ObjectSerializer();
        HashMap<String, AccountInfo> accounts = (HashMap<String, AccountInfo>)
                serializer.deserialize(serializer.decode(prefs.getString("accounts_obj", "")));
        return accounts.get(studentId);
    }

    private static Intent contentIntent(Notification notification) {
        // The notification's PendingIntent is unwrapped through its shadow to the Intent it would
        // fire, so target and extras can be checked without a tap.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void pushedAlertIsStoredCountedPostedAndOpensThatAlert() throws Exception {
        Screens.loginParent();
        SharedPreferences session = RuntimeEnvironment.getApplication().getSharedPreferences("POCKET_TOKEN", Context.MODE_PRIVATE);
        // The login stores the student id, and pushes below carry it so they are taken as meant
        // for this student; the next test shows id 999 being dropped.
        String student = session.getString("student_id", null);
        assertNotNull(student);

        push("push_type", "alerts", "student_id", student, "id", "77", "heading", "Sports day moved",
                "message", "<p>Sports day is on <b>Friday</b> now.</p>", "created_by", "Office",
                "is_viewed", "0", "alert_date", "2026-12-16", "attachment", "");

        List<Notification> posted = notifications().getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        // Alerts are posted on the channel named channelGeneral.
        assertEquals("channelGeneral", notification.getChannelId());
        assertEquals("Sports day moved", notification.extras.getString(Notification.EXTRA_TITLE));
        // The message arrives as HTML; the posted text has the tags removed, and trim() allows for
        // whitespace left around it.
        assertEquals("Sports day is on Friday now.", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString().trim());

        AccountInfo info = account(student);
        // One id is added to the student's notificationIds, starting with 501 rather than the
        // alert's own id 77.
        assertEquals(1, info.notificationIds.size());
        assertTrue(info.notificationIds.get(0).startsWith("501"));
        // The unseen count is kept in two places: in AccountInfo and as the string unseen_alerts
        // in the session.
        assertEquals(1, info.unseenAlerts);
        assertEquals("1", session.getString("unseen_alerts", null));

        // Starting AlertActivity with the notification's own intent does what the tap would, with
        // the Alert carried under show_alert.
        Intent tap = contentIntent(notification);
        assertEquals(AlertActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("77", ((Alert) tap.getSerializableExtra("show_alert")).id);
        AlertActivity screen = Robolectric.buildActivity(AlertActivity.class, tap).setup().get();
        assertEquals("Sports day moved",
                ((TextView) screen.findViewById(R.id.heading_alertHeading_AlertHeadingFrag)).getText().toString());
        // Reading the alert takes it off the unseen count and the student's notification list.
        assertEquals("0", session.getString("unseen_alerts", null));
        assertTrue(account(student).notificationIds.isEmpty());
    }

    @Test
    public void messagesForOtherStudentsAreDroppedButSpecialAlertsReachEveryone() throws Exception {
        Screens.loginParent();
        // A notices push for student 999 posts nothing and leaves unseen_notices at "0", as that
        // student is not the logged-in one.
        push("push_type", "notices", "student_id", "999", "id", "5", "title", "Not ours", "notice", "x");
        assertTrue(notifications().getAllNotifications().isEmpty());
        assertEquals("0", RuntimeEnvironment.getApplication().getSharedPreferences("POCKET_TOKEN", Context.MODE_PRIVATE)
                .getString("unseen_notices", "0"));

        // special_alert carries no student_id yet is posted, and its tap opens
        // ShowNotificationDetailsActivity with the heading as title and alert_date as date.
        push("push_type", "special_alert", "heading", "School closed", "message", "<p>Rain holiday</p>",
                "alert_date", "2026-12-17");
        List<Notification> posted = notifications().getAllNotifications();
        assertEquals(1, posted.size());
        Intent tap = contentIntent(posted.get(0));
        assertEquals(ShowNotificationDetailsActivity.class.getName(), tap.getComponent().getClassName());
        ShowNotificationDetailsActivity screen = Robolectric.buildActivity(ShowNotificationDetailsActivity.class, tap).setup().get();
        assertEquals("School closed", ((TextView) screen.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("2026-12-17", ((TextView) screen.findViewById(R.id.txt_msg_date)).getText().toString());
    }

    @Test
    public void serviceAndProfilePhotoMessagesUpdateTheStoredAccount() throws Exception {
        Screens.loginParent();
        SharedPreferences session = RuntimeEnvironment.getApplication().getSharedPreferences("POCKET_TOKEN", Context.MODE_PRIVATE);
        String student = session.getString("student_id", null);
        // orderID is read before the push so the assertion can show the services push rewrote it.
        String orderBefore = session.getString("orderID", null);

        // The services list arrives as a JSON string. The stored map goes from order_id to service
        // id and keeps active entries only: Alerts (order 1, id 1) and Circulars (order 2, id 20),
        // while Library, with active "0", is left out.
        push("push_type", "services", "student_id", student, "services",
                "[{\"id\":\"20\",\"service\":\"Circulars\",\"order_id\":\"2\",\"active\":\"1\"},"
                        + "{\"id\":\"1\",\"service\":\"Alerts\",\"order_id\":\"1\",\"active\":\"1\"},"
                        + "{\"id\":\"7\",\"service\":\"Library\",\"order_id\":\"3\",\"active\":\"0\"}]");
        String order = session.getString("orderID", null);
        assertNotEquals(orderBefore, order);
        ObjectSerializer serializer = new ObjectSerializer();
        @SuppressWarnings("unchecked")
        HashMap<String, String> ids = (HashMap<String, String>) serializer.deserialize(serializer.decode(order));
        HashMap<String, String> expected = new HashMap<>();
        expected.put("1", "1");
        expected.put("2", "20");
        assertEquals(expected, ids);

        String photoBefore = account(student).studentInfo.profilePhoto;
        // An empty profile_photo leaves the stored photo as it was.
        push("push_type", "profile_photo", "student_id", student, "profile_photo", "");
        assertEquals(photoBefore, account(student).studentInfo.profilePhoto);
        // no_image replaces the photo with a string longer than 100 characters instead of storing
        // the word itself.
        push("push_type", "profile_photo", "student_id", student, "profile_photo", "no_image");
        String photo = account(student).studentInfo.profilePhoto;
        assertNotEquals(photoBefore, photo);
        assertTrue(photo.length() > 100);
        // Any other value is stored exactly as sent.
        push("push_type", "profile_photo", "student_id", student, "profile_photo", "aGVsbG8=");
        assertEquals("aGVsbG8=", account(student).studentInfo.profilePhoto);
        // None of the services or photo pushes posted a notification.
        assertTrue(notifications().getAllNotifications().isEmpty());
    }
}
