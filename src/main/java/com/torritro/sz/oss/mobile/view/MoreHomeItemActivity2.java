/*
 * Lists the home-page modules the user has not pinned to the home page in a grid with sticky
 * headers. A long press marks one item for pinning, and a tap opens the module behind an item.
 * onCreate builds myList from HomePageActivity.getHomeitem(), leaving out ids saved under
 * HomeItemsDefaultIds, and gives one section number to each distinct title. Pinning appends the id
 * to that saved string, removes the item from myList and sets addSuccessFlag, which setReturnData
 * turns into RESULT_OK when the screen closes. startThisActivity dispatches on the item id to a
 * local activity, an external app reached through a custom URI scheme, or a background version
 * check whose result a Handler turns into a launch or a download.
 */
package com.torritro.sz.oss.mobile.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;
import com.torritro.sz.oss.mobile.adapter.HomeItemGridAdapter;
import com.torritro.sz.oss.mobile.shifen.view.ShifenActivity;
import com.torritro.sz.oss.mobile.video.view.VideoTestMainActivity;
import com.torritro.tpc.oss.mobile.AppConstants;
import com.torritro.tpc.oss.mobile.ApplicationEx;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.http.RestClient;
import com.torritro.tpc.oss.mobile.dzyw.view.cordova.MyCordovaActivity;
import com.torritro.tpc.oss.mobile.util.UpdateAsyncTask;
import com.torritro.tpc.oss.mobile.util.UpdateManger;
import com.torritro.tpc.oss.mobile.view.HtmlPageActivity;
import com.torritro.tpc.oss.mobile.view.LiePhoneActivity;
import com.torritro.tpc.oss.mobile.view.MangDianActivity;
import com.torritro.tpc.oss.mobile.view.RadiusActivity;
import com.torritro.tpc.oss.mobile.view.SbxjActivity;
import com.torritro.tpc.oss.mobile.view.SpeedActivity;
import com.torritro.tpc.oss.mobile.view.TuBiaoActivity;
import com.torritro.tpc.oss.mobile.view.WorkOrderActivity;
import com.torritro.tpc.oss.mobile.view.ZhongCouActivity;
import com.torritro.tpc.oss.mobile.widget.HomeItem;
import com.torritro.tpc.oss.mobile.widget.TpcActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * Title:首页模块扩展
 */
