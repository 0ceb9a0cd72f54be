/*
 * SQLite column types whose names are written verbatim into CREATE TABLE.
 */
package by.torsaro.android.core.content.db.annotations;

public enum ColumnType {
    INTEGER, REAL, TEXT, BLOB
}
