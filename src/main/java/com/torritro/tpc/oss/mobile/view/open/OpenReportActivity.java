/*
 * Shows one detail screen whose content is picked by the "number" extra of the launching intent.
 * onCreate reads "number", "userId" and "pwd" from the intent and a phone value from the
 * application, packs them into a Bundle, and puts one fragment into R.id.content with a single
 * replace transaction that is committed after the branch. Each recognised code gets an
 * OpenReportFragment whose "val" is a label for that code. Any other code, including a missing
 * one, gets an OpenUnDoFragment instead. The menu and lifecycle overrides add nothing to the
 * superclass beyond returning true from onCreateOptionsMenu.
 */
package com.torritro.tpc.oss.mobile.view.open;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.torritro.app.base.ui.LoadingDialog;
import com.torritro.tpc.oss.mobile.ApplicationEx;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.widget.TpcActivity;

import java.util.HashMap;
import java.util.Map;

/********************************************************************************************
 * 业务详情页面，第二个参数传递的是业务编号，根据业务的编号进入具体的业务详情页面
 *
 *********************************************************************************************/
public class OpenReportActivity extends TpcActivity {

	/**
	 * Begun once per onCreate and committed once after the branch, so the replace picked by the
	 * branch is the only change it carries.
	 */
	private FragmentTransaction transaction;
	/**
	 * Set only by the fallback branch; stays null when a recognised code picks an
	 * OpenReportFragment.
	 */
	private OpenUnDoFragment unDoFragment;
	/**
	 * Holds the OpenReportFragment made by whichever recognised-code branch ran; null when the
	 * fallback branch ran.
	 */
	private OpenReportFragment detailFragment;

	/**
	 * Public and initially empty; nothing in this class reads or writes it after creation.
	 */
	public Map<String, String> data = new HashMap<String, String>();
	/**
	 * Created in onCreate with the R.style.dialog theme; this class never shows or dismisses it.
	 */
	public LoadingDialog mDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The layout must contain the R.id.content container, because every branch below replaces
		// into it.
		setContentView(R.layout.frame_content);

		// The cast needs the manifest's application class to be ApplicationEx; any other
		// application class throws ClassCastException here.
		ApplicationEx app = (ApplicationEx)this.getApplication();
		mDialog = new LoadingDialog(mContext, R.style.dialog);
		getBaseContext().getSystemService(Context.WINDOW_SERVICE);

		Intent intent = getIntent();

		// Compared below as "CODE".equals(number), so a missing extra (null) does not throw and
		// simply falls through to the else branch.
		String number = intent.getStringExtra("number");
		String userId = intent.getStringExtra("userId");
		String pwd = intent.getStringExtra("pwd");
		// Unlike the other three values, this comes from the application object, not the intent.
		String phone = app.getUserId_2();

		fm = getSupportFragmentManager();
		transaction = fm.beginTransaction();