public class MoreHomeItemActivity2 extends TpcActivity implements AdapterView.OnItemLongClickListener {
	/**
	 * Grid bound to mAdapter; its long-click goes to this activity and its click listener is set
	 * in setItemListener.
	 */
	private StickyGridHeadersGridView gridview;
	private Context context;
	/**
	 * Reused by handler1, yjHandler and zsHandler to launch external apps; startThisActivity uses
	 * local intents instead.
	 */
	private Intent intent;
	/**
	 * Backing list shared with mAdapter. addHomeItem changes it in place and refleshGridview hands
	 * it back to the adapter, so both keep working on the same ArrayList object.
	 */
	private ArrayList<HomeItem> myList;
    /**
     * True while a long-pressed item's mark view is showing; while true, a tap only refreshes the
     * grid instead of opening a module.
     */
    private boolean addFlag = false;
	/**
	 * Set once any item has been pinned and never cleared, so one pin in a visit is enough for
	 * setReturnData to report RESULT_OK.
	 */
	private boolean addSuccessFlag = false;
	/**
	 * Mark view of the most recently long-pressed cell; kept so it can be hidden when a different
	 * cell is long-pressed.
	 */
	private ImageView addView = null;
	/**
	 * Written on each long press and read when the mark is tapped, so the last long-pressed
	 * position is the one pinned.
	 */
	private int addPositon;//待添加到首页的项的position
	private HomeItemGridAdapter mAdapter;
	public FragmentManager fManage;
	//序列
	private int section = 1;
	//存放现有的section
	private Map<String,Integer> sectionMap = new HashMap<String,Integer>();
	//初始化位置定位相关参数
	public AMapLocationClient mLocationClient = null;
	public AMapLocationClientOption mLocationOption = null;
	/**
	 * Location extras copied from the launching intent in onCreate and forwarded to the screens
	 * opened by startThisActivity; getStringExtra yields null when an extra is absent.
	 */
	public String locationCity = "";
	public String latitude = "";
	public String longitude = "";
	public String locationName = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_home_item);
		initActionBar();
		context= this;
		// The filtered list must exist before the adapter is built from it below.
		myList = getMoreHomeItems();
		//为首页的模块设置标题
		ListIterator<HomeItem> it = myList.listIterator();
		// Numbers sections in the order titles are first met: titles A, B, A get sections 1, 2, 1,
		// so items with the same title share one header number.
		while(it.hasNext()){
			HomeItem mGridItem  =  it.next();
			String ym = mGridItem.getTitle();
			if(!sectionMap.containsKey(ym)){
				mGridItem.setSection(section);
				sectionMap.put(ym, section);
				section++;
			}else{
				mGridItem.setSection(sectionMap.get(ym));
			}
		}
		gridview = (StickyGridHeadersGridView) findViewById(R.id.more_item_);
		// The adapter holds myList itself, which is why later changes go through the same list.
		mAdapter = new HomeItemGridAdapter(context, myList);
		gridview.setAdapter(mAdapter);
		// Long press starts pin mode; a plain tap is routed by setItemListener.
		gridview.setOnItemLongClickListener(this);
		setItemListener();
        // Location values are read only here, but they are used only after a tap, so reading them
        // after the grid setup has no effect on display.
        Intent intent = getIntent();
		locationCity =intent.getStringExtra("LocationCity");   
		latitude = intent.getStringExtra("Latitude");  
		longitude = intent.getStringExtra("Longitude");
		locationName = intent.getStringExtra("LocationName");
	}
	/**
	 * Sets the title bar and makes its back button behave like the hardware back key handled in
	 * onKeyDown.
	 */
	private void initActionBar() {
		TextView titleTv = (TextView) findViewById(R.id.top_title);
		LinearLayout backBtLL = (LinearLayout) findViewById(R.id.top_back_ll);
		titleTv.setText("更多");
		backBtLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The result must be set before finish so the caller receives it.
				MoreHomeItemActivity2.this.setReturnData();
				MoreHomeItemActivity2.this.finish();
			}
		});
	}

	/**
	 * Shows the mark view on the pressed cell and records its position. Returning true consumes
	 * the long press, so the grid does not also report a normal click for it.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> adpaterView, View view,int position, long id) {
		// Hides the mark of a previously pressed cell so only one mark is visible at a time.
		if (addView != null && addFlag) {
			addView.setVisibility(View.GONE);
		}
		addView = (ImageView) view.findViewById(R.id.delete_markView);
		addView.setVisibility(View.VISIBLE);
		addPositon = position;
		addFlag = true;
		// A new listener is attached on each long press, replacing any earlier one on this view.
		addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            	// Pins the item, then refreshes, which also clears addFlag so later taps open
            	// modules again.
            	addHomeItem(addPositon);
    			refleshGridview();
    			// Recorded so closing the screen reports that the home page set changed.
    			addSuccessFlag = true;
            }
        });
		return true;
	}

	// 将该项加入首页，并从更多列表中移除
	private void addHomeItem(int position) {
		// Removes the item at position and appends its id to the saved pinned-id string. The list
		// is rebuilt through a temporary copy so myList stays the same object the adapter holds.
		ArrayList<HomeItem> newList = new ArrayList<HomeItem>();
		// The id must be read before the item is removed from the list.
		String addItemId = myList.get(position).getId();
		myList.remove(position);
		newList.addAll(myList);
		myList.clear();
		myList.addAll(newList);
		SharedPreferences sp = getSharedPreferences("jsmobile", Activity.MODE_PRIVATE);
		// Appends with a leading comma: saved "a,b" plus id "c" gives "a,b,c"; with nothing saved
		// the result starts with a comma.
		String newHomeItemsDefaultIds = sp.getString("HomeItemsDefaultIds", "")+","+addItemId;
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("HomeItemsDefaultIds", newHomeItemsDefaultIds);
		// commit writes synchronously, so the new id is on disk before the screen can close and
		// the caller rereads it.
		editor.commit();
	}
	/**
	 * 获取更多项，存放在ArrList<HomeItem>中
	 * @return ArrList<HomeItem>
	 */
	private ArrayList<HomeItem> getMoreHomeItems(){
        // Keeps, in their original order, the items from HomePageActivity's full list whose ids
        // isMoreHomeItem does not find in the saved pinned-id string.
        ArrayList<HomeItem> data = new ArrayList<HomeItem>();
        //从sp中获取用户设置的HomeItemsDefaultIds
        SharedPreferences sp = getSharedPreferences("jsmobile", Activity.MODE_PRIVATE);       
        // Read from the same preferences file and key that addHomeItem writes.
        String homeItemsDefaultIdsArr = sp.getString("HomeItemsDefaultIds", "");     
        List<HomeItem> homeItem = HomePageActivity.getHomeitem();
        for (int i=0;i<homeItem.size();i++) {
        	boolean flag = isMoreHomeItem(homeItem.get(i), homeItemsDefaultIdsArr);
        	if(flag== true){
				data.add(homeItem.get(i));
			}
		}       
		return data;
	}
	/**
	 * Returns true when the item's id does not occur anywhere in the comma-joined string; it is a
	 * substring test on the whole string, not a comparison with each separate id.
	 */
	public boolean isMoreHomeItem(HomeItem item,String homeItemsDefaultIds){
		return !homeItemsDefaultIds.contains(item.getId());
	}
	private void setItemListener(){
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// In pin mode a tap only leaves the mode by refreshing the grid; no module opens
				// until the next tap.
				if (addFlag == false) {
					//点击模块项目，打开对应模块
					String index = myList.get(position).getId();
					startThisActivity(context, index);
				} else {
					refleshGridview();
				}
            }
        });
	}

	/**
	 * Chooses what to open from the item id through a chain of comparisons where the first match
	 * wins. After a successful launch most branches call app.openApp(index). Branches that need
	 * stored credentials show a toast and return early when they are missing, so nothing is
	 * launched or recorded.
	 */
	public void startThisActivity(Context context, String index) {
		ApplicationEx app = (ApplicationEx) getApplication();
		// These three ids share MyCordovaActivity and differ only in the "first" extra: 2, 3 or 4.
		if("1002".equals(index)){
			Intent intent = new Intent();
			intent.putExtra("first", "2");
			intent.setClass(context, MyCordovaActivity.class);
			startActivity(intent);			
			app.openApp(index);			
		}
		else if("1003".equals(index)){
			Intent intent = new Intent();
			intent.putExtra("first", "3");			
		    intent.setClass(context, MyCordovaActivity.class);
		    startActivity(intent);
		    app.openApp(index);
		}
		else if("1004".equals(index)){
			Intent intent = new Intent();
			intent.putExtra("first", "4");			
			intent.setClass(context, MyCordovaActivity.class);			
			startActivity(intent);
			app.openApp(index);
		}
		else if ("1001".equals(index) || "1005".equals(index)  || "1006".equals(index) ) {
			
			// Credentials for these branches live in the jsmobile_001 preferences file, separate
			// from the jsmobile file that holds pinned ids.
			SharedPreferences preferences = getSharedPreferences("jsmobile_001", Activity.MODE_PRIVATE);
			String userId = preferences.getString("zh_username","");
			// An empty saved username stops here with a toast; getString with a default of "" does
			// not return null for a missing key.
			if("".equals(userId) || userId == null){
				Toast.makeText(context, "请在首页点击设置按钮(右上角)->账号配置->综合工单项配置账号和密码!", Toast.LENGTH_LONG).show();
				return;
			}
			Intent intent = new Intent();
		    intent.putExtra("ItemId", index);
		    intent.putExtra("UserId", userId);
		    intent.setClass(context, WorkOrderActivity.class);
		    startActivity(intent);
		    app.openApp(index);
		} 
		else if ("2001".equals(index)) {
			// If no installed app handles the custom URI, startActivity throws and the catch
			// starts downloading the companion apk instead of launching.
			try {				
				SharedPreferences sp = getSharedPreferences("jsmobile_001", Activity.MODE_PRIVATE);
				String useName = sp.getString("zw_username", "");
				String passWord = sp.getString("zw_password", "");
				if ("".equals(useName) || useName == null || "".equals(passWord) || passWord == null) {	
					Toast.makeText(context, "请在首页点击设置按钮(右上角)->账号配置->装维管理项配置账号和密码!", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("app2://path"));
				intent.putExtra("zw_username", useName);
				intent.putExtra("zw_password", passWord);
				startActivity(intent);
				app.openApp(index);
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "正在努力下载中，稍后请安装！", Toast.LENGTH_LONG).show();
				UpdateAsyncTask asyncTask = new UpdateAsyncTask(context,RestClient.buildUrl(AppConstants.ApkDownloadUrl_SAS),AppConstants.SavePath,AppConstants.SavePath+"SAS.apk");
				asyncTask.execute(10);
			}
		} 
		else if("9001".equals(index)){
			// zhangShang only starts a background version check and returns, so openApp is
			// recorded before that check decides between launch and download.
			zhangShang();
			app.openApp(index);
		}
		else if ("2002".equals(index)) {
			// Same pattern as the previous URI branch, with its own credential keys and apk.
			try {
					SharedPreferences sp = getSharedPreferences("jsmobile_001", Activity.MODE_PRIVATE);
			String useName = sp.getString("zongbu_username","");
			String passWord = sp.getString("zongbu_password", "");
			if ("".equals(useName) || useName == null || "".equals(passWord)
					|| passWord == null) {
				Toast.makeText(context, "请在首页点击设置按钮(右上角)->账号配置->装维调度项配置账号和密码!", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("app5://path"));
			intent.putExtra("zongbu_username", useName);
			intent.putExtra("zongbu_password", passWord);
			startActivity(intent);
			app.openApp(index);
				}
			catch(Exception e){
				Toast.makeText(getApplicationContext(), "正在努力下载中，稍后请安装！", Toast.LENGTH_LONG).show();
				UpdateAsyncTask asyncTask = new UpdateAsyncTask(context,RestClient.serverRoot + "/mobile/apk/SPEED.apk",AppConstants.SavePath,AppConstants.SavePath+"SPEED.apk");
				asyncTask.execute(10);
		}
			
		}
		else if ("2004".equals(index)) {
						// Only username and password are checked; the staff id is passed on even
						// when it is empty.
						SharedPreferences sp = getSharedPreferences("jsmobile_001", Activity.MODE_PRIVATE);
						String useName = sp.getString("zw_username","");
						String passWord = sp.getString("zw_password", "");
						String staffId = sp.getString("zw_StaffId", "");
						if ("".equals(useName) || useName == null || "".equals(passWord)
								|| passWord == null) {
							Toast.makeText(context, "请在首页点击设置按钮(右上角)->账号配置->装维管理项配置账号和密码!", Toast.LENGTH_SHORT).show();
							return;
						}
						Intent intent = new Intent();
						intent.putExtra("username", useName);
						intent.putExtra("staff_id", staffId);
						intent.setClass(context, SbxjActivity.class);
						startActivity(intent);
						app.openApp(index);
		}
		else if ("3001".equals(index)) {
			try {
				// Same URI-launch-or-download pattern with the resource credential keys.
				SharedPreferences sp1 = getSharedPreferences("jsmobile_001", Activity.MODE_PRIVATE);
				String useName = sp1.getString("zy_username", "");
				String passWord = sp1.getString("zy_password", "");
				if ("".equals(useName) || useName == null || "".equals(passWord) || passWord == null) {
					Toast.makeText(context, "请在首页点击设置按钮(右上角)->账号配置->资源清查项配置账号和密码!", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("app4://path"));
				intent.putExtra("zy_username", useName);
				intent.putExtra("zy_password", passWord);
				startActivity(intent);
				app.openApp(index);
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "正在努力下载中，稍后请安装！", Toast.LENGTH_LONG).show();
				UpdateAsyncTask asyncTask = new UpdateAsyncTask(context, RestClient.serverRoot + "/mobile/apk/SOURCE.apk", AppConstants.SavePath, AppConstants.SavePath+"SOURCE.apk");
				asyncTask.execute(10);
			}
		}
		 else if ("3003".equals(index)) {
			    // Passes only the located city, which may be null if the launching intent had no
			    // such extra.
			    Intent intent = new Intent();	    	
				intent.putExtra("cityName", locationCity);
				intent.setClass(context, BroadbandAceesActivity.class);
				startActivity(intent);
				app.openApp(index);
			      }
		else if ("4001".equals(index)) {
			try {
				// Same URI-launch-or-download pattern with the inspection credential keys.
				SharedPreferences sp = getSharedPreferences("jsmobile_001", Activity.MODE_PRIVATE);
				String useName = sp.getString("xj_username", "");
				String passWord = sp.getString("xj_password", "");
				if ("".equals(useName) || useName == null || "".equals(passWord) || passWord == null) {
					Toast.makeText(context, "请在首页点击设置按钮(右上角)->账号配置->巡检管理项配置账号和密码!", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("app6://path"));
				intent.putExtra("xj_username", useName);
				intent.putExtra("xj_password", passWord);
				startActivity(intent);
				app.openApp(index);
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "正在努力下载中，稍后请安装！", Toast.LENGTH_LONG).show();
				UpdateAsyncTask asyncTask = new UpdateAsyncTask(context, RestClient.serverRoot + "/mobile/apk/INS.apk", AppConstants.SavePath, AppConstants.SavePath+"INS.apk");
				asyncTask.execute(10);
			}
		}
        else if("5006".equals(index)){
        	try{
        		// suXiaoU starts a thread and returns, so this catch only sees failures in
        		// starting it; results from inside the thread arrive through handler1.
        		suXiaoU();
        	}catch (Exception e) {
        		e.printStackTrace();
				Toast.makeText(getApplicationContext(), "正在努力下载中，稍后请安装！", Toast.LENGTH_LONG).show();
				UpdateAsyncTask asyncTask = new UpdateAsyncTask(context,RestClient.serverRoot + "/mobile/apk/robot.apk",AppConstants.SavePath,AppConstants.SavePath+"robot.apk");
				asyncTask.execute(10);
			}
        }
        else if("5002".equals(index)){			
			// Forwards all four location extras received in onCreate.
			Intent intent = new Intent();
		    intent.putExtra("ItemId", index);
		    intent.putExtra("Latitude", latitude);
			intent.putExtra("Longitude", longitude);
			intent.putExtra("LocationCity", locationCity);
			intent.putExtra("LocationName", locationName);
		    intent.setClass(context, MangDianActivity.class);
		    startActivity(intent);
		    app.openApp(index);
		}
        else if("5003".equals(index)){
			Intent intent = new Intent();
		    intent.setClass(context, SpeedActivity.class);
		    startActivity(intent);
		    app.openApp(index);
		}
		else if("6001".equals(index)){
			// Access is granted when any comma-separated entry of getQzRtn equals "1": "2,1"
			// splits to ["2","1"], sets t to "1", and the activity opens.
			String superHelper = app.getQzRtn();
			String[] pnoStrArray = superHelper.split(",");
			String t="";
			for(int i=0;i<pnoStrArray.length;i++){
			  if(pnoStrArray[i].equals("1")){
				t="1";			   
			  }	
			}
			if(t.equals("1")){
				Intent intent = new Intent();
				intent.setClass(context, ZhongCouActivity.class);
				startActivity(intent);
				app.openApp(index);
			}else{
			  Toast.makeText(context, "Sorry,您无权限使用该功能！", Toast.LENGTH_LONG).show();;
			}
		}					
		else if("6002".equals(index)){
				// Same permission check as the previous branch, requiring an entry equal to "2".
				String superHelper = app.getQzRtn();
				String[] pnoStrArray = superHelper.split(",");
				String t="";
				for(int i=0;i<pnoStrArray.length;i++){
				  if(pnoStrArray[i].equals("2")){
					t="2";
				  }	
				}
				if(t.equals("2")){
					Intent intent = new Intent();
			        intent.setClass(context, RadiusActivity.class);
		    		startActivity(intent);
		    		app.openApp(index);
							}else{
								Toast.makeText(context, "Sorry,您无权限使用该功能！", Toast.LENGTH_LONG).show();;
							}
			}
	     else if("6003".equals(index)){
					// Same permission check, requiring an entry equal to "3".
					String superHelper = app.getQzRtn();
					String[] pnoStrArray = superHelper.split(",");
					String t="";
					for(int i=0;i<pnoStrArray.length;i++){
					   if(pnoStrArray[i].equals("3")){
						t="3";
					   }	
					}
					if(t.equals("3")){
						Intent intent = new Intent();					
						intent.setClass(context, LiePhoneActivity.class);
						startActivity(intent);
						app.openApp(index);
			}else{
				Toast.makeText(context, "Sorry,您无权限使用该功能！", Toast.LENGTH_LONG).show();;
			}
		}
	     else if("6004".equals(index)){
		  Intent intent = new Intent();
		  intent.setClass(context, VideoTestMainActivity.class);
		  startActivity(intent);
		  app.openApp(index);
	  }
	     //图标样式活动
	 else if("7001".equals(index) ||
		    "5004".equals(index) ||
			"5007".equals(index) ||
			"5008".equals(index) ||
			"5009".equals(index) ||
			"7012".equals(index) ||
			"5010".equals(index) ||
			"5011".equals(index) ||
			"5012".equals(index) ||  
			"8002".equals(index)||
			"5013".equals(index)) {		
		    // Every id in this group opens the same chart activity, told apart only by the ItemId
		    // extra, along with the location extras.
		    Intent intent = new Intent();
		    intent.putExtra("ItemId", index);
		    intent.putExtra("Latitude", latitude);
		    intent.putExtra("Longitude", longitude);
		    intent.putExtra("LocationCity", locationCity);
		    intent.setClass(context, TuBiaoActivity.class);
		    startActivity(intent);
		    app.openApp(index);
	} else if("7002".equals(index) ||
			  "7003".equals(index) ||
			  "7004".equals(index) ||
			  "7005".equals(index) ||
			  "7006".equals(index) ||
			  "7007".equals(index) ||
			  "7008".equals(index) ||
			  "7009".equals(index) ||
			  "7011".equals(index)) {
		// Phone number comes from the jsmobile file, defaulting to "" when none is saved.
		SharedPreferences sp = getSharedPreferences("jsmobile", Activity.MODE_PRIVATE);
		String phoneNumber = sp.getString("pno", "");
		Intent intent = new Intent();
		intent.putExtra("ItemId", index);
		intent.putExtra("PhoneNum", phoneNumber);
		intent.setClass(context, HtmlPageActivity.class);
		startActivity(intent);
		app.openApp(index);			
	} else if ("7010".equals(index)) {
	 try{
		// Same URI-launch-or-download pattern with the monitoring credential keys; the apk path
		// here differs from the others.
		SharedPreferences sp = getSharedPreferences("jsmobile_001", Activity.MODE_PRIVATE);
		String useName = sp.getString("znjk_username", "");
		String passWord = sp.getString("znjk_password", "");
		if("".equals(useName) || useName == null || "".equals(passWord) || passWord == null){
			Toast.makeText(context, "请在首页点击设置按钮(右上角)->账号配置->场景保障项配置账号和密码!", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("app3://path"));
		intent.putExtra("znjk_username", useName);
		intent.putExtra("znjk_password", passWord);
		startActivity(intent);
		app.openApp(index);
	 }
	 catch(Exception e){			
		Toast.makeText(getApplicationContext(), "正在努力下载中，稍后请安装！", Toast.LENGTH_LONG).show();
		UpdateAsyncTask asyncTask = new UpdateAsyncTask(context,RestClient.serverRoot + "/zbapk/app-release-inset.apk",AppConstants.SavePath,AppConstants.SavePath+"app-release-inset.apk");
		asyncTask.execute(10);
	 }
	}else if("7014".equals(index)){
			// Like zhangShang, yingJi only starts an asynchronous check, so openApp is recorded
			// before the app is known to be launched.
			yingJi();
			app.openApp(index);
	}
		else if("8001".equals(index)){
			
			// Credentials are required here but are not put on the intent; ShifenActivity gets no
			// extras.
			SharedPreferences sp = getSharedPreferences("jsmobile_001", Activity.MODE_PRIVATE);
			String useName = sp.getString("shifen_xj_username", "");
			String passWord = sp.getString("shifen_xj_password", "");
			if ("".equals(useName) || useName == null || "".equals(passWord) || passWord == null) {
				Toast.makeText(context, "请在首页点击设置按钮(右上角)->账号配置->室分巡检项配置账号和密码!", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent();
			intent.setClass(context, ShifenActivity.class);
			startActivity(intent);
			app.openApp(index);						
	}								
		else if("7013".equals(index)||"3008".equals(index)){
		    // Same extras and target as the earlier chart group, handled in a separate branch.
		    Intent intent = new Intent();
		    intent.putExtra("ItemId", index);
		    intent.putExtra("Latitude", latitude);
		    intent.putExtra("Longitude", longitude);
		    intent.putExtra("LocationCity", locationCity);
		    intent.setClass(context, TuBiaoActivity.class);
		    startActivity(intent);
		    app.openApp(index);
		}
		else{  		  
			  // Any other id is looked up in HomePageActivity; it opens the chart activity with
			  // the item's app URL only when its appType equals "1", ignoring case. An unknown id
			  // or another type shows the no-permission toast.
			  HomeItem curItem =  HomePageActivity.getItemByID(index);  			  
			  if(curItem !=null&&curItem.getAppType().equalsIgnoreCase("1")){			  
				  Intent intent = new Intent();
				  intent.putExtra("ItemId", index);
				  intent.putExtra("Latitude", latitude);
				  intent.putExtra("Longitude", longitude);
				  intent.putExtra("LocationCity", locationCity);
				  intent.putExtra("app_url", curItem.getAppUrl());				  
				  intent.setClass(context, TuBiaoActivity.class);
				  startActivity(intent);
				  app.openApp(index);
			  }else{
				  Toast.makeText(context, "对不起，您没有该模块的权限，请联系管理员！", Toast.LENGTH_SHORT).show();
			  }
		} 
	}
	/**
	 * Leaves pin mode and rebinds the grid to the current myList contents.
	 */
	public void refleshGridview() {
		addFlag = false;
		mAdapter.setHomeItemList(myList);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is handled; for every other key this returns false without calling
		// super.
		boolean retFlag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setReturnData();
			finish();
			retFlag = true;
		}
		return retFlag;
	}

	/**
	 * The intent carries no extras; the caller learns only from the result code whether any item
	 * was pinned during this visit.
	 */
	public void setReturnData(){
		Intent intent = new Intent();
		if(addSuccessFlag){
			setResult(RESULT_OK, intent);
		}else{
			setResult(RESULT_CANCELED, intent);
		}
	}
	//更新机器人amp
	private Handler handler1 = new Handler() {
		// Created with the no-argument constructor while the activity is being built, so messages
		// are handled on the main thread; that lets suXiaoU's worker thread hand back UI work such
		// as toasts and startActivity.
		public void handleMessage(android.os.Message msg) {			
			switch (msg.what) {
			// What 0 means: the installed version is not older than the server's.
			case 0:
				//如果和服务器版本相同，开启应用，否则提示安装
				SharedPreferences sp = getSharedPreferences("jsmobile", Activity.MODE_PRIVATE);
				String pno = sp.getString("pno", "");
				String userName = sp.getString("UserName", "");
				
				SharedPreferences preferences = getSharedPreferences("jsmobile_001", Activity.MODE_PRIVATE);  
				SharedPreferences.Editor editor = preferences.edit();   
				// The user's number and name are copied into jsmobile_001 before the external app
				// is launched with the same values as extras.
				editor.putString("WO_USER_NUM", pno);
				editor.putString("WO_USER_NAME", userName);
				editor.commit(); //提交修改
				
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse("app8://path"));
				intent.putExtra("WO_USER_NUM", pno);
				intent.putExtra("WO_USER_NAME",userName);					
				startActivity(intent);
				break;
			// 1 covers both an outdated install and a missing one, since suXiaoU sends 1 in both
			// cases.
			case 1:				
				Toast.makeText(getApplicationContext(), "正在努力下载中，稍后请安装！", Toast.LENGTH_LONG).show();
				UpdateAsyncTask asyncTask = new UpdateAsyncTask(context,RestClient.serverRoot + "/mobile/apk/robot.apk",AppConstants.SavePath,AppConstants.SavePath+"robot.apk");
				asyncTask.execute(10);				
				break;
			default:
				break;
			}
		}
	};

	/**
	 * On a worker thread, reads the installed version code of the robot app and fetches the server
	 * version through UpdateManger. It sends 1 to handler1 when the install is older or absent,
	 * and 0 otherwise. The network fetch happens off the main thread, and the handler does the UI
	 * work.
	 */
	private void suXiaoU() {
		new Thread() {
			@Override
			public void run() {	
				try {
					PackageInfo info = context.getPackageManager().getPackageInfo("com.torritro.robotxy", 0);
					int nowVersionCode = info.versionCode;
					UpdateManger updateManger = new UpdateManger();
					Map<String, String> newVerInfo = updateManger.getNewVersion(RestClient.serverRoot + "/mobile/conf/robot.json");
					int verCode = Integer.parseInt(newVerInfo.get("verCode"));
					// Equal version codes count as current: installed 5 and server 5 sends 0.
					if(nowVersionCode < verCode){	
						handler1.sendEmptyMessage(1);						
					}
					else{
						handler1.sendEmptyMessage(0);
					}
					} catch (android.content.pm.PackageManager.NameNotFoundException e) {
					e.printStackTrace();
					handler1.sendEmptyMessage(1);
					}
				}		
		}.start();		
	}

	//应急app版本检查结果处理
	private Handler yjHandler = new Handler() {
		// Same message codes as handler1, except -1 separately marks a missing app; 1 and -1 lead
		// to the same download.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				//如果和服务器版本相同，开启应用，否则提示安装
				SharedPreferences sp = getSharedPreferences("jsmobile_001", Activity.MODE_PRIVATE);
				String useName = sp.getString("yingji_username", "");
				String passWord = sp.getString("yingji_password", "");
				// Launches only when both stored values are non-empty; otherwise it shows a toast
				// asking the user to configure them.
				if (!"".equals(useName) && useName != null && !"".equals(passWord) && passWord != null) {
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse("app10://path"));
					intent.putExtra("yingji_username", useName);
					intent.putExtra("yingji_password", passWord);
					startActivity(intent);
				} else {
					Toast.makeText(context, "请在首页点击设置按钮(右上角)->账号配置->应急app项配置账号和密码!", Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:
				Toast.makeText(getApplicationContext(), "正在努力下载中，稍后请安装！", Toast.LENGTH_LONG).show();
				UpdateAsyncTask asyncTask = new UpdateAsyncTask(
						context, RestClient.serverRoot + "/yjapk",
						AppConstants.SavePath, AppConstants.SavePath
								+ "downloadfile.apk");
				asyncTask.execute(10);
				break;
			case -1:
				// 未安装时下载安装
				Toast.makeText(getApplicationContext(), "正在努力下载中，稍后请安装！", Toast.LENGTH_LONG).show();
				UpdateAsyncTask asyncTask1 = new UpdateAsyncTask(
						context, RestClient.serverRoot + "/yjapk",
						AppConstants.SavePath, AppConstants.SavePath
								+ "downloadfile.apk");
				asyncTask1.execute(10);
				break;
			default:
				break;
			}
		}
	};
	//掌上装维版本检查结果处理
	private Handler zsHandler = new Handler() {
		// Result handler for zhangShang: 0 launches with the stored credentials if present, and 1
		// or -1 downloads the apk.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				//如果和服务器版本相同，开启应用，否则提示安装
				SharedPreferences sp = getSharedPreferences("jsmobile_001", Activity.MODE_PRIVATE);
				String useName = sp.getString("zongbu_username", "");
				String passWord = sp.getString("zongbu_password", "");
				// Uses the same credential keys as the direct URI branch in startThisActivity but
				// launches a different URI scheme.
				if (!"".equals(useName) && useName != null && !"".equals(passWord) && passWord != null) {
				    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("app9://path"));
				    intent.putExtra("zongbu_username", useName);
				    intent.putExtra("zongbu_password", passWord);
				    startActivity(intent);
				} else {
					Toast.makeText(context, "请在首页点击设置按钮(右上角)->账号配置->装维调度项配置账号和密码!", Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:
				Toast.makeText(getApplicationContext(), "正在努力下载中，稍后请安装！", Toast.LENGTH_LONG).show();
				UpdateAsyncTask asyncTask = new UpdateAsyncTask(
						context, RestClient.buildUrl(AppConstants.ApkDownloadUrl_SAS_HQ),
						AppConstants.SavePath, AppConstants.SavePath
								+ "SAS_HQ.apk");
				asyncTask.execute(10);
				break;
			case -1:
				// 未安装时下载安装
				Toast.makeText(getApplicationContext(), "正在努力下载中，稍后请安装！", Toast.LENGTH_LONG).show();
				UpdateAsyncTask asyncTask1 = new UpdateAsyncTask(
						context, RestClient.buildUrl(AppConstants.ApkDownloadUrl_SAS_HQ),
						AppConstants.SavePath, AppConstants.SavePath
								+ "SAS_HQ.apk");
				asyncTask1.execute(10);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Same check as suXiaoU with its own package and version file, except that a missing install
	 * sends -1 rather than 1.
	 */
	private void yingJi() {
		Log.i("homePageActivity", "yingji: ");
		new Thread() {
			@Override
			public void run() {
				try {
					PackageInfo info = context.getPackageManager()
							.getPackageInfo("com.inspur.emergency_jslt", 0);
					int nowVersionCode = info.versionCode;
					UpdateManger updateManger = new UpdateManger();
					Map<String, String> newVerInfo = updateManger
							.getNewVersion(RestClient.serverRoot + "/mobile/conf/yingji.json");
					int verCode = Integer.parseInt(newVerInfo.get("verCode"));
					if (nowVersionCode < verCode) {
						yjHandler.sendEmptyMessage(1);
					} else {
						yjHandler.sendEmptyMessage(0);
					}
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
					yjHandler.sendEmptyMessage(-1);
				}
			}
		}.start();
	}

	/**
	 * Compares versions by versionName rather than versionCode, segment by segment, and reports
	 * the outcome to zsHandler.
	 */
	private void zhangShang() {
		Log.i("homePageActivity", "zhangshangzhuangwei: ");
		new Thread() {
			@Override
			public void run() {
				try {
					PackageInfo info = context.getPackageManager().getPackageInfo("com.torritro.ict.jtgkapp", 0);
					String nowVersionName = info.versionName;
					UpdateManger updateManger = new UpdateManger();
					Map<String, String> newVerInfo = updateManger.getNewVersion(RestClient.serverRoot + "/mobile/conf/zszw.json");
					// The dot is escaped because split takes a regular expression, in which an
					// unescaped dot matches any character.
					List<String> nowVerNaList = Arrays.asList(nowVersionName.split("\\."));
					List<String> newVerNaList = Arrays.asList(newVerInfo.get("verName").split("\\."));
					Boolean willDo = false;
					// 逐段比较版本号，首个不同的段决定是否需要更新
					for(int i=0;i<nowVerNaList.size() && i<newVerNaList.size();i++){
						int nowPart = Integer.parseInt(nowVerNaList.get(i));
						int newPart = Integer.parseInt(newVerNaList.get(i));
						if(nowPart<newPart){
							willDo=true;
							break;
						}
						if(nowPart>newPart){
							break;
						}
					}
					// The two branches cover both values of willDo, so exactly one message is
					// sent.
					if (willDo) {
						zsHandler.sendEmptyMessage(1);
					} else if(!willDo){
						zsHandler.sendEmptyMessage(0);
					}
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
					zsHandler.sendEmptyMessage(-1);
				}
			}
		}.start();
	}
}
