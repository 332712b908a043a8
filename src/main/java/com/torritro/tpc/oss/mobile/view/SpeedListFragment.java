/*
 * Lists the speed test records kept in the "Al_speed" shared preferences file and lets the user
 * open one or wipe them all. A "flag" key holds the record count N, and each record i from 1 to N
 * is stored as nine keys with i appended, such as ping1 or cellid1. onCreateView rebuilds dataList
 * from these keys every time the view is created. A row click sends that row's fields to
 * MdLanSpeedActivity, and the button clears the file through the editor made in onCreate.
 */
package com.torritro.tpc.oss.mobile.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.torritro.app.base.ui.BaseFragment;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.adapter.SpeedListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeedListFragment extends BaseFragment {
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	private SpeedListFragment self = this;
	/**
	 * Holds one map per record in record order, so list position 0 is record 1. The map keys
	 * downLoad and upLoad differ in case from the preference keys download and upload.
	 */
	private List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
	private ListView listview;
	private Button btn;
	private SpeedListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FragmentActivity activity = self.getActivity();
		// getActivity() is non-null here because onCreate runs after the fragment is attached. The
		// editor is kept for the clear button.
		sp = activity.getSharedPreferences("Al_speed", Context.MODE_PRIVATE);
		editor = sp.edit();
	}

	public static SpeedListFragment newInstance(Bundle bundle) {
		SpeedListFragment test = new SpeedListFragment();
		test.setArguments(bundle);
		return test;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Emptied first because onCreateView can run more than once for the same fragment; without
		// this, every record would be added again.
		dataList.clear();
		View view = inflater.inflate(R.layout.speedlist, null);
		String sflag = self.getActivity().getSharedPreferences("Al_speed", Context.MODE_PRIVATE)
				.getString("flag", "");
		// A missing flag reads as "" and is treated as zero records. A non-numeric stored value
		// would make Integer.valueOf below throw NumberFormatException.
		if (sflag.equals("")) {
			sflag = "0";
		}
		// Number of stored speed test records
		int flag = Integer.valueOf(sflag);
		if (flag == 0) {
			Toast.makeText(self.getActivity(), "没有测速记录", Toast.LENGTH_SHORT)
					.show();
		}
		// Example: flag "2" reads ping1 through signal1, then ping2 through signal2, giving two
		// rows. Any key absent for a record shows as "---".
		for (int i = 1; i <= flag; i++) {
			Map<String, String> map = new HashMap<String, String>();
			String ping = self.getActivity().getSharedPreferences("Al_speed", Context.MODE_PRIVATE)
					.getString("ping" + i, "---");
			map.put("ping", ping);
			String downLoad = self.getActivity()
					.getSharedPreferences("Al_speed", Context.MODE_PRIVATE)
					.getString("download" + i, "---");
			map.put("downLoad", downLoad);
			String upLoad = self.getActivity()
					.getSharedPreferences("Al_speed", Context.MODE_PRIVATE)
					.getString("upload" + i, "---");
			map.put("upLoad", upLoad);
			String http = self.getActivity()
					.getSharedPreferences("Al_speed", Context.MODE_PRIVATE)
					.getString("http" + i, "---");
			map.put("http", http);
			String type = self.getActivity()
					.getSharedPreferences("Al_speed", Context.MODE_PRIVATE)
					.getString("type" + i, "---");
			map.put("type", type);
			String time = self.getActivity()
					.getSharedPreferences("Al_speed", Context.MODE_PRIVATE)
					.getString("time" + i, "---");
			map.put("time", time);
			String lac = self.getActivity()
					.getSharedPreferences("Al_speed", Context.MODE_PRIVATE).getString("lac" + i, "---");
			map.put("lac", lac);
			String cellid = self.getActivity()
					.getSharedPreferences("Al_speed", Context.MODE_PRIVATE)
					.getString("cellid" + i, "---");
			map.put("cellid", cellid);
			String signal = self.getActivity()
					.getSharedPreferences("Al_speed", Context.MODE_PRIVATE)
					.getString("signal" + i, "---");
			map.put("signal", signal);
			dataList.add(map);
		}

		listview = (ListView) view.findViewById(R.id.lv_speed);
		btn = (Button) view.findViewById(R.id.lv_button);
		adapter = new SpeedListAdapter(mContext, dataList);
		listview.setAdapter(adapter);
		// position equals the dataList index, so the clicked row's nine values are copied into the
		// extras under the same names the maps use.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View viwe, int position,
					long arg3) {
				Bundle bundle = new Bundle();
				String ping = dataList.get(position).get("ping");
				String time = dataList.get(position).get("time");
				String upLoad = dataList.get(position).get("upLoad");
				String downLoad = dataList.get(position).get("downLoad");
				String http = dataList.get(position).get("http");
				String type = dataList.get(position).get("type");
				String lac = dataList.get(position).get("lac");
				String cellid = dataList.get(position).get("cellid");
				String signal = dataList.get(position).get("signal");
				bundle.putString("ping", ping);
				bundle.putString("time", time);
				bundle.putString("upLoad", upLoad);
				bundle.putString("downLoad", downLoad);
				bundle.putString("http", http);
				bundle.putString("type", type);
				bundle.putString("lac", lac);
				bundle.putString("cellid", cellid);
				bundle.putString("signal", signal);
				Intent intent = new Intent();
				intent.putExtras(bundle);
				intent.setClass(mContext, MdLanSpeedActivity.class);
				startActivity(intent);
			}
		});
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// editor.clear() removes every key in the file, records and flag alike, once
				// commit() runs, and commit() writes synchronously. Emptying dataList and
				// notifying the adapter updates the list at once. The next onCreateView finds no
				// flag and shows zero records.
				dataList.clear();
				editor.clear();
				editor.remove("flag");
				editor.commit();
				adapter.notifyDataSetChanged();
				view.postInvalidate();
				Toast.makeText(self.getActivity(), "测速记录已清除",
						Toast.LENGTH_SHORT).show();

			}
		});
		return view;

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
