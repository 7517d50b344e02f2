package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileReader;
import java.io.Reader;
import java.util.Properties;

/**
 * Stand-in for Firebase Remote Config, client and service together (the service needs Google's
 * servers). What the service publishes is the properties file that the system property
 * remoteconfig.file names; a fetch reads it, at most once per minimum fetch interval, and makes
 * its values the active ones.
 */
public class FirebaseRemoteConfig {

	private static FirebaseRemoteConfig instance = null;

	private final Properties active = new Properties();
	private long minimumFetchIntervalInSeconds = 12 * 60 * 60;
	/** 0 until a fetch succeeds. */
	private long lastFetchTime = 0;

	public static synchronized FirebaseRemoteConfig getInstance() {
		if (instance == null)
			instance = new FirebaseRemoteConfig();
		return instance;
	}

	public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
		minimumFetchIntervalInSeconds = settings.getMinimumFetchIntervalInSeconds();
		return Tasks.forResult(null);
	}

	/** Completes with true when the active values changed; fails when the file can't be read. */
	public synchronized Task<Boolean> fetchAndActivate() {
		long now = System.currentTimeMillis();
		if (lastFetchTime > 0 && now - lastFetchTime < minimumFetchIntervalInSeconds * 1000)
			return Tasks.forResult(false);

		Properties fetched = new Properties();
		try (Reader reader = new FileReader(System.getProperty("remoteconfig.file", ""))) {
			fetched.load(reader);
		} catch (Exception e) {
			return Tasks.forException(e);
		}
		lastFetchTime = now;
		boolean changed = !fetched.equals(active);
		active.clear();
		active.putAll(fetched);
		return Tasks.forResult(changed);
	}

	public synchronized String getString(String key) {
		return active.getProperty(key, "");
	}

	public boolean getBoolean(String key) {
		return getString(key).toLowerCase().matches("true|1|yes|on");
	}

	public long getLong(String key) {
		try {
			return Long.parseLong(getString(key));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public double getDouble(String key) {
		try {
			return Double.parseDouble(getString(key));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
