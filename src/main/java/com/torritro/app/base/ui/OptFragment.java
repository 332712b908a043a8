/*
 * A base fragment that turns its string arguments into the `data` map, inflates a shared page
 * holding a title bar and a content container, and lets subclasses fill the page through hook
 * methods. onCreateView calls addContentView and then setUpViews. This order lets a subclass
 * inflate its layout with setContentView first and then look up views with findView. When optFlag
 * returns true, the title bar gets one option whose click is passed to commit(index). onAttach
 * requires the host activity to implement CommitListener and keeps it in mCallback.
 */
package com.torritro.app.base.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torritro.app.base.R;
import com.torritro.app.base.listener.CommitListener;
import com.torritro.app.base.listener.ContentViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OptFragment extends BaseFragment implements ContentViewListener {

	private LinearLayout contentLayout;
	private CommLayout titleLayout;

	protected ProgressDialog pdSubmit;

	protected Map<String, String> commitInfo = new HashMap<String, String>();
	/**
	 * Filled once in onCreate, which runs before onCreateView, so its values are ready when the
	 * content hooks run.
	 */
	protected Map<String, String> data = new HashMap<String, String>();
	/**
	 * Set to this in onCreateView, so calls through it reach a subclass's overrides.
	 */
	private ContentViewListener contentViewListener;

	public void onCreate(Bundle myBundle) {
		super.onCreate(myBundle);
		Bundle bundle = getArguments();
		if (bundle != null) {
			Set<String> keySet = bundle.keySet();
			Iterator<String> iter = keySet.iterator();
			String key;
			while (iter.hasNext()) {
				key = iter.next();
				// Bundle.getString returns null for values that are not Strings, so such arguments
				// are stored as null entries.
				data.put(key, bundle.getString(key));
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		contentViewListener = this;
		// A new dialog is built on each view creation and is only configured here, never shown.
		pdSubmit = new ProgressDialog(mActivity);
		pdSubmit.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pdSubmit.setMessage("处理中，请稍候....");

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		ViewGroup v = (ViewGroup) inflater.inflate(R.layout.top_fragment, container, false);

		titleLayout = (CommLayout) v.findViewById(R.id.titleLayout);
		contentLayout = (LinearLayout) v.findViewById(R.id.contentLayout);

		CommLayout.BackListener backListener = new CommLayout.BackListener() {
			public void back() {
				mActivity.getSupportFragmentManager().popBackStack();
			};
		};
		titleLayout.setBackListener(backListener);
		// A subclass overrides optFlag to return false if it wants a title bar with no option.
		if(optFlag()){
			List<Map<String, Object>> optList = new ArrayList<Map<String, Object>>();
			Map<String, Object> opt = new HashMap<String, Object>();
			opt.put("name", "回单");
			opt.put("image", R.drawable.btn_save);
			optList.add(opt);
			titleLayout.setOptList(optList, new CommLayout.OnItemListener() {
				@Override
				public void onClick(int index) {
					// The index comes from the title bar; with the single entry built above, it
					// refers to that entry's place in optList.
					commit(index);
				}
			});
		}
		// addContentView runs before setUpViews so that views added by setContentView already
		// exist when setUpViews looks them up.
		contentViewListener.addContentView();
		contentViewListener.setUpViews();
		return v;
	}
	
	/**
	 * Only valid after onCreateView, because titleLayout is assigned there.
	 */
	public void setTitle(String title){
		titleLayout.setTitleString(title);
	}

	public void setContentView(int layoutResID) {
		// With a null root, the resource's layout_ attributes are dropped, and contentLayout gives
		// the view default LinearLayout params.
		View view = LayoutInflater.from(mActivity).inflate(layoutResID, null);
		contentLayout.addView(view);
	}

	/**
	 * The search covers only contentLayout, so views inside the title bar cannot be found here.
	 */
	public View findView(int id) {
		return contentLayout.findViewById(id);
	}

	public void getPostParams() {
	};

	public void addContentView() {
	};

	public void setUpViews() {
	};

	public void commit(int index) {
	};

	public CommitListener mCallback;

	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// This makes sure that the container activity has implemented
		// the callback interface. If not, it throws an exception
		try {
			// A host that does not implement CommitListener fails here, at attach time, rather
			// than later when mCallback is used.
			mCallback = (CommitListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnHeadlineSelectedListener");
		}
	}

	public boolean optFlag(){
		return true;
	}
}
