/*
 * Tests the Google Play build of the activity through the same calls the game makes to JNIHelper.
 * Each test launches the activity. It then checks what was logged under the IronSource,
 * BillingClient and PlayGames tags, and the calls that reached the game under "Native". The tests
 * cover ads and the no-ads flag, rewarded video, consent, purchases, synced values, the rate page
 * and Play Games.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.net.Uri;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.cylarel.emojitheguess.Game;
import com.cylarel.emojitheguess.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Collections;

public class PlatformActivityTest extends GameTest {

    @Test
    public void launcherStartsTheGame() {
        launch();
        idle(3000);
        assertTrue(RuntimeEnvironment.getApplication() instanceof Game);
        assertTrue(activity.isResumed);
        assertEquals(Collections.singletonList("started Crashlytics"), logs("Fabric"));
        assertTrue(logs("AppEventsLogger").contains("activateApp com.cylarel.emojitheguess"));
        // After launch, the application is Game, the activity is resumed, Crashlytics has started
        // once and app events are active. getOS returns 2 in this build.
        assertEquals(2, JNIHelper.getOS());
    }

    @Test
    public void fullscreenAdLoadsThenShows() {
        launch();
        JNIHelper.showFullscreenAd();
        JNIHelper.showFullscreenAd();
        // Skips the first two IronSource lines, init and onResume. The first call only loads and
        // the second shows.
        assertEquals(Arrays.asList("loadInterstitial", "showInterstitial"), logs("IronSource").subList(2, 4));
    }

    @Test
    public void bannerLoadsAtTheBottomAndHides() {
        launch();
        JNIHelper.showBannerAd();
        float density = activity.getResources().getDisplayMetrics().density;
        // Index 0 of "Native" is the consent prompt, so the banner report is at index 1. It is 320
        // by 50 dp turned into pixels.
        assertEquals(Collections.singletonList("handleBannerAdLoaded(" + Math.round(320 * density) + ", " + Math.round(50 * density) + ")"),
                logs("Native").subList(1, 2));
        assertEquals(1, activity.adContainer.getChildCount());
        // The misspelled name is the one JNIHelper declares.
        JNIHelper.hideBaneerAd();
        assertEquals(0, activity.adContainer.getChildCount());
        assertTrue(logs("IronSource").contains("destroyBanner"));
    }

    @Test
    public void noAdsOnceSynced() {
        launch();
        JNIHelper.sync(GameActivity.SYNC_KEY_NO_ADS, 1);
        JNIHelper.showFullscreenAd();
        JNIHelper.showBannerAd();
        // With the flag synced, IronSource sees only init and onResume, and nothing is added to
        // the container.
        assertEquals(Arrays.asList("init YOUR_IRONSOURCE_APP_KEY", "onResume"), logs("IronSource"));
        assertEquals(0, activity.adContainer.getChildCount());
    }

    @Test
    public void rewardedVideoIsRewardedOnceOnResume() {
        launch();
        assertTrue(JNIHelper.isVideoAdReady("Home"));
        // An empty placement is not ready.
        assertFalse(JNIHelper.isVideoAdReady(""));
        JNIHelper.watchVideoAd("Home");
        pauseAndResume();
        idle(600);
        pauseAndResume();
        idle(600);
        // The reward is reported once, even over two resume rounds.
        assertEquals(Collections.singletonList("handleVideAdReward(Home)"), nativeCalls("handleVideAdReward"));
    }

    @Test
    public void consentIsAskedUntilAnswered() {
        launch();
        // With no stored answer, the first launch asks the game before anything else.
        assertEquals("handlePromptConsent()", logs("Native").get(0));
        JNIHelper.notifyConsent(1);
        controller.pause().stop().destroy();
        launch();
        // After the player answers 1 and the activity is destroyed, the second launch does not ask
        // again.
        assertEquals(Collections.singletonList("handlePromptConsent()"), nativeCalls("handlePromptConsent"));
        // Passed on twice: once when the answer arrives, and once from the stored value at the
        // second start.
        assertEquals(Arrays.asList("setConsent true", "setConsent true"), logs("IronSource").stream().filter(l -> l.startsWith("setConsent")).toList());
    }

    @Test
    public void purchaseUnpaidTellsThePlayerAndPaidCompletes() throws Exception {
        launch();
        JNIHelper.startPurchase(2);
        idle(0);
        // Index 2 sends coins_3.
        assertEquals(Collections.singletonList("launchBillingFlow coins_3"), logs("BillingClient"));
        // The unpaid answer shows an error dialog and reports no purchase.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(nativeCalls("onPurchaseCompleted").isEmpty());

        // The store's paid answer: only a test sets it.
        activity.onPurchasesUpdated(BillingClient.BillingResponse.OK,
                Collections.singletonList(new Purchase("{\"productId\":\"coins_3\"}", "")));
        // A purchase whose productId is coins_3 is reported to the game as index 2.
        assertEquals(Collections.singletonList("onPurchaseCompleted(2)"), nativeCalls("onPurchaseCompleted"));
    }

    @Test
    public void syncedValuesAreRestored() {
        launch();
        JNIHelper.requestUserData();
        // Before anything is synced, the game is not called at all.
        assertTrue(nativeCalls("restoreSyncData").isEmpty());
        JNIHelper.sync(GameActivity.SYNC_KEY_COINS, 120);
        JNIHelper.sync(GameActivity.SYNC_KEY_POS, 7);
        JNIHelper.sync("score", 900);
        JNIHelper.sync("expectedCoins", 30);
        JNIHelper.sync("currentDay", 3);
        JNIHelper.sync("streak", 2);
        JNIHelper.requestUserData();
        // The values come back in the fixed order: coins, position, score, expected coins, day and
        // streak.
        assertEquals(Collections.singletonList("restoreSyncData(120, 7, 900, 30, 3, 2)"), nativeCalls("restoreSyncData"));
    }

    @Test
    public void rateAppOpensTheStorePage() {
        launch();
        JNIHelper.onRateApp();
        // Without the store app installed, the share_link string is opened.
        assertEquals(Uri.parse(activity.getString(R.string.share_link)), shadowOf(activity).getNextStartedActivity().getData());
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(activity.getPackageManager()).installPackage(store);
        JNIHelper.onRateApp();
        // With the store package installed, the store's details URI for this package is opened.
        assertEquals(Uri.parse("market://details?id=com.cylarel.emojitheguess"), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void gameServiceSignsInAndUnlocks() {
        launch();
        JNIHelper.showGameCircle();
        JNIHelper.completeAchievement("first_word");
        // showGameCircle leads to a sign-in, and the achievement id is unlocked as given.
        assertEquals(Arrays.asList("signIn", "unlock first_word"), logs("PlayGames"));
    }
}
