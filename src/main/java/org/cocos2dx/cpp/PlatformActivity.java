/*
 * Connects the game's platform calls to IronSource ads, Play Billing and Play Games, and keeps the
 * consent answer and synced values in SharedPreferences. onCreate builds the billing client with
 * the activity as its listener, so startPurchase sends a SKU picked by index and
 * onPurchasesUpdated maps each returned SKU back to that index. Ad calls return early once the
 * synced no-ads flag is 1. The banner field is only touched inside runOnUiThread, and results go
 * back to the game through runOnGLThread.
 */
package org.cocos2dx.cpp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.RelativeLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.cylarel.emojitheguess.R;
import com.google.android.gms.games.PlayGames;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.sdk.BannerListener;

import java.util.Arrays;
import java.util.List;

/**
 * The Google Play build (BuildConfig.FLAVOR "gplay"): ads through IronSource, purchases through
 * Play Billing, achievements through Play Games.
 */
public class PlatformActivity extends GameActivity implements PurchasesUpdatedListener {
	// A placeholder, as the Facebook app id is: the release key is not part of the sources.
	static final String IRONSOURCE_APP_KEY = "YOUR_IRONSOURCE_APP_KEY";
	// One product a price in GameActivity.PRICE, in the same order.
	static final String[] SKUS = {"coins_1", "coins_2", "coins_3", "coins_4", "coins_5"};
	/**
	 * Kept in the default preferences, apart from SYNC_PREFS. Its presence alone means the player
	 * has answered; a stored 1 means consent.
	 */
	static final String PREF_CONSENT = "consent";
	// Values that the game syncs; nothing here means nothing was ever synced.
	static final String SYNC_PREFS = "sync";

	/**
	 * Set in onCreate, so startPurchase must not run before it.
	 */
	private BillingClient billingClient;
	/**
	 * Non-null exactly while a banner sits in adContainer.
	 */
	private IronSourceBannerLayout banner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		billingClient = BillingClient.newBuilder(this).setListener(this).build();
	}

	@Override
	public void initIronsource() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The game asks the player once; the kept answer is handed on at every start.
		if (prefs.contains(PREF_CONSENT)) {
			// Any stored value other than 1 passes false.
			IronSource.setConsent(prefs.getInt(PREF_CONSENT, 0) == 1);
		} else {
			// With no stored answer, setConsent is not called before init. The answer comes back
			// later through handleUserConsent.
			runOnGLThread(JNIHelper::handlePromptConsent);
		}
		IronSource.init(this, IRONSOURCE_APP_KEY);
	}

	@Override
	public void handleUserConsent(int consent) {
		// Once this is stored, the next initIronsource passes the answer on directly and no longer
		// prompts the game.
		PreferenceManager.getDefaultSharedPreferences(this).edit().putInt(PREF_CONSENT, consent).apply();
		IronSource.setConsent(consent == 1);
	}

	private boolean isNoAds() {
		// A flag that was never synced reads as 0, so ads are shown.
		return getSharedPreferences(SYNC_PREFS, MODE_PRIVATE).getInt(SYNC_KEY_NO_ADS, 0) == 1;
	}

	@Override
	public void showFullscreenAd() {
		if (isNoAds()) return;
		runOnUiThread(() -> {
			// A call that finds nothing ready only starts a load, so the first call never shows an
			// ad and a later call shows it.
			if (IronSource.isInterstitialReady()) {
				IronSource.showInterstitial();
			} else {
				IronSource.loadInterstitial();
			}
		});
	}

	@Override
	public void showBannerAd() {
		if (isNoAds()) return;
		runOnUiThread(() -> {
			// Checked on the UI thread, so repeated show calls while a banner exists create no
			// second one.
			if (banner != null) return;
			banner = IronSource.createBanner(this, ISBannerSize.BANNER);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			adContainer.addView(banner, params);
			banner.setBannerListener(new BannerListener() {
				@Override
				public void onBannerAdLoaded() {
					// The game lays itself out around the banner, in pixels.
					float density = getResources().getDisplayMetrics().density;
					// Converts the banner's dp size to pixels: a 320 by 50 banner at density 2
					// gives 640 by 100.
					int w = Math.round(ISBannerSize.BANNER.getWidth() * density);
					int h = Math.round(ISBannerSize.BANNER.getHeight() * density);
					runOnGLThread(() -> JNIHelper.handleBannerAdLoaded(w, h));
				}
			});
			// The listener is attached before loading, so the loaded callback has somewhere to go.
			IronSource.loadBanner(banner);
		});
	}

	@Override
	public void hideBannerAd() {
		runOnUiThread(() -> {
			if (banner == null) return;
			adContainer.removeView(banner);
			IronSource.destroyBanner(banner);
			// Cleared so that the next showBannerAd builds a fresh banner.
			banner = null;
		});
	}

	@Override
	public void startPurchase(int productIndex) {
		// productIndex must be 0 to 4; index 2 sends coins_3. Any other value throws
		// ArrayIndexOutOfBoundsException.
		billingClient.launchBillingFlow(this, BillingFlowParams.newBuilder().setSku(SKUS[productIndex]).setType(BillingClient.SkuType.INAPP).build());
	}

	@Override
	public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
		// Any non-OK code, or a null list, shows the error and reports no purchase.
		if (responseCode != BillingClient.BillingResponse.OK || purchases == null) {
			showError("The purchase could not be completed. Please try again later.");
			return;
		}
		for (Purchase purchase : purchases) {
			// coins_3 maps back to 2. A SKU not in SKUS maps to -1, and that value is passed on
			// unchanged.
			handlePurchaseComplete(Arrays.asList(SKUS).indexOf(purchase.getSku()));
		}
	}

	@Override
	public void sync(String key, int value) {
		getSharedPreferences(SYNC_PREFS, MODE_PRIVATE).edit().putInt(key, value).apply();
	}

	@Override
	public void requestUserData() {
		SharedPreferences data = getSharedPreferences(SYNC_PREFS, MODE_PRIVATE);
		// If nothing was ever synced, the game gets no call at all rather than six zeros. Once any
		// key exists, missing keys come back as 0.
		if (data.getAll().isEmpty()) return;
		runOnGLThread(() -> JNIHelper.restoreSyncData(data.getInt(SYNC_KEY_COINS, 0), data.getInt(SYNC_KEY_POS, 0),
				data.getInt("score", 0), data.getInt("expectedCoins", 0), data.getInt("currentDay", 0), data.getInt("streak", 0)));
	}

	@Override
	public void rateApp() {
		// Opens the store app's details page when the store package is installed, and the
		// share_link string otherwise.
		String page = CommonUtils.isPackageExisted(this, "com.android.vending") ? "market://details?id=" + getPackageName() : getString(R.string.share_link);
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(page)));
	}

	@Override
	public void signIn() {
		PlayGames.getGamesSignInClient(this).signIn();
	}

	@Override
	public void completeAchievement(String achievementId) {
		PlayGames.getAchievementsClient(this).unlock(achievementId);
	}
}
