/*
 * Connects a Cocos2d-x game activity to Facebook login, sharing and game requests, and adds
 * plain-text and Twitter sharing, passing each result to native code through runOnGLThread and
 * JNIHelper. Public entry points post their work to mHandler. Facebook actions that need a login
 * first record the pending action in fbLoginRequest and start a login, and the login callback
 * replays that action. The dialog methods record which game request is on screen in
 * mDialogRequest, and the shared request callback acts on that value. A profile refresh runs as a
 * chain: requestMe, then getFBScores, then queryGameRequests, then getFriends, and each step
 * starts only from the previous step's callback.
 */
package org.cocos2dx.cpp;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.MessageDialog;
import com.facebook.share.widget.ShareDialog;
import com.cylarel.emojitheguess.R;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class SocialImplActivity extends Cocos2dxActivity {

    /**
     * Set to true in onResume and to false in onPause, so it is true only while the activity is in
     * the foreground.
     */
    protected boolean isResumed = false;

    /**
     * Created during construction, so it posts to the thread that builds the activity (the main
     * thread). The UI and Facebook dialog work is posted here, often with a short delay.
     */
    public Handler mHandler = new Handler();

    // what to resume after a facebook login completes
    public static int FACEBOOK_REQUEST_INVITE = 3;
    public static int FACEBOOK_REQUEST_SHARE = 2;
    public static int FACEBOOK_REQUEST_ME = 5;


    /**
     * One game request dialog serves the coin, ask, solve, invite and invite-friend flows.
     * mDialogRequest tells its callback which flow showed it.
     */
    GameRequestDialog requestDialog;
    ShareDialog shareDialog;
    /**
     * Carries activity results to the login, share and game request callbacks, and only gets them
     * through onActivityResult.
     */
    private CallbackManager callbackManager;
    /**
     * Codes stored in mDialogRequest. The request success callback acts only on SEND, REQ and
     * SOLVED, so success for ASK and INVITE does nothing.
     */
    static final int FB_DIALOG_SEND = 1;
    static final int FB_DIALOG_REQ = 2;
    static final int FB_DIALOG_ASK = 3;
    static final int FB_DIALOG_SOLVED = 4;
    static final int FB_DIALOG_INVITE = 5;

    /**
     * The raw id string from the last sendCoins or requestCoins call. It is passed to native code
     * when that request succeeds.
     */
    static String mLastRequestedIds;

    /**
     * Static and 0 until a dialog method sets it. Each dialog method overwrites it, so it always
     * reflects the last dialog opened.
     */
    static int mDialogRequest = 0;
    /**
     * One-shot flag: the next game request that processGameRequest accepts also opens the messages
     * window, and the flag is then cleared.
     */
    public static boolean SHOW_SOCIAL_MENU = false;
    /**
     * Set just before the tweet page opens and cleared in onResume, so native code hears of a
     * tweet only when the user comes back to the activity.
     */
    public static boolean restoreWithTweetSuccess = false;
    ProgressDialog mDialog;

    /**
     * The action to resume after a login succeeds, or 0 for none. The login success handler resets
     * it after dispatching.
     */
    private int fbLoginRequest = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The progress dialog is only built and labelled here; onDestroy drops the reference.
        mDialog = new ProgressDialog(this);
        mDialog.setMessage(getString(R.string.activity_indicator));

        callbackManager = CallbackManager.Factory.create();
        // After a login started by startInvite with no token, fbLoginRequest is 3, so onSuccess
        // calls startInvite again, and this time it finds a valid token.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        if (fbLoginRequest == FACEBOOK_REQUEST_INVITE) {
                            startInvite();
                        }
                        if (fbLoginRequest == FACEBOOK_REQUEST_SHARE) {
                            shareOnFacebook();
                        }
                        if (fbLoginRequest == FACEBOOK_REQUEST_ME) {
                            requestMe(true);
                        }
                        // Native code is told after 1.5 s on every successful login, even one with
                        // no pending action. The reset that follows stops the next login from
                        // replaying the same action.
                        mHandler.postDelayed(() -> runOnGLThread(JNIHelper::onFBConnectSuccess), 1500);
                        fbLoginRequest = 0;
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(FacebookException error) {

                    }
                });

        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager,
                new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        // Only a completed share reaches native code, after 1.5 s. Cancel and
                        // error are ignored.
                        mHandler.postDelayed(() -> runOnGLThread(JNIHelper::onFBShareComplete), 1500);
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(FacebookException e) {

                    }

                });


        requestDialog = new GameRequestDialog(this);
        requestDialog.registerCallback(callbackManager,
                new FacebookCallback<GameRequestDialog.Result>() {
                    @Override
                    public void onSuccess(GameRequestDialog.Result result) {
                        // A solved-puzzle reply only tells native code and returns before any
                        // analytics event is logged.
                        if (mDialogRequest == FB_DIALOG_SOLVED) {
                            runOnGLThread(JNIHelper::handleSolveFinished);
                            return;
                        }
                        else if (mDialogRequest == FB_DIALOG_SEND || mDialogRequest == FB_DIALOG_REQ) {
                            // Sending and requesting coins each log their own analytics event: REQ
                            // logs "REQUEST COINS" and SEND logs "SEND COINS".
                            AppEventsLogger logger = AppEventsLogger.newLogger(GameActivity.getInstance());
                            if (mDialogRequest == FB_DIALOG_REQ) {
                                logger.logEvent("REQUEST COINS");
                            }
                            else logger.logEvent("SEND COINS");

                            // The lambda reads mDialogRequest and mLastRequestedIds when it runs
                            // on the GL thread. The first argument is true for sending coins and
                            // false for requesting them.
                            runOnGLThread(() -> JNIHelper.handleRequestCompletedToAll(mDialogRequest == FB_DIALOG_SEND, mLastRequestedIds));
                        }
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(FacebookException e) {

                    }

                });
        fbLoginRequest = 0;


    }


    /**
     * FACEBOOK INVITATIONS
     */

    public void startInvite() {
        // When the Messenger message dialog can show a link, it shares the store link and needs no
        // Facebook login. Otherwise it needs a valid token. With no token it logs in with
        // public_profile and records INVITE so the login callback calls this method again. With a
        // token it opens a game request that has no recipients, so the user picks friends.
        mHandler.post(() -> {
            if (MessageDialog.canShow(ShareLinkContent.class)) {
                ShareLinkContent content = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(GameActivity.getInstance().getString(R.string.share_link)))
                        .build();
                MessageDialog dialog = new MessageDialog(GameActivity.getInstance());
                dialog.show(content);

                return;
            }

            AccessToken token = AccessToken.getCurrentAccessToken();
            if (token == null || token.isExpired()) {
                fbLoginRequest = FACEBOOK_REQUEST_INVITE;
                LoginManager.getInstance().logInWithReadPermissions(GameActivity.getInstance(), Arrays.asList("public_profile"));
                return;
            }


            GameRequestContent content = new GameRequestContent.Builder().setMessage("Come play with me on " + GameActivity.getInstance().getString(R.string.app_name) + "! This game is so addicting!")
                    .build();
            requestDialog.show(content);
        });
    }

    @Override
    public void onResume() {
        // The superclass runs first, then the resume state and the pending tweet are handled.
        super.onResume();
        isResumed = true;

        if (restoreWithTweetSuccess) {
            restoreWithTweetSuccess = false;
            // 1 s after returning from the tweet page, native code is told the tweet finished.
            // This happens whether or not the user actually posted.
            mHandler.postDelayed(() -> runOnGLThread(JNIHelper::onTweetComplete), 1000);
        }

        // Passes false, so resuming never opens a login. The profile chain runs only if a valid
        // token with user_friends already exists.
        mHandler.postDelayed(() -> requestMe(false), 500);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the progress dialog so the finished activity no longer holds it.
        mDialog = null;
    }

    public void shareOnFacebook() {
        // The 300 ms delay runs the work after the current UI event. With no valid token it logs
        // in first with SHARE pending. With a token, if ShareDialog cannot show links, nothing
        // happens.
        mHandler.postDelayed(() -> {
            AccessToken token = AccessToken.getCurrentAccessToken();
            if (token == null || token.isExpired()) {
                fbLoginRequest = FACEBOOK_REQUEST_SHARE;
                LoginManager.getInstance().logInWithReadPermissions(GameActivity.getInstance(), Arrays.asList("public_profile"));
                return;
            }

            if (ShareDialog.canShow(ShareLinkContent.class)) {
                ShareLinkContent content = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(GameActivity.getInstance().getString(R.string.share_link)))
                        .build();
                shareDialog.show(content);
            }
        }, 300);
    }

    public void share() {
        mHandler.postDelayed(() -> {
            // The shared text is the home share message, a space, then the share link, sent as
            // text/plain for any app that accepts it.
            String messageToShare = getString(R.string.share_message_home) + " " + getString(R.string.share_link);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, messageToShare);
            intent.setType("text/plain");
            startActivity(intent);
        }, 300);
    }

    public void shareOnTwitter() {
        mHandler.postDelayed(() -> {
            Intent share = new Intent(Intent.ACTION_VIEW);
            Uri.Builder builder = new Uri.Builder()
                    .scheme("https")
                    .authority("twitter.com")
                    .appendPath("intent")
                    .appendPath("tweet")
                    .appendQueryParameter("via", getString(R.string.tweet_hashtag))
                    .appendQueryParameter("text", getString(R.string.share_message_home))
                    .appendQueryParameter("link", getString(R.string.share_link));
            share.setData(builder.build());

            PackageManager pm = getPackageManager();
            List<ResolveInfo> matches = pm.queryIntentActivities(share, 0);
            // Pins the intent to the first activity whose class name contains the Twitter package
            // name. If there is none, the system picks a handler such as a browser.
            for (final ResolveInfo info : matches) {
                if (info.activityInfo.name.contains("com.twitter.android")) {
                    share.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                    break;
                }
            }
            restoreWithTweetSuccess = true;
            startActivity(share);
        }, 300);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, none of the Facebook login, share or game request callbacks
        // would ever run.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * True for any non-null, unexpired token. Unlike requestMe, it does not check for the
     * user_friends permission.
     */
    public boolean isFBConnected() {
        AccessToken token = AccessToken.getCurrentAccessToken();
        return !(token == null || token.isExpired());
    }

    /**
     * Needs a valid token that includes user_friends. If the token is missing, expired or lacks
     * that permission, it logs in asking for public_profile and user_friends, but only when
     * requestPermission is true. Otherwise it returns quietly.
     */
    public void requestMe(boolean requestPermission) {

        mHandler.post(() -> {
            AccessToken token = AccessToken.getCurrentAccessToken();
            if (token == null || token.isExpired() || !token.getPermissions().contains("user_friends")) {
                if (requestPermission) {
                    fbLoginRequest = FACEBOOK_REQUEST_ME;
                    LoginManager.getInstance().logInWithReadPermissions(GameActivity.getInstance(), Arrays.asList("public_profile", "user_friends"));
                }
                return;
            }
            // Native code is told the account is connected before the profile request, and even if
            // that request later fails.
            runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    JNIHelper.onFBConnectSuccess();
                }
            });

            // The callback ends the chain quietly on an error response, on a missing body, or on a
            // missing id or name. Only a full profile reaches native code and starts getFBScores.
            GraphRequest request = GraphRequest.newMeRequest(token,
                    (object, response) -> {

                        if (response == null || response.getError() != null) return;
                        JSONObject json = response.getJSONObject();
                        if (json == null) return;
                        try {
                            final String id = json.getString("id");
                            final String name = json.getString("name");
                            runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    JNIHelper.handleSaveFBAccount(id, name);
                                }
                            });

                            getFBScores();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    });
            Bundle parameters = new Bundle();
            // Asks only for the id and name fields that the callback reads.
            parameters.putString("fields", "id,name");
            request.setParameters(parameters);
            request.executeAsync();
        });
    }

    public void getFBScores() {
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token == null || token.isExpired()) {
            return;
        }
        // Each entry in data becomes {id, name, score}, and a missing score becomes 0. For
        // example, an entry for a user named Ann with no score is sent as
        // {"id":…,"name":"Ann","score":0}. Any entry without a user object throws, so no scores
        // are sent and the chain stops before queryGameRequests.
        GraphRequest request = GraphRequest.newGraphPathRequest(token, "/YOUR_FACEBOOK_APP_ID/scores", response -> {

            if (response == null || response.getError() != null) return;
            JSONArray scores = new JSONArray();
            try {
                JSONArray data = response.getJSONObject().getJSONArray("data");
                final int n = data.length();
                for (int i = 0; i < n; ++i) {
                    JSONObject friend = data.getJSONObject(i);

                    String userName = friend.getJSONObject("user").getString("name");
                    String userId = friend.getJSONObject("user").getString("id");
                    int score = 0;
                    if (friend.has("score")) {
                        score = friend.getInt("score");
                    }

                    JSONObject obj = new JSONObject();
                    obj.put("id", userId);
                    obj.put("name", userName);
                    obj.put("score", score);
                    scores.put(obj);
                }

                // The whole array is sent once as a JSON string after the loop, then the next
                // chain step starts.
                GameActivity.getInstance().runOnGLThread(() -> {
                    JNIHelper.handleScoreDownloaded(scores.toString());
                });

                queryGameRequests();
            } catch (Exception e) {
                e.printStackTrace();
            }

        });

        request.executeAsync();


    }

    public void queryGameRequests() {
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token == null || token.isExpired()) {
            return;
        }
        // Each pending request is parsed and passed to processGameRequest. getFriends runs after
        // the try block even if parsing threw, but not when the response has an error.
        GraphRequest request = GraphRequest.newGraphPathRequest(token, "me/apprequests",
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {

                        if (response == null || response.getError() != null) return;
                        try {

                            JSONArray json = response.getJSONObject().getJSONArray("data");
                            final int n = json.length();
                            for (int i = 0; i < n; ++i) {
                                JSONObject object = json.getJSONObject(i);

                                final String from_name = object.getJSONObject("from").getString("name");
                                final String from_id = object.getJSONObject("from").getString("id");
                                final String request_data = object.getString("data");
                                final String request_id = object.getString("id");

                                // If an entry is missing a field, the exception ends the loop.
                                // Entries before it are already processed, and the rest wait for
                                // the next query.
                                processGameRequest(request_id, from_id, from_name, request_data);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        getFriends();
                    }
                });

        request.executeAsync();
    }

    public void getFriends() {
        final AccessToken token = AccessToken.getCurrentAccessToken();
        if (token == null || token.isExpired()) {
            return;
        }
        // Forwards the raw data array of invitable friends to native code without changing it.
        GraphRequest request = GraphRequest.newGraphPathRequest(token, "/me/invitable_friends", response -> {
            if (response == null || response.getError() != null) return;
            try {
                final JSONArray json = response.getJSONObject().getJSONArray("data");

                runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        JNIHelper.handleFriendsDownloaded(json.toString());
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
        Bundle params = new Bundle();
        // Limits the response to 7 friends, each with a 100×100 picture.
        params.putInt("limit", 7);
        params.putString("fields", "id,name,picture.width(100).height(100)");
        request.setParameters(params);
        request.executeAsync();
    }

    public void processGameRequest(String requestId, String from_id, String from_name, String data) {
        if (TextUtils.isEmpty(data)) return;
        // Accepts data equal to "free_coins" or "request_coins" ignoring case, or data containing
        // "ask" or "solved", which matches the "ask_42" and "solved_42" payloads this class sends.
        // Other requests are neither forwarded nor deleted.
        if (!data.equalsIgnoreCase("free_coins") && !data.contains("ask") && !data.contains("solved") && !data.equalsIgnoreCase("request_coins"))
            return;
        // Native code receives the sender, the payload and the request id.
        runOnGLThread(() -> JNIHelper.handleRecieveFBRequest(from_id, from_name, data, requestId));

        if (SHOW_SOCIAL_MENU) {
            SHOW_SOCIAL_MENU = false;
            runOnGLThread(JNIHelper::handleShowMessagesWindow);
        }

        // Deleting a request after it is forwarded stops the next query from returning it again.
        // The deletion runs asynchronously, and its result is not acted on.
        deleteGameRequest(requestId);
    }


    public void deleteGameRequest(String requestId) {
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token == null || token.isExpired()) {
            return;
        }
        // The response callback takes no action for either outcome.
        GraphRequest request = GraphRequest.newDeleteObjectRequest(token, requestId, response -> {
            if (response != null && response.getError() != null) {

            }
        });
        request.executeAsync();
    }

    public void sendCoins(String ids, int amount) {


        mHandler.post(() -> {
            mDialogRequest = FB_DIALOG_SEND;
            mLastRequestedIds = ids;
            // A colon in ids means several recipients. "111:222" becomes "111,222" for the dialog
            // and also schedules the reminder notification, while a single id such as "111" is
            // passed through as it is.
            if (ids.contains(":")) {
                scheduleLocalNotification();
            }
            // The "free_coins" payload is what processGameRequest accepts on the receiving side.
            GameRequestContent content = new GameRequestContent.Builder().setMessage("Here are 5 FREE coins to help you out!")
                    .setData("free_coins")
                    .setTitle("Send 5 Coins!")
                    .setTo(ids.contains(":") ? ids.replace(":", ",") : ids)
                    .build();
            requestDialog.show(content);
        });

    }

    public void scheduleLocalNotification() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(this, LocalPushReceiver.class);
        intent.putExtra("id", "send-coins-all");
        // Request code 3 and the same intent give the same PendingIntent every time, so scheduling
        // again replaces the earlier alarm instead of adding a second one. The daily alarms use 1
        // and 2.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(), 3, intent, 0);

        // A one-shot alarm on the elapsed-time clock, one day from now. Because this type does not
        // wake the device, the broadcast may arrive later than that if the device is asleep.
        alarmManager.set(
                AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_DAY,
                pendingIntent);
    }

    public void requestCoins(String ids) {
        mHandler.post(() -> {
            // Uses the same colon-to-comma recipient conversion as sendCoins but schedules no
            // notification.
            mLastRequestedIds = ids;
            mDialogRequest = FB_DIALOG_REQ;

            GameRequestContent content = new GameRequestContent.Builder().setMessage("Help! I'm stuck! Please send me some free coins!")
                    .setData("request_coins")
                    .setTitle("REQUEST COINS")
                    .setTo(ids.contains(":") ? ids.replace(":", ",") : ids)
                    .build();

            requestDialog.show(content);
        });

    }

    public void askFriends(int puzzleId) {

        mHandler.post(() -> {
            mDialogRequest = FB_DIALOG_ASK;

            // Sends the payload "ask_" plus the puzzle id, for example "ask_42", with no fixed
            // recipients, so the user picks friends.
            GameRequestContent content = new GameRequestContent.Builder().setMessage("Help! I'm stuck! Can you solve this puzzle?")
                    .setData("ask_" + puzzleId)
                    .setTitle("Ask Friend!")
                    .build();
            requestDialog.show(content);
        });
    }

    public void solvePuzzle(int puzzleId, String id) {


        mHandler.post(() -> {
            mDialogRequest = FB_DIALOG_SOLVED;

            // Replies to one user with "solved_" plus the puzzle id, for example "solved_42". Its
            // success callback calls handleSolveFinished.
            GameRequestContent content = new GameRequestContent.Builder().setMessage("Puzzle solved!")
                    .setData("solved_" + puzzleId)
                    .setTitle("Reply")
                    .setTo(id)
                    .build();
            requestDialog.show(content);
        });
    }

    public void inviteFriend(String id) {
        mHandler.post(() -> {
            mDialogRequest = FB_DIALOG_INVITE;

            // Sets no data payload, so the success callback has nothing to act on for INVITE.
            GameRequestContent content = new GameRequestContent.Builder().setMessage("Come play with me on " + GameActivity.getInstance().getString(R.string.app_name) + "! This game is so addicting!")
                    .setTo(id)
                    .build();
            requestDialog.show(content);
        });
    }

    /**
     * The first call makes a random UUID without hyphens (32 hex characters) and saves it in
     * default preferences. Later calls return the saved value. apply writes in the background, but
     * the new value is returned right away.
     */
    public String getUUID() {

        String uuid;
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        if (!sharedPref.contains("UUID")) {
            uuid = UUID.randomUUID().toString().replaceAll("-", "");
            sharedPref.edit().putString("UUID", uuid).apply();
        } else {
            uuid = sharedPref.getString("UUID", null);
        }
        return uuid;
    }

}
