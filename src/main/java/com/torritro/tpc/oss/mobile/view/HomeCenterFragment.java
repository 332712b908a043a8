/*
 * Builds the home screen as a grid of module tiles and routes each tile tap to a screen, an
 * external app or an installer download. A fixed static catalogue of tiles is filtered by the
 * comma-separated tile-id list that `onCreate` reads from `ApplicationEx`. The filtered list is
 * grouped into numbered sections by title and handed to `HomeStickyGridAdapter`. `onCreate` must
 * run before `onCreateView`, because the view code reads the permission map, account values and
 * tile-id list gathered there. The click listener reads the same static `mGroupShow` list the
 * adapter was given, so both see the same tile at a given position.
 */
package com.torritro.tpc.oss.mobile.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;
import com.torritro.app.base.ui.BaseFragment;
import com.torritro.sz.oss.mobile.view.BroadbandAceesActivity;
import com.torritro.tpc.oss.mobile.AppConstants;
import com.torritro.tpc.oss.mobile.ApplicationEx;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.adapter.HomeStickyGridAdapter;
import com.torritro.tpc.oss.mobile.dzyw.view.cordova.MyCordovaActivity;
import com.torritro.tpc.oss.mobile.util.UpdateAsyncTask;
import com.torritro.tpc.oss.mobile.view.open.OpenReportActivity;
import com.torritro.tpc.oss.mobile.widget.HomeItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * Fragment whose tiles are chosen per user from a static catalogue and whose clicks are gated by
 * permission codes, stored credentials or flag lists held by the application object.
 */
public class HomeCenterFragment extends BaseFragment {

	private View view;
	private StickyGridHeadersGridView mGridView;
	/**
	 * Alias of this so the anonymous click listener can call `getActivity()` on the fragment.
	 */
	final HomeCenterFragment self = this;
	public int n = 0;
	/**
	 * Next section number to assign; it starts at 1 and grows by one per new title. It lives on
	 * the instance, so a later `findHomeView` on the same fragment keeps counting from where it
	 * stopped.
	 */
	private int section = 1;
	/**
	 * Maps a tile title to the section number first given to it, so tiles sharing a title share a
	 * sticky header.
	 */
	private Map<String, Integer> sectionMap = new HashMap<String, Integer>();
	/**
	 * Static catalogue of every tile, filled once by the static initializer; each entry carries a
	 * title (section header), a label, icons, a colour and an id string that the click listener
	 * dispatches on.
	 */
	private static List<HomeItem> mGroup = new ArrayList<HomeItem>();

	/**
	 * Static list of the tiles actually shown, shared by every instance; `findHomeView` clears and
	 * refills it, and the click listener indexes into it by position.
	 */
	private static List<HomeItem> mGroupShow = new ArrayList<HomeItem>();
	private ApplicationEx app;
	private String dzywRt;
	private String ktjhRt;
	private String pno;
	private String userPr;
	/**
	 * Comma-separated tile ids from `getHOMENAME()`; the values "a" and "" both mean no tiles are
	 * shown.
	 */
	private String homeId = "";
	public static String noticeMsgHint;
	public static String pdTaskMsgHint;

	/**
	 * Permission codes used as a set: each code is stored as both key and value and only
	 * `containsKey` is checked.
	 */
	private Map<String, String> listPr = new HashMap<String, String>();
	public List<String> msgList = new ArrayList<String>();

	private String dzywUser = "";
	private String ktjhUser = "";
	private String ctzyUser = "";
	private String itsmUser = "";
	private String jcptUser = "";
	private String wlfxUser = "";

