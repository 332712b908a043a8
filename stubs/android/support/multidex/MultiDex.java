/*
 * Stand-in for android.support.multidex.MultiDex (the support library's multidex AAR, which Maven
 * serves only as an AAR). On the host every class is already on one class path, so install has
 * nothing to load.
 */
package android.support.multidex;

import android.content.Context;

public final class MultiDex {

	private MultiDex() {
	}

	public static void install(Context context) {
	}
}
