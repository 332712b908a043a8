/*
 * Holder that pairs a menu label with the fragment it opens and an optional icon resource id.
 */
package com.torritro.tpc.oss.mobile.view;

import android.support.v4.app.Fragment;

public class MenuChild {
	public MenuChild(String name, Fragment fragment) {
		// Uses icon id 0, which Android never assigns to a real resource.
		this(name, fragment, 0);
	}
	
	public MenuChild(String name, Fragment fragment, int iconId) {
		this.name= name;
		this.fragment = fragment;
		this.iconId = iconId;
	}
	public String name;
	public int iconId;
	public Fragment fragment;
}
