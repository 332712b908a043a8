package com.torritro.app.base.slidingview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.actionbarsherlock.app.ActionBar;

/**
 * A menu behind the content: showMenu slides the content to the right, uncovering the menu
 * except for a strip of the content; showContent slides it back.
 */
public class SlidingMenu extends FrameLayout {

	/** Width of the content strip that stays in view while the menu shows. */
	private static final float CONTENT_STRIP = 0.2f;

	private final FrameLayout behind;
	private final FrameLayout above;
	private boolean menuShowing;
	/** Hidden while the menu shows (SlidingFragmentActivity.setSlidingActionBarEnabled). */
	ActionBar hideActionBar;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		// The menu stays invisible until showMenu, so it neither draws nor takes touches behind
		// the content.
		behind.setVisibility(INVISIBLE);
		// The order matters: behind is added first, so above draws over it.
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	void setMenu(View view, ViewGroup.LayoutParams params) {
		// There is one menu view at a time, and any earlier one is removed.
		behind.removeAllViews();
		behind.addView(view, params);
	}

	void setContent(View view, ViewGroup.LayoutParams params) {
		above.removeAllViews();
		above.addView(view, params);
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void showMenu() {
		menuShowing = true;
		behind.setVisibility(VISIBLE);
		// e.g. 1080 px wide: the content shifts 864 px, leaving a 216 px strip; before layout the
		// width is 0 and nothing moves.
		above.setTranslationX(getWidth() * (1 - CONTENT_STRIP));
		if (hideActionBar != null) {
			hideActionBar.hide();
		}
	}

	public void showContent() {
		menuShowing = false;
		above.setTranslationX(0);
		// The menu is hidden again only after the content is back in place.
		behind.setVisibility(INVISIBLE);
		if (hideActionBar != null) {
			hideActionBar.show();
		}
	}

	public void toggle() {
		if (menuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}
}
