/*
 * Tests DownloadService's sync, the notification of other users' actions and the repeating alarm.
 * ask() sends requests to the backend's handlers as another phone would, loginAs() and sync() run
 * the app, and rows()/pairs() read its SQLite database through SQLiteDataBaseHelper to compare
 * counts and joined values. A second sync is started by building DownloadService again, and the
 * tables must then follow deletions on the server. The notification test swaps the
 * notifications_retrive handler for a failing one and restores it in finally. The alarm tests
 * inspect Robolectric's ShadowAlarmManager; the offline test clears the network and expects no
 * service start and a zero queued counter.
 */
package app.bravalix.services.my.adorable.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.os.Looper;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.bravalix.services.my.adorable.life.custome.SQLiteDataBaseHelper;
import standin.Backend;

/** The sync after login, the notification of what other users did, the 30-minute alarm. */
public class SyncTest extends AccountTestBase {
    @Test
    public void afterLoginTheSyncFillsTheTablesTheScreensRead() throws Exception {
        // What Asha's account holds on the server, done on other phones.
        ask("send_friend_request", "sent_from", "1", "sent_to", "2");
        // User 2 becomes Asha's friend; the friends table later shows "Rohan Mehta".
        ask("accept_friend_request", "user_id", "1", "friend_id", "2", "friend_type", "Friend");
        // Left unanswered, this request from user 3 gives the one friend_req row.
        ask("send_friend_request", "sent_from", "3", "sent_to", "1");
        ask("user_follows_add", "user_id", "1", "follows_id", "1");
        ask("user_follows_add", "user_id", "1", "follows_id", "2");
        ask("user_hobbies_add", "user_id", "1", "hobbies_id", "1");

        loginAs("asha@example.com", "asha123");
        sync();

        // Table names alternate with their expected row counts; the counts also include rows the
        // backend already holds beyond these requests.
        Object[] expected = {"state", 3, "friends", 1, "friend_req", 1, "my_sent_req", 0, "all_follows", 3, "follows", 2,
            "all_hobbies", 6, "hobbies", 1, "my_updates", 2, "serverlikes", 2, "comments", 1, "my_album", 1, "my_album_photo", 2,
            "my_proud_moment", 1, "my_proud_moment_photo", 1, "my_pets", 2, "my_story", 1, "my_family", 2,
            "health_history", 2, "health_details", 1, "advertisement", 2};
        // Steps by two; longValue matches the long that queryNumEntries returns, and the table
        // name is the failure message.
        for (int i = 0; i < expected.length; i += 2) assertEquals((String) expected[i], ((Integer) expected[i + 1]).longValue(), rows((String) expected[i]));
        // the news of both followed categories, not only of the one answered last
        assertEquals("1:1 2:1 3:2", pairs("SELECT id, follows_id FROM followsnews ORDER BY id"));
        assertEquals("Rohan Mehta", pairs("SELECT name FROM friends"));
        assertEquals("Bruno Mittens", pairs("SELECT pet_name FROM my_pets ORDER BY my_pets_id"));
        assertEquals("Mother Brother", pairs("SELECT relation FROM my_family ORDER BY my_family_id"));
        // These counts match the one friend and the one pending request; -1 makes a missing key
        // fail.
        assertEquals(1, prefs().getInt("friend_count", -1));
        assertEquals(1, prefs().getInt("request_count", -1));
    }

    /** Photos keep their own ids in every album and activity; a second sync mirrors the server again. */
    @Test
    public void photosKeepTheirIdsAndASecondSyncMirrorsTheServer() throws Exception {
        // Photo ids are interleaved across the two albums (5 and 6 in album 4, 4 and 7 in album
        // 5), so numbering photos by position would give different pairs.
        album(4, 5, 6);
        album(5, 4, 7);
        ask("hobbies_activity_insert_update", "user_id", "1", "hobbies_activity_id", "0", "activity_title", "Clay pots", "photo", "iVBORw0KGgo=");
        loginAs("asha@example.com", "asha123");
        sync();
        // Photos 1 and 2 of album 1 come from the backend's own rows; the rest are those added by
        // album().
        assertEquals("1:1 2:1 4:5 5:4 6:4 7:5", pairs("SELECT my_album_photo_id, my_album_id FROM my_album_photo ORDER BY my_album_photo_id"));
        assertEquals("1:1", pairs("SELECT hobbies_activity_photo_id, hobbies_activity_id FROM hobbies_activity_photo"));

        // Removes every health_records row of user 1 on the server.
        backend.delete("health_records", r -> Backend.num(r.get("user_id")) == 1);
        // Flags 0 and start id 2: a second start of the service after the login's sync.
        Robolectric.buildService(DownloadService.class).create().startCommand(0, 2);
        sync();
        assertEquals("1:1", pairs("SELECT hobbies_activity_photo_id, hobbies_activity_id FROM hobbies_activity_photo"));
        // Details vanish with the server's rows while the two history rows stay.
        assertEquals(0, rows("health_details"));
        assertEquals(2, rows("health_history"));
    }

