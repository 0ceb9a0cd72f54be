/*
 * Declares the weather table's name and columns as string constants, each tagged with an
 * annotation giving its role and column type: timestamp, temp, wind and is_exact are INTEGER,
 * while description and icon are TEXT.
 */
package by.torsaro.schedulegrodno.content.db.table;

import by.torsaro.android.core.content.db.BaseTable;
import by.torsaro.android.core.content.db.annotations.ColumnType;
import by.torsaro.android.core.content.db.annotations.dbColumn;
import by.torsaro.android.core.content.db.annotations.dbTableName;

public class WeatherTable implements BaseTable {

    @dbTableName
    public static final String TABLE_NAME = "weather";

    @dbColumn(ColumnType.INTEGER)
    public static final String TIMESTAMP = "timestamp";

    /**
     * The constant is TEMPERATURE, but the stored column name is temp.
     */
    @dbColumn(ColumnType.INTEGER)
    public static final String TEMPERATURE = "temp";

    @dbColumn(ColumnType.INTEGER)
    public static final String WIND = "wind";

    @dbColumn(ColumnType.TEXT)
    public static final String DESCRIPTION = "description";

    @dbColumn(ColumnType.TEXT)
    public static final String ICON = "icon";

    @dbColumn(ColumnType.INTEGER)
    public static final String IS_EXACT = "is_exact";

}
