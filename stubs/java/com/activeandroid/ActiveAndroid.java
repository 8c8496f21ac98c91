// Stand-in for ActiveAndroid (com.activeandroid), which is not served here.
// Holds the SQLite database that queries run against. initialize opens the database named by
// the manifest meta-data AA_DB_NAME (ActiveAndroid's setting), "Application.db" by default.
package com.activeandroid;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;

public final class ActiveAndroid {
    private static SQLiteDatabase database;

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Context context) {
        if (database != null) {
            return;
        }
        String name = "Application.db";
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.getString("AA_DB_NAME") != null) {
                name = info.metaData.getString("AA_DB_NAME");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // the default name stays
        }
        // Unlike ActiveAndroid, this stub creates no model tables and ignores AA_DB_VERSION.
        database = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
    }

    /** The open database, or null before initialize. */
    public static synchronized SQLiteDatabase getDatabase() {
        return database;
    }
}