	private String dzywPsw = "";
	private String dzywPwd = "";
	private String ktjhPwd = "";
	private String ctzyPwd = "";
	private String itsmPwd = "";
	private String jcptPwd = "";
	private String wlfxPwd = "";
	static {
		mGroup.add(new HomeItem("综合工单", "故障工单", R.drawable.dianziyunwei,
				0xFF3E3E3E, R.drawable.shengchanrenwu, "1001"));
		mGroup.add(new HomeItem("综合工单", "维护工单", R.drawable.dianziyunwei,
				0xFF3E3E3E, R.drawable.gongzuodan, "1002"));
		mGroup.add(new HomeItem("综合工单", "投诉工单", R.drawable.dianziyunwei,
				0xFF3E3E3E, R.drawable.kebaogongdan, "1003"));
		mGroup.add(new HomeItem("综合工单", "吐槽工单", R.drawable.dianziyunwei,
				0xFF3E3E3E, R.drawable.kebaogongdan, "1004"));
		mGroup.add(new HomeItem("装维管理", "装维支撑", R.drawable.kaitongjihuo,
				0xFF666666, R.drawable.gongdanjiankong, "2001"));
		mGroup.add(new HomeItem("装维管理", "设备巡检", R.drawable.kaitongjihuo,
				0xFF666666, R.drawable.kaitongdaiban, "2004"));
		mGroup.add(new HomeItem("综合管理", "资源清查", R.drawable.wangluofenxi,
				0xFF666666, R.drawable.cwangneng, "3001"));
		mGroup.add(new HomeItem("综合管理", "手机巡检", R.drawable.wangluofenxi,
				0xFF666666, R.drawable.fourgbaozhang, "3002"));
		mGroup.add(new HomeItem("综合管理", "接入查询", R.drawable.wangluofenxi,
				0xFF666666, R.drawable.wangfenbaobiao, "3003"));
		mGroup.add(new HomeItem("众筹", "沃\u2022吐槽", R.drawable.dianziyunwei, 0xFF666666,
				R.drawable.wangfenbaobiao, "5002"));
		mGroup.add(new HomeItem("众筹", "网络测速", R.drawable.dianziyunwei, 0xFF666666,
				R.drawable.wangfushitu, "5003"));
		mGroup.add(new HomeItem("超级助手", "位置更新", R.drawable.dianziyunwei,
				0xFF666666, R.drawable.shujujiankong, "6001"));
		mGroup.add(new HomeItem("超级助手", "宽带", R.drawable.dianziyunwei,
				0xFF666666, R.drawable.xiaoxichaxun, "6002"));
		mGroup.add(new HomeItem("超级助手", "诈骗电话", R.drawable.dianziyunwei,
				0xFF666666, R.drawable.lie, "6003"));

	}

	@Override
	@SuppressLint("NewApi")
	@TargetApi(11)
	public void onCreate(Bundle savedInstanceState) {
		// Splits the comma-separated permission string into `listPr`; for example "B001,C002"
		// gives keys B001 and C002. The value "none" or an empty string leaves the map empty, so
		// every permission-gated tile shows the no-permission toast.
		super.onCreate(savedInstanceState);
		HomeCenterFragment.this.app = (ApplicationEx) mActivity
				.getApplication();

		this.userPr = this.app.getUserPr();
		Log.i("权限的获取到了吗，哈哈哈", this.userPr);
		if (("none".equals(this.userPr)) || (this.userPr.length() <= 0)) {
			this.listPr = new HashMap<String, String>();
		} else {
			String[] prs = this.userPr.split(",");
			for (int i = 0; i < prs.length; i++) {
				this.listPr.put(prs[i], prs[i]);
			}
		}

		Log.i("打印返回的", this.listPr.toString());
		// Account check results cached here; the activation result is read again at click time so
		// a later change in the application object is seen.
		this.dzywRt = this.app.getDzywRT();
		this.ktjhRt = this.app.getKtjhRT();
		Log.i("账号验证", this.dzywRt + this.ktjhRt);
		this.dzywUser = this.app.getDzywUserId();
		this.dzywPsw = this.app.getDzywPsw();
		Log.i("电子运维账号", this.dzywUser);
		this.ktjhUser = this.app.getKtjhUserId();
		this.wlfxUser = this.app.getwlfxUserId();
		this.jcptUser = this.app.getJcptUserId();
		this.ctzyUser = this.app.getCtzyUserId();
		this.itsmUser = this.app.getItsmUserId();

		// `dzywPwd` and `dzywPsw` both come from `getDzywPsw`, so they always hold the same value.
		this.dzywPwd = this.app.getDzywPsw();
		this.jcptPwd = this.app.getJcptPsw();
		this.ktjhPwd = this.app.getKtjhPsw();
		this.wlfxPwd = this.app.getWlfxPsw();
		this.ctzyPwd = this.app.getCtzyPsw();
		this.itsmPwd = this.app.getItsmPsw();
		// The tile-id list must be in place before `onCreateView` runs `findHomeView`, which the
		// fragment lifecycle guarantees by calling `onCreate` first.
		this.homeId = this.app.getHOMENAME();
		Log.i("首页显示的模块们", this.homeId);

		// Asks the activity to rebuild its options menu before and after `onShow`;
		// `invalidateOptionsMenu` needs API 11, which the annotations on this method declare.
		mActivity.invalidateOptionsMenu();
		onShow();
		mActivity.invalidateOptionsMenu();

	}

	/**
	 * Creates the fragment with no arguments bundle; all state comes from the application object
	 * in `onCreate`.
	 */
	public static Fragment newInstance() {

		HomeCenterFragment test = new HomeCenterFragment();
		return test;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// `findHomeView` must run first because `setHomeListener` attaches to the `mGridView` it
		// assigns.
		findHomeView(inflater);

		setHomeListener();
		return view;
	}

