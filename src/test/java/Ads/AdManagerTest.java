/*
 * Each test launches AppActivity, then checks what the IronSource calls logged and what the native
 * log received, through Host. The tests depend on running in name order. job1And4 waits for init
 * and the first interstitial load. job5 and job6 rely on that state, and the two tests starting
 * with l and r come after the job tests. job2 and job3 check that consent is passed on only once.
 */
package Ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import Ads.mediation.GdprConsent;
import Ads.mediation.IronSourceAds;
import Analysis.Firebase.FirebaseConfig;
import Global.GlobalConfig;

import android.content.SharedPreferences;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.Host;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The ads' state is static and lives as long as the one sandbox that all test classes share, so
 * the SDK starts once: in the first test here (surefire runs this class first, its tests by name).
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AdManagerTest {

	/**
	 * The native log line for a granted reward, counted by both reward tests.
	 */
	private static final String GRANTED = "jniAdEvent(onRewardGranted, 14)";

	private ActivityController<AppActivity> app;

	@Before
	public void launch() {
		// setup runs create, start and resume, so every test runs AdManager.start,
		// FirebaseConfig.update and the resume handoff again.
		app = Robolectric.buildActivity(AppActivity.class).setup();
	}

	@Test
	public void job1And4_startInitialisesIronSourceAndLoadsTheFirstInterstitial() throws InterruptedException {
		// The preferences name and key are written out here because the matching constants in
		// AdManager are private.
		SharedPreferences prefs = app.get().getSharedPreferences("AdManager", 0);
		// No tier is kept yet, so init runs on a new thread.
		for (int i = 0; i < 50 && prefs.getInt("ironSourceSpeedTier", 0) == 0; i++) {
			// Polls at most 50 times, 100 ms apart, so it waits up to about 5 seconds for a
			// nonzero tier.
			Thread.sleep(100);
		}
		// A tier of 1 shows that onUserANRRateDetectedIronSource stored the measured tier.
		assertEquals(1, prefs.getInt("ironSourceSpeedTier", 0));
		assertEquals(1, Host.logged("IronSource", "init(" + GlobalConfig.getIronSourceAppKey() + ", [REWARDED_VIDEO, INTERSTITIAL])"));
		// Init completing leads to onMediationInitCompleted, which loads the interstitial and
		// produces this event.
		assertEquals(1, Host.received("jniAdEvent(onAdLoaded, 14)"));
		assertNotNull(FirebaseConfig.mFIRRemoteInstance);
		assertEquals(1, Host.logged("IronSource", "onResume()"));
		// The pause goes from AppActivity.onPause to AdManager.onPause and then to the provider.
		app.pause();
		assertEquals(1, Host.logged("IronSource", "onPause()"));
	}

	@Test
	public void job2_grantConsentCommitsUnityConsentOnTheFirstCallOnly() {
		SharedPreferences metaData = app.get().getSharedPreferences("unityads-metadata", 0);
		GdprConsent.grantConsent();
		assertEquals("true", metaData.getString("gdpr.consent", null));
		// With the stored value cleared, the second call would write it again if it committed a
		// second time.
		metaData.edit().clear().commit();
		GdprConsent.grantConsent();
		assertFalse(metaData.contains("gdpr.consent"));
	}

	@Test
	public void job3_setConsentReachesIronSourceOnTheFirstCallOnly() {
		IronSourceAds.setConsent();
		IronSourceAds.setConsent();
		assertEquals(1, Host.logged("IronSource", "setConsent(true)"));
	}

	@Test
	public void job5_interstitialShowsAndTheNextOneLoadsAfterClose() throws InterruptedException {
		assertTrue(AdManager.isInterstitialReady());
		// The stub opens and closes the ad synchronously, so onAdClosed has already requested the
		// next interstitial, giving the onAdLoaded below.
		assertTrue(AdManager.showInterstitial());
		assertEquals(1, Host.received("jniAdEvent(onAdOpened, 14)"));
		assertEquals(1, Host.received("jniAdEvent(onAdClosed, 14)"));
		assertEquals(1, Host.received("jniAdEvent(onAdLoaded, 14)"));
		assertTrue(AdManager.isInterstitialReady());
	}

	@Test
	public void job6_rewardedShowGrantsTheRewardOnce() throws InterruptedException {
		assertTrue(AdManager.isRewardedReady());
		assertTrue(AdManager.showRewarded());
		assertEquals(1, Host.received("jniAdEvent(onRewardedAdOpened, 14)"));
		assertEquals(1, Host.received(GRANTED));
		assertEquals(1, Host.received("jniAdEvent(onRewardedAdClosed, 14)"));
	}

	@Test
	public void loadFailureReachesTheNativeGameAndClearsTheReadyState() throws InterruptedException {
		// Calls the provider's load-failure handler directly through the package-visible provider
		// field.
		AdManager.provider.onInterstitialLoadFailed();
		assertEquals(1, Host.received("jniAdEvent(onAdLoadFailed, 14)"));
		assertFalse(AdManager.isInterstitialReady());
	}

	@Test
	public void rewardIsGrantedOnceAfterBothCallbacksInEitherOrder() throws InterruptedException {
		IronSourceAds ads = AdManager.provider;
		// Delivers close before reward, the reverse of the stub's show, to check that the grant
		// waits for both.
		ads.onRewardedClosed();
		ads.onRewarded();
		assertEquals(1, Host.received(GRANTED));
		// A second close is not a second reward; it is left pending until the next show clears it.
		ads.onRewardedClosed();
		assertEquals(1, Host.received(GRANTED));
		AdManager.showRewarded();
		// The show's own reward and close make the second grant.
		assertEquals(2, Host.received(GRANTED));
		ads.onRewarded();
		// The reward after the show has no close to pair with, so no third grant is sent.
		assertEquals(2, Host.received(GRANTED));
	}
}
