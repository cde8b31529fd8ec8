package org.cocos2dx.cpp;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Keeps what a push message leaves for the game: its "coins" are added to pendingCoins and its
 * "appCard" is kept with pendingAppCard set. GameActivity hands both to the game on resume.
 */
public class PushMessagingService extends FirebaseMessagingService {

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		Map<String, String> data = remoteMessage.getData();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor editor = prefs.edit();
		if (!TextUtils.isEmpty(data.get("coins"))) {
			editor.putInt("pendingCoins", prefs.getInt("pendingCoins", 0) + Integer.parseInt(data.get("coins")));
		}
		if (!TextUtils.isEmpty(data.get("appCard"))) {
			editor.putString("appCard", data.get("appCard"));
			editor.putBoolean("pendingAppCard", true);
		}
		editor.apply();
	}
}
