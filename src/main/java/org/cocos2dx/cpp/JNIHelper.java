/*
 * A static bridge with no state of its own, whose methods mostly fetch the GameActivity singleton
 * and forward the call to it. Most of them return early (or return false) when that singleton is
 * null, but the first few forward without that check. Daily-reward reminders go through
 * AlarmManager: the alarms later deliver broadcasts to LocalPushReceiver, each tagged with an "id"
 * extra that the receiver uses to choose a message. Event tracking and alarm setup are posted to
 * the activity's UI thread, so they happen after the call returns. The native declarations at the
 * end carry results the other way, into the native library.
 */
package org.cocos2dx.cpp;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.facebook.appevents.AppEventsLogger;

import java.util.Calendar;
import java.util.Date;

public class JNIHelper {

	/**
	 * This method and refreshMessagesAndFriends differ only in the flag passed to requestMe (true
	 * here, false there); neither checks for a missing activity instance.
	 */
	public static void startSYNCFriends() {
		GameActivity.getInstance().requestMe(true);

	}

    public static void refreshMessagesAndFriends() {
        GameActivity.getInstance().requestMe(false);
    }

	public static void sendCoins(String id, int coins) {
		GameActivity.getInstance().sendCoins(id, coins);
	}
	public static boolean isFBConnected() {
		return GameActivity.getInstance().isFBConnected();
	}
	public static void pushSettingsChanged(int setting) {
      
    }


	
	public static void requestCoins(String id) {
		GameActivity.getInstance().requestCoins(id);
	}

	//facebook
	public static void fbInvite() {
		// When getInstance returns null the request is dropped without any error; most of the
		// later forwarding methods repeat this guard.
		if (GameActivity.getInstance() == null) return;
		GameActivity.getInstance().startInvite();
	}
	
	public static void inviteFriend(String id) {
		if (GameActivity.getInstance() == null) return;
		
		GameActivity.getInstance().inviteFriend(id);
		
	}
	/**
	 * Posts work to the UI thread that sets up to two alarms: an optional "daily-rewards-expire"
	 * alarm one hour before the reward lapses, and a "daily-rewards" reminder at half the
	 * remaining time.
	 */
	public static void scheduleDailyRewardsNotification(final int timeRemainingSeconds)
	{
		final GameActivity act = GameActivity.getInstance();
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Example: 7200 seconds remaining gives expireTime 3600, so the expiry alarm fires
				// 3,600,000 ms from now.
				int expireTime = timeRemainingSeconds - (3600); //one hour before the reward expires
				int expireTimeMillis = (expireTime) * 1000;
				Calendar c = Calendar.getInstance();
				// Integer division keeps only whole hours, so 5400 seconds (expireTime 1800) adds
				// 0 hours and the hour check below then looks at the current time, not at the
				// alarm time.
				c.add(Calendar.HOUR, expireTime/3600);
				Date date = c.getTime();
				// Both conditions must hold: more than an hour must remain, and the shifted local
				// time must fall at 08:00 or later. With exactly 3600 seconds remaining, no expiry
				// alarm is set.
				if (timeRemainingSeconds > 3600 && date.getHours() > 7) { //only if time is greater than an hour
					AlarmManager am = (AlarmManager) act.getSystemService(Context.ALARM_SERVICE);
					Intent myIntent = new Intent(act, LocalPushReceiver.class);
					myIntent.putExtra("id", "daily-rewards-expire");
					PendingIntent pending = PendingIntent.getBroadcast(act, 1, myIntent, 0);
					// Clears any earlier alarm built from request code 1 and an equivalent intent,
					// so repeated calls keep a single expiry alarm.
					am.cancel(pending);
					// ELAPSED_REALTIME counts from boot and does not wake a sleeping device; the
					// broadcast is delivered when the device next wakes.
					am.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + expireTimeMillis, pending);
				}
				// Integer division halves the time and drops any odd second, e.g. 7201 → 3600 s →
				// 3,600,000 ms. This alarm is set even when the expiry check above fails.
				int remindTimeMillis = (timeRemainingSeconds / 2) * 1000;
				
