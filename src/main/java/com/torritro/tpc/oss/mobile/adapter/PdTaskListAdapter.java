/*
 * Shows task sheet maps as rows with organisation name, title, a priority icon and a time-state
 * line whose text, icon and colour depend on which release and timeout keys are filled. Views are
 * cached in a ViewHolder tag. Each bind first makes the draft time, fabu text and time row visible
 * again, and only then do the state checks hide the row. PRIORITY_CLASS and Not_Release are read
 * on every bind. NOTTIMEOUT is read only when Not_Release is not 未发布, and TIMEOUT only when
 * NOTTIMEOUT is empty. Each key that is read must be present, because equals is called on its
 * value.
 */
package com.torritro.tpc.oss.mobile.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torritro.tpc.oss.mobile.R;

import java.util.List;
import java.util.Map;

public class PdTaskListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<Map<String, String>> listMap;

	public PdTaskListAdapter(Context context,
			List<Map<String, String>> listMap) {
		this.mInflater = LayoutInflater.from(context);
		this.listMap = listMap;
	}

	@Override
	public int getCount() {
		return this.listMap.size();
	}

	@Override
	public Object getItem(int location) {
		return this.listMap.get(location);
	}

	@Override
	public long getItemId(int postion) {
		return postion;
	}

	@Override
	public View getView(int postion, View convertView, ViewGroup parent) {
		final Map<String, String> map = this.listMap.get(postion);
		// Prints the whole row map to standard output on every bind.
		System.out.println("**********" + map);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.pd_task_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.TimeOutOrNot = (TextView) convertView
					.findViewById(R.id.pd_task_outTimes);// 超时时间
			viewHolder.TimeDraft = (TextView) convertView
					.findViewById(R.id.tv_sheet_time);// 起草时间
			viewHolder.tvtextfabu = (TextView) convertView
					.findViewById(R.id.tv_sheet_textfabu);

			viewHolder.tvSheetTitle = (TextView) convertView
					.findViewById(R.id.tv_sheet_title);

			viewHolder.imgIsTimeOut = (ImageView) convertView
					.findViewById(R.id.pd_istimeout_image);
			viewHolder.tvOrg = (TextView) convertView
					.findViewById(R.id.tv_org_name);
			viewHolder.imgSecure = (ImageView) convertView
					.findViewById(R.id.img_secure);
			viewHolder.rl=(RelativeLayout) convertView
					.findViewById(R.id.tv_sheet_rl);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tvOrg.setText(map.get("orgName"));
		viewHolder.tvSheetTitle.setText(map.get("SHEET_TITLE"));
		// These resets restore visibility that an unreleased row may have hidden earlier on this
		// same recycled view.
		viewHolder.TimeDraft.setVisibility(View.VISIBLE);
		viewHolder.tvtextfabu.setVisibility(View.VISIBLE);
		viewHolder.rl.setVisibility(View.VISIBLE);
		// Any PRIORITY_CLASS other than "1" shows the secure icon. "1" hides it with INVISIBLE,
		// which keeps its space in the layout.
		if (!map.get("PRIORITY_CLASS").equals("1")) {
			viewHolder.imgSecure.setVisibility(View.VISIBLE);

		} else {
			viewHolder.imgSecure.setVisibility(View.INVISIBLE);
		}

		// The state checks run in order and only the first match applies: unreleased, then
		// NOTTIMEOUT, then TIMEOUT. Example: Not_Release "x", NOTTIMEOUT "" and TIMEOUT "2h" show
		// "2h" in red, with ISSUETIME as the draft time.
		if (map.get("Not_Release").equals("未发布")) {
			viewHolder.TimeOutOrNot.setText(map.get("Not_Release"));
			// For an unreleased sheet, the label itself is shown in grey with the icon_tip
			// drawable, and the time row is hidden, so no issue time is set.
			viewHolder.rl.setVisibility(View.GONE);
			Resources res = convertView.getContext().getResources();
			Drawable btnDrawable = res.getDrawable(R.drawable.icon_tip);
			viewHolder.imgIsTimeOut.setBackgroundDrawable(btnDrawable);
			viewHolder.TimeOutOrNot.setTextColor(res
					.getColor(R.color.oss_gray));
		} else if (!map.get("NOTTIMEOUT").equals("")) {// 未超时，超时时间为绿色。
			viewHolder.TimeOutOrNot.setText(map.get("NOTTIMEOUT"));
			viewHolder.TimeDraft.setText(map.get("ISSUETIME"));
			Resources res = convertView.getContext().getResources();
			Drawable btnDrawable = res.getDrawable(R.drawable.icon_time_green);
			viewHolder.imgIsTimeOut.setBackgroundDrawable(btnDrawable);
			viewHolder.TimeOutOrNot.setTextColor(res
					.getColor(R.color.oss_green));
		} else if (!map.get("TIMEOUT").equals("")) {// 超时，超时时间为红色。
			viewHolder.TimeOutOrNot.setText(map.get("TIMEOUT"));
			viewHolder.TimeDraft.setText(map.get("ISSUETIME"));
			Resources res = convertView.getContext().getResources();
			Drawable btnDrawable = res.getDrawable(R.drawable.icon_time_red);
			viewHolder.imgIsTimeOut.setBackgroundDrawable(btnDrawable);
			viewHolder.TimeOutOrNot.setTextColor(res.getColor(R.color.oss_red));
		}

		return convertView;
	}

	class ViewHolder {
		TextView TimeDraft;// 起草时间
		TextView TimeOutOrNot;
		TextView tvSheetTitle;
		TextView tvOrg;
		ImageView imgIsTimeOut;
		TextView tvtextfabu;
		ImageView imgSecure;
		ImageView imgOvertime;
		TextView tvissuetime;
		RelativeLayout rl;
	}
}
