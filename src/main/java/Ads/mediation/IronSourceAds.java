/*
 * Wraps the ironSource mediation SDK as a provider of interstitial and rewarded video ads. init
 * registers both SDK listeners once, then starts the SDK on the calling thread or on a background
 * thread, and grades how long the init call blocked into a speed tier that it reports to
 * AdManager. SDK callbacks are reposted to the UI thread, where the handler methods update ready
 * flags and timestamps and forward events to the AdEventListener or RewardListener set by the
 * caller. Initialization, consent and speed-tier state is static and shared by all instances,
 * while ad state belongs to each instance.
 */
package Ads.mediation;

import Ads.AdManager;
import Ads.core.AdEventListener;
import Ads.core.AdFlowListener;
import Ads.core.AdProvider;
import Ads.core.LifecycleAware;
import Ads.core.RewardListener;

import Global.GlobalConfig;

import android.app.Activity;
import android.content.Context;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import org.cocos2dx.cpp.AppActivity;

public class IronSourceAds implements AdProvider, LifecycleAware, AdFlowListener {

	//
	// Initialization state
	//
	private static boolean initialized = false;
	/**
	 * Set by init before the SDK starts and cleared on completion or when the background start
	 * throws; together with initialized it stops init from starting the SDK twice.
	 */
	private static boolean initializing = false;
	private static final Object initLock = new Object();

	private static boolean consentSet = false;

	//
	// Init speed tier
	//
	private static long initStartTime;
	/**
	 * Stays 0 until initSdk has run, then holds 1 (fastest) to 4 (slowest); tier 4 makes
	 * isRewardedReady always report false.
	 */
	private static int initSpeedTier = 0;
	private static final Object speedLock = new Object();

	//
	// Interstitial ad management
	//
	private boolean interstitialListenerSet = false;
	private final Object interstitialLock = new Object();
	private boolean interstitialReady = false;
	/**
	 * Time in milliseconds when an interstitial load was requested; 0 means no load is pending. It
	 * is cleared on ready, on load failure and when a timeout is reported.
	 */
	private long interstitialLoadTime = 0;
	/**
	 * Time the interstitial became ready, used for the 50-minute expiry; 0 whenever no ad is
	 * marked ready.
	 */
	private long interstitialReadyTime = 0;
	private AdEventListener eventListener = null;

	//
	// Rewarded ad management
	//
	private boolean rewardedListenerSet = false;
	private final Object rewardLock = new Object();
	private boolean rewardedAvailable = false;
	/**
	 * The reward and close callbacks can arrive in either order, so each one sets its own flag and
	 * the reward is granted only when the second of the two arrives.
	 */
	private boolean rewardedPending = false;
	private boolean rewardedClosedPending = false;
	private RewardListener rewardListener = null;

