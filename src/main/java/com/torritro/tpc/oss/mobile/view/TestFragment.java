/*
 * A fragment created through newInstance, which stores a string under the "val" argument key;
 * onCreate reads it back into the val field. The view step inflates the settings layout without
 * attaching it and returns null, and the options-menu hook adds nothing.
 */
package com.torritro.tpc.oss.mobile.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.torritro.app.base.ui.BaseFragment;
import com.torritro.tpc.oss.mobile.R;

@SuppressLint("SetJavaScriptEnabled")
public class TestFragment extends BaseFragment  {
	private String val;
	private WebView m_webView;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i("sfsfs","sssssssssssssssssssssssssssssssss");
		super.onCreate(savedInstanceState);
		// Relies on the arguments bundle attached by newInstance.
		val = getArguments().getString("val");
	}
	
	public static Fragment newInstance(String val) {
		TestFragment test = new TestFragment();
		Bundle bundle = new Bundle();
		bundle.putString("val", val);
		// Arguments are set right after construction because setArguments must happen before the
		// fragment is attached.
		test.setArguments(bundle);
		return test;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		inflater.inflate(R.layout.setting_fragment, null);
		return null;
		
	}
	
    

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
	}
	@Override
	public void onStart() {
	super.onStart();
	}
	@Override
	public void onResume() {
	super.onResume();
	}
	@Override
	public void onPause() {
	super.onPause();
	}
}
