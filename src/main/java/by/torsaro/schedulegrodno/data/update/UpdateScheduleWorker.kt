/*
 * Runs as a WorkManager job that checks the server for a newer schedule or map for the selected
 * city. Depending on user settings, it downloads the schedule or only marks an update as
 * available. doWork first skips the check when the last recorded check in the versions table is
 * under six hours old, then fetches metadata and hands it to checkMetadata. checkMetadata compares
 * the stored schedule and map versions with the metadata, picks an update mode from preferences,
 * calls updateSchedule when it downloads, and finally records the check time. Failures are
 * reported to Crashlytics through the companion helpers, which do nothing until Fabric is
 * initialized.
 */
package by.torsaro.schedulegrodno.data.update

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.net.ConnectivityManager
import android.util.Log

import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.res.ResourcesCompat
import androidx.transition.ViewGroupUtilsApi14
import androidx.work.Worker
import androidx.work.WorkerParameters

import by.torsaro.schedulegrodno.Core
import by.torsaro.schedulegrodno.GoesApplication
import by.torsaro.schedulegrodno.MainActivity
import by.torsaro.schedulegrodno.R
import by.torsaro.schedulegrodno.data.city.City
import by.torsaro.schedulegrodno.data.city.CityLoader
import by.torsaro.schedulegrodno.data.city.CityManager
import by.torsaro.schedulegrodno.data.db.DatabaseManager
import by.torsaro.schedulegrodno.data.db.helper.FullUpdateHelper
import by.torsaro.schedulegrodno.data.db.helper.PartialUpdateHelper
import by.torsaro.schedulegrodno.data.net.model.Metadata
import by.torsaro.schedulegrodno.settings.impl.PreferencesSettings

import com.crashlytics.android.Crashlytics

import io.fabric.sdk.android.Fabric

import java.util.concurrent.TimeUnit

class UpdateScheduleWorker(context: Context, parameters: WorkerParameters): Worker(context, parameters) {

    override fun doWork(): Result {
        try {
            log("Start auto-update")
            val city = CityManager.getSelected()

            log("auto-update, city=$city")

            if(city != null) {
                // currentVersion is only logged here; checkMetadata reads the version again.
                val currentVersion = getVersion("""SELECT value FROM versions WHERE name = 'schedule_version'""", city)

                log("version is=" + currentVersion)

                val lastUpdateTime: String = getDate(city)

                try {
                    // getDate returns "0" when no check was ever stored, so the difference is the
                    // whole current epoch time. That is more than three days, so an exception is
                    // reported and the code goes on to the network check.
                    val parsedLastUpdateTime = lastUpdateTime.toLong()
                    val currentTime = System.currentTimeMillis()

                    val currentTimeSubtractLastUpdateTime = currentTime - parsedLastUpdateTime

                    log("auto-update, current time - lastUpdateTime =" + currentTimeSubtractLastUpdateTime)

                    if (currentTimeSubtractLastUpdateTime > TimeUnit.DAYS.toMillis(3)) {
                        logException(IllegalStateException("Last update check was more then 3 days ago!"))
                    }

                    // Example: a check two hours ago gives 7,200,000 ms, which is below the
                    // 21,600,000 ms of six hours, so the job ends as success without touching the
                    // network.
                    if (currentTimeSubtractLastUpdateTime < TimeUnit.HOURS.toMillis(6)) {
                        //Checked recently, no need for updates
                        return Result.success()
                    }
                } catch(ignored: Throwable) {
                    logException(ignored)
                }

                log("last date is=$lastUpdateTime")
            }

            Log.d("asd", "UpdateScheduleWorker.doWork()")
            // With no selected city, metadata stays null, and the job still returns success after
            // reporting it.
            val metadata = CityManager.getSelected()?.let {
                // execute() runs the request synchronously on the worker thread. An exception
                // thrown here reaches the outer catch and makes the job return failure.
                val response = Core.instance.goesApi.rawMetadata(it.niceName, "temp_key").execute()
                if (response.isSuccessful) response.body() else null
            }
            if(metadata != null) {
                log("auto-update: metadata non null")
                checkMetadata(metadata)
            } else {
                log("auto-update: metadata null")
                logException(IllegalStateException("Metadata or city was null"))
            }
            return Result.success()
        } catch(throwable: Exception) {
            log("Auto update failed because of $throwable")
            logException(throwable)
            return Result.failure()
        }
    }

