package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * Waits for loopj callbacks under Robolectric: they are posted to the main looper, which only runs
 * when the test idles it.
 */
public final class Wait {

	private Wait() {
	}

	/** Idles the main looper until done holds; fails after 30 s (a loaded machine answers slowly). */
	public static void until(BooleanSupplier done) {
		// The 30 s deadline is wall-clock time, counting both the idling and the sleeps.
		long deadline = System.currentTimeMillis() + 30000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("timed out waiting for the main looper");
			}
			// Robolectric's main looper runs posted tasks only when idled here.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				// The short sleep gives loopj's worker threads time to post their results.
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
