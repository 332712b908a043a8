/*
 * Shows a list of work-order rows, each a map of string fields, and fills seven text views per row
 * from fixed keys. getView inflates the row layout only when no recycled view is given, and caches
 * the child views in a ViewHolder stored as the view's tag. Each bind also sets the row background
 * from one flag and picks one text color from the status value. That color goes on the status,
 * stream number and type views. Both steps run for every row, so a recycled view never keeps the
 * look of the row it showed before.
 */
package com.torritro.tpc.oss.mobile.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torritro.tpc.oss.mobile.R;

import java.util.List;
import java.util.Map;

public class QueryWorkAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
	private List<Map<String,String>> listData;
	
	public QueryWorkAdapter(Context context,List<Map<String,String>> listData){
		this.mInflater = LayoutInflater.from(context);
		this.listData = listData;
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int location) {
		return listData.get(location);
	}

	@Override
	public long getItemId(int postion) {
		return postion;
	}

	/**
	 * Caches the row's child views so recycled rows skip findViewById; its fields are set once,
	 * when the layout is inflated.
	 */
	class ViewHolder{
		TextView sheetStatus;	//单子状态码
		TextView sheetStreamNo; //工单号码
		TextView customName;	//标题行
		TextView backCirCuitNo;	//电路编号
		TextView reportTime;	//时间
		TextView busiType;	//业务类型
		TextView sheetType;	//类型
		Drawable defaultBackground;
	}
	
	@Override
	public View getView(int postion, View convertView, ViewGroup parent) {
		Map<String, String>map = listData.get(postion);
		ViewHolder viewHolder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.work_listitem, null);

			viewHolder = new ViewHolder();
			viewHolder.sheetStatus = (TextView) convertView.findViewById(R.id.tv_work_wait);
			viewHolder.sheetStreamNo = (TextView) convertView.findViewById(R.id.tv_work_no);
			viewHolder.customName = (TextView) convertView.findViewById(R.id.tv_work_title);
			viewHolder.backCirCuitNo = (TextView) convertView.findViewById(R.id.tv_circuit_no);
			viewHolder.reportTime = (TextView) convertView.findViewById(R.id.tv_work_time);
			viewHolder.busiType = (TextView) convertView.findViewById(R.id.tv_work_sheet);
			viewHolder.sheetType = (TextView) convertView.findViewById(R.id.protect_work_leixing);
			// Read right after inflation and before any setBackgroundResource call, so it holds
			// the layout's own background for later restoring.
			viewHolder.defaultBackground = convertView.getBackground();
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Every key is a fixed string; a row map that lacks one passes null to setText.
		viewHolder.sheetStatus.setText(map.get("SHEET_STATUS"));
		viewHolder.sheetStreamNo.setText(map.get("SHEET_STREAM_NO"));
		viewHolder.customName.setText(map.get("CUSTOM_NAME"));
		viewHolder.backCirCuitNo.setText(map.get("BACK_CIRCUIT_NO"));
		viewHolder.reportTime.setText(map.get("REPORT_TIME"));
		viewHolder.busiType.setText(map.get("BUSI_TYPE1"));
		viewHolder.sheetType.setText(map.get("SHEET_TYPE"));

		// The background is set when "IS_ZB_FLAG" is "1"; other rows get the layout's original
		// background back, since the view may be recycled.
		String is_zbflag = map.get("IS_ZB_FLAG");
		// Only the exact string "1" turns on the special background; null or any other value
		// restores the saved default.
		if("1".equals(is_zbflag))
			convertView.setBackgroundResource(R.drawable.pro_list_bg);
		else
			convertView.setBackgroundDrawable(viewHolder.defaultBackground);

		// 按工单状态设置文字颜色
		if ("待派单".equals(map.get("SHEET_STATUS"))
			||"待升级".equals(map.get("SHEET_STATUS"))
				||"申告取消".equals(map.get("SHEET_STATUS"))
				||"重复申告".equals(map.get("SHEET_STATUS"))) {
			// The status chain is tested top down and the first equal match wins, so a status
			// listed in two groups would take the earlier color. A null or unlisted status fails
			// every test and reaches the final else.
			viewHolder.sheetStatus.setTextColor(0xff3a7cef);
			viewHolder.sheetStreamNo.setTextColor(0xff3a7cef);
			viewHolder.sheetType.setTextColor(0xff3a7cef);
		}else if("已派单".equals(map.get("SHEET_STATUS"))){
			viewHolder.sheetStatus.setTextColor(0xfffd9c00);
			viewHolder.sheetStreamNo.setTextColor(0xfffd9c00);
			viewHolder.sheetType.setTextColor(0xfffd9c00);
		}else if("处理中".equals(map.get("SHEET_STATUS"))){
			viewHolder.sheetStatus.setTextColor(0xfff7635e);
			viewHolder.sheetStreamNo.setTextColor(0xfff7635e);
			viewHolder.sheetType.setTextColor(0xfff7635e);
		}else if("挂起中".equals(map.get("SHEET_STATUS"))){
			viewHolder.sheetStatus.setTextColor(0xff6ac107);
			viewHolder.sheetStreamNo.setTextColor(0xff6ac107);
			viewHolder.sheetType.setTextColor(0xff6ac107);
		}else if ("已结单".equals(map.get("SHEET_STATUS"))
				||"工单终结".equals(map.get("SHEET_STATUS"))
					||"处理完成".equals(map.get("SHEET_STATUS"))
					||"已归档".equals(map.get("SHEET_STATUS"))
					||"预处理结单".equals(map.get("SHEET_STATUS"))) {
			// This color is shared with the final else, so any unlisted status looks like this
			// group.
			viewHolder.sheetStatus.setTextColor(0xffa574ff);
			viewHolder.sheetStreamNo.setTextColor(0xffa574ff);
			viewHolder.sheetType.setTextColor(0xffa574ff);
		}else if("升级到省".equals(map.get("SHEET_STATUS"))
				||"升级集团".equals(map.get("SHEET_STATUS"))
				||"升级到授权工位".equals(map.get("SHEET_STATUS"))){
			viewHolder.sheetStatus.setTextColor(0xffd4d0c8);
			viewHolder.sheetStreamNo.setTextColor(0xffd4d0c8);
			viewHolder.sheetType.setTextColor(0xffd4d0c8);
		}else if("退回到省".equals(map.get("SHEET_STATUS"))
				||"退回到本地网".equals(map.get("SHEET_STATUS"))){
			viewHolder.sheetStatus.setTextColor(0xffff99cc);
			viewHolder.sheetStreamNo.setTextColor(0xffff99cc);
			viewHolder.sheetType.setTextColor(0xffff99cc);
		}else if("升级到集团".equals(map.get("SHEET_STATUS"))){
			// Same color as the group just above, set in a separate branch for this single status.
			viewHolder.sheetStatus.setTextColor(0xffd4d0c8);
			viewHolder.sheetStreamNo.setTextColor(0xffd4d0c8);
			viewHolder.sheetType.setTextColor(0xffd4d0c8);
		}else if("客户恢复确认".equals(map.get("SHEET_STATUS"))
				||"待审核".equals(map.get("SHEET_STATUS"))
				||"业务恢复, 需尽快回单".equals(map.get("SHEET_STATUS"))
				||"强制取消派单".equals(map.get("SHEET_STATUS"))
				||"确认取消派单".equals(map.get("SHEET_STATUS"))){
			viewHolder.sheetStatus.setTextColor(0xfff2bc00);
			viewHolder.sheetStreamNo.setTextColor(0xfff2bc00);
			viewHolder.sheetType.setTextColor(0xfff2bc00);
		}else if("未收单".equals(map.get("SHEET_STATUS"))){
			viewHolder.sheetStatus.setTextColor(0xfff0f7fd);
			viewHolder.sheetStreamNo.setTextColor(0xfff0f7fd);
			viewHolder.sheetType.setTextColor(0xfff0f7fd);
		}else{
			// Default branch, so every row receives a color; this matters because a text color set
			// earlier stays on a recycled view.
			viewHolder.sheetStatus.setTextColor(0xffa574ff);
			viewHolder.sheetStreamNo.setTextColor(0xffa574ff);
			viewHolder.sheetType.setTextColor(0xffa574ff);
		}

		return convertView;
	}

}
