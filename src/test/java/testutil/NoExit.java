package testutil;

import java.security.Permission;

/**
 * For jobs that end the app (ApplicationEx.exitApp / exitGest call System.exit): runs the action
 * with System.exit turned into an ExitCalled exception, so the test's JVM goes on.
 */
public final class NoExit {

	/** Thrown in place of System.exit. */
	public static final class ExitCalled extends SecurityException {
		ExitCalled() {
			super("System.exit");
		}
	}

	private NoExit() {
	}

	/** Runs action; true when it called System.exit (which was stopped there). */
	@SuppressWarnings("removal")
	public static boolean during(Runnable action) {
		SecurityManager before = System.getSecurityManager();
		// Every other permission is allowed, so only System.exit is stopped.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new ExitCalled();
			}
		});
		try {
			action.run();
			return false;
		} catch (RuntimeException e) { // as thrown, or wrapped by the looper that ran it
			for (Throwable t = e; t != null; t = t.getCause()) {
				if (t instanceof ExitCalled) {
					return true;
				}
			}
			// Anything that is not a stopped exit is rethrown unchanged.
			throw e;
		} finally {
			// Restored in finally, so the guard never outlives the action.
			System.setSecurityManager(before);
		}
	}
}