	//
	// Rewarded listeners
	//
	private void registerRewardedListener() {
		if (rewardedListenerSet)
			return;

		rewardedListenerSet = true;

		IronSource.setRewardedVideoListener(new RewardedVideoListener() {
			@Override
			public void onRewardedVideoAvailabilityChanged(boolean available) {
				synchronized (rewardLock) {
					// Written here on the SDK's callback thread and read by isRewardedReady, so
					// access goes through rewardLock.
					rewardedAvailable = available;
				}

				if(available) {
					AppActivity.sharedInstance().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							onRewardedAvailable();
						}
					});
				}
				else {
					AppActivity.sharedInstance().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							onRewardedUnavailable();
						}
					});
				}
			}

			@Override
			public void onRewardedVideoAdOpened() {
				AppActivity.sharedInstance().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onRewardedOpened();
					}
				});
			}

			@Override
			public void onRewardedVideoAdStarted() {
			}

			@Override
			public void onRewardedVideoAdEnded() {
			}

			@Override
			public void onRewardedVideoAdRewarded(Placement placement) {
				AppActivity.sharedInstance().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onRewarded();
					}
				});
			}

			@Override
			public void onRewardedVideoAdClosed() {
				AppActivity.sharedInstance().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onRewardedClosed();
					}
				});
			}

			@Override
			public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
				AppActivity.sharedInstance().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onRewardedShowFailed();
					}
				});
			}

			@Override
			public void onRewardedVideoAdClicked(Placement placement) {
			}
		});
	}

	//
	// Consent
	//
	public static void setConsent() {
		// Only true is ever sent to the SDK, and only on the first call in the process.
		if(!consentSet) {
			consentSet = true;
			IronSource.setConsent(true);
		}
	}

	//
	// Init
	//
	private void initSdk() {
		initStartTime = System.currentTimeMillis();

		// The completion callback is not reposted to the UI thread, so
		// AdManager.onMediationInitCompleted runs on whatever thread the SDK calls back on.
		IronSource.init(AppActivity.sharedInstance(), GlobalConfig.getIronSourceAppKey(), new InitializationListener() {
			@Override
			public void onInitializationComplete() {
				synchronized (initLock) {
					initialized = true;
					initializing = false;
				}
				AdManager.onMediationInitCompleted();
			}
		}, IronSource.AD_UNIT.REWARDED_VIDEO, IronSource.AD_UNIT.INTERSTITIAL);

		// Classify how long the init call blocked the calling thread
		long elapsed = System.currentTimeMillis() - initStartTime;
		// Example: 800 ms gives tier 1, 1500 ms gives tier 2, 3000 ms gives tier 3, and exactly
		// 4500 ms gives tier 4.
		if (elapsed <= 800) {
			synchronized (speedLock) {
				initSpeedTier = 1;
			}
		}
		else if (elapsed < 2000) {
			synchronized (speedLock) {
				initSpeedTier = 2;
			}
		}
		else if (elapsed < 4500) {
			synchronized (speedLock) {
				initSpeedTier = 3;
			}
		}
		else {
			synchronized (speedLock) {
				initSpeedTier = 4;
			}
		}
		// Reported as soon as init returns, whether or not the completion callback has fired yet.
		AdManager.onUserANRRateDetectedIronSource(initSpeedTier);
	}

	public static boolean isInitialized() { return initialized; }

	public static boolean isInitializing() { return initializing; }

	//
	// Interstitial listeners
	//
	public void onInterstitialClosed() {
		// Closing clears readiness, so isInterstitialReady reports false until the SDK signals a
		// new ready ad.
		synchronized (interstitialLock) {
			interstitialReadyTime = 0;
			interstitialReady = false;
		}

		if (eventListener != null)
			eventListener.onAdClosed(this);
	}

	public void onInterstitialLoadFailed() {
		synchronized (interstitialLock) {
			interstitialReadyTime = 0;
			interstitialReady = false;
			// Clearing the load time lets the next loadInterstitial request a fresh load at once
			// instead of waiting out the two-minute timeout.
			interstitialLoadTime = 0;
		}

		if (eventListener != null)
			eventListener.onAdLoadFailed(this);

	}

	public void onInterstitialShowFailed() {
		// No listener is told about a show failure; the pending-load time is left unchanged.
		synchronized (interstitialLock) {
			interstitialReadyTime = 0;
			interstitialReady = false;
		}
	}

	public void onInterstitialReady() {
		synchronized (interstitialLock) {
			// A ready ad ends the pending load, and its timestamp starts the expiry clock.
			interstitialLoadTime = 0;
			interstitialReady = true;
			interstitialReadyTime = System.currentTimeMillis();
		}

		if(eventListener != null)
			eventListener.onAdLoaded(this);
	}

	public void onInterstitialOpened() {
		if (eventListener != null)
			eventListener.onAdOpened(this);
	}

	public void onRewardedClosed() {
		// Close first: this flag stays set, only onRewardedAdClosed fires, and the later
		// onRewarded grants the reward. Reward first: rewardedPending is already true, so the
		// grant fires here before the close event.
		rewardedClosedPending = true;

		if (rewardedPending) {
			rewardedPending = false;
			rewardedClosedPending = false;

			if(rewardListener != null) {
				rewardListener.onRewardGranted(this);
			}
		}

		if(rewardListener != null) {
			rewardListener.onRewardedAdClosed(this);
		}
	}

	public void onRewarded() {
		// If the close has already arrived, the grant happens here and both flags are reset so it
		// cannot fire twice.
		rewardedPending = true;

		if (rewardedClosedPending) {
			rewardedPending = false;
			rewardedClosedPending = false;

			if (rewardListener != null) {
				rewardListener.onRewardGranted(this);
			}
		}
	}

	public void onRewardedUnavailable() {
		if (rewardListener != null)
			rewardListener.onRewardedAdUnavailable(this);
	}

	public void onRewardedShowFailed() {
		if (rewardListener != null)
			rewardListener.onRewardedAdShowFailed(this);
	}

	public void onRewardedAvailable() {
		if (rewardListener != null)
			rewardListener.onRewardedAdAvailable(this);
	}

	public void onRewardedOpened() {
		if (rewardListener != null)
			rewardListener.onRewardedAdOpened(this);
	}

	//
	// AdProvider
	//
	@Override
	public int getInterstitialNetworkId() {
		return 14;
	}

	@Override
	public int getRewardedNetworkId() {
		return 14;
	}

	@Override
	public void setRewardListener(RewardListener listener) {
		rewardListener = listener;
	}

	/**
	 * Called from init; the flag makes repeated calls register the SDK listener only once.
	 */
	public void registerInterstitialListener() {
		if (interstitialListenerSet)
			return;

		interstitialListenerSet = true;

		IronSource.setInterstitialListener(new InterstitialListener() {
			@Override
			public void onInterstitialAdReady() {
				AppActivity.sharedInstance().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onInterstitialReady();
					}
				});
			}

			@Override
			public void onInterstitialAdLoadFailed(IronSourceError error) {
				AppActivity.sharedInstance().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onInterstitialLoadFailed();
					}
				});
			}

			@Override
			public void onInterstitialAdOpened() {
				AppActivity.sharedInstance().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onInterstitialOpened();
					}
				});
			}

			@Override
			public void onInterstitialAdClosed() {
				AppActivity.sharedInstance().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onInterstitialClosed();
					}
				});
			}

			@Override
			public void onInterstitialAdShowFailed(IronSourceError error) {
				AppActivity.sharedInstance().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onInterstitialShowFailed();
					}
				});
			}

			@Override
			public void onInterstitialAdClicked() {
			}

			@Override
			public void onInterstitialAdShowSucceeded() {
			}
		});
	}

	@Override
	public void setAdEventListener(AdEventListener adEventListener) {
		eventListener = adEventListener;
	}

	@Override
	public boolean isRewardedReady() {

		synchronized (speedLock) {
			// At the slowest speed tier rewarded ads are never offered, whatever the SDK reports
			// as available.
			if (initSpeedTier == 4)
				return false;
		}

		synchronized (rewardLock) {
			return rewardedAvailable && !isRewardedBlocked();
		}
	}

	@Override
	public boolean isInterstitialReady() {
		synchronized (interstitialLock) {
			// isInterstitialExpired runs while interstitialLock is held, so readiness and its
			// timestamp are read together.
			return interstitialReady && !isInterstitialExpired();
		}
	}

	@Override
	public void onPause(Activity activity) {
		IronSource.onPause(activity);
	}

	@Override
	public void onResume(Activity activity) {
		IronSource.onResume(activity);
	}

	@Override
	public void prepare(Context context) {
	}

	public void init(int speedTier) {

		// Checked without taking initLock, before initializing is set.
		if (initialized || initializing)
			return;

		synchronized (initLock) {
			initializing = true;
		}

		registerInterstitialListener();
		registerRewardedListener();

		// The caller's tier picks the thread: tiers 1 and 2 start the SDK on the calling thread,
		// and any other value (0, 3, 4 and so on) starts it on a new thread; initSdk then measures
		// its own tier.
		if (speedTier == 1 || speedTier == 2) {
			initSdk();
		}
		else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						initSdk();
					} catch (Exception e) {
						// Clearing both flags after a failed start lets a later init call try
						// again.
						synchronized (initLock) {
							initialized = false;
							initializing = false;
						}
					}
				}
			}).start();
		}
	}

	public boolean isInterstitialExpired() {
		try {
			// The limit is 50 × 60 × 1000 = 3,000,000 ms, so an ad marked ready at time t counts
			// as expired from t + 50 minutes onward; an ad not marked ready never counts as
			// expired.
			if (interstitialReady)
				return System.currentTimeMillis() - interstitialReadyTime > 50 * 60 * 1000;
		}
		catch(Exception x) { }
		return false;
	}

	public boolean isRewardedBlocked() {
		return false;
	}

	@Override
	public boolean hasInterstitialLoadTimedOut() {
		try
		{
			// A pending load times out after two minutes
			if(interstitialLoadTime > 0 && System.currentTimeMillis() - interstitialLoadTime > (1000.0 * 120))
			{
				// Clearing the time makes a timeout be reported only once. Example: a load
				// requested at t, checked at t + 121 s, returns true; an immediate second check
				// returns false.
				interstitialLoadTime = 0;
				return true;
			}
		}
		catch(Exception e) { }

		return false;
	}

	@Override
	public boolean showBanner(boolean force) {
		return false;
	}

	@Override
	public boolean isBannerReady() {
		return false;
	}

	@Override
	public boolean loadInterstitial(boolean force) {
		try
		{
			// A ready flag older than 50 minutes is dropped before the SDK is asked again.
			if (isInterstitialExpired()) {
				synchronized (interstitialLock) {
					interstitialReady = false;
					interstitialReadyTime = 0;
				}
				interstitialLoadTime = 0;
			}

			// The SDK already has an ad: it is marked ready, but an earlier ready time is kept so
			// the expiry counts from when the ad was first seen; listeners hear onAdLoaded, and
			// false means no new load was started.
			if (IronSource.isInterstitialReady()) {
				interstitialReady = true;
				if (interstitialReadyTime == 0) {
					interstitialReadyTime = System.currentTimeMillis();
				}
				interstitialLoadTime = 0;
				if (eventListener != null) {
					eventListener.onAdLoaded(this);
				}
				return false;
			}
			else if (interstitialLoadTime > 0 && !hasInterstitialLoadTimedOut()) {
				return true;
			}

			// Stamped before the request, so hasInterstitialLoadTimedOut can measure the
			// two-minute limit from here.
			interstitialLoadTime = System.currentTimeMillis();

			synchronized (interstitialLock) {
				interstitialReady = false;
				interstitialReadyTime = 0;
			}

			IronSource.loadInterstitial();

			return true;
		}
		catch(Exception e)
		{
			// A throw leaves no load pending and reports that nothing was started.
			interstitialLoadTime = 0;
			return false;
		}
	}

	@Override
	public boolean showInterstitial(boolean ignoreTimeout) {
		try
		{
			// The SDK's own readiness decides, not the local flag; the local flag is cleared
			// before showing so isInterstitialReady reports false while the ad is on screen.
			if(IronSource.isInterstitialReady()) {

				synchronized (interstitialLock) {
					interstitialReady = false;
					interstitialReadyTime = 0;
				}

				IronSource.showInterstitial();

				return true;
			}
		}
		catch(Exception x) { }

		return false;
	}

	@Override
	public boolean showRewarded(boolean ignoreTimeout) {
		try
		{
			if(IronSource.isRewardedVideoAvailable()) {

				// Both reward flags are reset so callbacks from an earlier show cannot pair with
				// this one and grant a reward.
				rewardedPending = false;
				rewardedClosedPending = false;

				IronSource.showRewardedVideo();

				return true;
			}
		}
		catch(Exception x) { }

		return false;
	}
}
