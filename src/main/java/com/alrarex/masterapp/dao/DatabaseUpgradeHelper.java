package com.alrarex.masterapp.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The app's open helper. Schema version 1 is the only one, so there is no upgrade step yet.
 */
public class DatabaseUpgradeHelper extends DaoMaster.OpenHelper {
    public DatabaseUpgradeHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }
}