				AlarmManager am = (AlarmManager) act.getSystemService(Context.ALARM_SERVICE);
				Intent myIntent = new Intent(act, LocalPushReceiver.class);
				myIntent.putExtra("id", "daily-rewards");
				// distinct request code so this alarm does not replace the expiry alarm
				PendingIntent pending = PendingIntent.getBroadcast(act, 2, myIntent, 0);
				am.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + remindTimeMillis, pending);
			}
		});
	}
	public static void completeAchievement(String achievementID) {
		if (GameActivity.getInstance()  == null) return;
		GameActivity.getInstance().completeAchievement(achievementID);
	}
	
	//in app billing
	public static void startPurchase(int productIndex) {
		if (GameActivity.getInstance()  == null) return;

		GameActivity.getInstance().startPurchase(productIndex);
	}

	//share
	public static void  shareEmail(){
		if (GameActivity.getInstance() == null) return;
		GameActivity.getInstance().share();



	}
	public static void tweet() {
		if (GameActivity.getInstance() == null) return;
		GameActivity.getInstance().shareOnTwitter();


	}
	public static void shareFB() {
		if (GameActivity.getInstance() == null) return;
		GameActivity.getInstance().shareOnFacebook();
	}

	//rate user
    public static void onRateApp() {
    	 if (GameActivity.getInstance() == null) return;
    	
    	GameActivity.getInstance().rateApp();
    }

	//gamecenter
	public static void showGameCircle() {
		 if (GameActivity.getInstance() == null) return;

		GameActivity.getInstance().signIn();
	}
	
	public static int getOS() {
		return 2;
	}
	
	//ads 
	public static void showFullscreenAd() {
		if (GameActivity.getInstance() == null) return;
		GameActivity.getInstance().showFullscreenAd();
	}

	public static void showBannerAd() {
		if (GameActivity.getInstance() == null) return;
		GameActivity.getInstance().showBannerAd();
	}
	public static void hideBaneerAd() {
		// There is no null guard here; instead, any exception, including a NullPointerException
		// from a missing instance, is caught and printed.
		try {
			GameActivity.getInstance().hideBannerAd();
		} catch (Exception e) {
			e.printStackTrace();

		}
	}
	public static void completeLevel(int levelIdx) {

	}
	
	public static void solvePuzzle(int idx, String word) {
		if (GameActivity.getInstance() == null) return;
		GameActivity.getInstance().solvePuzzle(idx, word);
	}
	
	public static void askFriends(int coins) {
		if (GameActivity.getInstance() == null) return;

		GameActivity.getInstance().askFriends(coins);
	}
	
	public static void sync(String id, int coins) {
		 if (GameActivity.getInstance() == null) return;
		GameActivity.getInstance().sync(id, coins);
		
	}
	public static void showTapJoyPlacement(String placementID) {

    }

	public static void trackEvent(final String eventName)
	{
		if (GameActivity.getInstance() == null) return;
		final GameActivity act = GameActivity.getInstance();
		// Both loggers run on the UI thread and receive the same event name, once as a custom
		// event in Answers and once as a Facebook app event.
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Answers.getInstance().logCustom(new CustomEvent(eventName));
				AppEventsLogger logger =	AppEventsLogger.newLogger(GameActivity.getInstance());
				logger.logEvent(eventName);
			}
		});

	}
	public static boolean isVideoAdReady(String placement) {
		// With no activity this reports false, so callers treat the ad as not ready.
		if (GameActivity.getInstance() == null) return false;
		return GameActivity.getInstance().isVideoAdReady(placement);
	}

	public static void watchVideoAd(String placement) {
		if (GameActivity.getInstance() == null) return;
		GameActivity.getInstance().showVideoAd(placement);
	}
	public static void requestUserData() {
		if (GameActivity.getInstance() == null) return;
		GameActivity.getInstance().requestUserData();
	}
	public static void notifyConsent(int consent) {
		if (GameActivity.getInstance() == null) return;
		GameActivity.getInstance().handleUserConsent(consent);
	}

	//native methods

	public static native void onPurchaseCompleted(int index);
	
    /**
     * Native methods take their bodies from the loaded native library; calling one before that
     * library is linked throws UnsatisfiedLinkError.
     */
    public static native void handleBannerAdLoaded(int w, int h);
    public static native void handleScoreDownloaded(String score);
	public static native void handlePromptConsent();
	public static native void handleVideAdReward(String itemJSON);
    public static native void handleFriendsDownloaded(String friends);
    public static native void onFBShareComplete();
    public static native void onTweetComplete();
	public static native void restoreSyncData(int coins, int level, int score, int expectedCoins, int currentDay, int streak);
    public static native void handleShowFriendsWindow();
	public static native void handleShowMessagesWindow();
    public static native void onFBConnectSuccess();
    public static native void handleSolveFinished();
    public static native void giveCoins(int coins);
    public static native void handleRecieveFBRequest(String idFrom, String nameFrom, String message, String reqId);
    public static native void handleRequestCompletedToAll(boolean success, String reqId);
    public static native void handleSaveFBAccount(String userId, String token);
    public static  native  void handleAppCard(String appcard);

}
