/*
 * Holds one process-wide DataBaseHelperORM. The first getHelper call obtains it from
 * OpenHelperManager, and every later caller reuses it until releaseHelperORM hands it back and
 * clears the field.
 */
package com.bravofen.youtubeurs.db;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;

/**
 * @class: DataBaseHelper
 */
public class DataBaseHelper {

    private static DataBaseHelperORM databaseHelper = null;

    public static DataBaseHelperORM getHelper(Context context) {
        if (databaseHelper == null)
            databaseHelper = OpenHelperManager.getHelper(context, DataBaseHelperORM.class);
        return databaseHelper;
    }

    public static void releaseHelperORM() {
        if (databaseHelper != null) {
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
    }
}
