package com.torritro.app.base.slidingview;

import android.view.View;
import android.view.ViewGroup;

/**
 * The basic interface to a "SlidingActivity". Your activity must implement this
 * interface.
 */
public interface SlidingActivityBase {
	/**
	 * Set the behind View
	 * 
	 * @param layoutParams
	 *            LayoutParams
	 */
	public void setBehindContentView(View v, ViewGroup.LayoutParams layoutParams);

	/**
	 * Set the behind View Resource
	 */
	public void setBehindContentView(int id);

	/**
	 * Set the behind View
	 */
	public void setBehindContentView(View v);

	/**
	 * Get the Sliding Menu
	 * 
	 * @return The Sliding Menu
	 */
	public SlidingMenu getSlidingMenu();

	/**
	 * Toggle the SlidingMenu
	 */
	public void toggle();

	/**
	 * Close the SlidingMenu and show above view
	 */
	public void showContent();

	/**
	 * Open the SlidingMenu and show behind view
	 */
	public void showMenu();

	/**
	 * Open the SlidingMenu and show secondary behind view
	 */
	public void showSecondaryMenu();

	/**
	 * If the application is using the ActionBar, then we will need to tell the
	 * ActionBar to not show when the Sliding Menu is showing
	 * 
	 * @param enabled
	 *            True if the ActionBar should be disabled, false otherwise
	 */
	public void setSlidingActionBarEnabled(boolean enabled);
}