	/**
	 * Inflates the layout, then fills `mGroupShow` from the catalogue in sorted tile-id order,
	 * numbers the sections and sets the adapter; with no tiles requested the grid is hidden and
	 * gets no adapter.
	 */
	private void findHomeView(LayoutInflater inflater) {
		this.view = inflater.inflate(R.layout.home_center_fragment, null);
		this.mGridView = ((StickyGridHeadersGridView) this.view
				.findViewById(R.id.home_list));
		// Emptied first so a second view creation does not append a second copy of the tiles.
		mGroupShow.clear();

		if (("a".equals(this.homeId)) || ("".equals(this.homeId))) {
			this.mGridView.setVisibility(View.GONE);
		} else if (!("a".equals(this.homeId)) && !("".equals(this.homeId))) {
			this.mGridView.setVisibility(View.VISIBLE);

			String[] ItemString = this.homeId.split(",");
			List<String> homeNameList = new ArrayList<String>();
			for (int i = 0; i < ItemString.length; i++) {
				homeNameList.add(ItemString[i]);
			}
			// Sorts the ids as strings, so "3001,1002,2004" becomes 1002, 2004, 3001; every
			// catalogue id has four characters, so string order matches numeric order for them.
			Collections.sort(homeNameList);
			for (String name : homeNameList) {
				// Scans the whole catalogue for each requested id; an id missing from the
				// catalogue adds nothing, and an id listed twice adds the tile twice.
				for (int i = 0; i < mGroup.size(); i++) {
					HomeItem home = mGroup.get(i);
					String homeStr = home.getId();

					if (homeStr.equals(name)) {
						mGroupShow.add(mGroup.get(i));
					}
				}

			}

			// Gives each shown tile the section of its title, creating a new number on the first
			// sighting; for 1001, 1002, 2004 the titles 综合工单, 综合工单, 装维管理 get sections 1, 1, 2.
			// `setSection` changes the shared catalogue objects themselves.
			ListIterator<HomeItem> it = mGroupShow.listIterator();
			while (it.hasNext()) {
				HomeItem mGridItem = it.next();
				String ym = mGridItem.getTitle();
				if (!this.sectionMap.containsKey(ym)) {
					mGridItem.setSection(this.section);
					this.sectionMap.put(ym, Integer.valueOf(this.section));
					this.section += 1;
				} else {
					mGridItem
							.setSection(this.sectionMap.get(ym));
				}
			}
			// The adapter gets the same list object the click listener reads, which keeps
			// positions consistent between display and dispatch.
			this.mGridView.setAdapter(new HomeStickyGridAdapter(mActivity,
					mGroupShow, this.mGridView));
		}
	}

