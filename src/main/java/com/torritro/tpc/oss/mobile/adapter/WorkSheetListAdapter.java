/*
 * Shows work sheets as list rows, with one string map per row. For each row, getView fills seven
 * text views from the map's fixed keys and shows or hides two flag icons. It also picks one text
 * color for the status, number and type views based on the status name. A row layout is inflated
 * only when the list passes no view to recycle. Its child views are then cached in a ViewHolder
 * kept as the view's tag, so recycled rows skip the lookups. The adapter keeps the list it was
 * given rather than a copy.
 */
package com.torritro.tpc.oss.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torritro.tpc.oss.mobile.R;

import java.util.List;
import java.util.Map;

public class WorkSheetListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Each map is one row keyed by column names such as SHEET_STATUS_NAME. A row's position is its
	 * index in this list.
	 */
	private List<Map<String, String>> listMap;

	public WorkSheetListAdapter(Context context,
			List<Map<String, String>> listMap) {
		this.mInflater = LayoutInflater.from(context);
		this.listMap = listMap;
	}

	/**
	 * The number of items in the list is the number of maps in the list.
	 * 
	 * @see android.widget.ListAdapter#getCount()
	 */
	@Override
	public int getCount() {
		return listMap.size();
	}

	/**
	 * Returns the map that represents one row in the list.
	 * 
	 * @see android.widget.ListAdapter#getItem(int)
	 */
	@Override
	public Object getItem(int location) {
		return listMap.get(location);
	}

	/**
	 * Use the array index as a unique id.
	 * 
	 * @see android.widget.ListAdapter#getItemId(int)
	 */
	@Override
	public long getItemId(int postion) {
		// The id equals the position, so a row's id changes whenever rows are inserted or removed
		// before it.
		return postion;
	}

	/**
	 * Make a view to hold each row.
	 * 
	 * @see android.widget.ListAdapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 */
	@Override
	public View getView(int postion, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The map is read before the branch, so a position outside the list throws from List.get
		// before any view work.
		Map<String, String> map = listMap.get(postion);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.work_sheet_list_item, null);
			// 生成ViewHolder对象
			holder = new ViewHolder();
			holder.sheetState = (TextView) convertView.findViewById(R.id.tv_sheet_state);
			holder.sheetNo = (TextView) convertView.findViewById(R.id.tv_work_sheet_no);
			holder.tittle = (TextView) convertView.findViewById(R.id.tv_worksheet_title);
			holder.time = (TextView) convertView.findViewById(R.id.tv_report_time);
			holder.sheetType = (TextView) convertView.findViewById(R.id.tv_worksheet_type);
			holder.sheetProvince = (TextView) convertView.findViewById(R.id.tv_province_name);
			holder.sheetCompany = (TextView) convertView.findViewById(R.id.tv_worksheet_company);
			holder.newSheet = (ImageView) convertView.findViewById(R.id.img_work_sheet_new);
			holder.crossSheet = (ImageView) convertView.findViewById(R.id.img_worlsheet_cross);
			// Storing the holder as the tag lets the else branch below get the child views back
			// without calling findViewById again.
			convertView.setTag(holder);
		} else {
			// The cast holds only because each view the list recycles was created and tagged by
			// the branch above.
			holder = (ViewHolder) convertView.getTag();
		}
		holder.sheetState.setText(map.get("SHEET_STATUS_NAME"));
		holder.sheetNo.setText(map.get("SHEET_STREAM_NO"));
		holder.tittle.setText(map.get("TEST_SUBJECT"));
		holder.sheetType.setText(map.get("SHEET_TYPE_NAME"));
		// Every field is set on every call because a recycled view still shows the previous row's
		// values. Clearing the time when it is empty or missing keeps an old time from showing.
		if (map.get("REPORT_TIME") != null
				&& map.get("REPORT_TIME").length() > 0) {
			holder.time.setText(map.get("REPORT_TIME"));
		} 
         else{
       	  holder.time.setText("");
         }
		holder.sheetCompany.setText(map.get("CUSTOM_NAME"));
		holder.sheetProvince.setText(map.get("ACCEPT_PROV_NAME"));
		// 表单新增标志
		if ("1".equals(map.get("IS_NEWTIP_FLAG"))) {
			// Both branches set visibility so a reused row never keeps the previous row's icon.
			// GONE also removes the icon's space from the layout.
			holder.newSheet.setVisibility(View.VISIBLE);
		} else {
			holder.newSheet.setVisibility(View.GONE);
		}
		// 表单动态、应急标志
		if ("1".equals(map.get("IS_NEWSWOP_FLAG"))) {
			holder.crossSheet.setVisibility(View.VISIBLE);
		} else {
			holder.crossSheet.setVisibility(View.GONE);
		}
		// 表单状态文字颜色
		if ("待派单".equals(map.get("SHEET_STATUS_NAME"))
				|| "待升级".equals(map.get("SHEET_STATUS_NAME"))
				|| "申告取消".equals(map.get("SHEET_STATUS_NAME"))
				|| "重复申告".equals(map.get("SHEET_STATUS_NAME"))) {
			holder.sheetState.setTextColor(0xff3a7cef);// #3A7CEF
			holder.sheetNo.setTextColor(0xff3a7cef);
			holder.sheetType.setTextColor(0xff3a7cef);
		} else if ("已派单".equals(map.get("SHEET_STATUS_NAME"))) {
			holder.sheetState.setTextColor(0xfffd9c00);// #fd9c00
			holder.sheetNo.setTextColor(0xfffd9c00);
			holder.sheetType.setTextColor(0xfffd9c00);

		} else if ("处理中".equals(map.get("SHEET_STATUS_NAME"))) {
			holder.sheetState.setTextColor(0xfff7635e);// #F7635E
			holder.sheetNo.setTextColor(0xfff7635e);// #F7635E
			holder.sheetType.setTextColor(0xfff7635e);// #F7635E

		} else if ("挂起中".equals(map.get("SHEET_STATUS_NAME"))) {
			holder.sheetState.setTextColor(0xff6ac107);// #6AC107
			holder.sheetNo.setTextColor(0xff6ac107);// #6AC107
			holder.sheetType.setTextColor(0xff6ac107);// #6AC107

		} else if ("已结单".equals(map.get("SHEET_STATUS_NAME"))
				|| "工单终结".equals(map.get("SHEET_STATUS_NAME"))
				|| "处理完成".equals(map.get("SHEET_STATUS_NAME"))
				|| "已归档".equals(map.get("SHEET_STATUS_NAME"))
				|| "预处理结单".equals(map.get("SHEET_STATUS_NAME"))) {
			holder.sheetState.setTextColor(0xffa574ff);// #A574FF
			holder.sheetNo.setTextColor(0xffa574ff);// #A574FF
			holder.sheetType.setTextColor(0xffa574ff);// #A574FF
		} else if ("升级到省".equals(map.get("SHEET_STATUS_NAME"))
				|| "升级集团".equals(map.get("SHEET_STATUS_NAME"))
				|| "升级到授权工位".equals(map.get("SHEET_STATUS_NAME"))) {
			holder.sheetState.setTextColor(0xffd4d0c8);// #D4D0C8
			holder.sheetNo.setTextColor(0xffd4d0c8);// #D4D0C8
			holder.sheetType.setTextColor(0xffd4d0c8);// #D4D0C8
		} else if ("退回到省".equals(map.get("SHEET_STATUS_NAME"))
				|| "退回到本地网".equals(map.get("SHEET_STATUS_NAME"))) {
			holder.sheetState.setTextColor(0xffff99cc);// #FF99CC
			holder.sheetNo.setTextColor(0xffff99cc);// #FF99CC
			holder.sheetType.setTextColor(0xffff99cc);// #FF99CC
		} else if ("升级到集团".equals(map.get("SHEET_STATUS_NAME"))) {
			holder.sheetState.setTextColor(0xffd4d0c8);// #D4D0C8
			holder.sheetNo.setTextColor(0xffd4d0c8);// #D4D0C8
			holder.sheetType.setTextColor(0xffd4d0c8);// #D4D0C8
		} else if ("客户恢复确认".equals(map.get("SHEET_STATUS_NAME"))
				|| "待审核".equals(map.get("SHEET_STATUS_NAME"))
				|| "业务恢复, 需尽快回单".equals(map.get("SHEET_STATUS_NAME"))
				|| "强制取消派单".equals(map.get("SHEET_STATUS_NAME"))
				|| "确认取消派单".equals(map.get("SHEET_STATUS_NAME"))) {
			holder.sheetState.setTextColor(0xfff2bc00);// #F2BC00
			holder.sheetNo.setTextColor(0xfff2bc00);
			holder.sheetType.setTextColor(0xfff2bc00);
		} else if ("未收单".equals(map.get("SHEET_STATUS_NAME"))) {
			// Read as ARGB, this is opaque #387BEE.
			holder.sheetState.setTextColor(0xff387bee);
			holder.sheetNo.setTextColor(0xff387bee);
			holder.sheetType.setTextColor(0xff387bee);
		} else {
			holder.sheetState.setTextColor(0xffa574ff);// #A574FF
			holder.sheetNo.setTextColor(0xffa574ff);// #A574FF
			holder.sheetType.setTextColor(0xffa574ff);// #A574FF
		}
		// When a view was recycled, the same instance comes back with new content.
		return convertView;
	}

	/**
	 * As a non-static inner class, each holder keeps a reference to the adapter. getView assigns
	 * its package-access fields directly.
	 */
	class ViewHolder {
		TextView sheetState; // 工单状态
		TextView sheetNo; // 工单号
		TextView tittle; // 主题
		TextView time; // 工单时间
		TextView sheetType; // 工单类型
		TextView sheetCompany; // 客户名称
		TextView sheetProvince; // 地区名称
		ImageView newSheet; // 新增标志
		ImageView crossSheet; // 动态、应急标志
	}

}
