package org.litepal.tablemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.LitePalApplication;

/**
 * Stand-in for LitePal's Connector: opens the one database of the stand-in ORM ("litepal.db"
 * in the application's database folder). Tables are created by org.litepal.crud.DataSupport
 * from each model class when it is first used.
 */
public class Connector {

    public static final String DB_NAME = "litepal.db";

    private static SQLiteOpenHelper helper;
    private static Context helperContext;

    public static synchronized SQLiteDatabase getDatabase() {
        Context context = LitePalApplication.getContext();
        // A new application (a new process, or a new test) gets its own helper.
        if (helper == null || helperContext != context) {
            helperContext = context;
            helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }
}
