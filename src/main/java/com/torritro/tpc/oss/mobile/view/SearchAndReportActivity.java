/*
 * Forwards to HtmlPageActivity as soon as it is created, with a slide-in-from-right transition,
 * and sets no layout of its own. A static list holds one report entry, built once when the class
 * loads.
 */
package com.torritro.tpc.oss.mobile.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.view.Menu;
import com.torritro.app.base.ui.LoadingDialog;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.widget.BaoBiaoItem;
import com.torritro.tpc.oss.mobile.widget.TpcActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchAndReportActivity extends TpcActivity {
	private SearchFragment f;
	private FragmentTransaction t;
	public LoadingDialog mDialog;
	/**
	 * Static, so all instances share it; the static block below fills it once.
	 */
	private static List<BaoBiaoItem> baoBiaoItem = new ArrayList<BaoBiaoItem>();
	static {
		baoBiaoItem.add(new BaoBiaoItem("综合分析", 8000, R.drawable.shengchanrenwu));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(this, HtmlPageActivity.class);
		// This activity is not finished, so it stays on the back stack under HtmlPageActivity.
		startActivity(intent);
		// Must follow startActivity to apply to that transition; the screen underneath uses the
		// stillness animation.
		overridePendingTransition(R.anim.cover_in_right, R.anim.stillness);
}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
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
