package org.cocos2dx.cpp;

import Ads.AdManager;
import Analysis.Firebase.FirebaseConfig;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: it starts the ads and the remote config update and hands its pause and
 * resume to the ads.
 */
public class AppActivity extends Cocos2dxActivity {

	private static AppActivity instance = null;

	public static AppActivity sharedInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;

		AdManager.start(this);
		FirebaseConfig.update();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AdManager.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AdManager.onResume(this);
	}
}