	/**
	 * Registers one listener that looks up the tapped tile's id and runs the branch for that id;
	 * ids with no branch do nothing.
	 */
	private void setHomeListener() {
		this.mGridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						String index = HomeCenterFragment.mGroupShow
								.get(position).getId();

						// Ids 1001 to 1004 open `MyCordovaActivity` with "first" set to 1 to 4,
						// then pass the id to `app.openApp`.
						if ("1001".equals(index)) {
							Intent intent = new Intent();
							intent.putExtra("first", "1");
							intent.setClass(HomeCenterFragment.this.mContext,
									MyCordovaActivity.class);
							HomeCenterFragment.this.startActivity(intent);
							FragmentActivity activity = self.getActivity();
							SharedPreferences sp = activity.getSharedPreferences("jsmobile",
									Context.MODE_PRIVATE);
							// Reads "zhgd-userId" from the "jsmobile" preferences into a local
							// that hides the field of the same name, and only prints it.
							String pno = sp.getString("zhgd-userId", "");
							System.out.println(pno + "------------");
							HomeCenterFragment.this.app.openApp(index);
						} else if ("1002".equals(index)) {
							Intent intent = new Intent();
							intent.putExtra("first", "2");
							intent.setClass(HomeCenterFragment.this.mContext,
									MyCordovaActivity.class);
							HomeCenterFragment.this.startActivity(intent);
							HomeCenterFragment.this.app.openApp(index);
						} else if ("1003".equals(index)) {
							Intent intent = new Intent();
							intent.putExtra("first", "3");
							intent.setClass(HomeCenterFragment.this.mContext,
									MyCordovaActivity.class);
							HomeCenterFragment.this.startActivity(intent);
							HomeCenterFragment.this.app.openApp(index);
						} else if ("1004".equals(index)) {
							Intent intent = new Intent();
							intent.putExtra("first", "4");
							intent.setClass(HomeCenterFragment.this.mContext,
									MyCordovaActivity.class);
							HomeCenterFragment.this.startActivity(intent);
							HomeCenterFragment.this.app.openApp(index);
						} else if ("B001".equals(index)) {
							// The B-series branches need the id in `listPr` and an activation
							// check result other than "false"; they then pass the activation
							// account, password and the id as "number" to `OpenReportActivity`. A
							// toast duration of 0 is `LENGTH_SHORT`.
							if (!HomeCenterFragment.this.listPr
									.containsKey("B001")) {
								Toast.makeText(HomeCenterFragment.this.mContext,
										"对不起，您没有该模块的权限，请联系管理员！", 0).show();
								return;
							}
							HomeCenterFragment.this.ktjhRt = HomeCenterFragment.this.app
									.getKtjhRT();
							if ("false".equals(HomeCenterFragment.this.ktjhRt)) {
								Toast.makeText(HomeCenterFragment.this.mContext,
										"对不起，配置的开通激活用户名或密码错误，请重新配置！", 0).show();
								return;
							}
							Intent intent = new Intent();
							intent.putExtra("userId",
									HomeCenterFragment.this.ktjhUser);
							intent.putExtra("pwd", HomeCenterFragment.this.ktjhPwd);
							intent.putExtra("number", "B001");
							intent.setClass(HomeCenterFragment.this.mContext,
									OpenReportActivity.class);
							HomeCenterFragment.this.startActivity(intent);
						} else if ("B002".equals(index)) {
							if (!HomeCenterFragment.this.listPr
									.containsKey("B002")) {
								Toast.makeText(HomeCenterFragment.this.mContext,
										"对不起，您没有该模块的权限，请联系管理员！", 0).show();
								return;
							}
							HomeCenterFragment.this.ktjhRt = HomeCenterFragment.this.app
									.getKtjhRT();
							if ("false".equals(HomeCenterFragment.this.ktjhRt)) {
								Toast.makeText(HomeCenterFragment.this.mContext,
										"对不起，配置的开通激活用户名或密码错误，请重新配置！", 0).show();
								return;
							}
							Intent intent = new Intent();
							intent.putExtra("userId",
									HomeCenterFragment.this.ktjhUser);
							intent.putExtra("pwd", HomeCenterFragment.this.ktjhPwd);
							intent.putExtra("number", "B002");
							intent.setClass(HomeCenterFragment.this.mContext,
									OpenReportActivity.class);
							HomeCenterFragment.this.startActivity(intent);
						} else if ("B003".equals(index)) {
							if (!HomeCenterFragment.this.listPr
									.containsKey("B003")) {
								Toast.makeText(HomeCenterFragment.this.mContext,
										"对不起，您没有该模块的权限，请联系管理员！", 0).show();
								return;
							}
							HomeCenterFragment.this.ktjhRt = HomeCenterFragment.this.app
									.getKtjhRT();
							if ("false".equals(HomeCenterFragment.this.ktjhRt)) {
								Toast.makeText(HomeCenterFragment.this.mContext,
										"对不起，配置的开通激活用户名或密码错误，请重新配置！", 0).show();
								return;
							}
							Intent intent = new Intent();
							intent.putExtra("userId",
									HomeCenterFragment.this.ktjhUser);
							intent.putExtra("pwd", HomeCenterFragment.this.ktjhPwd);
							intent.putExtra("number", "B003");
							intent.setClass(HomeCenterFragment.this.mContext,
									OpenReportActivity.class);
							HomeCenterFragment.this.startActivity(intent);
						} else if ("2001".equals(index)) {
							// Needs a non-empty "zw_username" and "zw_password" in "jsmobile_001",
							// then opens whatever handles the app2 URI scheme. If no app handles
							// it, `startActivity` throws `ActivityNotFoundException` and the catch
							// starts the installer download; any other exception in the block
							// takes the same path.
							try {
								FragmentActivity activity = self.getActivity();
								SharedPreferences sp = activity
										.getSharedPreferences("jsmobile_001",
												Context.MODE_PRIVATE);
								String useName = sp.getString("zw_username", "");
								String passWord = sp.getString("zw_password", "");
								if ("".equals(useName) || useName == null
										|| "".equals(passWord) || passWord == null) {
									Toast.makeText(HomeCenterFragment.this.mContext,
											"请到设置里面配置账号和密码！！！", Toast.LENGTH_SHORT)
											.show();
								} else {
						            Intent intent = new Intent (Intent.ACTION_VIEW, Uri.parse("app2://path")); 
						            startActivity(intent);
									HomeCenterFragment.this.app.openApp(index);
								}
							} catch (Exception e) {
								// companion app missing: download its installer
								Toast.makeText(
										self.getActivity()
												.getApplicationContext(),
										"正在努力下载中，稍后请安装！", Toast.LENGTH_LONG)
										.show();
								// Downloads the installer from the configured URL into
								// `AppConstants.SavePath`, saving it under a fixed file name.
								UpdateAsyncTask asyncTask = new UpdateAsyncTask(
										HomeCenterFragment.this.mContext,
										AppConstants.ApkDownloadUrl_SAS,
										AppConstants.SavePath, AppConstants.SavePath
												+ "SAS.apk");
								asyncTask.execute(new Integer[] { Integer
										.valueOf(10) });
							}
						} else if ("2002".equals(index)) {
							// Opens the app5 scheme with no credential check; on failure it
							// downloads SPEED.apk, given as a path relative to the server rather
							// than a full URL.
							try {
				            Intent intent = new Intent (Intent.ACTION_VIEW, Uri.parse("app5://path")); 
				            startActivity(intent);
								HomeCenterFragment.this.app.openApp(index);
							} catch (Exception e) {
								Toast.makeText(self.getActivity().getApplicationContext(),
										"正在努力下载中，稍后请安装！", Toast.LENGTH_LONG).show();
								UpdateAsyncTask asyncTask = new UpdateAsyncTask(
										HomeCenterFragment.this.mContext,
										"/mobile/apk/SPEED.apk", AppConstants.SavePath,
										AppConstants.SavePath + "SPEED.apk");
								asyncTask.execute(new Integer[] { Integer
										.valueOf(10) });
							}

						}else if ("2003".equals(index)) {

							// Without the 2003 code this shows a "coming soon" toast instead of a
							// permission error; with it, it opens `OpenReportActivity` as report
							// number B006 with the activation account.
							if (!HomeCenterFragment.this.listPr.containsKey("2003")) {
								Toast.makeText(HomeCenterFragment.this.mContext,
										"程序猿正在火热开发中，不日上线！", 0).show();
								return;
							} else {
								Intent intent = new Intent();
								intent.putExtra("userId",
										HomeCenterFragment.this.ktjhUser);
								intent.putExtra("pwd", HomeCenterFragment.this.ktjhPwd);
								intent.putExtra("number", "B006");
								intent.setClass(HomeCenterFragment.this.mContext,
										OpenReportActivity.class);
								HomeCenterFragment.this.startActivity(intent);
							}
						} else if ("2004".equals(index)) {
							// Uses the same zw credentials as 2001, plus "zw_StaffId" (empty if
							// missing), but opens the in-app `SbxjActivity`; there is no try
							// block, so no download fallback.
							FragmentActivity activity = self.getActivity();
							SharedPreferences sp = activity
									.getSharedPreferences("jsmobile_001",
											Context.MODE_PRIVATE);
							String useName = sp.getString("zw_username", "");
							String passWord = sp.getString("zw_password", "");
							String staffId = sp.getString("zw_StaffId", "");
							if ("".equals(useName) || useName == null
									|| "".equals(passWord) || passWord == null) {
								Toast.makeText(HomeCenterFragment.this.mContext,
										"请到设置里面配置账号和密码！！！", Toast.LENGTH_SHORT)
										.show();
							} else {
								Intent intent = new Intent();
								intent.putExtra("username", useName);
								intent.putExtra("staff_id", staffId);
								intent.setClass(HomeCenterFragment.this.mContext,
										SbxjActivity.class);
								HomeCenterFragment.this.startActivity(intent);
								HomeCenterFragment.this.app.openApp(index);
							}
						} 
						else if (("3001".equals(index))) {
							// Needs "zy_username" and "zy_password", opens the app4 scheme, then
							// reads "userid" from another installed package's "ess_sas_userIndex"
							// preferences through a package context. The value is only printed.
							// The outer catch turns any exception here, including one from the
							// package-context read, into the download of SOURCE.apk.
							try {
								FragmentActivity activity = self.getActivity();
								SharedPreferences sp = activity
										.getSharedPreferences("jsmobile_001",
												Context.MODE_PRIVATE);
								String useName = sp.getString("zy_username", "");
								String passWord = sp.getString("zy_password", "");
								if ("".equals(useName) || useName == null
										|| "".equals(passWord) || passWord == null) {
									Toast.makeText(HomeCenterFragment.this.mContext,
											"请到设置里面配置账号和密码！！！", Toast.LENGTH_SHORT)
											.show();
								} else {
									Intent intent = new Intent (Intent.ACTION_VIEW, Uri.parse("app4://path")); 
									startActivity(intent);

									Context context = null;
									try {
										context = self.getActivity().createPackageContext(
												"cn.com.torritro.jslt.source.check.mobile.ad",
												Context.CONTEXT_IGNORE_SECURITY);
									} catch (PackageManager.NameNotFoundException e) {
										e.printStackTrace();
									}
									// 第二个程序用SharedPreferences来获取第一个程序存储的值
									 SharedPreferences sp1 =
											 context.getSharedPreferences("ess_sas_userIndex",
											 Context.MODE_PRIVATE);
									 String pno = sp1.getString("userid", "");
									System.out.println("ziyuanqingc"+pno);
									HomeCenterFragment.this.app.openApp(index);
								}
							} catch (Exception e) {
								Toast.makeText(
										self.getActivity().getApplicationContext(),
										"正在努力下载中，稍后请安装！", Toast.LENGTH_LONG).show();
								UpdateAsyncTask asyncTask = new UpdateAsyncTask(
										HomeCenterFragment.this.mContext,
										"/mobile/apk/SOURCE.apk", AppConstants.SavePath,
										AppConstants.SavePath + "SOURCE.apk");
								asyncTask.execute(new Integer[] { Integer
										.valueOf(10) });
							}
						}else if (("3002".equals(index))) {
							// Same pattern as 2001 with the "xj_" credentials and the app6 scheme;
							// failure downloads INS.apk.
							try {
								FragmentActivity activity = self.getActivity();
								SharedPreferences sp = activity
										.getSharedPreferences("jsmobile_001",
												Context.MODE_PRIVATE);
								String useName = sp.getString("xj_username", "");
								String passWord = sp.getString("xj_password", "");
								if ("".equals(useName) || useName == null
										|| "".equals(passWord) || passWord == null) {
									Toast.makeText(HomeCenterFragment.this.mContext,
											"请到设置里面配置账号和密码！！！", Toast.LENGTH_SHORT)
											.show();
								} else {
									Intent intent = new Intent (Intent.ACTION_VIEW, Uri.parse("app6://path")); 
									startActivity(intent);

									HomeCenterFragment.this.app.openApp(index);
								}
							} catch (Exception e) {
								Toast.makeText(
										self.getActivity().getApplicationContext(),
										"正在努力下载中，稍后请安装！", Toast.LENGTH_LONG).show();
								UpdateAsyncTask asyncTask = new UpdateAsyncTask(
										HomeCenterFragment.this.mContext,
										"/mobile/apk/INS.apk", AppConstants.SavePath,
										AppConstants.SavePath + "INS.apk");
								asyncTask.execute(new Integer[] { Integer
										.valueOf(10) });
							}
						}else if (("3003".equals(index))) {

							System.out.println("点击了接入查询*************");
                            
							// Uses the same "zy_" credentials as 3001 but opens the in-app
							// `BroadbandAceesActivity`, passing only the user name.
							FragmentActivity activity = self.getActivity();
							SharedPreferences sp = activity
									.getSharedPreferences("jsmobile_001",
											Context.MODE_PRIVATE);
							String useName = sp.getString("zy_username", "");
							String passWord = sp.getString("zy_password", "");
							System.out.println("useName:" + useName
									+ ":*************");

							if ("".equals(useName) || useName == null
									|| "".equals(passWord) || passWord == null) {
								Toast.makeText(HomeCenterFragment.this.mContext,
										"请到设置里面配置账号和密码！！！", Toast.LENGTH_SHORT)
										.show();
							} else {
								System.out.println("新建intent****************");
								Intent intent = new Intent();
								intent.putExtra("username", useName);
								intent.setClass(HomeCenterFragment.this.mContext,
										BroadbandAceesActivity.class);
								HomeCenterFragment.this.startActivity(intent);
								HomeCenterFragment.this.app.openApp(index);
							}
						} else if ("C002".equals(index)) {
							// The C-series branches need their code in `listPr` and pass the wlfx
							// account; unlike the B-series, no account check result is consulted.
							if (!HomeCenterFragment.this.listPr.containsKey("C002")) {
								Toast.makeText(HomeCenterFragment.this.mContext,
										"对不起，您没有该模块的权限，请联系管理员！", 0).show();
								return;
							}
							Intent intent = new Intent();
							intent.putExtra("userId",
									HomeCenterFragment.this.wlfxUser);
							intent.putExtra("pwd", HomeCenterFragment.this.wlfxPwd);
							intent.putExtra("number", "C002");
							intent.setClass(HomeCenterFragment.this.mContext,
									OpenReportActivity.class);
							HomeCenterFragment.this.startActivity(intent);
						} else if ("C003".equals(index)) {
							if (!HomeCenterFragment.this.listPr.containsKey("C003")) {
								Toast.makeText(HomeCenterFragment.this.mContext,
										"对不起，您没有该模块的权限，请联系管理员！", 0).show();
								return;
							}
							Intent intent = new Intent();
							intent.putExtra("userId",
									HomeCenterFragment.this.wlfxUser);
							intent.putExtra("pwd", HomeCenterFragment.this.wlfxPwd);
							intent.putExtra("number", "C003");
							intent.setClass(HomeCenterFragment.this.mContext,
									OpenReportActivity.class);
							HomeCenterFragment.this.startActivity(intent);
						} else if ("D002".equals(index)) {
							// The D-series branches pass the jcpt account to `OpenReportActivity`
							// after the same permission check.
							if (!HomeCenterFragment.this.listPr.containsKey("D002")) {
								Toast.makeText(HomeCenterFragment.this.mContext,
										"对不起，您没有该模块的权限，请联系管理员！", 0).show();
								return;
							}
							Intent intent = new Intent();
							intent.putExtra("userId",
									HomeCenterFragment.this.jcptUser);
							intent.putExtra("pwd", HomeCenterFragment.this.jcptPwd);
							intent.putExtra("number", "D002");

							intent.setClass(HomeCenterFragment.this.mContext,
									OpenReportActivity.class);
							HomeCenterFragment.this.startActivity(intent);
						} else if ("D004".equals(index)) {
							if (!HomeCenterFragment.this.listPr.containsKey("D004")) {
								Toast.makeText(HomeCenterFragment.this.mContext,
										"对不起，您没有该模块的权限，请联系管理员！", 0).show();
								return;
							}
							Intent intent = new Intent();
							intent.putExtra("userId",
									HomeCenterFragment.this.jcptUser);
							intent.putExtra("pwd", HomeCenterFragment.this.jcptPwd);
							intent.putExtra("number", "D004");

							intent.setClass(HomeCenterFragment.this.mContext,
									OpenReportActivity.class);
							HomeCenterFragment.this.startActivity(intent);
						} else if ("6001".equals(index)) {
								// `getQzRtn` yields a comma-separated flag list; tile 6001 needs
								// the flag "1", 6002 needs "2" and 6003 needs "3". For "1,3", `t`
								// becomes "1" and `ZhongCouActivity` opens, while 6002 gets the
								// toast. A toast duration of 1 is `LENGTH_LONG`.
								HomeCenterFragment.this.pno = HomeCenterFragment.this.app
								.getQzRtn();
						String[] pnoStrArray = HomeCenterFragment.this.pno
								.split(",");
						String t = "";
						for (int i = 0; i < pnoStrArray.length; i++) {
							if (pnoStrArray[i].equals("1")) {
								t = "1";
							}

						}
						if (t.equals("1")) {
								Intent intent = new Intent();
								intent.setClass(HomeCenterFragment.this.mContext,
								ZhongCouActivity.class);
								HomeCenterFragment.this.startActivity(intent);
								HomeCenterFragment.this.app.openApp(index);
							} else {
								Toast.makeText(HomeCenterFragment.this.mContext,
									"Sorry,您无权限使用该功能！", 1).show();
							}
						} else if ("5002".equals(index)) {
								// Opens `MangDianActivity` with no permission or credential check.
								Intent intent = new Intent();
								intent.setClass(HomeCenterFragment.this.mContext,
								MangDianActivity.class);
								HomeCenterFragment.this.startActivity(intent);
								HomeCenterFragment.this.app.openApp(index);
							} 
						else if ("5003".equals(index)) {
								// Calls `openApp` before the activity starts, unlike the other
								// branches. `FLAG_ACTIVITY_CLEAR_TOP` brings back an existing
								// `SpeedActivity` in the task and finishes any activities above
								// it, instead of stacking a new copy.
								HomeCenterFragment.this.app.openApp(index);
								Intent intent = new Intent();
								intent.setClass(HomeCenterFragment.this.mContext,
								SpeedActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								HomeCenterFragment.this.startActivity(intent);
							} else if ("6002".equals(index)) {
								// Same flag check as 6001, requiring "2" and opening
								// `RadiusActivity`.
								HomeCenterFragment.this.pno = HomeCenterFragment.this.app
									.getQzRtn();
						String[] pnoStrArray = HomeCenterFragment.this.pno
								.split(",");
						String t = "";
						for (int i = 0; i < pnoStrArray.length; i++) {
							if (pnoStrArray[i].equals("2")) {
								t = "2";
							}

						}
						if (t.equals("2")) {
								Intent intent = new Intent();
								intent.setClass(HomeCenterFragment.this.mContext,
								RadiusActivity.class);
								HomeCenterFragment.this.startActivity(intent);
								HomeCenterFragment.this.app.openApp(index);
							} else {
								Toast.makeText(HomeCenterFragment.this.mContext,
									"Sorry,您无权限使用该功能！", 1).show();
							}
						} else if ("6003".equals(index)) {
								// Same flag check, requiring "3" and opening `LiePhoneActivity`.
								HomeCenterFragment.this.pno = HomeCenterFragment.this.app
									.getQzRtn();
						String[] pnoStrArray = HomeCenterFragment.this.pno
								.split(",");
						String t = "";
						for (int i = 0; i < pnoStrArray.length; i++) {
							if (pnoStrArray[i].equals("3")) {
								t = "3";
							}

						}
						if (t.equals("3")) {
								Intent intent = new Intent();
								intent.setClass(HomeCenterFragment.this.mContext,
								LiePhoneActivity.class);
								HomeCenterFragment.this.startActivity(intent);
								HomeCenterFragment.this.app.openApp(index);
							} else {
								Toast.makeText(HomeCenterFragment.this.mContext,
									"Sorry,您无权限使用该功能！", 1).show();
							}
						} else if ("E003".equals(index)) {
							// The E-series branches pass the ctzy account after the permission
							// check.
							if (!HomeCenterFragment.this.listPr.containsKey("E003")) {
								Toast.makeText(HomeCenterFragment.this.mContext,
										"对不起，您没有该模块的权限，请联系管理员！", 0).show();
								return;
							}
							Intent intent = new Intent();
							intent.putExtra("userId",
									HomeCenterFragment.this.ctzyUser);
							intent.putExtra("pwd", HomeCenterFragment.this.ctzyPwd);
							intent.putExtra("number", "E003");

							intent.setClass(HomeCenterFragment.this.mContext,
									OpenReportActivity.class);
							HomeCenterFragment.this.startActivity(intent);
						} else if ("E004".equals(index)) {
							if (!HomeCenterFragment.this.listPr.containsKey("E004")) {
								Toast.makeText(HomeCenterFragment.this.mContext,
										"对不起，您没有该模块的权限，请联系管理员！", 0).show();
								return;
							}
							Intent intent = new Intent();
							intent.putExtra("userId",
									HomeCenterFragment.this.ctzyUser);
							intent.putExtra("pwd", HomeCenterFragment.this.ctzyPwd);
							intent.putExtra("number", "E004");

							intent.setClass(HomeCenterFragment.this.mContext,
									OpenReportActivity.class);
							HomeCenterFragment.this.startActivity(intent);
						} else if ("G001".equals(index)) {
							
							if (!HomeCenterFragment.this.listPr.containsKey("G001")) {
								Toast.makeText(HomeCenterFragment.this.mContext,
										"对不起，您没有该模块的权限，请联系管理员！", 0).show();
								return;
							}
							
							// G001 sends the application's `getUserId_2()` value with an empty
							// password, not one of the stored module accounts.
							Intent intent = new Intent();
							intent.putExtra("userId",
									HomeCenterFragment.this.app.getUserId_2());
							intent.putExtra("pwd", "");
							intent.putExtra("number", "G001");

							intent.setClass(HomeCenterFragment.this.mContext,
									OpenReportActivity.class);
							HomeCenterFragment.this.startActivity(intent);
						} else if ("F002".equals(index)) {

							if (!HomeCenterFragment.this.listPr.containsKey("F002")) {
								Toast.makeText(HomeCenterFragment.this.mContext,
										"对不起，您没有该模块的权限，请联系管理员！", 0).show();
								return;
							}
							// The F-series branches pass the itsm account after the permission
							// check.
							Intent intent = new Intent();
							intent.putExtra("userId",
									HomeCenterFragment.this.itsmUser);
							intent.putExtra("pwd", HomeCenterFragment.this.itsmPwd);
							intent.putExtra("number", "F002");

							intent.setClass(HomeCenterFragment.this.mContext,
									OpenReportActivity.class);
							HomeCenterFragment.this.startActivity(intent);
						} else if ("F001".equals(index)) {
							if (!HomeCenterFragment.this.listPr.containsKey("F001")) {
								Toast.makeText(HomeCenterFragment.this.mContext,
										"对不起，您没有该模块的权限，请联系管理员！", 0).show();
								return;
							}
							Intent intent = new Intent();
							intent.putExtra("userId",
									HomeCenterFragment.this.itsmUser);
							intent.putExtra("pwd", HomeCenterFragment.this.itsmPwd);
							intent.putExtra("number", "F001");

							intent.setClass(HomeCenterFragment.this.mContext,
									OpenReportActivity.class);
							HomeCenterFragment.this.startActivity(intent);
						}
					}
				});
	}

	/**
	 * Only delegates to `BaseFragment`; `onCreate` calls it between its two menu invalidations.
	 */
	@Override
	public void onShow() {
		super.onShow();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Removes every item already in the shared menu before the base class runs, so while this
		// fragment adds to the menu the bar shows no items from earlier contributors.
		menu.clear();
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Opts the fragment into options-menu callbacks so `onCreateOptionsMenu` is called and can
		// clear the menu.
		setHasOptionsMenu(true);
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