    @Test
    public void aFriendRequestFromAnotherUserShowsOneNotificationThatOpensUserActivity() throws Exception {
        loginAs("asha@example.com", "asha123");
        sync();
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The first sync alone must show nothing.
        assertEquals(0, shadowOf(manager).getAllNotifications().size());

        ask("send_friend_request", "sent_from", "2", "sent_to", "1");
        Robolectric.buildService(DownloadService.class).create().startCommand(0, 2);
        sync();
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("You Have 1 Pending Notifications", shadowOf(shown.get(0)).getContentText().toString());
        assertEquals("Rohan Mehta sent you a friend request\n", shadowOf(shown.get(0)).getBigText().toString());
        assertEquals(1, prefs().getInt("request_count", -1));

        // Map.put returns the previous handler, so fetch holds the original, and finally puts it
        // back even if creating the service throws.
        Backend.Op fetch = backend.reqs.put("notifications_retrive", AppTestBase::down);
        try {
            // The service is created while the notifications fetch fails; the list checked below
            // must still show the request.
            Robolectric.buildService(NotificationService.class).create();
            settle();
        } finally {
            backend.reqs.put("notifications_retrive", fetch);
        }
        // Sends the notification's PendingIntent as a tap would.
        shown.get(0).contentIntent.send();
        UserActivity home = next(UserActivity.class);
        assertNotNull(withText(home.findViewById(R.id.notificationsLL), "Rohan Mehta sent you a friend request"));
    }

    @Test
    public void theAlarmRepeatsEveryHalfHourAndItsBroadcastStartsTheSyncWhenOnline() throws Exception {
        loginAs("asha@example.com", "asha123");
        sync();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        // Exactly one alarm: RTC, wall-clock time without waking the device, repeating every 30 ×
        // 60 × 1000 = 1,800,000 ms.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.getType());
        assertEquals(30 * 60 * 1000L, alarm.getIntervalMs());

        alarms.fireAlarm(alarm);
        // Idling the main looper delivers the alarm's broadcast, which must start DownloadService.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DownloadService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void offlineNothingIsFetched() {
        loginAs("asha@example.com", "asha123");
        settle();
        // A null active network means offline.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Reset so only requests made from here on are counted.
        queued.set(0);
        start(DownloadService.class);
        assertNull(shadowOf(app()).getNextStartedService());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app()).getNextStartedService());
        // Neither the direct start nor the alarm may queue any request.
        assertEquals(0, queued.get());
    }

    // ---- helpers -----------------------------------------------------------------------------

    /** One request to the stand-in as another phone sends it; it must succeed. */
    private void ask(String req, String... keysAndValues) throws Exception {
        Map<String, String> p = new HashMap<>();
        // Keys and values alternate; an odd count throws at i + 1.
        for (int i = 0; i < keysAndValues.length; i += 2) p.put(keysAndValues[i], keysAndValues[i + 1]);
        // The request name is the failure message.
        assertEquals(req, "Success", backend.reqs.get(req).answer(p));
    }

    /** An album of Asha's with these photo ids. */
    private void album(int id, int... photos) {
        // Copied into a HashMap because Map.of gives an immutable map and rejects nulls.
        backend.rows("albums").add(new HashMap<>(Map.of("my_album_id", id, "user_id", 1, "album_title", "Album " + id,
                "album_description", "", "album_date", "2024-09-01", "photo", "cover" + id + ".png")));
        for (int photo : photos) {
            backend.rows("album_photos").add(new HashMap<>(Map.of("my_album_photo_id", photo, "my_album_id", id, "photo", "p" + photo + ".png")));
        }
    }

    private static long rows(String table) {
        return DatabaseUtils.queryNumEntries(SQLiteDataBaseHelper.getInstance(app()).getReadableDatabase(), table);
    }

    /** The rows of a query, columns joined by ':', rows by ' '. */
    private static String pairs(String sql) {
        StringBuilder out = new StringBuilder();
        try (Cursor c = SQLiteDataBaseHelper.getInstance(app()).getReadableDatabase().rawQuery(sql, null)) {
            while (c.moveToNext()) {
                if (out.length() > 0) out.append(' ');
                // Columns join with ':' and rows with ' ': rows (1, 1) and (2, 1) give "1:1 2:1".
                for (int i = 0; i < c.getColumnCount(); i++) out.append(i == 0 ? "" : ":").append(c.getString(i));
            }
        }
        return out.toString();
    }

    private static SharedPreferences prefs() {
        return app().getSharedPreferences("KSN_Pref", Context.MODE_PRIVATE);
    }
}
