package Ads.core;

import android.app.Activity;

/**
 * A provider that the activity's pause and resume are handed to.
 */
public interface LifecycleAware {
	void onPause(Activity activity);

	void onResume(Activity activity);
}
