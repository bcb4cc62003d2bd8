/*
 * Sets up app-wide state when the process starts. It opens the writable SQLite database named
 * "pocketschool" through DatabaseHelper and hands that same connection to DatabaseManager. On API
 * 26 and above it registers the general notification channel. It then makes sure a random
 * per-install id exists in private preferences. onCreate fixes the order: the static instance is
 * assigned first, then the database, then the channel, then the id.
 */
package com.belnedor.bpis;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import com.belnedor.bpis.activity.R;
import com.belnedor.bpis.database.DatabaseHelper;
import com.belnedor.bpis.database.DatabaseManager;

import java.util.UUID;

public class PocketSchool extends Application {

	/**
	 * The one writable connection opened in onCreate; DatabaseManager receives this same object.
	 */
	SQLiteDatabase database;
	private static PocketSchool instance;

	private void createNotificationChannel() {
		// Create the NotificationChannel, but only on API 26+ because
		// the NotificationChannel class is new and not in the support library
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			int importance = NotificationManager.IMPORTANCE_DEFAULT;

			NotificationManager notificationManager = getSystemService(NotificationManager.class);

			CharSequence name = getString(R.string.channel_general);
			// Notifications posted elsewhere must use this exact id to land in this channel.
			String id = "channelGeneral";

			// Create the channel
			NotificationChannel mChannel = new NotificationChannel(id, name, importance);
			mChannel.enableLights(true);
			mChannel.enableVibration(true);
			// Alternating off/on durations in milliseconds: start at once, vibrate 1000, pause
			// 500, vibrate 1000.
			mChannel.setVibrationPattern(new long[]{0L, 1000L, 500L, 1000L});

			// Add the channel to the manager
			notificationManager.createNotificationChannel(mChannel);
		}
	}

	/**
	 * Generates a UUID only when "app_unique_id" is absent, so the value stays the same on every
	 * later launch. apply() writes in the background, so the method returns before the value
	 * reaches disk.
	 */
	public void ensureUniqueId() {
		SharedPreferences sharedPreferences = getSharedPreferences("POCKET_SP_LIFE_TIME", Context.MODE_PRIVATE);
		String uniqueId = sharedPreferences.getString("app_unique_id", null);
		if (uniqueId == null) {
			uniqueId = UUID.randomUUID().toString();
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("app_unique_id", uniqueId);
			editor.apply();
		}
	}

	@Override
	public void onCreate() {
		instance = this;
		super.onCreate();
		Log.w("InPocketschool App ", "1");

		SQLiteOpenHelper dbHelper = new DatabaseHelper(getApplicationContext(),
				"pocketschool");
		Log.w("In Pocketschool App ", "2");
		// getWritableDatabase creates or upgrades the schema if needed, and it runs on the main
		// thread here. It must finish before setDatabase so DatabaseManager never holds an
		// unopened connection.
		database = dbHelper.getWritableDatabase();
		Log.w("In Pocketschool App ", "3");
		DatabaseManager.setDatabase(database);
		Log.w("In Pocketschool App ", "4");

		createNotificationChannel();
		ensureUniqueId();
	}

}
