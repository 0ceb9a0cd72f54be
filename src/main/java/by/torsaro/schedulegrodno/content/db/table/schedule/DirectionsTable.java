/*
 * Declares the directions table with a TEXT name column and an INTEGER api_id column;
 * DirectionModel.toContentValues fills both, taking api_id from the JSON id field.
 */
package by.torsaro.schedulegrodno.content.db.table.schedule;

import by.torsaro.android.core.content.db.BaseTable;
import by.torsaro.android.core.content.db.annotations.ColumnType;
import by.torsaro.android.core.content.db.annotations.dbColumn;
import by.torsaro.android.core.content.db.annotations.dbTableName;

public class DirectionsTable implements BaseTable {

    @dbTableName
    public static final String TABLE_NAME = "directions";

    @dbColumn(ColumnType.TEXT)
    public static final String NAME = "name";

    @dbColumn(ColumnType.INTEGER)
    public static final String API_ID = "api_id";

}
