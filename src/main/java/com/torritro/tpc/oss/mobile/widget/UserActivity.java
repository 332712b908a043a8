package com.torritro.tpc.oss.mobile.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.torritro.tpc.oss.mobile.ApplicationEx;

/**
 * Base of the gesture screens: onCreate reads the intent, sets the content view, then builds
 * the views and their listeners through the hooks below.
 */
public abstract class UserActivity extends Activity implements View.OnClickListener {

	protected Context mContext;
	/** The app's ApplicationEx. */
	protected ApplicationEx mApplication;
	/** Whether this screen takes part in the gesture verification (the gesture screens don't). */
	protected boolean verify = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// The cast fails unless the app's application class is ApplicationEx.
		mApplication = (ApplicationEx) getApplication();
		getIntentInfo();
		// Must come before initView, so that getView and findViewById find the layout's views
		// there.
		setContentView(getContentViewID());
		initView(savedInstanceState);
		setListener();
	}

	/** The layout set as content view. */
	protected abstract int getContentViewID();

	/** Reads what the starting intent carries; runs before the content view is set. */
	protected void getIntentInfo() {
	}

	protected void initView(Bundle savedInstanceState) {
	}

	protected void setListener() {
	}

	/**
	 * Returns null when the id isn't in the current content view.
	 */
	protected View getView(int id) {
		return findViewById(id);
	}

	protected void setVerify(boolean verify) {
		this.verify = verify;
	}

	@Override
	public void onClick(View v) {
	}
}
