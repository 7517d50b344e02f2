/*
 * Rewarded video callbacks; AdManager implements each one by passing the event to the native game
 * with the provider's rewarded network id.
 */
package Ads.core;

/**
 * Rewarded video events of a provider.
 */
public interface RewardListener {
	void onRewardGranted(AdProvider provider);

	void onRewardedAdClosed(AdProvider provider);

	void onRewardedAdUnavailable(AdProvider provider);

	void onRewardedAdShowFailed(AdProvider provider);

	void onRewardedAdAvailable(AdProvider provider);

	void onRewardedAdOpened(AdProvider provider);
}
