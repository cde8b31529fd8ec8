/*
 * Drives the social calls of JNIHelper on a launched activity and checks what followed. It reads
 * two kinds of record: the messages logged under tags such as GraphRequest, LoginManager,
 * GameRequestDialog and AppEventsLogger, and the calls that reached the game. Most calls post
 * their work, so each test idles the main looper before it checks. Both the friends sync and the
 * refresh take up to 3 seconds of virtual time.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class FacebookTest extends GameTest {

    @Test
    public void syncFriendsLogsInAndHandsEachResultToTheGame() throws Exception {
        launch();
        idle(1000);
        // Nothing is connected before the sync; the sync itself logs the player in within 3
        // seconds.
        assertFalse(JNIHelper.isFBConnected());
        JNIHelper.startSYNCFriends();
        idle(3000);
        assertTrue(JNIHelper.isFBConnected());
        assertEquals(Arrays.asList("handleSaveFBAccount(1001, Ada Player)"), nativeCalls("handleSaveFBAccount"));
        // One JSON array holds the player and two friends, and one friend has score 0.
        assertEquals(Arrays.asList("handleScoreDownloaded([{\"id\":\"1001\",\"name\":\"Ada Player\",\"score\":420},"
                + "{\"id\":\"1002\",\"name\":\"Ben Friend\",\"score\":310},{\"id\":\"1003\",\"name\":\"Cleo Friend\",\"score\":0}])"),
                nativeCalls("handleScoreDownloaded"));
        // Forwarded in order, each with the sender id, name, data string and request id.
        assertEquals(Arrays.asList("handleRecieveFBRequest(1002, Ben Friend, free_coins, r1)",
                "handleRecieveFBRequest(1003, Cleo Friend, request_coins, r2)",
                "handleRecieveFBRequest(1002, Ben Friend, ask_12, r3)",
                "handleRecieveFBRequest(1003, Cleo Friend, solved_12, r4)"), nativeCalls("handleRecieveFBRequest"));
        String json = nativeCalls("handleFriendsDownloaded").get(0);
        // Strips the method prefix and the closing bracket, so "handleFriendsDownloaded([...])"
        // leaves "[...]", which must hold 7 friends.
        assertEquals(7, new JSONArray(json.substring("handleFriendsDownloaded(".length(), json.length() - 1)).length());

        // Forwarded requests were deleted; the other one is kept and not forwarded.
        JNIHelper.refreshMessagesAndFriends();
        idle(3000);
        // The count stays at 4, so none of the deleted requests is forwarded again.
        assertEquals(4, nativeCalls("handleRecieveFBRequest").size());
        assertEquals(Arrays.asList("DELETE r1", "DELETE r2", "DELETE r3", "DELETE r4"),
                logs("GraphRequest").stream().filter(l -> l.startsWith("DELETE")).collect(Collectors.toList()));
        // The refresh downloads the friends list again.
        assertEquals(2, nativeCalls("handleFriendsDownloaded").size());
    }

    @Test
    public void quietRefreshWithoutTokenDoesNothing() {
        launch();
        // freshProcess cleared the token, so the refresh must make no graph request, no login and
        // no connect callback.
        JNIHelper.refreshMessagesAndFriends();
        idle(3000);
        assertTrue(logs("GraphRequest").isEmpty());
        assertTrue(logs("LoginManager").isEmpty());
        assertTrue(nativeCalls("onFBConnectSuccess").isEmpty());
    }

    @Test
    public void sendCoinsToSeveralSetsTheReminder() {
        launch();
        ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        JNIHelper.sendCoins("12:34", 5);
        idle(0);
        // The colon-separated ids reach the dialog comma-separated: "12:34" becomes 12,34.
        assertTrue(logs("GameRequestDialog").get(0).startsWith("show request to=12,34 title=Send 5 Coins! data=free_coins"));
        // Sending to two ids schedules the send-coins-all reminder.
        assertEquals(1, alarms.getScheduledAlarms().size());
        Intent reminder = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals("send-coins-all", reminder.getStringExtra("id"));
        // Completion is reported with true and the original id string.
        assertEquals(Arrays.asList("handleRequestCompletedToAll(true, 12:34)"), nativeCalls("handleRequestCompletedToAll"));
        assertTrue(logs("AppEventsLogger").contains("logEvent SEND COINS"));
    }

    @Test
    public void sendCoinsToOneSetsNoReminder() {
        launch();
        JNIHelper.sendCoins("12", 5);
        idle(0);
        // A single id schedules no reminder, and the send is still reported as complete.
        assertTrue(shadowOf(activity.getSystemService(AlarmManager.class)).getScheduledAlarms().isEmpty());
        assertEquals(Arrays.asList("handleRequestCompletedToAll(true, 12)"), nativeCalls("handleRequestCompletedToAll"));
    }

    @Test
    public void requestCoins() {
        launch();
        JNIHelper.requestCoins("12:34");
        idle(0);
        assertTrue(logs("GameRequestDialog").get(0).startsWith("show request to=12,34 title=REQUEST COINS data=request_coins"));
        // A request is reported with false, where a send is reported with true.
        assertEquals(Arrays.asList("handleRequestCompletedToAll(false, 12:34)"), nativeCalls("handleRequestCompletedToAll"));
        assertTrue(logs("AppEventsLogger").contains("logEvent REQUEST COINS"));
    }

    @Test
    public void inviteLogsInThenSendsAGameRequest() {
        launch();
        JNIHelper.fbInvite();
        idle(0);
        // fbInvite only logs in, asking for public_profile alone.
        assertEquals(Arrays.asList("logInWithReadPermissions [public_profile]"), logs("LoginManager"));
        JNIHelper.inviteFriend("f1");
        idle(0);
        List<String> shown = logs("GameRequestDialog");
        // The first dialog has no recipient, title or data, just the invite message.
        assertTrue(shown.get(0).startsWith("show request to=null title=null data=null message=Come play with me on Emoji The Guess!"));
        assertTrue(shown.get(1).startsWith("show request to=f1 "));
        // Neither invite step reports a completed request to the game.
        assertTrue(nativeCalls("handleRequestCompletedToAll").isEmpty());
    }

    @Test
    public void askFriendsAndSolvePuzzle() {
        launch();
        JNIHelper.askFriends(12);
        idle(0);
        // Asking opens a dialog with data ask_12 and no recipient, and finishes nothing.
        assertTrue(nativeCalls("handleSolveFinished").isEmpty());
        JNIHelper.solvePuzzle(12, "1002");
        idle(0);
        List<String> shown = logs("GameRequestDialog");
        assertTrue(shown.get(0).startsWith("show request to=null title=Ask Friend! data=ask_12"));
        assertTrue(shown.get(1).startsWith("show request to=1002 title=Reply data=solved_12"));
        // Solving targets the given id with solved_12 and reports exactly one finished solve.
        assertEquals(1, nativeCalls("handleSolveFinished").size());
    }

    @Test
    public void shareOnFacebookCompletes() {
        launch();
        JNIHelper.shareFB();
        idle(3000);
        // The share dialog shows the store link, and the share completes once.
        assertEquals(Arrays.asList("show link https://play.google.com/store/apps/details?id=com.cylarel.emojitheguess"), logs("ShareDialog"));
        assertEquals(1, nativeCalls("onFBShareComplete").size());
    }

    @Test
    public void tweetCompletesOnReturn() {
        launch();
        JNIHelper.tweet();
        idle(300);
        Intent tweet = shadowOf(activity).getNextStartedActivity();
        // The tweet opens a twitter.com view intent with EmojiTheGuess as its via parameter.
        assertEquals("twitter.com", tweet.getData().getHost());
        assertEquals("EmojiTheGuess", tweet.getData().getQueryParameter("via"));
        pauseAndResume();
        idle(1000);
        pauseAndResume();
        idle(1000);
        // Completion is reported on return, once, even after two pause and resume rounds.
        assertEquals(1, nativeCalls("onTweetComplete").size());
    }

    @Test
    public void shareByText() {
        launch();
        JNIHelper.shareEmail();
        idle(300);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text ends with a space followed by the share_link string.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(" " + activity.getString(com.cylarel.emojitheguess.R.string.share_link)));
    }

    @Test
    public void trackEventReachesBothAnalytics() {
        launch();
        JNIHelper.trackEvent("level_done");
        // Logged synchronously, with no idle, to both Answers and AppEventsLogger.
        assertEquals(Arrays.asList("logCustom level_done"), logs("Answers"));
        assertTrue(logs("AppEventsLogger").contains("logEvent level_done"));
    }
}
