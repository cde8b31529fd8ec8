/*
 * Abstract base activity that links the cocos2d-x game to Android services. In onCreate it starts
 * Crashlytics, adds a full-screen container for ads, registers the IronSource rewarded-video
 * listener and starts an advertising-id fetch; purchases, banners, sign-in and sync are left to
 * subclasses. The video listener only records a reward, and onResume hands it to the game after
 * 500 ms through runOnGLThread. Pending coins and app cards kept in default SharedPreferences, and
 * the friends window requested by a push extra, reach the game the same way through delayed posts
 * on mHandler.
 */
package org.cocos2dx.cpp;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;

public abstract class GameActivity extends SocialImplActivity {
	/**
	 * Set in onCreate and cleared in onDestroy, so getInstance returns null outside that span.
	 */
	static GameActivity mInstance;
	public final static String SYNC_KEY_COINS = "coins";
	public final static String SYNC_KEY_POS = "pos";
	public final static String SYNC_KEY_FB_SHARED = "fb-shared";
	public final static String SYNC_KEY_TWEETED = "tweeted";
	public final static String SYNC_KEY_FB_LOGIN = "fb-logined";
	public final static String SYNC_KEY_NO_ADS = "no-ads";
	protected RelativeLayout adContainer;
	/**
	 * Written by the rewarded-video listener and read and reset by the delayed task in onResume.
	 */
	private Boolean isVideoAdSeen = false;
	private Placement lastSeenVideoAdPlacement = null;

	protected String mAdverstisingId = "";

	public static GameActivity getInstance() {
		return mInstance;
	}

	static double PRICE[] = {0.99,1.99,4.99,9.99,19.99};

	public abstract void requestUserData();

	public abstract void startPurchase(int itemPrice);

	/**
	 * Show Full Screen Ad
	 */

	public abstract void showFullscreenAd();

	/**
	 * Banner Ad
	 */

	public abstract void showBannerAd();

	public abstract void hideBannerAd();


	public abstract void initIronsource();


	/**
	 * The subclass setup runs before the listener is set. Of the callbacks, only the reward
	 * callback stores anything.
	 */
	public void initIronsourceAd() {
		initIronsource();

		IronSource.setRewardedVideoListener(new RewardedVideoListener() {
			/**
			 Called after a video has been viewed completely so that you reward the user
			 */
			@Override
			public void onRewardedVideoAdRewarded(Placement placement) {
				// The placement is stored before the flag is set, because the resume task reads
				// the placement's name whenever the flag is true.
				lastSeenVideoAdPlacement = placement;
				isVideoAdSeen = true;
			}

			@Override
			public void onRewardedVideoAvailabilityChanged(boolean available) {
			}

			@Override
			public void onRewardedVideoAdOpened() {
			}

			@Override
			public void onRewardedVideoAdClosed() {

			}

			@Override
			public void onRewardedVideoAdStarted() {
			}

			/**
			 Invoked when the end user clicked on the RewardedVideo ad
			 */
			@Override
			public void onRewardedVideoAdClicked(Placement placement) {
			}

			/**
			 Invoked when the Rewarded Video failed to show
			 */
			@Override
			public void onRewardedVideoAdShowFailed(IronSourceError error) {
			}

			@Override
			public void onRewardedVideoAdEnded() {
			}
		});
	}

	public void showVideoAd(String placement) {
		// When no rewarded video is available, the call does nothing and no callback fires.
		if (IronSource.isRewardedVideoAvailable())
			IronSource.showRewardedVideo(placement);
	}

	public boolean isVideoAdReady(String placement) {
		// An unknown placement name returns false even when a video is loaded.
		if (IronSource.getRewardedVideoPlacementInfo(placement) == null) {
			return false;
		}

		return IronSource.isRewardedVideoAvailable();
	}

	protected void handlePurchaseComplete(int coins) {
		runOnGLThread(() -> {
			// Calls into the game's native code go to the GL thread, not the UI thread.
			JNIHelper.onPurchaseCompleted(coins);
		});
	}




