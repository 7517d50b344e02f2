package org.cocos2dx.cpp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start command's launcher: does Android's part, launching AppActivity, letting the main
 * looper and the GL thread run for two seconds, then pausing and destroying it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void launch() throws InterruptedException {
		ActivityController<AppActivity> app = Robolectric.buildActivity(AppActivity.class).setup();
		for (int i = 0; i < 20; i++) {
			Host.settle();
			Thread.sleep(100);
		}
		app.pause().stop().destroy();
	}
}
