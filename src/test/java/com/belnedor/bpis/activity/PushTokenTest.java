/*
 * Checks that a push token reported to FirebaseTokenListener is saved in the POCKET_NOTIFICATION
 * preferences and then reaches the stub server with a later request. serverNotificationId reads
 * the server's static sessions map by reflection through the system class loader. It looks up the
 * session by the login token the app keeps in POCKET_TOKEN.
 */
package com.belnedor.bpis.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.belnedor.bpis.Screens;
import com.google.firebase.iid.InstanceIdResult;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushTokenTest {

    @Before
    public void setUp() {
        Screens.freshServer();
    }

    /** The push id the stub server keeps in the session of the given login token. */
    @SuppressWarnings("unchecked")
    private static String serverNotificationId(String loginToken) {
        try {
            // The server class is named by string, so a missing class or field surfaces as
            // IllegalStateException rather than a compile error.
            Field sessions = ClassLoader.getSystemClassLoader().loadClass("com.belnedor.stub.SchoolServer")
                    .getDeclaredField("sessions");
            sessions.setAccessible(true);
            Map<String, Map<String, String>> all = (Map<String, Map<String, String>>) sessions.get(null);
            Map<String, String> session = all.get(loginToken);
            // Returns null when no session has that token, otherwise the session's notification_id
            // entry.
            return session == null ? null : session.get("notification_id");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void tokenFromThePushServiceIsStoredAndSentWithTheNextRequest() {
        PocketSchoolActivity home = Screens.loginParent();
        String loginToken = home.getSharedPreferences("POCKET_TOKEN", Context.MODE_PRIVATE).getString("token", "");
        // Right after login the session exists, but its push id is empty.
        assertEquals("", serverNotificationId(loginToken));

        // The answer the push service gives to the base activity's request for the token.
        new FirebaseTokenListener(home).onSuccess(new InstanceIdResult() {
            @Override
            public String getId() {
                return "install-1";
            }

            @Override
            public String getToken() {
                return "push-token-42";
            }
        });
        assertEquals("push-token-42", home.getSharedPreferences("POCKET_NOTIFICATION", Context.MODE_PRIVATE)
                .getString("fire_token", null));

        // Starting AlertActivity makes a request that carries the saved token, and the wait passes
        // once the session's push id equals it.
        Robolectric.buildActivity(AlertActivity.class).setup();
        Screens.waitFor(() -> "push-token-42".equals(serverNotificationId(loginToken)));
    }
}
