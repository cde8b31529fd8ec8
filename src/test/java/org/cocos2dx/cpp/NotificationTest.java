/*
 * Tests the local notifications, the alarms that JNIHelper calls schedule, and the push data
 * handed to the game. receive clears every notification and fires LocalPushReceiver directly, so
 * only the resulting notification is read. alarms maps each scheduled alarm's id to its delay in
 * seconds. aroundNoonInTwoHours moves the default time zone so that the daily expiry alarm is due.
 * push runs PushMessagingService on a data bundle; the tests then launch the activity and check
 * the calls that reached the game.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.TreeMap;

public class NotificationTest extends GameTest {

    private static ShadowNotificationManager notifications() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class));
    }

    /** The shown notification's text; tapping it opens the game with an extra named after the id. */
    private static String receive(String id) {
        // Clears old notifications so that index 0 is the one from this call.
        RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class).cancelAll();
        Intent alarm = new Intent(RuntimeEnvironment.getApplication(), LocalPushReceiver.class);
        if (id != null) alarm.putExtra("id", id);
        new LocalPushReceiver().onReceive(RuntimeEnvironment.getApplication(), alarm);
        List<Notification> shown = notifications().getAllNotifications();
        // null means the receiver showed nothing for this id.
        if (shown.isEmpty()) return null;
        Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(PlatformActivity.class.getName(), open.getComponent().getClassName());
        // The extra uses the lowercased id, so "DAILY-REWARDS" sets "daily-rewards".
        assertTrue(open.getBooleanExtra(id.toLowerCase(), false));
        return shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void receiverShowsEachNotification() {
        assertEquals("Timer reset! You can now send all of your friends coins for FREE!", receive("send-coins-all"));
        assertEquals("HURRY! There is only 1 hour left to claim your daily FREE coins!", receive("daily-rewards-expire"));
        // daily-rewards shows nothing before the game runs or while it is resumed, and shows once
        // it is paused. Upper case ids are accepted, and no id shows nothing.
        assertEquals(null, receive("daily-rewards"));
        launch();
        assertEquals(null, receive("daily-rewards"));
        controller.pause();
        assertEquals("Your daily FREE coins are ready! Come and claim them!", receive("DAILY-REWARDS"));
        assertEquals(null, receive(null));
    }

    @Test
    public void sendCoinsNotificationOpensTheFriendsWindow() {
        receive("send-coins-all");
        // Reopens the game with the notification's own intent; within 2 seconds the game is told
        // to show the friends window.
        launch(shadowOf(notifications().getAllNotifications().get(0).contentIntent).getSavedIntent());
        idle(2000);
        assertTrue(logs("Native").contains("handleShowFriendsWindow()"));
    }

    /** Alarm id to its time from now, in seconds. */
    private TreeMap<String, Long> alarms() {
        TreeMap<String, Long> byId = new TreeMap<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(activity.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            assertEquals(AlarmManager.ELAPSED_REALTIME, alarm.type);
            // Trigger time minus the current time, in whole seconds: 900000 ms ahead gives 900.
            byId.put(shadowOf(alarm.operation).getSavedIntent().getStringExtra("id"), (alarm.triggerAtTime - SystemClock.elapsedRealtime()) / 1000);
        }
        return byId;
    }

    /** A time zone where, two hours from now, it is noon or just after, so the expiry alarm is due. */
    private void aroundNoonInTwoHours() {
        // The UTC hour two hours from now: at 21:xx UTC this gives 23.
        int utcHour = (int) ((System.currentTimeMillis() / 3600_000 + 2) % 24);
        // An offset of 12 minus that hour puts local time at 12:xx then: 23 gives GMT-11:00, and 3
        // gives GMT+09:00. %+03d always writes a sign and two digits.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 12 - utcHour)));
    }

    @Test
    public void dailyRewardsAlarms() {
        aroundNoonInTwoHours();
        launch();
        JNIHelper.scheduleDailyRewardsNotification(1800);
        // The reminder comes at half the given time: 1800 gives 900.
        assertEquals("{daily-rewards=900}", alarms().toString());
        JNIHelper.scheduleDailyRewardsNotification(10800);
        // 10800 gives 5400, and the expiry alarm comes one hour before the full time, at 10800 -
        // 3600 = 7200. With 1800 that time would already be past, and no expiry alarm appears.
        assertEquals("{daily-rewards=5400, daily-rewards-expire=7200}", alarms().toString());
    }

    @Test
    public void sendCoinsReminderAndDailyAlarmsAreKeptApart() {
        aroundNoonInTwoHours();
        launch();
        JNIHelper.sendCoins("12:34", 5);
        idle(0);
        JNIHelper.scheduleDailyRewardsNotification(10800);
        // The send-coins reminder comes one day (86400 s) later and stands beside both daily
        // alarms.
        assertEquals("{daily-rewards=5400, daily-rewards-expire=7200, send-coins-all=86400}", alarms().toString());
    }

    private static void push(String key, String value) {
        Bundle data = new Bundle();
        data.putString(key, value);
        // The service is created first so that it has a context for its preferences.
        Robolectric.buildService(PushMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
    }

    @Test
    public void pushedCoinsAreGivenOnceOnResume() {
        push("coins", "5");
        push("coins", "3");
        launch();
        idle(1500);
        pauseAndResume();
        idle(1500);
        // The two pushes add up to 8, which is given once on the first resume and not again after
        // the second.
        assertEquals(Collections.singletonList("giveCoins(8)"), nativeCalls("giveCoins"));
    }

    @Test
    public void pushedAppCardIsHandedToTheGame() {
        push("appCard", "Try the new puzzles");
        launch();
        idle(2000);
        // A pushed app card reaches the game within 2 seconds of launch.
        assertTrue(logs("Native").contains("handleAppCard(Try the new puzzles)"));
    }
}
