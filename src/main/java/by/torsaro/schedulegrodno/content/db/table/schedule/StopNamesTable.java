/*
 * Declares the stop_names table with TEXT name and upper_name columns and an INTEGER api_id
 * column.
 */
package by.torsaro.schedulegrodno.content.db.table.schedule;

import by.torsaro.android.core.content.db.BaseTable;
import by.torsaro.android.core.content.db.annotations.ColumnType;
import by.torsaro.android.core.content.db.annotations.dbColumn;
import by.torsaro.android.core.content.db.annotations.dbTableName;

public class StopNamesTable implements BaseTable {

    @dbTableName
    public static final String TABLE_NAME = "stop_names";

    @dbColumn(ColumnType.TEXT)
    public static final String NAME = "name";

    /**
     * StopNameModel fills this with the uppercased name after removing "ул. ", so for the rows it
     * writes, the two name columns differ only in case.
     */
    @dbColumn(ColumnType.TEXT)
    public static final String UPPER_NAME = "upper_name";

    @dbColumn(ColumnType.INTEGER)
    public static final String API_ID = "api_id";

}
