/*
 * Checks what the application leaves behind after its start-up, which Robolectric runs before the
 * test: an open database, the "channelGeneral" notification channel, and an install id in the
 * "POCKET_SP_LIFE_TIME" preferences.
 */
package com.belnedor.bpis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;


import com.belnedor.bpis.database.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PocketSchoolTest {

    @Test
    public void startOpensDatabaseAndMakesChannelAndInstallId() {
        PocketSchool app = (PocketSchool) RuntimeEnvironment.getApplication();
        assertTrue(DatabaseManager.getInstance().isOpen());
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertNotNull(manager.getNotificationChannel("channelGeneral"));
        String id = app.getSharedPreferences("POCKET_SP_LIFE_TIME", Context.MODE_PRIVATE)
                .getString("app_unique_id", null);
        assertNotNull(id);
        // A second call must keep the stored id instead of making a new one, which the next
        // assertion checks.
        app.ensureUniqueId();
        assertEquals(id, app.getSharedPreferences("POCKET_SP_LIFE_TIME", Context.MODE_PRIVATE)
                .getString("app_unique_id", null));
    }
}
