package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.logger.IronSourceError;

/** Stand-in for the IronSource SDK's interstitial callbacks (the ad service is not rebuilt here). */
public interface InterstitialListener {
	void onInterstitialAdReady();

	void onInterstitialAdLoadFailed(IronSourceError error);

	void onInterstitialAdOpened();

	void onInterstitialAdClosed();

	void onInterstitialAdShowFailed(IronSourceError error);

	void onInterstitialAdClicked();

	void onInterstitialAdShowSucceeded();
}
