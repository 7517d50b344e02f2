package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;

/** Stand-in for the IronSource SDK's rewarded video callbacks (the ad service is not rebuilt here). */
public interface RewardedVideoListener {
	void onRewardedVideoAvailabilityChanged(boolean available);

	void onRewardedVideoAdOpened();

	void onRewardedVideoAdStarted();

	void onRewardedVideoAdEnded();

	void onRewardedVideoAdRewarded(Placement placement);

	void onRewardedVideoAdClosed();

	void onRewardedVideoAdShowFailed(IronSourceError error);

	void onRewardedVideoAdClicked(Placement placement);
}
