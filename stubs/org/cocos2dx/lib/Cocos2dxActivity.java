package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the cocos2d-x engine's Java activity (the engine is not rebuilt here): it loads the
 * game's native library and runs GL thread work, in order, on one thread of its own.
 */
public class Cocos2dxActivity extends Activity {

	private static final ExecutorService glThread = Executors.newSingleThreadExecutor();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.loadLibrary("cocos2dcpp");
	}

	public void runOnGLThread(Runnable runnable) {
		glThread.execute(runnable);
	}
}
