/*
 * Turns the alarm broadcasts scheduled elsewhere into user-visible notifications, picking the
 * message from the intent's "id" extra. The "daily-rewards" reminder is shown only when a
 * GameActivity instance exists and is not resumed. Every notification opens PlatformActivity and
 * carries its id as a boolean extra.
 */
package org.cocos2dx.cpp;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;

import com.cylarel.emojitheguess.R;

public class LocalPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Ids are compared ignoring case; a missing "id" or an unknown value shows nothing.
		if (intent.hasExtra("id") && intent.getStringExtra("id").equalsIgnoreCase("send-coins-all")) {
			showNotification(context, "Timer reset! You can now send all of your friends coins for FREE!", "send-coins-all");
		} else if (intent.hasExtra("id") && intent.getStringExtra("id").equalsIgnoreCase("daily-rewards-expire")) {
			showNotification(context, "HURRY! There is only 1 hour left to claim your daily FREE coins!", "daily-rewards-expire");
		} else if (intent.hasExtra("id") && intent.getStringExtra("id").equalsIgnoreCase("daily-rewards")) {
			// With no activity instance the reminder is dropped entirely, rather than being posted
			// as a notification.
			GameActivity activity = GameActivity.getInstance();
			if (activity == null) {
				return;
			}
			if (!activity.isResumed) {
				showNotification(context, "Your daily FREE coins are ready! Come and claim them!", "daily-rewards");
			}
		}
	}

	/**
	 * Builds an auto-cancelling notification titled with the app name and showing the message as
	 * its text.
	 */
	private void showNotification(Context context, String message, String launchExtra) {
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context);
		mBuilder.setTicker(message);
		mBuilder.setContentTitle(context.getString(R.string.app_name));
		mBuilder.setContentText(message);
		mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
		mBuilder.setAutoCancel(true);
		mBuilder.setOnlyAlertOnce(true);
		mBuilder.setSmallIcon(R.mipmap.ic_launcher);

		Intent launchIntent = new Intent(context, PlatformActivity.class);
		// The id string becomes the extra's key with the value true, e.g. "daily-rewards" → true,
		// so the opened activity receives which notification launched it.
		launchIntent.putExtra(launchExtra, true);
		// Every notification builds a PendingIntent with request code 0 for the same activity;
		// extras do not distinguish PendingIntents, so FLAG_UPDATE_CURRENT lets the latest
		// extras replace the earlier ones.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(contentIntent);

		NotificationManager mNotifyMgr = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// All notifications use id 1, so a newer one replaces whichever is showing.
		mNotifyMgr.notify(1, mBuilder.build());
	}

}
