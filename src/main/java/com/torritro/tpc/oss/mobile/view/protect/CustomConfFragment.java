package com.torritro.tpc.oss.mobile.view.protect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.torritro.app.base.ui.BaseFragment;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.adapter.ProSelectAdapter;

import java.util.List;
import java.util.Map;

/**
 * The records of one operation of the sheet: "val" maps each operation name to its records and
 * "key" is the one clicked; ProSelectAdapter picks each record's fields by its OPER_NAME.
 */
public class CustomConfFragment extends BaseFragment {

	public static CustomConfFragment newInstance(Bundle bundle) {
		CustomConfFragment test = new CustomConfFragment();
		test.setArguments(bundle);
		return test;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.commen_list_view, null);
		// The casts are unchecked: "val" must be a serializable map whose value under "key" is a
		// list of string maps, or the failure shows up only when the adapter reads a row.
		Map<String, Object> val = (Map<String, Object>) getArguments().getSerializable("val");
		((ListView) view.findViewById(android.R.id.list)).setAdapter(new ProSelectAdapter(mContext,
				(List<Map<String, String>>) val.get(getArguments().getString("key"))));
		// The title is the name of the clicked operation.
		mActionBar.setTitle(getArguments().getString("key"));
		return view;
	}
}
