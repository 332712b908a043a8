package com.torritro.app.base.slidingview;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * Activity whose content lies over a sliding menu (SlidingMenu): setContentView places the content
 * above, setBehindContentView the menu behind. A SherlockFragmentActivity, so BaseFragments
 * (OptFragment) can be hosted in it.
 */
public class SlidingFragmentActivity extends SherlockFragmentActivity implements SlidingActivityBase {

	private SlidingMenu slidingMenu;

	@Override
	public void setContentView(int id) {
		// Inflating with a null root drops the layout's own root params, and MATCH_PARENT is
		// applied instead.
		setContentView(getLayoutInflater().inflate(id, null));
	}

	@Override
	public void setContentView(View v) {
		setContentView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(View v, LayoutParams params) {
		// getSlidingMenu runs first, so slidingMenu is non-null on the next line.
		getSlidingMenu().setContent(v, params);
		// The menu becomes the window's content only once, and later calls swap just the content
		// view.
		if (slidingMenu.getParent() == null) {
			super.setContentView(slidingMenu);
		}
	}

	@Override
	public void setBehindContentView(View v, ViewGroup.LayoutParams layoutParams) {
		getSlidingMenu().setMenu(v, layoutParams);
	}

	@Override
	public void setBehindContentView(int id) {
		setBehindContentView(getLayoutInflater().inflate(id, null));
	}

	@Override
	public void setBehindContentView(View v) {
		setBehindContentView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	public SlidingMenu getSlidingMenu() {
		// Made on first use: subclasses call setContentView from onCreate.
		if (slidingMenu == null) {
			slidingMenu = new SlidingMenu(this);
		}
		return slidingMenu;
	}

	@Override
	public void toggle() {
		getSlidingMenu().toggle();
	}

	@Override
	public void showContent() {
		getSlidingMenu().showContent();
	}

	@Override
	public void showMenu() {
		getSlidingMenu().showMenu();
	}

	/** This menu has one behind view, which serves as the secondary one too. */
	@Override
	public void showSecondaryMenu() {
		getSlidingMenu().showMenu();
	}

	@Override
	public void setSlidingActionBarEnabled(boolean enabled) {
		// When enabled, the action bar hides while the menu shows; null leaves the action bar
		// untouched.
		getSlidingMenu().hideActionBar = enabled ? getSupportActionBar() : null;
	}
}
