// Stand-in for the game's native library: a Robolectric shadow of JNIHelper's native methods that
// logs each call with its arguments under the tag "Native".
package org.cocos2dx.cpp;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * No call reaches native code or returns anything to the game; giveCoins(5) only leaves the line
 * "giveCoins(5)", several arguments join with ", ", and a null string shows as null.
 */
@Implements(JNIHelper.class)
public class ShadowJNIHelper {
    public static final String TAG = "Native";

    private static void log(String method, Object... args) {
        StringBuilder sb = new StringBuilder(method).append('(');
        for (int i = 0; i < args.length; i++) {
            sb.append(i == 0 ? "" : ", ").append(args[i]);
        }
        Log.i(TAG, sb.append(')').toString());
    }

    @Implementation protected static void onPurchaseCompleted(int index) { log("onPurchaseCompleted", index); }
    @Implementation protected static void handleBannerAdLoaded(int w, int h) { log("handleBannerAdLoaded", w, h); }
    @Implementation protected static void handleScoreDownloaded(String score) { log("handleScoreDownloaded", score); }
    @Implementation protected static void handlePromptConsent() { log("handlePromptConsent"); }
    @Implementation protected static void handleVideAdReward(String itemJSON) { log("handleVideAdReward", itemJSON); }
    @Implementation protected static void handleFriendsDownloaded(String friends) { log("handleFriendsDownloaded", friends); }
    @Implementation protected static void onFBShareComplete() { log("onFBShareComplete"); }
    @Implementation protected static void onTweetComplete() { log("onTweetComplete"); }
    @Implementation protected static void restoreSyncData(int coins, int level, int score, int expectedCoins, int currentDay, int streak) { log("restoreSyncData", coins, level, score, expectedCoins, currentDay, streak); }
    @Implementation protected static void handleShowFriendsWindow() { log("handleShowFriendsWindow"); }
    @Implementation protected static void handleShowMessagesWindow() { log("handleShowMessagesWindow"); }
    @Implementation protected static void onFBConnectSuccess() { log("onFBConnectSuccess"); }
    @Implementation protected static void handleSolveFinished() { log("handleSolveFinished"); }
    @Implementation protected static void giveCoins(int coins) { log("giveCoins", coins); }
    @Implementation protected static void handleRecieveFBRequest(String idFrom, String nameFrom, String message, String reqId) { log("handleRecieveFBRequest", idFrom, nameFrom, message, reqId); }
    @Implementation protected static void handleRequestCompletedToAll(boolean success, String reqId) { log("handleRequestCompletedToAll", success, reqId); }
    @Implementation protected static void handleSaveFBAccount(String userId, String token) { log("handleSaveFBAccount", userId, token); }
    @Implementation protected static void handleAppCard(String appcard) { log("handleAppCard", appcard); }
}
