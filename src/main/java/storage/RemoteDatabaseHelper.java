package storage;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

/**
 * Opens the app's local "fensalia" database, shipped as the asset databases/fensalia: tables
 * remote, fragment_menu_name and power.
 */
public class RemoteDatabaseHelper extends SQLiteAssetHelper {

    private static final String DATABASE_NAME = "fensalia";
    private static final int DATABASE_VERSION = 1;

    public RemoteDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
}
