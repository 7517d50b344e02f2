/*
 * Tests of FirebaseConfig that write remote parameters to a temporary properties file and name it
 * in the system property remoteconfig.file. They then launch AppActivity, whose onCreate calls
 * FirebaseConfig.update. Results are read from the native log through Host.received, and the
 * getters are checked against the active values.
 */
package Analysis.Firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.Host;
import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Each start updates the remote config. Its instance is static and lives as long as the sandbox,
 * so the tests run by name: the failing fetch first, then the first successful one, after which
 * the 12-hour interval holds.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FirebaseConfigTest {

	private static final String PARAMETERS = "greeting=hello\nshow_tutorial=yes\nmax_lives=5\ncoin_multiplier=1.5\n";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private void startWithParameters(String parameters) throws IOException {
		// TemporaryFolder deletes the file after each test.
		File file = folder.newFile();
		Files.write(file.toPath(), parameters.getBytes());
		System.setProperty("remoteconfig.file", file.getPath());
		Robolectric.buildActivity(AppActivity.class).setup();
	}

	@Test
	public void test1_failedFetchSendsNothing() throws InterruptedException {
		// With no file named, the read fails, so lastFetchTime stays 0 and test2's fetch is not
		// blocked by the interval.
		System.clearProperty("remoteconfig.file");
		Robolectric.buildActivity(AppActivity.class).setup();
		FirebaseConfig.update();
		// Neither the onCreate update nor this explicit update may report any result when the
		// fetch fails.
		assertEquals(0, Host.received("jniFirebaseConfigUpdateCompleted(true)") + Host.received("jniFirebaseConfigUpdateCompleted(false)"));
	}

	@Test
	public void test2_job8_updateHandsTheResultToTheNativeGame() throws Exception {
		startWithParameters(PARAMETERS);
		// The fetched values differ from the empty active set, so the result is true.
		assertEquals(1, Host.received("jniFirebaseConfigUpdateCompleted(true)"));
	}

	@Test
	public void test3_job7_gettersReadTheActiveValues() throws Exception {
		// This fetch falls inside the interval and changes nothing; the values checked are the
		// ones test2 activated.
		startWithParameters(PARAMETERS);
		assertEquals("hello", FirebaseConfig.getStringForKey("greeting"));
		assertTrue(FirebaseConfig.getBoolForKey("show_tutorial"));
		assertEquals(5, FirebaseConfig.getLongForKey("max_lives"));
		assertEquals(1.5, FirebaseConfig.getDoubleForKey("coin_multiplier"), 0);
		// A missing key reads as an empty string, which fails to parse and gives 0.
		assertEquals(0, FirebaseConfig.getLongForKey("missing"));
	}

	@Test
	public void test4_updateInsideTheIntervalDoesNotFetchAgain() throws Exception {
		startWithParameters("greeting=bye\n");
		FirebaseConfig.update();
		// The onCreate update and the explicit update both fall inside the 12-hour interval, so
		// each reports false and greeting keeps test2's value.
		assertEquals(2, Host.received("jniFirebaseConfigUpdateCompleted(false)"));
		assertEquals("hello", FirebaseConfig.getStringForKey("greeting"));
	}
}
