/*
 * Declares the widgets table with a single INTEGER column, system_id, using annotated constants
 * for the table name and the column type.
 */
package by.torsaro.schedulegrodno.content.db.table.widgets;

import by.torsaro.android.core.content.db.BaseTable;
import by.torsaro.android.core.content.db.annotations.ColumnType;
import by.torsaro.android.core.content.db.annotations.dbColumn;
import by.torsaro.android.core.content.db.annotations.dbTableName;

public class WidgetsTable implements BaseTable {

    @dbTableName
    public static final String TABLE_NAME = "widgets";

    @dbColumn(ColumnType.INTEGER)
    public static final String SYSTEM_ID = "system_id";

}
