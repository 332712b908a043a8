/*
 * Copies the task map into a HashMap so it can travel as a Serializable in the arguments Bundle.
 * onCreateView reads the map back and lists it with ShifenTaskListAdapter. A tap looks up the task
 * whose key is the row position written as a string, and opens ShifenBuildingsActivity with five
 * of its fields as extras.
 */
package com.torritro.sz.oss.mobile.shifen.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torritro.sz.oss.mobile.adapter.ShifenTaskListAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's inspection tasks (a map keyed by row position, as ShifenActivity builds it); a row
 * opens the task's buildings.
 */
public class ShifenTaskFragment extends Fragment {

	private static final String TASKS = "tasks";

	public static ShifenTaskFragment newInstance(Map<String, Object> taskMap) {
		ShifenTaskFragment fragment = new ShifenTaskFragment();
		Bundle args = new Bundle();
		// The copy makes the argument Serializable whatever Map type the caller passed. Every
		// value in it must also be serializable.
		args.putSerializable(TASKS, new HashMap<String, Object>(taskMap));
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	@SuppressWarnings("unchecked")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final Map<String, Object> taskMap = (Map<String, Object>) getArguments().getSerializable(TASKS);
		ListView listView = new ListView(getActivity());
		listView.setAdapter(new ShifenTaskListAdapter(getActivity(), taskMap));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Keys are "0", "1", and so on, so row 2 reads taskMap.get("2"). Each row's task
				// must sit under its position's key, and its value must be a map of strings.
				Map<String, String> task = (Map<String, String>) taskMap.get(position + "");
				Intent intent = new Intent(getActivity(), ShifenBuildingsActivity.class);
				// A key missing from the task map is passed as a null extra.
				for (String key : new String[] {"TaskId", "TaskName", "BeginTime", "EndTime", "City"}) {
					intent.putExtra(key, task.get(key));
				}
				startActivity(intent);
			}
		});
		return listView;
	}
}
