package Ads.core;

/**
 * Interstitial events of a provider.
 */
public interface AdEventListener {
	void onAdLoaded(AdProvider provider);

	void onAdLoadFailed(AdProvider provider);

	void onAdOpened(AdProvider provider);

	void onAdClosed(AdProvider provider);
}
