/*
 * Lists a task's attachments by file name. onCreateView binds the empty files list to a
 * SimpleAdapter, then requests /oss/queryAttachList with the ATTACH_BATCH_ID argument. On success,
 * the "list" part of the answer replaces the list's content and the adapter is notified, and an
 * empty answer swaps the list for a tip.
 */
package com.torritro.tpc.oss.mobile.view.pd;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.torritro.app.base.handler.HttpCallback;
import com.torritro.app.base.handler.HttpJsonHandler;
import com.torritro.app.base.handler.ListHandler;
import com.torritro.app.base.model.ListResult;
import com.torritro.app.base.ui.BaseFragment;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.http.RestClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The attachments of a task (the ATTACH_BATCH_ID argument), by name, or a tip when there are none.
 */
public class FileinfoFragment extends BaseFragment {
	/**
	 * The adapter shows this same list object, so the callback changes it in place rather than
	 * replacing it.
	 */
	private List<Map<String, String>> files = new ArrayList<Map<String, String>>();

	public static FileinfoFragment newInstance(Bundle bundle) {
		FileinfoFragment f = new FileinfoFragment();
		f.setArguments(bundle);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.list_view, null);
		final ListView listView = (ListView) view.findViewById(android.R.id.list);
		final LinearLayout tip = (LinearLayout) view.findViewById(R.id.tip);
		final TextView tvTip = (TextView) view.findViewById(R.id.tv_tip);
		// Each row shows its map's FILE_NAME in the single text line of the platform's simple list
		// item.
		final SimpleAdapter adapter = new SimpleAdapter(mActivity, files,
				android.R.layout.simple_list_item_1, new String[] { "FILE_NAME" },
				new int[] { android.R.id.text1 });
		listView.setAdapter(adapter);
		RequestParams params = new RequestParams();
		params.put("ATTACH_BATCH_ID", getArguments().getString("ATTACH_BATCH_ID"));
		RestClient.get(RestClient.buildUrl("/oss/queryAttachList"), params,
				new HttpJsonHandler<ListResult>(mContext, new HttpCallback<ListResult>() {
					@Override
					public void onSuccess(ListResult result) {
						// Clearing first keeps rows from an earlier load of this instance, e.g.
						// when the view is made again, from being repeated.
						files.clear();
						files.addAll(result.getListMap());
						adapter.notifyDataSetChanged();
						// Only the empty case changes visibility here; a non-empty answer leaves
						// the layout's own settings.
						if (files.isEmpty()) {
							tip.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
							tvTip.setText("暂无附件");
						}
					}

					@Override
					public void onFinish() {
					}
				}, new ListHandler("list")));
		return view;
	}
}