	protected void showError(String errorMessage) {
		runOnUiThread(() -> {
			// The dialog is built on the UI thread, because callers such as JNI code may run on
			// the GL thread.
			new AlertDialog.Builder(GameActivity.this)
					.setTitle("Emoji The Guess")
					.setMessage(errorMessage)
					.setPositiveButton(android.R.string.ok, null)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.show();
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInstance = this;


		// Set up Crashlytics
		Crashlytics crashlyticsKit = new Crashlytics();
		// Initialize Fabric with Crashlytics.
		Fabric.with(this, crashlyticsKit);


		// Ad views are placed in this overlay, which fills the window above the game's content
		// view.
		adContainer = new RelativeLayout(this);
		RelativeLayout.LayoutParams adContainerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		addContentView(adContainer, adContainerParams);


		initIronsourceAd();

		getAdvertisingId();

		checkSendFreeCoinsPush(getIntent());

	}

	private void hideNavigationBar() {

		// Immersive full-screen flags are set only on API 19 and above and on large screens;
		// phones keep their navigation bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && CommonUtils.isTablet(mInstance)) {
			View decroView = getWindow().getDecorView();
			int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			decroView.setSystemUiVisibility(uiOptions);
		}
	}

	public abstract void handleUserConsent(int consent);

	@Override
	public void onDestroy() {
		super.onDestroy();
		mInstance = null;
	}

	@Override
	public void onPause() {
		super.onPause();
		IronSource.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();

		hideNavigationBar();
		consumeFreeCoinsFromPush();

		handleAppCardPush();

		IronSource.onResume(this);

		// Deliver a pending video ad reward after a short delay
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// If a reward was recorded, its placement name goes to the game once and the flag
				// is cleared, so a later resume does not repeat the reward.
				if (isVideoAdSeen) {
					runOnGLThread(new Runnable() {
						@Override
						public void run() {
							JNIHelper.handleVideAdReward(lastSeenVideoAdPlacement.getPlacementName());
						}
					});

					isVideoAdSeen = false;
				}
			}
		}, 500);

	}
	abstract public void sync(String key, int value);

	abstract public void rateApp();

	abstract public void completeAchievement(String achievementId);

	public abstract void signIn();

	@Override
	public void onStart(){
		super.onStart();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	public void consumeFreeCoinsFromPush() {
		mHandler.postDelayed(() -> {

			// If the activity is no longer resumed after 1.5 s, the stored coins are kept for the
			// next resume.
			if (!isResumed)
				return;
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			int needToAdd = prefs.getInt("pendingCoins", 0);
			if (needToAdd > 0) {
				// The stored count is reset before coins are granted, so a repeated call cannot
				// grant them twice. With pendingCoins at 50, the store becomes 0 and giveCoins(50)
				// runs.
				prefs.edit().putInt("pendingCoins", 0).apply();

				runOnGLThread(() -> {
					JNIHelper.giveCoins(needToAdd);
				});
			}
		}, 1500);
	}

	@Override
	protected void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		checkSendFreeCoinsPush(intent);
	}

	public void checkSendFreeCoinsPush(Intent intent) {
		// Only the presence of the extra matters and its value is never read. onCreate and
		// onNewIntent both call this method.
		if(intent.hasExtra("send-coins-all")) {
			mHandler.postDelayed(() -> runOnGLThread(JNIHelper::handleShowFriendsWindow),2000);
		}
	}

	public void handleAppCardPush() {

		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				boolean show = prefs.getBoolean("pendingAppCard", false);
				if (show) {
					// The flag is cleared even when the stored card is empty, so an empty card is
					// dropped and not retried on the next resume.
					prefs.edit().putBoolean("pendingAppCard", false).apply();
					String transcript = prefs.getString("appCard", "");
					if (!TextUtils.isEmpty(transcript)) {
						runOnGLThread(() -> {
							JNIHelper.handleAppCard(transcript);
						});
					}

				}
			}
		}, 2000);
	}

    /*
    Ad Id
     */
	public void getAdvertisingId() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				AdvertisingIdClient.Info adInfo = null;
				try {
					// Runs in doInBackground because the advertising-id lookup blocks.
					adInfo = AdvertisingIdClient.getAdvertisingIdInfo(GameActivity.this.getApplicationContext());
				} catch (GooglePlayServicesNotAvailableException e) {
					e.printStackTrace();
				} catch (GooglePlayServicesRepairableException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				String id = null;
				try {
					// If the lookup failed, adInfo is null, the NullPointerException is caught and
					// null is returned.
					id = adInfo.getId();
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				return id;
			}

			@Override
			protected void onPostExecute(String id) {
				// Runs on the UI thread. The field holds "" until this runs, and may then become
				// null.
				mAdverstisingId = id;
			}
		}.execute();
	}
}
