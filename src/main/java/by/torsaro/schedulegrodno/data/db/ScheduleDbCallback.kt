/*
 * Creates the local schedule database at schema version 4 and upgrades older databases by running
 * the version migrations in order. onCreate builds the full current schema directly, so a fresh
 * install never runs a migration. onUpgrade runs only the migrations newer than the stored
 * version. Both paths run inside one transaction, so a failing statement rolls back all earlier
 * ones instead of leaving a half-built schema.
 */
package by.torsaro.schedulegrodno.data.db

import android.arch.persistence.db.SupportSQLiteDatabase
import android.arch.persistence.db.SupportSQLiteOpenHelper

import by.torsaro.schedulegrodno.data.db.migrations.Version2Migration
import by.torsaro.schedulegrodno.data.db.migrations.Version3Migration

/**
 * The 4 passed to the base Callback is the schema version that the open helper compares with the
 * stored one to choose between onCreate and onUpgrade.
 */
class ScheduleDbCallback(): SupportSQLiteOpenHelper.Callback(4) {
    override fun onCreate(db: SupportSQLiteDatabase) {
        db.beginTransaction()
        try {
            db.execSQL("CREATE TABLE stops(id INTEGER PRIMARY KEY, name TEXT, pointer TEXT, latitude TEXT, longitude TEXT, type INTEGER, active INTEGER )")
            db.execSQL("CREATE TABLE routes(id INTEGER PRIMARY KEY, type INTEGER, active INTEGER, name TEXT )")
            db.execSQL("CREATE TABLE directions(id INTEGER PRIMARY KEY, id_route INTEGER, name TEXT, active TEXT )")
            db.execSQL("CREATE TABLE direction_points(id INTEGER PRIMARY KEY, id_stop INTEGER, id_direction INTEGER, position INTEGER )")
            db.execSQL("CREATE TABLE arrive_times(id INTEGER PRIMARY KEY, id_point INTEGER, times TEXT )")
            db.execSQL("CREATE TABLE trip_marks(id INTEGER PRIMARY KEY, id_direction INTEGER, marks TEXT )")
            db.execSQL("CREATE TABLE versions(name TEXT PRIMARY KEY, value TEXT )")

            db.execSQL("CREATE TABLE favorite_stops(id INTEGER PRIMARY KEY, filter TEXT )")
            db.execSQL("CREATE TABLE recently_stops(id INTEGER PRIMARY KEY, opening_data INTEGER )")
            // position is UNIQUE, so two bookmarks cannot share a slot. An insert that reuses a
            // position fails unless a conflict strategy replaces the row.
            db.execSQL("CREATE TABLE bookmarks(id INTEGER PRIMARY KEY, id_entity INTEGER, type INTEGER, position INTEGER UNIQUE )")

            db.execSQL("CREATE TABLE my_stops(id INTEGER PRIMARY KEY, name TEXT )")
            db.execSQL("CREATE TABLE my_stops_binds(id INTEGER PRIMARY KEY, id_my_stop INTEGER, id_direction INTEGER, id_stop INTEGER, position INTEGER )")

            db.execSQL("CREATE TABLE weather(timestamp INTEGER, temperature INTEGER, code INTEGER )")
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.beginTransaction()
        try {
            // Migrations run in list order. One runs when its version is above oldVersion, so
            // Version3Migration runs for any oldVersion up to 2.
            for (migration in listOf(Version2Migration(), Version3Migration())) {
                if(migration.version() > oldVersion)
                    migration.migrate(db, oldVersion, newVersion)
            }
            // Without setTransactionSuccessful before endTransaction, the migrations are rolled
            // back even when none of them threw.
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }
}
