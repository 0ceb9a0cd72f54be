/*
 * Upgrades the schema to version 2 by adding a text filter column to favorite_stops and creating
 * an empty weather table of integer timestamp, temperature and code.
 */
package by.torsaro.schedulegrodno.data.db.migrations;

import android.arch.persistence.db.SupportSQLiteDatabase;

import by.torsaro.schedulegrodno.data.db.Migration;

public class Version2Migration implements Migration {

    @Override
    public int version() {
        return 2;
    }

    @Override
    public void migrate(SupportSQLiteDatabase db, int fromVersion, int toVersion) {
        db.execSQL("ALTER TABLE favorite_stops ADD COLUMN filter TEXT ");
        db.execSQL("CREATE TABLE weather(timestamp INTEGER, temperature INTEGER, code INTEGER )");
    }
}
