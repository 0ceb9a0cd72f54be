package by.torsaro.schedulegrodno.data.db.migrations;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

import by.torsaro.schedulegrodno.data.db.Migration;

public class Version2Migration implements Migration {

    @Override
    public int version() {
        return 2;
    }

    /**
     * Adds a nullable filter column to favorite_stops, so existing rows read null, then creates
     * the weather table.
     */
    @Override
    public void migrate(SupportSQLiteDatabase db, int fromVersion, int toVersion) {
        ((FrameworkSQLiteDatabase) db).execSQL("ALTER TABLE favorite_stops ADD COLUMN filter TEXT ");
        ((FrameworkSQLiteDatabase) db).execSQL("CREATE TABLE weather(timestamp INTEGER, temperature INTEGER, code INTEGER )");
    }
}
