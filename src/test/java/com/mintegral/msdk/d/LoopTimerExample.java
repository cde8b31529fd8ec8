/*
 * Runs the ad SDK's loop timer and prints what it loads, without asserting anything. It starts the
 * SDK on the test application, passes four unit ids to the timer object and calls it with 30000.
 * It then advances the main looper 30 seconds at a time up to 120 seconds and prints each new
 * loader log line with its elapsed time.
 */
package com.mintegral.msdk.d;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;

/** The ad SDK's part: starts the SDK, queues two units of each kind, runs the loop timer. */
@RunWith(RobolectricTestRunner.class)
public class LoopTimerExample {
    @Test
    public void run() {
        com.mintegral.msdk.base.controller.a.d().a(RuntimeEnvironment.getApplication());
        a timer = a.a_2.a;
        timer.a("1001");
        timer.a("1002");
        timer.b("2001");
        timer.b("2002");
        timer.a(30_000);
        // Counts the log lines already printed, so each load is printed only once across the
        // steps.
        int printed = 0;
        for (int seconds = 30; seconds <= 120; seconds += 30) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
            List<ShadowLog.LogItem> loads = ShadowLog.getLogsForTag("MintegralLoader");
            for (; printed < loads.size(); printed++) {
                System.out.println("after " + seconds + " s: " + loads.get(printed).msg);
            }
        }
    }
}
