/*
 * Declares the my_stops table with a single TEXT column, name, through annotated string constants
 * that give the table name and the column type.
 */
package by.torsaro.schedulegrodno.content.db.table.mystops;

import by.torsaro.android.core.content.db.BaseTable;
import by.torsaro.android.core.content.db.annotations.ColumnType;
import by.torsaro.android.core.content.db.annotations.dbColumn;
import by.torsaro.android.core.content.db.annotations.dbTableName;

public class MyStopsTable implements BaseTable {

    @dbTableName
    public static final String TABLE_NAME = "my_stops";

    @dbColumn(ColumnType.TEXT)
    public static final String NAME = "name";

}
