/*
 * Shows one contact's details, taking what it shows from the local store. onCreate requests
 * /oss/ossUserDetailQuery for the operatorID extra. A successful answer is saved through HumanDao,
 * and in onFinish the person is read back from there by the same ID and shown, or a toast says
 * none was found.
 */
package com.torritro.tpc.oss.mobile.view.txl;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.torritro.app.base.handler.HttpCallback;
import com.torritro.app.base.handler.HttpJsonHandler;
import com.torritro.app.base.handler.MapHandler;
import com.torritro.app.base.util.CallUtil;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.http.RestClient;
import com.torritro.tpc.oss.mobile.txl.dao.HumanDao;
import com.torritro.tpc.oss.mobile.widget.TpcActivity;

import java.util.Map;

/**
 * One person of the contacts list (OrgFragment), by the "operatorID" extra: name, organisation
 * and phone, with a call button. A person once shown is kept in the local contacts store
 * (txl.dao.HumanDao) and shown from it when the server can't be reached.
 */
public class DetailActivity extends TpcActivity {

	/**
	 * Set only by show; the call button reads PTel1 from it.
	 */
	private Map<String, String> person;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.txl_detail);
		getSupportActionBar().setTitle(R.string.txl_detail);
		final String operatorID = getIntent().getStringExtra("operatorID");
		// The listener reads person, which is null until show runs; show makes the button visible
		// only after setting it.
		findViewById(R.id.txl_detail_call).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new CallUtil(mContext).call(person.get("PTel1"));
			}
		});
		RequestParams params = new RequestParams();
		params.put("operatorID", operatorID);
		RestClient.get(RestClient.buildUrl("/oss/ossUserDetailQuery"), params,
				new HttpJsonHandler<Map<String, String>>(mContext, new HttpCallback<Map<String, String>>() {
					@Override
					public void onSuccess(Map<String, String> result) {
						HumanDao.save(result);
					}

					@Override
					public void onFinish() {
						// Reading from the store here serves both a fresh answer and a failed
						// request; with nothing saved for this ID, show gets null.
						show(HumanDao.find(operatorID));
					}
				}, new MapHandler()));
	}

	private void show(Map<String, String> found) {
		// No stored person for this ID: only the toast, and the fields and button stay as the
		// layout left them.
		if (found == null) {
			Toast.makeText(mContext, R.string.txl_detail_none, Toast.LENGTH_SHORT).show();
			return;
		}
		person = found;
		((TextView) findViewById(R.id.txl_detail_name)).setText(found.get("operatorName"));
		((TextView) findViewById(R.id.txl_detail_org)).setText(found.get("orgName"));
		((TextView) findViewById(R.id.txl_detail_tel)).setText(found.get("PTel1"));
		findViewById(R.id.txl_detail_call).setVisibility(View.VISIBLE);
	}
}
