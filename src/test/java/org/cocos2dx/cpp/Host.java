package org.cocos2dx.cpp;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowLog;

/** The host's part in tests: runs the main looper and the GL thread, and reads the native log. */
public class Host {

	/** Runs what is posted to the main looper, then waits for the GL thread to finish its work. */
	public static void settle() throws InterruptedException {
		shadowOf(getMainLooper()).idle();
		CountDownLatch done = new CountDownLatch(1);
		AppActivity.sharedInstance().runOnGLThread(done::countDown);
		done.await(5, TimeUnit.SECONDS);
	}

	/** How many times the native stand-in received the call, after settling. */
	public static long received(String call) throws InterruptedException {
		settle();
		return logged("native", call);
	}

	public static long logged(String tag, String message) {
		return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.equals(message)).count();
	}
}
