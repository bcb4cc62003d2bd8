/*
 * Keeps one SQLiteDatabase in a static field. Callers store it with setDatabase and read it back
 * with getInstance, which returns null until it has been set.
 */
package com.belnedor.bpis.database;

import android.database.sqlite.SQLiteDatabase;

public class DatabaseManager {
    public static DatabaseManager instance;
    public static SQLiteDatabase database;

    private DatabaseManager() {
    }

    public static SQLiteDatabase getInstance() {
        return database;
    }

    public static void setDatabase(SQLiteDatabase database) {
        DatabaseManager.database = database;
    }

    public static void open() {
        if (instance == null)
            instance = new DatabaseManager();
    }

}
