/*
 * Builds the app's SQLite database by running the asset script ps.sql one line at a time when the
 * database is first created. On a version change it runs the same script again on the existing
 * database, and nothing is dropped first.
 */
package com.belnedor.bpis.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DatabaseHelper extends SQLiteOpenHelper {

    private final Context context;

    public DatabaseHelper(Context context, String dbname) {
        // The schema version is 22. A stored database with an older version triggers onUpgrade.
        super(context, dbname, null, 22);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        try {
            Log.w("Inside create", "1");
            InputStream inputStream = context.getAssets().open("ps.sql");
            if (inputStream != null) {
                Log.w("Found Instream", "1");
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader buffreader = new BufferedReader(inputStreamReader);
                String line;
                // Each line is executed as a single statement, so every statement in the script
                // must fit on one line. A line that fails is logged and skipped, and the lines
                // after it still run.
                while ((line = buffreader.readLine()) != null) {
                    Log.w(DatabaseHelper.class.getName(), "Executing " + line);
                    try {
                        database.execSQL(line);
                    } catch (Exception e) {
                        Log.v("Error while Executing", e.toString());
                    }
                }
            }
            Log.w("Out of check Instream", "1");
        } catch (Exception e) {
            // If the asset is missing or cannot be read, the error is only printed. The database
            // keeps whatever statements ran before the failure.
            e.printStackTrace();
        }
    }



    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        Log.w(DatabaseHelper.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        // The upgrade is just a second run of the creation script, so it depends on how the
        // script's statements behave against existing tables.
        onCreate(database);
    }
}
