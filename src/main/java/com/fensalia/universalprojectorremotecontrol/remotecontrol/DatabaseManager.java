/*
 * Keeps one process-wide holder of a FensaLiaDbHelper, built from the first context given to
 * getInstance; contexts passed on later calls are ignored. open fetches a writable database into
 * the field, and close closes it only if open has run.
 */
package com.fensalia.universalprojectorremotecontrol.remotecontrol;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseManager {
    private static DatabaseManager instance;

    private SQLiteOpenHelper helper;
    private SQLiteDatabase database;

    private DatabaseManager(Context context) {
        this.helper = new FensaLiaDbHelper(context);
    }

    static DatabaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseManager(context);
        }
        return instance;
    }

    public void close() {
        if (this.database != null) {
            this.database.close();
        }
    }

    void open() {
        this.database = this.helper.getWritableDatabase();
    }
}
