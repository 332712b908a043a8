/*
 * Opens one module screen chosen by the index and name intent extras. onCreate loads the user's
 * permission codes and per-system account names and passwords from the application object. It then
 * sets up the action bar and passes index and name to changeSelectFragment. For name DZYW, index 0
 * opens ProtectFragment, index 2 opens WorkSheetFragment, and indexes 8 to 15 open BlankFragment.
 * For any other name, index 15 opens OpenReportActivity if the user holds RB001, and indexes 0 or
 * 8 to 14 show a toast.
 */
package com.torritro.tpc.oss.mobile.view;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.torritro.app.base.ui.LoadingDialog;
import com.torritro.tpc.oss.mobile.ApplicationEx;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.view.open.OpenReportActivity;
import com.torritro.tpc.oss.mobile.view.protect.BlankFragment;
import com.torritro.tpc.oss.mobile.view.protect.ProtectFragment;
import com.torritro.tpc.oss.mobile.view.worksheet.WorkSheetFragment;
import com.torritro.tpc.oss.mobile.widget.TpcActivity;

import java.util.HashMap;
import java.util.Map;

public class SearchChangeActivity extends TpcActivity {
	private SearchFragment f;
	private FragmentTransaction t;
	public LoadingDialog mDialog;
	private String userId;
	private String userPr;
	/**
	 * Filled from the code intent extra when the name is not DZYW.
	 */
	private Map<String, String> code=new HashMap<String, String>();
	/**
	 * Holds the user's permission codes, each stored as both key and value so containsKey can test
	 * membership; it is empty when the user has none.
	 */
	private Map<String, String> listPr=new HashMap<String, String>();
	/**
	 * Each system's account and password start as empty strings and are overwritten in onCreate
	 * from the application object.
	 */
	private String dzywUser="";
	private String dzywPsw="";
	private String ktjhUser="";
	private String ktjhPsw="";
	private String wlfxUser="";
	private String wlfxPsw="";
	private String jcptUser="";
	private String jcptPsw="";
	private String ctzyUser="";
	private String ctzyPsw="";
	private String itsmUser="";
	private String itsmPsw="";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_content);

		ApplicationEx app = (ApplicationEx) getApplication();
		userId = app.getUserId_2();
		userPr = app.getUserPr();
		// The value none or an empty string means no permissions. userPr must not be null, because
		// length() is called on it whenever it is not none.
		if ("none".equals(userPr) || userPr.length()<=0) {
			listPr = new HashMap<String, String>();
		}else{
			// Takes a comma-separated list: RB001,RB002 becomes the keys RB001 and RB002, and
			// duplicates collapse into one entry.
			String[] userPrs = userPr.split(",");
			for (int i = 0; i < userPrs.length; i++) {
				listPr.put(userPrs[i], userPrs[i]);
			}
		}
		dzywUser=app.getDzywUserId();
		dzywPsw=app.getDzywPsw();
		
		ktjhUser=app.getKtjhUserId();
		ktjhPsw=app.getKtjhPsw();
		
		Log.i("开通激活账号", ktjhUser);
		Log.i("电子运维账号", dzywUser);
		
		wlfxUser=app.getwlfxUserId();
		wlfxPsw=app.getWlfxPsw();
		Log.i("网络分析账号", wlfxUser);
		
		jcptUser=app.getJcptUserId();
		jcptPsw=app.getJcptPsw();
		Log.i("集成平台账号", jcptUser);
		
		ctzyUser=app.getCtzyUserId();
		ctzyPsw=app.getCtzyPsw();
		Log.i("长途资源账号", ctzyUser);
		itsmUser=app.getItsmUserId();
		itsmPsw=app.getItsmPsw();
		Log.i("ITSM账号", itsmUser);
		
		mDialog = new LoadingDialog(mContext, R.style.dialog);
		// Needs a theme with a native action bar. The home button shows the up caret, while the
		// app icon is hidden and replaced by a transparent color.
		ActionBar actionBar=getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setIcon(android.R.color.transparent);
		Intent intent=getIntent();
		String indexs=intent.getStringExtra("index");
		String name=intent.getStringExtra("name");
		// The index extra must be a decimal integer string; Integer.valueOf throws
		// NumberFormatException for null or non-numeric text.
		Integer index=Integer.valueOf(indexs);
		Log.i("看看index是否正确", index+"");
		if("DZYW".equals(name)){
			intent.getStringExtra("code");
		}else{
			// Unchecked cast: the extra must have been stored as a serializable Map of strings.
			// Any other type throws ClassCastException, and a missing extra leaves code null.
			code = (Map<String, String>) intent.getSerializableExtra("code");
		};
		// Runs only after the permissions and accounts are loaded, because the branches read them.
		changeSelectFragment(index,name);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		switch (menuType) {
		default:
			break;
		}
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
	}
	
	// 根据点击动态切换fragment
	private void changeSelectFragment(Integer position,String name) {
		// Positions handled by neither branch (1 and 3 to 7 for DZYW, 1 to 7 otherwise, and
		// anything above 15) do nothing, so no fragment is placed.
		if("DZYW".equals(name)){
			// Shows the work-sheet list for the DZYW account with type gzdAssign.
			if (position == 2) {
				Bundle bundle = new Bundle();
				bundle.putString("userId", dzywUser);
				bundle.putString("type", "gzdAssign");
				getSupportFragmentManager().beginTransaction().replace(R.id.content, WorkSheetFragment.newInstance(bundle)).commit();
			}
			// Positions 8 through 15 all do the same thing: they replace the content with
			// BlankFragment.newInstance given the same label.
			if (position == 8) {
				getSupportFragmentManager();
				Bundle bundle = new Bundle();
				Fragment f = BlankFragment.newInstance("集团电子运维");
				fm = getSupportFragmentManager();
				t = fm.beginTransaction();
				t.replace(R.id.content, f);
				t.commit();
			}
			if (position == 9) {
				getSupportFragmentManager();
				Bundle bundle = new Bundle();
				Fragment f = BlankFragment.newInstance("集团电子运维");
				fm = getSupportFragmentManager();
				t = fm.beginTransaction();
				t.replace(R.id.content, f);
				t.commit();
			}
			if (position == 10) {
				getSupportFragmentManager();
				Bundle bundle = new Bundle();
				Fragment f = BlankFragment.newInstance("集团电子运维");
				fm = getSupportFragmentManager();
				t = fm.beginTransaction();
				t.replace(R.id.content, f);
				t.commit();
			}
			if (position == 11) {
				getSupportFragmentManager();
				Bundle bundle = new Bundle();
				Fragment f = BlankFragment.newInstance("集团电子运维");
				fm = getSupportFragmentManager();
				t = fm.beginTransaction();
				t.replace(R.id.content, f);
				t.commit();
			}
			if (position == 12) {
				getSupportFragmentManager();
				Bundle bundle = new Bundle();
				Fragment f = BlankFragment.newInstance("集团电子运维");
				fm = getSupportFragmentManager();
				t = fm.beginTransaction();
				t.replace(R.id.content, f);
				t.commit();
			}
			if (position == 13) {
				getSupportFragmentManager();
				Bundle bundle = new Bundle();
				Fragment f = BlankFragment.newInstance("集团电子运维");
				fm = getSupportFragmentManager();
				t = fm.beginTransaction();
				t.replace(R.id.content, f);
				t.commit();
			}
			if (position == 14) {
				getSupportFragmentManager();
				Bundle bundle = new Bundle();
				Fragment f = BlankFragment.newInstance("集团电子运维");
				fm = getSupportFragmentManager();
				t = fm.beginTransaction();
				t.replace(R.id.content, f);
				t.commit();
			}
			if (position == 15) {
				getSupportFragmentManager();
				Bundle bundle = new Bundle();
				Fragment f = BlankFragment.newInstance("集团电子运维");
				fm = getSupportFragmentManager();
				t = fm.beginTransaction();
				t.replace(R.id.content, f);
				t.commit();
			}
			// Position 0 opens ProtectFragment for the DZYW account with type assign; the checks
			// are mutually exclusive, so their order does not matter.
			if (position == 0) {
				Bundle bundle = new Bundle();
				bundle.putString("userId", dzywUser);
				bundle.putString("type", "assign");
				getSupportFragmentManager().beginTransaction().replace(R.id.content, ProtectFragment.newInstance(bundle)).commit();
			}
		}else{
		// Positions 0 and 8 to 14 only show a coming-soon toast and leave this activity open.
		if (position == 0) {
			Toast.makeText(mContext, "程序猿正在火热开发中，不日上线，敬请期待！",
					Toast.LENGTH_SHORT).show();
		}
		if (position == 8) {
			Toast.makeText(mContext, "程序猿正在火热开发中，不日上线，敬请期待！",
					Toast.LENGTH_SHORT).show();
		}
		if (position == 9) {
			Toast.makeText(mContext, "程序猿正在火热开发中，不日上线，敬请期待！",
					Toast.LENGTH_SHORT).show();
		}
		if (position == 10) {
			Toast.makeText(mContext, "程序猿正在火热开发中，不日上线，敬请期待！",
					Toast.LENGTH_SHORT).show();
		}
		
		if (position == 11) {
			Toast.makeText(mContext, "程序猿正在火热开发中，不日上线，敬请期待！",
					Toast.LENGTH_SHORT).show();
		}
		if (position == 12) {
			Toast.makeText(mContext, "程序猿正在火热开发中，不日上线，敬请期待！",
					Toast.LENGTH_SHORT).show();
		}
		if (position == 13) {
			Toast.makeText(mContext, "程序猿正在火热开发中，不日上线，敬请期待！",
					Toast.LENGTH_SHORT).show();
		}
		if (position == 14) {
			Toast.makeText(mContext, "程序猿正在火热开发中，不日上线，敬请期待！",
					Toast.LENGTH_SHORT).show();
		}
		
		if (position == 15) {
			// Position 15 requires the RB001 permission code; without it, a no-permission toast is
			// shown.
			if(!listPr.containsKey("RB001")){
				Toast.makeText(mContext, "对不起，您没有此模块的权限，请联系管理员配置！",
						Toast.LENGTH_SHORT).show();
			}else{
				// Passes the ktjh account, its password and report number RB001 to
				// OpenReportActivity. This activity then finishes, so going back skips it.
				Intent intent=new Intent();
				intent.putExtra("userId", ktjhUser);
				intent.putExtra("pwd", ktjhPsw);
				intent.putExtra("number", "RB001");
				intent.setClass(mContext, OpenReportActivity.class);
				startActivity(intent);
				finish();
			}
		}
	}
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