    fun checkMetadata(metadata: Metadata) {
        val city = CityManager.getSelected()
        log("auto-update: city is $city, metadata has ${metadata.city}")

        // Metadata for a city other than the selected one is ignored. Since last_check is not
        // written in that case, the next run checks again.
        if(city != null && city.niceName == metadata.city) {
            val currentVersion = getVersion("""SELECT value FROM versions WHERE name = 'schedule_version'""", city)
            log("auto-update: versions are $currentVersion and ${metadata.schedule}")

            if(currentVersion != metadata.schedule) {
                // schedule_auto_update_select picks the mode: 0 downloads at once, 1 downloads
                // only on Wi-Fi, and 2 only marks the update as available and notifies. Any other
                // value does nothing.
                val state = (Core.instance.settings as PreferencesSettings).preferences().getInt("schedule_auto_update_select", 0)
                val notification = (Core.instance.settings as PreferencesSettings).preferences().getBoolean("schedule_notifications", true)
                log("auto-update: state is $state and notification $notification")

                when(state) {
                    0 -> {
                        updateSchedule(city!!, currentVersion, notification)
                    }
                    1 -> {
                        var hasWifi = false
                        try {
                            val connectivityManager = applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

                            if (connectivityManager != null) {
                                val netInfo = connectivityManager.activeNetworkInfo

                                if (netInfo != null) {
                                    if (netInfo.type == ConnectivityManager.TYPE_WIFI) {
                                        hasWifi = true
                                    }
                                }
                            }
                        } catch(ex: Exception) {
                            // If reading the network state throws, the device is treated as being
                            // on Wi-Fi and the download goes ahead.
                            ex.printStackTrace()
                            hasWifi = true
                        }

                        if(hasWifi)
                            updateSchedule(city!!, currentVersion, notification)

                    }
                    2 -> {
                        var isNeedToDownload = false
                        val cursor = DatabaseManager.getDb(city!!).query("""SELECT value FROM versions WHERE name = 'schedule_update_available'""")
                        if (cursor.count > 0) {
                            cursor.moveToFirst()
                            isNeedToDownload = ViewGroupUtilsApi14.getBoolean("value", cursor)
                        }
                        cursor.close()

                        // This flag makes the branch notify only once. While
                        // schedule_update_available is already set, later runs neither rewrite it
                        // nor post the notification again.
                        if(!isNeedToDownload) {
                            val imageVersionValues = ContentValues().apply {
                                put("name", "schedule_update_available")
                                put("value", 1.toString())
                            }
                            DatabaseManager.getDb(city).insert("versions", SQLiteDatabase.CONFLICT_REPLACE, imageVersionValues)

                            if(notification) {
                                val context = GoesApplication.app

                                val resources = context.resources

                                val notificationIntent = Intent(context, MainActivity::class.java).apply {
                                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                }

                                // FLAG_UPDATE_CURRENT replaces the extras of an existing
                                // PendingIntent with the same request code 0. FLAG_IMMUTABLE keeps
                                // other apps from changing the intent.
                                val intent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

                                val notificationBuilder = NotificationCompat.Builder(context, "asd").apply {
                                    // Above Lollipop the bus drawable is used as the small icon;
                                    // on Lollipop and older the launcher icon is used.
                                    setSmallIcon(if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP) R.drawable.ic_goes_bus else R.mipmap.ic_launcher)
                                    color = ResourcesCompat.getColor(resources, R.color.blue_500, null)
                                    setContentTitle(resources.getString(R.string.notification_update_available_title))
                                    setContentText(resources.getString(R.string.notification_update_available_content))
                                    setContentIntent(intent)
                                    priority = Notification.PRIORITY_LOW
                                    setAutoCancel(true)
                                }

                                val notificationEntity = notificationBuilder.build()

                                val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                                // The channel is created before notify, so on Android 8 and later
                                // the notification has a channel to post to. Id 1 differs from the
                                // id 2 used after a download, so neither notification replaces the
                                // other.
                                NotificationManagerCompat.from(context).createNotificationChannel(NotificationChannelCompat.Builder("asd", NotificationManagerCompat.IMPORTANCE_LOW).setName(resources.getString(R.string.notification_update_available_title)).build())
                                notificationManager.notify(1, notificationEntity)
                            }
                        }
                    }
                }
            }

            // city!! cannot throw here, because this block runs only after the city != null check
            // above.
            val imageVersion = getVersion("""SELECT value FROM versions WHERE name = 'map_version'""", city!!)

            // The map is not downloaded here; only the map_update_available flag is set when the
            // versions differ.
            if(imageVersion != metadata.map) {
                val imageVersionValues = ContentValues().apply {
                    put("name", "map_update_available")
                    put("value", 1.toString())
                }
                DatabaseManager.getDb(city).insert("versions", SQLiteDatabase.CONFLICT_REPLACE, imageVersionValues)
            }

            log("auto-update: all fine so update check date")

            //All is fine, so set current time for last successful check
            val values = ContentValues().apply {
                put("name", "last_check")
                put("value", System.currentTimeMillis())
            }

            // Writing last_check with CONFLICT_REPLACE overwrites the previous row, since name is
            // the primary key of versions.
            DatabaseManager.getDb().insert("versions", SQLiteDatabase.CONFLICT_REPLACE, values)
        }
    }

    fun updateSchedule(city: City, currentVersion: Int, shouldNotify: Boolean) {
        log("auto-update: updating schedule")
        val scheduleResponse = Core.instance.goesApi.rawSchedule(city.niceName, "temp_key", currentVersion.toString()).execute()
        log("auto-update: response=$scheduleResponse")
        // An unsuccessful response ends the method silently, and the caller still goes on to
        // record the check time.
        if(scheduleResponse.isSuccessful) {
            log("auto-update: response successful")
            val schedule = scheduleResponse.body()
            val databaseManager = DatabaseManager.getDb(city)

            // A null body throws, which ends doWork with failure and leaves last_check unchanged.
            if (schedule == null) throw NullPointerException()

            // When neither routes nor stops are present, nothing is written, cleanUp is skipped
            // and no notification is shown.
            if(schedule.routes == null && schedule.stops == null) {
                log("auto-update: no data to update")
                return
            }

            // A fullSize of 1 selects a full rebuild through FullUpdateHelper. Any other value,
            // including 0, applies the response as a partial update.
            if(schedule.fullSize == 1) {
                val helper = FullUpdateHelper(databaseManager)
                helper.fullUpdate(schedule)
            } else {
                log("auto-update: run partial update")
                PartialUpdateHelper(databaseManager).partialUpdate(schedule)
            }
            // cleanUp runs after either update path, on the same database handle.
            CityLoader.cleanUp(databaseManager)

            if(shouldNotify) {
                val context = GoesApplication.app

                val resources = context.resources

                val notificationIntent = Intent(context, MainActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                }

                val intent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

                val notificationBuilder = NotificationCompat.Builder(context, "asd").apply {
                    setSmallIcon(if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP) R.drawable.ic_goes_bus else R.mipmap.ic_launcher)
                    color = ResourcesCompat.getColor(resources, R.color.blue_500, null)

                    setContentTitle(resources.getString(R.string.notification_updated_title))
                    setContentText(resources.getString(R.string.notification_updated_content))
                    setContentIntent(intent)
                    priority = Notification.PRIORITY_LOW
                    setAutoCancel(true)
                }

                val notification = notificationBuilder.build()

                val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                NotificationManagerCompat.from(context).createNotificationChannel(NotificationChannelCompat.Builder("asd", NotificationManagerCompat.IMPORTANCE_LOW).setName(resources.getString(R.string.notification_update_available_title)).build())
                notificationManager.notify(2, notification)
            }
        }
    }

    companion object {

        /**
         * Messages go to Crashlytics only when Fabric is initialized; otherwise they are dropped.
         */
        fun log(string: String) {
            if(Fabric.isInitialized())
                Crashlytics.log(string)
        }

        fun logException(throwable: Throwable) {
            if(Fabric.isInitialized())
                Crashlytics.logException(throwable)
        }

        /**
         * Returns the stored last_check value as text, or "0" when the row is missing. doWork
         * parses the result as epoch milliseconds.
         */
        fun getDate(city: City): String {
            var lastUpdateTime = "0"
            val dateCursor = DatabaseManager.getDb(city).query("""SELECT value FROM versions WHERE name = 'last_check'""")
            if (dateCursor.count > 0) {
                dateCursor.moveToFirst()
                lastUpdateTime = ViewGroupUtilsApi14.getString("value", dateCursor)
            }
            dateCursor.close()

            return lastUpdateTime
        }

        /**
         * Returns 0 when no row matches or its value is null. A non-numeric value throws
         * NumberFormatException.
         */
        fun getVersion(request: String, city: City): Int {
            var currentVersion = 0
            val cursorForVersion = DatabaseManager.getDb(city).query(request)
            if (cursorForVersion.count > 0) {
                cursorForVersion.moveToFirst()
                currentVersion = ViewGroupUtilsApi14.getString("value", cursorForVersion)?.toInt() ?: 0
            }
            cursorForVersion.close()

            return currentVersion
        }
    }
}
