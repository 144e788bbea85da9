/*
 * Base for Robolectric tests. A static initializer copies stubs/server-data into a fresh temporary
 * directory, starts a CatalogueServer on it and publishes its URL in the katalozi.base_url system
 * property, once per JVM. Helpers give the application context and its appPreferences file, a
 * polling await that drains the main looper, and a wait for the next activity started by an
 * activity.
 */
package com.dravodor.katalozi;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.function.Supplier;
import java.util.stream.Stream;

import server.CatalogueServer;

/**
 * Runs the app under Robolectric against one catalogue server stand-in per JVM, serving a copy of
 * stubs/server-data that a test may change (setLast).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected static final CatalogueServer SERVER;
	protected static final Path DATA;

	static {
		try {
			DATA = Files.createTempDirectory("katalozi-data");
			// Files.walk lists the source root first, and that root maps to DATA itself;
			// REPLACE_EXISTING lets that copy replace the empty temporary directory. Each
			// directory comes before its files, so it exists before they are copied into it.
			try (Stream<Path> files = Files.walk(Paths.get("stubs/server-data"))) {
				for (Path file : (Iterable<Path>) files::iterator) {
					Files.copy(file, DATA.resolve(Paths.get("stubs/server-data").relativize(file).toString()), StandardCopyOption.REPLACE_EXISTING);
				}
			}
			// Port 0 lets the server pick a free port; the resulting URL is read back through
			// baseUrl.
			SERVER = CatalogueServer.start(0, DATA);
			// Set during class initialization, so the property is in place before any test in a
			// subclass runs.
			System.setProperty("katalozi.base_url", SERVER.baseUrl());
		} catch (IOException e) {
			// Wrapping the failure makes every test class that extends this one fail to load if
			// the copy or the server start fails.
			throw new ExceptionInInitializerError(e);
		}
	}

	/**
	 * Overwrites the last file in the served copy, so later requests to the server see the new
	 * text.
	 */
	protected static void setLast(String versionInfo) throws IOException {
		Files.write(DATA.resolve("last"), versionInfo.getBytes("UTF-8"));
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	protected static SharedPreferences appPreferences() {
		return context().getSharedPreferences("appPreferences", Context.MODE_PRIVATE);
	}

	/** Runs the main looper and waits for background tasks until the value is non-null and not false. */
	protected static <T> T await(Supplier<T> value) {
		// Gives up after 20 seconds, polling about every 20 ms. Each round idles the main looper
		// first, so posted results are delivered before the value is checked.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			T result = value.get();
			// A Boolean false counts as not ready yet, so a yes/no condition can be awaited as
			// well as a value that starts out null.
			if (result != null && !Boolean.FALSE.equals(result)) {
				return result;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out");
		// fail throws, so this return is never reached.
		return null;
	}

	protected static Intent nextStarted(Activity activity) {
		// getNextStartedActivity removes the intent it returns, so each call sees the following
		// one.
		return await(() -> shadowOf(activity).getNextStartedActivity());
	}
}
