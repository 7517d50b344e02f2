package com.ironsource.mediationsdk;

import android.app.Activity;
import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.Arrays;

/**
 * Stand-in for the IronSource mediation SDK (the ad service is not rebuilt here). Init with an app
 * key completes and makes rewarded video available; an interstitial loads only after init. Each
 * call logs itself under the tag "IronSource" and answers its listeners at once.
 */
public class IronSource {

	public enum AD_UNIT { REWARDED_VIDEO, INTERSTITIAL }

	private static InterstitialListener interstitialListener;
	private static RewardedVideoListener rewardedVideoListener;
	private static boolean initialized = false;
	private static boolean interstitialReady = false;
	private static boolean rewardedVideoAvailable = false;

	private static void log(String call) {
		Log.i("IronSource", call);
	}

	public static void setConsent(boolean consent) {
		log("setConsent(" + consent + ")");
	}

	public static void init(Activity activity, String appKey, InitializationListener listener, AD_UNIT... adUnits) {
		log("init(" + appKey + ", " + Arrays.toString(adUnits) + ")");
		if (appKey == null || appKey.isEmpty())
			return;

		initialized = true;
		// The stub calls this listener synchronously inside init, while the real SDK completes
		// init asynchronously.
		listener.onInitializationComplete();

		if (Arrays.asList(adUnits).contains(AD_UNIT.REWARDED_VIDEO)) {
			rewardedVideoAvailable = true;
			rewardedVideoListener.onRewardedVideoAvailabilityChanged(true);
		}
	}

	public static void setInterstitialListener(InterstitialListener listener) {
		interstitialListener = listener;
	}

	public static void setRewardedVideoListener(RewardedVideoListener listener) {
		rewardedVideoListener = listener;
	}

	public static void loadInterstitial() {
		log("loadInterstitial()");
		if (!initialized) {
			interstitialListener.onInterstitialAdLoadFailed(new IronSourceError());
			return;
		}
		interstitialReady = true;
		// The stub reports the load as ready at once, on the caller's thread; the real SDK loads
		// asynchronously and calls back later.
		interstitialListener.onInterstitialAdReady();
	}

	public static boolean isInterstitialReady() {
		return interstitialReady;
	}

	public static void showInterstitial() {
		log("showInterstitial()");
		if (!interstitialReady) {
			interstitialListener.onInterstitialAdShowFailed(new IronSourceError());
			return;
		}
		interstitialReady = false;
		interstitialListener.onInterstitialAdOpened();
		interstitialListener.onInterstitialAdShowSucceeded();
		interstitialListener.onInterstitialAdClosed();
	}

	public static boolean isRewardedVideoAvailable() {
		return rewardedVideoAvailable;
	}

	public static void showRewardedVideo() {
		log("showRewardedVideo()");
		if (!rewardedVideoAvailable) {
			rewardedVideoListener.onRewardedVideoAdShowFailed(new IronSourceError());
			return;
		}
		rewardedVideoListener.onRewardedVideoAdOpened();
		rewardedVideoListener.onRewardedVideoAdStarted();
		rewardedVideoListener.onRewardedVideoAdEnded();
		rewardedVideoListener.onRewardedVideoAdRewarded(new Placement());
		rewardedVideoListener.onRewardedVideoAdClosed();
	}

	public static void onPause(Activity activity) {
		// The stub only logs here; the real SDK passes the activity's pause and resume to its ad
		// networks.
		log("onPause()");
	}

	public static void onResume(Activity activity) {
		log("onResume()");
	}
}
