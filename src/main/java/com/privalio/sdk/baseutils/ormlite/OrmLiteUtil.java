/*
 * Process-wide ORMLite helper: initOrmLite builds the one instance on the application context and
 * records the table classes, and later getInstance calls hand that instance out. SQLite invokes
 * onCreate on first open and onUpgrade on a version bump, and both create any table not yet
 * present.
 */
package com.privalio.sdk.baseutils.ormlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.privalio.sdk.baseutils.log.Logs;

import java.sql.SQLException;

/**
 * One database for the process; onCreate makes a table for each class given to initOrmLite.
 * getDao (inherited) declares SQLException.
 */
public class OrmLiteUtil extends OrmLiteSqliteOpenHelper {
    private static OrmLiteUtil instance;
    private final Class[] tables;

    private OrmLiteUtil(Context context, String dbName, int version, Class[] tables) {
        super(context, dbName, null, version);
        this.tables = tables;
    }

    public static synchronized void initOrmLite(String dbName, int version, Class[] tables, Context context) {
        // Later calls are ignored, so a second name, version or table list has no effect once the
        // instance exists.
        if (instance == null) {
            instance = new OrmLiteUtil(context.getApplicationContext(), dbName, version, tables);
        }
    }

    public static synchronized OrmLiteUtil getInstance() {
        // Null until initOrmLite has run.
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class table : tables) {
                TableUtils.createTableIfNotExists(connectionSource, table);
            }
        } catch (SQLException e) {
            Logs.e("OrmLiteUtil onCreate: " + e.getMessage());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // An upgrade only adds missing tables; existing tables keep their columns.
        onCreate(database, connectionSource);
    }
}
