/*
 * Contract for one schema migration step and the version it targets.
 */
package by.torsaro.schedulegrodno.data.db;

import android.arch.persistence.db.SupportSQLiteDatabase;

public interface Migration {

    void migrate(SupportSQLiteDatabase db, int oldVersion, int newVersion);

    int version();
}
