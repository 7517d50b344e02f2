/*
 * A single AdManager is registered as both the interstitial and the rewarded listener of one
 * IronSourceAds provider, which is created on the first start and reused on later ones. Each start
 * prepares the provider and inits it with the speed tier saved in the private preferences, and
 * onUserANRRateDetectedIronSource stores a new tier for the next start. Every listener callback
 * passes its event name and the provider's network id to jniAdEvent on the GL thread. The static
 * calls from the native game and the activity read provider directly, so start must run before any
 * of them.
 */
package Ads;

import Ads.core.AdEventListener;
import Ads.core.AdProvider;
import Ads.core.RewardListener;
import Ads.mediation.IronSourceAds;

import android.app.Activity;
import android.content.Context;

import org.cocos2dx.cpp.AppActivity;

/**
 * Creates and starts the IronSource provider and hands each of its events to the native game on
 * the GL thread; the native game reaches the ads through the static calls.
 */
public class AdManager implements AdEventListener, RewardListener {

	private static final String PREFS = "AdManager";
	/** The speed tier that the last IronSource init measured, kept for the next start. */
	private static final String SPEED_TIER = "ironSourceSpeedTier";

	/**
	 * Created with the class, so the same object is the listener on every start.
	 */
	private static final AdManager instance = new AdManager();
	static IronSourceAds provider = null;

	public static void start(Activity activity) {
		// A repeated start, such as after the activity is recreated, keeps the existing provider
		// and its listeners; prepare and init still run each time.
		if (provider == null) {
			provider = new IronSourceAds();
			provider.setAdEventListener(instance);
			provider.setRewardListener(instance);
		}
		provider.prepare(activity);
		// Gives 0 when no tier has been saved yet, as on a first launch.
		provider.init(activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(SPEED_TIER, 0));
	}

	public static void onUserANRRateDetectedIronSource(int speedTier) {
		// Needs AppActivity's onCreate to have run, since the preferences come from
		// sharedInstance; apply writes them in the background.
		AppActivity.sharedInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(SPEED_TIER, speedTier).apply();
	}

	public static void onMediationInitCompleted() {
		// The first interstitial is requested only here, once mediation init has completed; after
		// that, onAdClosed requests each next one.
		provider.loadInterstitial(false);
	}

	//
	// Calls from the native game
	//
	public static boolean showInterstitial() {
		return provider.showInterstitial(false);
	}

	public static boolean showRewarded() {
		return provider.showRewarded(false);
	}

	public static boolean isInterstitialReady() {
		return provider.isInterstitialReady();
	}

	public static boolean isRewardedReady() {
		return provider.isRewardedReady();
	}

	public static void onPause(Activity activity) {
		provider.onPause(activity);
	}

	public static void onResume(Activity activity) {
		provider.onResume(activity);
	}

	//
	// AdEventListener
	//
	@Override
	public void onAdLoaded(AdProvider adProvider) {
		// Interstitial events report getInterstitialNetworkId, while the rewarded events below
		// report getRewardedNetworkId.
		sendToNative("onAdLoaded", adProvider.getInterstitialNetworkId());
	}

	@Override
	public void onAdLoadFailed(AdProvider adProvider) {
		sendToNative("onAdLoadFailed", adProvider.getInterstitialNetworkId());
	}

	@Override
	public void onAdOpened(AdProvider adProvider) {
		sendToNative("onAdOpened", adProvider.getInterstitialNetworkId());
	}

	@Override
	public void onAdClosed(AdProvider adProvider) {
		sendToNative("onAdClosed", adProvider.getInterstitialNetworkId());
		// The shown interstitial is gone, so the next one is loaded now.
		adProvider.loadInterstitial(false);
	}

	//
	// RewardListener
	//
	@Override
	public void onRewardGranted(AdProvider adProvider) {
		sendToNative("onRewardGranted", adProvider.getRewardedNetworkId());
	}

	@Override
	public void onRewardedAdClosed(AdProvider adProvider) {
		sendToNative("onRewardedAdClosed", adProvider.getRewardedNetworkId());
	}

	@Override
	public void onRewardedAdUnavailable(AdProvider adProvider) {
		sendToNative("onRewardedAdUnavailable", adProvider.getRewardedNetworkId());
	}

	@Override
	public void onRewardedAdShowFailed(AdProvider adProvider) {
		sendToNative("onRewardedAdShowFailed", adProvider.getRewardedNetworkId());
	}

	@Override
	public void onRewardedAdAvailable(AdProvider adProvider) {
		sendToNative("onRewardedAdAvailable", adProvider.getRewardedNetworkId());
	}

	@Override
	public void onRewardedAdOpened(AdProvider adProvider) {
		sendToNative("onRewardedAdOpened", adProvider.getRewardedNetworkId());
	}

	private static void sendToNative(final String event, final int networkId) {
		// The runnable captures event and networkId and runs later on the GL thread, so the caller
		// never waits on the native side.
		AppActivity.sharedInstance().runOnGLThread(new Runnable() {
			@Override
			public void run() {
				jniAdEvent(event, networkId);
			}
		});
	}

	/**
	 * Implemented in the native game library; the runnable in sendToNative is its only caller
	 * here.
	 */
	public static native void jniAdEvent(String event, int networkId);
}
