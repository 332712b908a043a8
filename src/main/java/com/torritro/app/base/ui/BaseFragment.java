/*
 * Base fragment for screens hosted in a SherlockFragmentActivity. On attach it caches the
 * activity, its context and its action bar for subclasses, and it offers an action-bar reset plus
 * empty onShow and commit hooks to override.
 */
package com.torritro.app.base.ui;

import android.app.Activity;
import android.content.Context;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;

import java.util.Map;

/**
 * Fragment基类
 *
 */
public class BaseFragment extends SherlockFragment{

	protected SherlockFragmentActivity mActivity;
	public String tag;
	protected Context mContext;
	protected ActionBar mActionBar;

	public BaseFragment() {
		super();
		tag = getClass().getSimpleName();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mContext = getActivity();
		// The cast throws ClassCastException unless the host activity is a
		// SherlockFragmentActivity.
		this.mActivity = (SherlockFragmentActivity) getActivity();
		this.mActionBar = mActivity.getSupportActionBar();
	}
	
	/**
	 * Usable only after onAttach, since mActionBar is null until then; clears tabs and the custom
	 * view and shows the bar in standard mode.
	 */
	public void resetActionBar(){
		mActionBar.removeAllTabs();
		mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		mActionBar.setDisplayShowCustomEnabled(false);
		mActionBar.show();
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	/** 在数据显示的时候调用的方法 */
	public void onShow() {
		
	}
	/**
	 * Returns null by default; subclasses that post data override it.
	 */
	public Map<String, String> commit() {
		return null;
	}
	
}
