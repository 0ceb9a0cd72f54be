/*
 * Declares the stops table, whose rows carry INTEGER route_id, direction_id and stop_name_id
 * columns alongside api_id and favorite, plus three TEXT schedule columns.
 */
package by.torsaro.schedulegrodno.content.db.table.schedule;

import by.torsaro.android.core.content.db.BaseTable;
import by.torsaro.android.core.content.db.annotations.ColumnType;
import by.torsaro.android.core.content.db.annotations.dbColumn;
import by.torsaro.android.core.content.db.annotations.dbTableName;

public class StopsTable implements BaseTable {

    @dbTableName
    public static final String TABLE_NAME = "stops";

    @dbColumn(ColumnType.INTEGER)
    public static final String ROUTE_ID = "route_id";

    @dbColumn(ColumnType.INTEGER)
    public static final String DIRECTION_ID = "direction_id";

    @dbColumn(ColumnType.INTEGER)
    public static final String STOP_NAME_ID = "stop_name_id";

    @dbColumn(ColumnType.INTEGER)
    public static final String API_ID = "api_id";

    /**
     * StopModel.toContentValues puts no value for this column or for saturday.
     */
    @dbColumn(ColumnType.INTEGER)
    public static final String FAVORITE = "favorite";

    /**
     * Constant and column names differ here: DAYS maps to column weekdays and SCHEDULE to column
     * sunday, so StopModel's days and schedule strings land in those two columns.
     */
    @dbColumn(ColumnType.TEXT)
    public static final String DAYS = "weekdays";

    @dbColumn(ColumnType.TEXT)
    public static final String SCHEDULE = "sunday";

    @dbColumn(ColumnType.TEXT)
    public static final String SATURDAY = "saturday";


}