		//跳转到对应业务的业务详情
		if ("A008".equals(number)) {
			Bundle bundle = new Bundle();
			bundle.putString("val", "政企项目监控");
			bundle.putString("userId", userId);
			bundle.putString("pwd", pwd);
			bundle.putString("phone", phone);
			detailFragment = (OpenReportFragment) OpenReportFragment
					.newInstance(bundle);
			transaction.replace(R.id.content, detailFragment);
		} else if ("B006".equals(number)) {
			Bundle bundle = new Bundle();
			bundle.putString("val", "VPN待办");
			bundle.putString("userId", userId);
			bundle.putString("pwd", pwd);
			bundle.putString("phone", phone);
			detailFragment = (OpenReportFragment) OpenReportFragment
					.newInstance(bundle);
			transaction.replace(R.id.content, detailFragment);
		} else if ("B001".equals(number)) {
			Bundle bundle = new Bundle();
			bundle.putString("val", "VPN资源配置");
			bundle.putString("userId", userId);
			bundle.putString("pwd", pwd);
			bundle.putString("phone", phone);
			detailFragment = (OpenReportFragment) OpenReportFragment
					.newInstance(bundle);
			transaction.replace(R.id.content, detailFragment);
		} else if ("B002".equals(number)) {
			Bundle bundle = new Bundle();
			bundle.putString("val", "VPN定单受理");
			bundle.putString("userId", userId);
			bundle.putString("pwd", pwd);
			bundle.putString("phone", phone);
			detailFragment = (OpenReportFragment) OpenReportFragment
					.newInstance(bundle);
			transaction.replace(R.id.content, detailFragment);
		} else if ("B003".equals(number)) {
			Bundle bundle = new Bundle();
			bundle.putString("val", "VPN单送网管");
			bundle.putString("userId", userId);
			bundle.putString("pwd", pwd);
			bundle.putString("phone", phone);
			detailFragment = (OpenReportFragment) OpenReportFragment
					.newInstance(bundle);
			transaction.replace(R.id.content, detailFragment);
		} else if ("B004".equals(number)) {
			Bundle bundle = new Bundle();
			bundle.putString("val", "VPN调单监控");
			bundle.putString("userId", userId);
			bundle.putString("pwd", pwd);
			bundle.putString("phone", phone);
			detailFragment = (OpenReportFragment) OpenReportFragment
					.newInstance(bundle);
			transaction.replace(R.id.content, detailFragment);
		} else if ("B005".equals(number)) {
			Bundle bundle = new Bundle();
			bundle.putString("val", "VPN告警监控");
			bundle.putString("userId", userId);
			bundle.putString("pwd", pwd);
			bundle.putString("phone", phone);
			detailFragment = (OpenReportFragment) OpenReportFragment
					.newInstance(bundle);
			transaction.replace(R.id.content, detailFragment);
		} else if ("C001".equals(number)) {
			Bundle bundle = new Bundle();
			bundle.putString("val", "c网能力前置");
			bundle.putString("userId", userId);
			bundle.putString("pwd", pwd);
			bundle.putString("phone", phone);
			detailFragment = (OpenReportFragment) OpenReportFragment
					.newInstance(bundle);
			transaction.replace(R.id.content, detailFragment);
		} else if ("C002".equals(number)) {
			Bundle bundle = new Bundle();
			bundle.putString("val", "国漫数据比对");
			bundle.putString("userId", userId);
			bundle.putString("pwd", pwd);
			bundle.putString("phone", phone);
			detailFragment = (OpenReportFragment) OpenReportFragment
					.newInstance(bundle);
			transaction.replace(R.id.content, detailFragment);
		} else if ("C003".equals(number)) {
			Bundle bundle = new Bundle();
			bundle.putString("val", "家庭网关");
			bundle.putString("userId", userId);
			bundle.putString("pwd", pwd);
			bundle.putString("phone", phone);
			detailFragment = (OpenReportFragment) OpenReportFragment
					.newInstance(bundle);
			transaction.replace(R.id.content, detailFragment);
		} else if ("D001".equals(number)) {
			Bundle bundle = new Bundle();
			bundle.putString("val", "年终考核");
			bundle.putString("userId", userId);
			bundle.putString("pwd", pwd);
			bundle.putString("phone", phone);
			detailFragment = (OpenReportFragment) OpenReportFragment
					.newInstance(bundle);
			transaction.replace(R.id.content, detailFragment);
		} else if ("D002".equals(number)) {
			Bundle bundle = new Bundle();
			bundle.putString("val", "运营考核");
			bundle.putString("userId", userId);
			bundle.putString("pwd", pwd);
			bundle.putString("phone", phone);
			detailFragment = (OpenReportFragment) OpenReportFragment
					.newInstance(bundle);
			transaction.replace(R.id.content, detailFragment);
		} else if ("D004".equals(number)) {
			Bundle bundle = new Bundle();
			bundle.putString("val", "数据监控");
			bundle.putString("userId", userId);
			bundle.putString("pwd", pwd);
			bundle.putString("phone", phone);
			detailFragment = (OpenReportFragment) OpenReportFragment
					.newInstance(bundle);
			transaction.replace(R.id.content, detailFragment);
		} else if ("E001".equals(number)) {
			Bundle bundle = new Bundle();
			bundle.putString("val", "国内电路");
			bundle.putString("userId", userId);
			bundle.putString("pwd", pwd);
			bundle.putString("phone", phone);
			detailFragment = (OpenReportFragment) OpenReportFragment
					.newInstance(bundle);
			transaction.replace(R.id.content, detailFragment);
		} else if ("E002".equals(number)) {
			Bundle bundle = new Bundle();
			bundle.putString("val", "国际电路");
			bundle.putString("userId", userId);
			bundle.putString("pwd", pwd);
			bundle.putString("phone", phone);
			detailFragment = (OpenReportFragment) OpenReportFragment
					.newInstance(bundle);
			transaction.replace(R.id.content, detailFragment);
		} else if ("E003".equals(number)) {
			Bundle bundle = new Bundle();
			bundle.putString("val", "调整历史查询");
			bundle.putString("userId", userId);
			bundle.putString("pwd", pwd);
			bundle.putString("phone", phone);
			detailFragment = (OpenReportFragment) OpenReportFragment
					.newInstance(bundle);
			transaction.replace(R.id.content, detailFragment);
		} else if ("E004".equals(number)) {
			Bundle bundle = new Bundle();
			bundle.putString("val", "临时调整列表");
			bundle.putString("userId", userId);
			bundle.putString("pwd", pwd);
			bundle.putString("phone", phone);
			detailFragment = (OpenReportFragment) OpenReportFragment
					.newInstance(bundle);
			transaction.replace(R.id.content, detailFragment);
		} else if ("RB001".equals(number)) {
			Bundle bundle = new Bundle();
			bundle.putString("val", "开通激活转售报表");
			bundle.putString("userId", userId);
			bundle.putString("pwd", pwd);
			bundle.putString("phone", phone);
			detailFragment = (OpenReportFragment) OpenReportFragment
					.newInstance(bundle);
			transaction.replace(R.id.content, detailFragment);
		} else if ("G001".equals(number)) {
			Bundle bundle = new Bundle();
			bundle.putString("val", "加值调");
			bundle.putString("userId", userId);
			bundle.putString("pwd", pwd);
			bundle.putString("phone", phone);
			detailFragment = (OpenReportFragment) OpenReportFragment
					.newInstance(bundle);
			transaction.replace(R.id.content, detailFragment);
		}
		else if("F002".equals(number)){
			Bundle bundle= new Bundle();
			bundle.putString("val", "公告");
			bundle.putString("userId",userId);
			bundle.putString("pwd", pwd);
			detailFragment = (OpenReportFragment)OpenReportFragment.newInstance(bundle);
			transaction.replace(R.id.content, detailFragment);
		}
		else if ("F001".equals(number)) {
			Bundle bundle = new Bundle();
			bundle.putString("val", "待办单");
			bundle.putString("userId", userId);
			bundle.putString("pwd", pwd);
			detailFragment = (OpenReportFragment) OpenReportFragment
					.newInstance(bundle);
			transaction.replace(R.id.content, detailFragment);
		}
		else {
			Bundle bundle = new Bundle();
			bundle.putString("userId", userId);
			bundle.putString("pwd", pwd);
			bundle.putString("phone", phone);
			unDoFragment = (OpenUnDoFragment) OpenUnDoFragment
					.newInstance(bundle);
			transaction.replace(R.id.content, unDoFragment);
		}

		// The replace only takes effect on commit. Without this line the container stays empty.
		transaction.commit();

		// SOFT_INPUT_ADJUST_PAN pans the window so the focused field stays visible when the
		// keyboard opens, instead of resizing the layout.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// menuType is inherited. Case 0 and every other value add no items, so the menu is left
		// empty.
		switch (menuType) {
			case 0:
				break;
		}
		// Returning true tells Android the menu should be displayed, even though it holds no
		// items.
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// No item id is handled here, so every selection falls through to the superclass.
		switch (item.getItemId()) {
			default:
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Adds nothing beyond the superclass; the same holds for onResume and onPause below.
	 */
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
