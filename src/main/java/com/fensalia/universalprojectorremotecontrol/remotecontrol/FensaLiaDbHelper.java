/*
 * Passes a fixed database name and version number, with a null third argument, to the superclass
 * constructor.
 */
package com.fensalia.universalprojectorremotecontrol.remotecontrol;

import android.content.Context;

class FensaLiaDbHelper extends com.readystatesoftware.sqliteasset.SQLiteAssetHelper {

    static private final String DATABASE_NAME="fensalia";
    static private final int DATABASE_VERSION=1;

    FensaLiaDbHelper(Context context) {

        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

}
