/*
 * Everything AdManager needs from an ad network: registering its listeners, readiness checks,
 * interstitial loading and showing, rewarded showing, and the network ids sent with events.
 * AdManager never calls the banner methods or hasInterstitialLoadTimedOut.
 */
package Ads.core;

import android.content.Context;

/**
 * An ad network that AdManager drives: interstitial, rewarded video and banner.
 */
public interface AdProvider {
	int getInterstitialNetworkId();

	int getRewardedNetworkId();

	void setRewardListener(RewardListener listener);

	void setAdEventListener(AdEventListener adEventListener);

	boolean isRewardedReady();

	boolean isInterstitialReady();

	void prepare(Context context);

	boolean hasInterstitialLoadTimedOut();

	boolean showBanner(boolean force);

	boolean isBannerReady();

	boolean loadInterstitial(boolean force);

	boolean showInterstitial(boolean ignoreTimeout);

	boolean showRewarded(boolean ignoreTimeout);
}
