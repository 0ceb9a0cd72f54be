/*
 * Moves stored data to schema version 3, where favorites and user stop binds refer to directions
 * instead of direction points. It first rewrites each favorite's filter from direction point ids
 * to direction ids. It then rebuilds my_stops_binds with stop and direction columns looked up from
 * direction_points, and finally adds an active column to directions. It runs inside the
 * transaction opened by the caller's onUpgrade, and at the end it sets the update_need_3_version
 * preference flag to true.
 */
package by.torsaro.schedulegrodno.data.db.migrations

import android.content.ContentValues
import android.text.TextUtils

import android.arch.persistence.db.SupportSQLiteDatabase
import android.database.sqlite.SQLiteDatabase

import androidx.transition.ViewGroupUtilsApi14

import by.torsaro.schedulegrodno.Core
import by.torsaro.schedulegrodno.data.db.Migration
import by.torsaro.schedulegrodno.settings.impl.PreferencesSettings

class Version3Migration: Migration {
    override fun version() = 3

    override fun migrate(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {
        val explicitDb = db

        //Migrating favorites, binds to directions instead of direction points
        var favoritesCursor = explicitDb.query(""" SELECT id, filter FROM favorite_stops""")
        favoritesCursor.moveToPosition(-1)
        while(favoritesCursor.moveToNext()) {
            val favId = ViewGroupUtilsApi14.getString("id", favoritesCursor)
            val pointsCursor = explicitDb.query(""" SELECT id, id_direction FROM direction_points WHERE id_stop = $favId""")
            val filter = ViewGroupUtilsApi14.getString("filter", favoritesCursor)
            if (!TextUtils.isEmpty(filter)) {
                // The filter is a comma-separated list of direction point ids. dropLastWhile
                // removes the empty piece left by a trailing comma, so "10,12," gives [10, 12].
                val filterPoints = filter.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val directions = ArrayList<String>()
                for (point in filterPoints) {
                    var directionId: String? = null
                    // The points cursor is rewound for every filter entry because each entry
                    // rescans all points of this stop.
                    pointsCursor.moveToPosition(-1)
                    while (pointsCursor.moveToNext()) {
                        if (point == ViewGroupUtilsApi14.getString("id", pointsCursor)) {
                            directionId = ViewGroupUtilsApi14.getString("id_direction", pointsCursor)
                            break
                        }
                    }
                    // An id with no matching point of this stop is dropped. Example: points (10,
                    // direction 3) and (12, direction 5) turn the filter "10,12,99" into "3,5".
                    if(directionId != null)
                        directions.add(directionId)
                }
                // When no id matched, the filter is left as it was rather than cleared.
                if (directions.size > 0) {
                    val filterString = TextUtils.join(",", directions)
                    val values = ContentValues()
                    values.put("filter", filterString)
                    explicitDb.update("favorite_stops", SQLiteDatabase.CONFLICT_REPLACE,
                            values, "id = ? ", arrayOf(favId))
                }
            }
            pointsCursor.close()
        }
        favoritesCursor.close()

        //Migrating binds, binds to stops and directions, instead of direction points
        // The old table is kept under another name while its rows are read. The table is
        // recreated with id_direction and id_stop in place of id_direction_point.
        explicitDb.execSQL("ALTER TABLE my_stops_binds RENAME TO my_stops_binds_old")
        explicitDb.execSQL("CREATE TABLE my_stops_binds(id INTEGER PRIMARY KEY, id_my_stop INTEGER, id_direction INTEGER, id_stop INTEGER, position INTEGER )")
        var myStopsBinds = explicitDb.query(""" SELECT id, id_my_stop, position, id_direction_point FROM my_stops_binds_old""")
        myStopsBinds.moveToPosition(-1)

        while(myStopsBinds.moveToNext()) {
            val id = ViewGroupUtilsApi14.getString("id", myStopsBinds)
            val idMyStop = ViewGroupUtilsApi14.getString("id_my_stop", myStopsBinds)
            val idDirectionPoint = ViewGroupUtilsApi14.getString("id_direction_point", myStopsBinds)
            val position = ViewGroupUtilsApi14.getInt("position", myStopsBinds)
            // The bind keeps its own position. The position column read from direction_points is
            // not used.
            val directionPointCursor = explicitDb.query(""" SELECT id_stop, id_direction, position FROM direction_points WHERE id = $idDirectionPoint""")

            if(directionPointCursor.count == 0) {
                explicitDb.delete("my_stops_binds", "id = ? ", arrayOf(id))
            } else {
                // A bind whose direction point exists is copied with that point's stop and
                // direction. The new row takes a fresh id from the INTEGER PRIMARY KEY, because id
                // is not put into the values.
                directionPointCursor.moveToFirst()
                val idStop = ViewGroupUtilsApi14.getInt("id_stop", directionPointCursor)
                val idDirection = ViewGroupUtilsApi14.getInt("id_direction", directionPointCursor)
                val values = ContentValues()
                values.put("id_stop", idStop)
                values.put("id_direction", idDirection)
                values.put("id_my_stop", idMyStop)
                values.put("position", position)

                explicitDb.insert("my_stops_binds", SQLiteDatabase.CONFLICT_REPLACE, values)
            }
            directionPointCursor.close()
        }
        myStopsBinds.close()
        // The old table is dropped only after every bind has been read from it.
        explicitDb.execSQL("DROP TABLE my_stops_binds_old")

        //Add new active field
        explicitDb.execSQL("""ALTER TABLE directions ADD COLUMN active INTEGER DEFAULT 1 """)

        (Core.instance.settings as PreferencesSettings).edit().putBoolean("update_need_3_version", true).apply()
    }
}
