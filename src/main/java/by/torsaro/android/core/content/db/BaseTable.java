/*
 * Marker for table-definition interfaces; inherits the _ID and _COUNT column names from
 * BaseColumns.
 */
package by.torsaro.android.core.content.db;

import android.provider.BaseColumns;

public interface BaseTable extends BaseColumns {
}
