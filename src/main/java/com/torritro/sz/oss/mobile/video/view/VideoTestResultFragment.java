/*
 * Lists every stored video test record and lets the user clear them all. Records are read from
 * VideoTestRecordDbHelper each time the view is created and handed to VideoTestResultAdapter. The
 * clear button deletes the table rows, empties the list and notifies the adapter, so the screen
 * and the database stay in step.
 */
package com.torritro.sz.oss.mobile.video.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.torritro.app.base.ui.BaseFragment;
import com.torritro.sz.oss.mobile.adapter.VideoTestResultAdapter;
import com.torritro.tpc.oss.mobile.R;

import java.util.List;
import java.util.Map;

public class VideoTestResultFragment extends BaseFragment {

	private VideoTestResultFragment self = this;
	private ListView listview;
	private Button btn;
	private VideoTestResultAdapter adapter;
	private List<Map<String, String>> dataList;
	private VideoTestRecordDbHelper dbHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The helper is built in onCreate, which runs before onCreateView, so it is ready when the
		// query there runs.
		dbHelper = new VideoTestRecordDbHelper(getActivity());
	}

	public static VideoTestResultFragment newInstance(Bundle bundle) {
		VideoTestResultFragment test = new VideoTestResultFragment();
		test.setArguments(bundle);
		return test;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.video_test_result_list, null);

		// 查询数据库
		dataList = dbHelper.getVideoTestRecords();
		// An empty table only shows a toast; the list and the clear button are still set up.
		if (dataList.size() == 0) {
			Toast.makeText(self.getActivity(), "没有测试记录", Toast.LENGTH_SHORT).show();
		}

		listview = (ListView) view.findViewById(R.id.result_list_lv);
		btn = (Button) view.findViewById(R.id.result_clean_bt);

		// 设置Adapter
		adapter = new VideoTestResultAdapter(getActivity(), dataList);
		listview.setAdapter(adapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View viwe, int position, long arg3) {
			}
		});

		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (dataList.size() == 0) {
					Toast.makeText(self.getActivity(), "没有测试记录", Toast.LENGTH_SHORT).show();
				} else {
					// The table is emptied first, then the in-memory list is cleared in place and
					// the adapter notified, so the rows vanish without a new query; the delete
					// count is not used.
					dbHelper.deleteAllRecords();
					dataList.clear();
					adapter.notifyDataSetChanged();
					Toast.makeText(self.getActivity(), "测速记录已清除", Toast.LENGTH_SHORT).show();
				}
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
