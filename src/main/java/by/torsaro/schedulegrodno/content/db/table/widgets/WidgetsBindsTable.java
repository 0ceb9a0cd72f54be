/*
 * Declares the widgets_binds table of two INTEGER columns, widget_id and stop_id, so each row
 * pairs one widget value with one stop value; the annotations give the table name and column
 * types.
 */
package by.torsaro.schedulegrodno.content.db.table.widgets;

import by.torsaro.android.core.content.db.BaseTable;
import by.torsaro.android.core.content.db.annotations.ColumnType;
import by.torsaro.android.core.content.db.annotations.dbColumn;
import by.torsaro.android.core.content.db.annotations.dbTableName;

public class WidgetsBindsTable implements BaseTable {

    @dbTableName
    public static final String TABLE_NAME = "widgets_binds";

    @dbColumn(ColumnType.INTEGER)
    public static final String WIDGET_ID = "widget_id";

    @dbColumn(ColumnType.INTEGER)
    public static final String STOP_ID = "stop_id";

}
