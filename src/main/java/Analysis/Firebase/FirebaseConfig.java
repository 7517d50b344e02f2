/*
 * Gives lazily created access to Firebase Remote Config values, plus a refresh that reports back
 * to native code. Each getter creates the shared instance on first use and returns a default ("",
 * false or 0) when it cannot be created or the lookup throws. update fetches and activates values
 * on the UI thread and, on success, passes the result to the native
 * jniFirebaseConfigUpdateCompleted on the GL thread.
 */
package Analysis.Firebase;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import org.cocos2dx.cpp.AppActivity;

public class FirebaseConfig {

	/**
	 * Shared by all getters and update; it stays null until getInstance succeeds in init.
	 */
	public static FirebaseRemoteConfig mFIRRemoteInstance = null;
	private static Object mFIRConfigLock = new Object();

	public static String getStringForKey(String key) {
		try {
			if (mFIRRemoteInstance == null) {
				init();
			}
			// init swallows its exceptions, so the instance can still be null here; the default is
			// returned instead.
			if(mFIRRemoteInstance == null) {
				return "";
			}
			return mFIRRemoteInstance.getString(key);

		} catch (Exception e) {
		}

		return "";
	}

	public static boolean getBoolForKey(String key) {
		try {
			if (mFIRRemoteInstance == null) {
				init();
			}
			if (mFIRRemoteInstance == null) {
				return false;
			}
			return mFIRRemoteInstance.getBoolean(key);
		} catch (Exception e) {
		}

		return false;
	}

	public static long getLongForKey(String key) {
		try {
			if (mFIRRemoteInstance == null) {
				init();
			}
			if (mFIRRemoteInstance == null) {
				return 0;
			}
			return mFIRRemoteInstance.getLong(key);
		} catch (Exception e) {
		}

		return 0;
	}

	public static double getDoubleForKey(String key) {
		try {
			if (mFIRRemoteInstance == null) {
				init();
			}
			if (mFIRRemoteInstance == null) {
				return 0;
			}
			return mFIRRemoteInstance.getDouble(key);
		} catch (Exception e) {
		}

		return 0;
	}

	public static void init() {
		if (mFIRRemoteInstance == null) {
			synchronized (mFIRConfigLock) {
				try {

					mFIRRemoteInstance = FirebaseRemoteConfig.getInstance();

					FirebaseRemoteConfigSettings.Builder configBuilder = new FirebaseRemoteConfigSettings.Builder();
					// 12 × 60 × 60 = 43,200 seconds, so a fetch within 12 hours of a successful
					// one is served from the cached values instead of the server.
					configBuilder.setMinimumFetchIntervalInSeconds(12 * 60 * 60);

					FirebaseRemoteConfigSettings configSettings = configBuilder.build();

					// Applied asynchronously and not awaited, so init can return before the
					// settings take effect.
					mFIRRemoteInstance.setConfigSettingsAsync(configSettings);

				} catch (Exception e) {
				}
			}
		}
	}

    public static void update() {
        AppActivity.sharedInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mFIRRemoteInstance == null) {
					init();
				}

                if(mFIRRemoteInstance != null) {
                    try {
                        mFIRRemoteInstance.fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
                            @Override
                            public void onComplete(Task<Boolean> task) {

                                try {
                                    // A failed fetch produces no native callback at all.
                                    if (task.isSuccessful()) {
                                        // The task's result tells whether fetched values were
                                        // activated; false can still come with a successful task.
                                        final boolean success = task.getResult();
                                        // The result is passed to the GL thread so the native call
                                        // runs on the engine's thread rather than the UI thread.
                                        AppActivity.sharedInstance().runOnGLThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                jniFirebaseConfigUpdateCompleted(success);
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                }
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * Implemented in native code and receives whether the fetched values were activated.
     */
    public static native void jniFirebaseConfigUpdateCompleted(boolean updated);

}
