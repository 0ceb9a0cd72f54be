/*
 * Declares the versions table, pairing an INTEGER api_id with an INTEGER version; the annotations
 * mark the table-name constant and give each column its type.
 */
package by.torsaro.schedulegrodno.content.db.table.schedule;

import by.torsaro.android.core.content.db.BaseTable;
import by.torsaro.android.core.content.db.annotations.ColumnType;
import by.torsaro.android.core.content.db.annotations.dbColumn;
import by.torsaro.android.core.content.db.annotations.dbTableName;

public class VersionTable implements BaseTable {

    @dbTableName
    public static final String TABLE_NAME = "versions";

    @dbColumn(ColumnType.INTEGER)
    public static final String API_ID = "api_id";

    @dbColumn(ColumnType.INTEGER)
    public static final String VERSION = "version";

}
