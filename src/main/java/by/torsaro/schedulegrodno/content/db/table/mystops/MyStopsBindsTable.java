/*
 * Declares the my_stops_binds table with two INTEGER columns, my_stop_id and stop_id, so each row
 * links one value of each; the annotations mark the table-name constant and give each column its
 * type.
 */
package by.torsaro.schedulegrodno.content.db.table.mystops;

import by.torsaro.android.core.content.db.BaseTable;
import by.torsaro.android.core.content.db.annotations.ColumnType;
import by.torsaro.android.core.content.db.annotations.dbColumn;
import by.torsaro.android.core.content.db.annotations.dbTableName;

public class MyStopsBindsTable implements BaseTable {

    @dbTableName
    public static final String TABLE_NAME = "my_stops_binds";

    @dbColumn(ColumnType.INTEGER)
    public static final String MY_STOP_ID = "my_stop_id";

    @dbColumn(ColumnType.INTEGER)
    public static final String STOP_ID = "stop_id";

}
