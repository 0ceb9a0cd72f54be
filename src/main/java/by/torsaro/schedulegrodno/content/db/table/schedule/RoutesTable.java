/*
 * Declares the routes table: a TEXT number column plus INTEGER type, api_id and ord columns, all
 * four written by RouteModel.toContentValues.
 */
package by.torsaro.schedulegrodno.content.db.table.schedule;

import by.torsaro.android.core.content.db.BaseTable;
import by.torsaro.android.core.content.db.annotations.ColumnType;
import by.torsaro.android.core.content.db.annotations.dbColumn;
import by.torsaro.android.core.content.db.annotations.dbTableName;

public class RoutesTable implements BaseTable {

    @dbTableName
    public static final String TABLE_NAME = "routes";

    @dbColumn(ColumnType.TEXT)
    public static final String NUMBER = "number";

    @dbColumn(ColumnType.INTEGER)
    public static final String TYPE = "type";

    @dbColumn(ColumnType.INTEGER)
    public static final String API_ID = "api_id";

    /**
     * Stored as ord rather than order; ORDER is a reserved SQL keyword, so that name would need
     * quoting in every query.
     */
    @dbColumn(ColumnType.INTEGER)
    public static final String ORDER = "ord";

}
