/*
 * Robolectric tests of the loop timer. Each test stores or passes unit ids, starts the timer,
 * advances the main looper in virtual time, and then compares the lines logged under the loader
 * tag and the id lists read back from the units store. Before each test, startSdk starts the SDK
 * and fetches the store that the tests check.
 */
package com.mintegral.msdk.d;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.mintegral.msdk.base.b.f;
import com.mintegral.msdk.base.b.i;
import com.mintegral.msdk.base.b.u;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class LoopTimerTest {
    /**
     * JUnit creates a new test object for each method, so no timer state carries over from one
     * test to the next.
     */
    private final a timer = new a((byte) 0);
    private u units;

    @Before
    public void startSdk() {
        Context context = RuntimeEnvironment.getApplication();
        com.mintegral.msdk.base.controller.a.d().a(context);
        units = u.a(i.a(context));
    }

    private static void run(long millis) {
        // Advances Robolectric's clock and runs the main-looper tasks due in that time, without
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static List<String> loads() {
        // Returns every line under the tag since the test began, in order.
        return ShadowLog.getLogsForTag("MintegralLoader").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void passLoadsInterstitialsThenRewards() {
        units.a("201", 287);
        units.a("101", 94);
        units.a("102", 94);
        timer.a(1000);
        timer.b("202");
        // Expects all four ids to load within 1000 ms: those stored with 94 as interstitials
        // first, then those stored with 287 as rewards. 201 and 202 stay listed under 287
        // afterwards.
        run(1000);
        assertEquals(Arrays.asList("load 101 interstitial", "load 102 interstitial", "load 201 reward", "load 202 reward"), loads());
        assertEquals(Arrays.asList("201", "202"), units.a(287));
    }

    @Test
    public void recentlyLoadedUnitWaitsForALaterPass() {
        f.a(i.a(RuntimeEnvironment.getApplication())).a("102");
        timer.a("101");
        timer.a("102");
        timer.a(1000);
        // After the call on f with 102, only 101 loads in the first 1000 ms. 102 loads by 60000 ms
        // in total.
        run(1000);
        assertEquals(Arrays.asList("load 101 interstitial"), loads());
        run(59_000);
        assertEquals(Arrays.asList("load 101 interstitial", "load 102 interstitial"), loads());
    }

    @Test
    public void noUnitIdIsDroppedAndAQueuedIdIgnored() {
        timer.a(1000);
        timer.a("x1");
        timer.a("101");
        timer.a("101");
        // The repeated 101 is listed once, and x1 is kept until a pass runs.
        assertEquals(Arrays.asList("x1", "101"), units.a(94));
        run(2000);
        assertEquals(Arrays.asList("load 101 interstitial"), loads());
        // After the pass, only 101 has loaded and x1 is gone from the list.
        assertEquals(Arrays.asList("101"), units.a(94));
    }

    @Test
    public void newPassAfterTheLastRewardUnitIsDropped() {
        timer.a(1000);
        timer.b("201");
        timer.b("x2");
        run(61_000);
        // Within 61 seconds, 201 loads twice and x2 never loads.
        assertEquals(Arrays.asList("load 201 reward", "load 201 reward"), loads());
    }
}
