/*
 * Base class for Robolectric tests that start the game through the full activity lifecycle and
 * inspect what it logged. Before each test, freshProcess clears the Facebook token and the pending
 * dialog request. launch builds and sets up PlatformActivity and keeps the controller for later
 * pause and resume calls. idle advances the main looper, and the readers filter logged messages by
 * tag; calls to the game appear under "Native" as "name(args)".
 */
package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.facebook.AccessToken;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

/** Starts the game as Android does, and reads what reached the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    /**
     * Null until a test calls launch, so pauseAndResume needs launch first.
     */
    protected ActivityController<PlatformActivity> controller;
    protected PlatformActivity activity;

    @Before
    public void freshProcess() {
        AccessToken.setCurrentAccessToken(null);
        // Both are static, so they would otherwise carry one test's login or pending dialog into
        // the next.
        SocialImplActivity.mDialogRequest = 0;
    }

    /** The manifest's launcher intent. */
    static Intent launcherIntent() {
        Context context = RuntimeEnvironment.getApplication();
        // Resolves what the manifest declares as the launcher entry for the package.
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    protected PlatformActivity launch(Intent intent) {
        // setup runs create, start, postCreate, resume and visible in order.
        controller = Robolectric.buildActivity(PlatformActivity.class, intent).setup();
        activity = controller.get();
        return activity;
    }

    protected PlatformActivity launch() {
        return launch(launcherIntent());
    }

    protected void pauseAndResume() {
        // Mimics coming back from another app; tests use it to trigger the handling that happens
        // on resume.
        controller.pause().resume();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The messages logged under a stand-in's tag, in order. */
    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /** The calls of one native method that reached the game, in order. */
    static List<String> nativeCalls(String method) {
        // Matching on the name plus "(" keeps "giveCoins" from also matching a longer method name
        // that starts with it.
        return logs("Native").stream().filter(l -> l.startsWith(method + "(")).collect(Collectors.toList());
    }
}
