/*
 * Runs UpdateScheduleWorker against the replacement server, which starts once for the class. Each
 * test starts the app with a city and puts the local schedule one version behind with no check
 * recorded. It then edits the database, restarts MainActivity and waits for the worker's finished
 * runs. Finally it checks the versions table, the user data and the single notification.
 */
package by.torsaro.schedulegrodno.data.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import by.torsaro.schedulegrodno.App;
import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.GoesApplication;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.Server;
import by.torsaro.schedulegrodno.data.db.DatabaseManager;
import by.torsaro.schedulegrodno.settings.impl.PreferencesSettings;

import com.squareup.sqlbrite3.BriteDatabase;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateScheduleWorkerTest {
    @BeforeClass
    public static void server() throws Exception {
        // This must run before the application is created so that the app reads goes.api.url; if
        // the server is already up, Server.start only sets the property again.
        Server.start();
    }

    @Test
    public void mode0UpdatesANewerScheduleCleansUserDataAndNotifies() throws Exception {
        App.startWithCity();
        // These edits go to the database that startWithCity downloaded, so the restart meets an
        // older schedule.
        BriteDatabase db = olderSchedule();
        // Removing route 5 locally lets the test see that the update replaced the routes from the
        // server.
        db.execute("DELETE FROM routes WHERE id = 5");
        // The filter names a direction 999 that the new schedule lacks, so after the update only
        // 101 should remain.
        db.execute("INSERT INTO favorite_stops(id, filter) VALUES (1, '101,999')");
        db.execute("INSERT INTO bookmarks(id, id_entity, type, position) VALUES (1, 999, 2, 0)");
        // a map whose download had no Map-Version header
        db.execute("INSERT OR REPLACE INTO versions(name, value) VALUES ('map_version', NULL)");

        // restart keeps the edited database, the chosen city and WorkManager, and builds
        // MainActivity again.
        App.restart();
        App.waitFor(() -> finished().size() == 1);

        assertEquals(WorkInfo.State.SUCCEEDED, finished().get(0).getState());
        // Mode 0 applies the update: the version moves from 1 to 2, route 5 is back, 999 leaves
        // the filter and the bookmark to 999 is removed.
        assertEquals("2", App.value("SELECT value FROM versions WHERE name = 'schedule_version'"));
        assertEquals(1, App.count("SELECT * FROM routes WHERE id = 5"));
        assertEquals("101", App.value("SELECT filter FROM favorite_stops WHERE id = 1"));
        assertEquals(0, App.count("SELECT * FROM bookmarks"));
        assertNotification(R.string.notification_updated_title);
    }

    @Test
    public void mode2OnlyFlagsAndNotifiesAndARecentCheckAsksNothing() throws Exception {
        App.startWithCity();
        BriteDatabase db = olderSchedule();
        db.execute("INSERT OR REPLACE INTO versions(name, value) VALUES ('map_version', '1')");
        ((PreferencesSettings) Core.instance.settings).edit().putInt("schedule_auto_update_select", 2).commit();

        App.restart();
        App.waitFor(() -> finished().size() == 1);

        // Mode 2 downloads nothing: the schedule stays at 1 and only schedule_update_available is
        // written, with no map flag for a map at version 1.
        assertEquals("1", App.value("SELECT value FROM versions WHERE name = 'schedule_version'"));
        assertEquals("1", App.value("SELECT value FROM versions WHERE name = 'schedule_update_available'"));
        assertEquals(0, App.count("SELECT * FROM versions WHERE name = 'map_update_available'"));
        assertNotification(R.string.notification_update_available_title);

        // last_check is now recent: the next start asks nothing, even in mode 0
        ((PreferencesSettings) Core.instance.settings).edit().putInt("schedule_auto_update_select", 0).commit();
        App.restart();
        // finished() also counts the earlier run, since WorkManager was not reset, so two means
        // this start's run has ended.
        App.waitFor(() -> finished().size() == 2);
        assertEquals("1", App.value("SELECT value FROM versions WHERE name = 'schedule_version'"));
    }

    /** The client's schedule falls one version behind the server's, never checked. */
    private static BriteDatabase olderSchedule() {
        BriteDatabase db = DatabaseManager.getDb();
        db.execute("UPDATE versions SET value = '1' WHERE name = 'schedule_version'");
        // Without last_check, the worker treats the schedule as never checked.
        db.execute("DELETE FROM versions WHERE name = 'last_check'");
        return db;
    }

    private static void assertNotification(int title) {
        NotificationManager manager = (NotificationManager) GoesApplication.app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(manager).getAllNotifications();
        // Exactly one notification is expected, with the title for the case being tested.
        assertEquals(1, all.size());
        Notification notification = all.get(0);
        assertEquals(GoesApplication.app.getString(title), shadowOf(notification).getContentTitle().toString());
        // The notification's channel must already exist on the manager.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        // Android 12+ refuses a PendingIntent without a mutability flag when targeting it
        assertTrue(shadowOf(notification.contentIntent).isImmutable());
    }

    /** The finished one-time runs of the worker since the app's start. */
    private static List<WorkInfo> finished() {
        try {
            List<WorkInfo> infos = WorkManager.getInstance(GoesApplication.app)
                    .getWorkInfosByTag(UpdateScheduleWorker.class.getName()).get();
            // Queued and running entries are dropped, so the count rises only when a run ends.
            infos.removeIf(info -> !info.getState().isFinished());
            return infos;
        } catch (Exception e) {
            // Wraps the checked exceptions from get(), so callers inside waitFor's lambda need no
            // try.
            throw new IllegalStateException(e);
        }
    }
}
