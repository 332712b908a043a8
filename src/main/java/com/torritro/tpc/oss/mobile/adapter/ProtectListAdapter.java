/*
 * Renders a list of work-order rows, each a string map, as a card with these parts: status, order
 * number, customer name, tail number, report time, business and order type texts, a remaining-time
 * label and four badge images. getView inflates the layout only for a new view, caching its child
 * views and original background in a ViewHolder. It then sets every element on every bind. Each
 * visual choice is a lookup on one map value: the remaining time on "procRemainTime", badges on
 * the warn-grade and flag keys, and the background on "IS_ZB_FLAG". A single text color for three
 * fields comes from "SHEET_STATUS_NAME".
 */
package com.torritro.tpc.oss.mobile.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torritro.tpc.oss.mobile.R;

import java.util.List;
import java.util.Map;

public class ProtectListAdapter extends BaseAdapter {
	
	private LayoutInflater mInflater;
	/**
	 * Held by reference; getView only reads it.
	 */
	private List<Map<String, String>> listMap;
	
	
	public  ProtectListAdapter(Context context,List<Map<String, String>> listMap) {
		mInflater = LayoutInflater.from(context);
		this.listMap = listMap;
		
	}

	@Override
	public int getCount() {
		return listMap.size();
	}

	@Override
	public Object getItem(int location) {
		return listMap.get(location);
	}

	@Override
	public long getItemId(int postion) {
		return postion;
	}

	@Override
	public View getView(int postion, View convertView, ViewGroup parent) {
		
		// Values are read by key; a missing key yields null, which TextView.setText shows as empty
		// text.
		Map<String, String> map = listMap.get(postion);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.protection_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.sheetState = (TextView)convertView.findViewById(R.id.tv_wait_sheet);
			viewHolder.sheetNo = (TextView)convertView.findViewById(R.id.tv_sheet_no);
			viewHolder.newSheet = (ImageView)convertView.findViewById(R.id.img_pritect_new);
			viewHolder.crossSheet = (ImageView)convertView.findViewById(R.id.img_protect_cross);
			viewHolder.countryWarn =   (ImageView)convertView.findViewById(R.id.img_group_warn);
			viewHolder.ProWarn =  (ImageView)convertView.findViewById(R.id.img_province_warn);
			viewHolder.tittle = (TextView)convertView.findViewById(R.id.tv_company_name);
			viewHolder.overTime = (TextView)convertView.findViewById(R.id.tv_remain_time);
			viewHolder.time = (TextView)convertView.findViewById(R.id.tv_protect_time);
			viewHolder.sheetType = (TextView)convertView.findViewById(R.id.tv_protect_type);//尾号
			viewHolder.protectSheet = (TextView)convertView.findViewById(R.id.tv_protect_sheet);//业务受理类型
			viewHolder.sheetLeixing = (TextView)convertView.findViewById(R.id.protect_sheet_leixing);//工单大类类型
			viewHolder.ProsheetType = (TextView)convertView.findViewById(R.id.protect_sheet_type);
			
			// Captured only when the view is first inflated, before any highlight is applied, so
			// later binds of a recycled row can put back the layout's own background.
			viewHolder.defaultBg = convertView.getBackground();
			convertView.setTag(viewHolder);
			
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		//工单状态
		viewHolder.sheetState.setText(map.get("SHEET_STATUS_NAME"));
		//工单号
		viewHolder.sheetNo.setText(map.get("SHEET_STREAM_NO"));
		//客户名称
		viewHolder.tittle.setText(map.get("CUSTOM_NAME"));
		
		// Optional: when absent the label is hidden, and when present it must be a non-empty
		// integer string, since substring and Integer.valueOf throw otherwise.
		String remainTime = map.get("procRemainTime");
		//剩余时间
		if(remainTime==null){
			viewHolder.overTime.setVisibility(View.GONE);
		}else{
			viewHolder.overTime.setVisibility(View.VISIBLE);
			Log.i("剩余的时间",remainTime);
		// The sign is split off before parsing so it survives integer division: "-150" gives
		// 150/60 = 2 and shows -2分钟, and "-30" shows -0分钟 rather than 0.
		if("-".equals(remainTime.substring(0, 1))){
			
			Integer time = Integer.valueOf(remainTime.substring(1));
			
			viewHolder.overTime.setText("-"+time/60+"分钟");
			viewHolder.overTime.setTextColor(0xfff7635e);
			
		}else{
			// Non-negative values are divided the same way and truncate: "59" shows 0分钟 and "125"
			// shows 2分钟. These get a different fixed color from overdue values.
			Integer time = Integer.valueOf(remainTime);
			viewHolder.overTime.setText(time/60+"分钟");
			viewHolder.overTime.setTextColor(0xff68bf07);
		}
		}
		
		//尾号
		viewHolder.sheetType.setText(map.get("BACK_CIRCUIT_NO"));
		//上报时间
		viewHolder.time.setText(map.get("REPORT_TIME"));
		//受理业务类型
		viewHolder.protectSheet.setText(map.get("BUSI_TYPE_NAME"));
		//工单大类类型
		viewHolder.sheetLeixing.setText(map.get("SHEET_TYPE_NAME"));
		//工单小类类型
		if("0".equals(map.get("ACPT_KIND"))){
			// ACPT_KIND values 0, 1 and 2 map to fixed labels, and any other value, including a
			// missing one, maps to the catch-all label; only kind 1 gets a color different from
			// the rest.
			viewHolder.ProsheetType.setText("非A端业务");
			viewHolder.ProsheetType.setTextColor(0xffc2c2c2);
		}else if("1".equals(map.get("ACPT_KIND"))){
			viewHolder.ProsheetType.setText("A端业务");
			viewHolder.ProsheetType.setTextColor(0xfff7625f);
		}else if("2".equals(map.get("ACPT_KIND"))){
			viewHolder.ProsheetType.setText("B端业务");
			viewHolder.ProsheetType.setTextColor(0xffc2c2c2);
		}else{
			viewHolder.ProsheetType.setText("其它业务");
			viewHolder.ProsheetType.setTextColor(0xffc2c2c2);
		}
		
		//集团预警
		if("2".equals(map.get("WARN_GRADE"))){
			// Grades 2 to 4 each select their own icon; any other grade hides the image, which a
			// recycled row needs because an earlier bind may have shown it.
			viewHolder.countryWarn.setVisibility(View.VISIBLE);
			viewHolder.countryWarn.setImageResource(R.drawable.icon_country_01);
		}else if("3".equals(map.get("WARN_GRADE"))){
			viewHolder.countryWarn.setVisibility(View.VISIBLE);
			viewHolder.countryWarn.setImageResource(R.drawable.icon_country_02);
		}else if("4".equals(map.get("WARN_GRADE"))){
			viewHolder.countryWarn.setVisibility(View.VISIBLE);
			viewHolder.countryWarn.setImageResource(R.drawable.icon_country_03);
		}else{
			viewHolder.countryWarn.setVisibility(View.GONE);
		}
		
		//省级预警
		if("2".equals(map.get("PROV_WARN_GRADE"))){
			// Same scheme as the group grade, read from PROV_WARN_GRADE with its own icon set.
			viewHolder.ProWarn.setVisibility(View.VISIBLE);
			viewHolder.ProWarn.setImageResource(R.drawable.icon_prowarn_01);
		}else if("3".equals(map.get("PROV_WARN_GRADE"))){
			viewHolder.ProWarn.setVisibility(View.VISIBLE);
			viewHolder.ProWarn.setImageResource(R.drawable.icon_prowarn_02);
		}else if("4".equals(map.get("PROV_WARN_GRADE"))){
			viewHolder.ProWarn.setVisibility(View.VISIBLE);
			viewHolder.ProWarn.setImageResource(R.drawable.icon_prowarn_03);
		}else{
			viewHolder.ProWarn.setVisibility(View.GONE);
		}
		//新增预警
		if("1".equals(map.get("IS_NEWTIP_FLAG"))){
			// Both flag badges show only for the exact string "1"; anything else, including null,
			// hides them.
			viewHolder.newSheet.setVisibility(View.VISIBLE);
		}else {
			viewHolder.newSheet.setVisibility(View.GONE);
		}
		//新改单
		if("1".equals(map.get("IS_NEWSWOP_FLAG"))){
			viewHolder.crossSheet.setVisibility(View.VISIBLE);
		}else {
			viewHolder.crossSheet.setVisibility(View.GONE);
		}
		//集团重保
		if("是".equals(map.get("IS_ZB_FLAG"))){
			// Only the exact affirmative value gets the highlight background; other rows get the
			// cached default back, or a recycled view would keep the highlight.
			convertView.setBackgroundResource(R.drawable.pro_list_bg);
		}else {
			convertView.setBackgroundDrawable(viewHolder.defaultBg);
		}
		
		if("待派单".equals(map.get("SHEET_STATUS_NAME")) || "待升级".equals(map.get("SHEET_STATUS_NAME")) || "申告取消".equals(map.get("SHEET_STATUS_NAME")) || "重复申告".equals(map.get("SHEET_STATUS_NAME"))){
			// The status name picks one color for the status, order number and tail-number texts.
			// Each group sets all three, so none keeps a recycled row's color. Several groups
			// share a color, and unlisted or missing statuses take the same color as the closed
			// group.
			viewHolder.sheetState.setTextColor(0xff3a7cef);
			viewHolder.sheetNo.setTextColor(0xff3a7cef);
			viewHolder.sheetType.setTextColor(0xff3a7cef);
		}else if("已派单".equals(map.get("SHEET_STATUS_NAME"))){
			viewHolder.sheetState.setTextColor(0xfffd9c00);
			viewHolder.sheetNo.setTextColor(0xfffd9c00);
			viewHolder.sheetType.setTextColor(0xfffd9c00);
		}else if("处理中".equals(map.get("SHEET_STATUS_NAME"))){
			viewHolder.sheetState.setTextColor(0xfff7635e);
			viewHolder.sheetNo.setTextColor(0xfff7635e);
			viewHolder.sheetType.setTextColor(0xfff7635e);
		}else if("挂起中".equals(map.get("SHEET_STATUS_NAME"))){
			viewHolder.sheetState.setTextColor(0xff6ac107);
			viewHolder.sheetNo.setTextColor(0xff6ac107);
			viewHolder.sheetType.setTextColor(0xff6ac107);
		}else if("已结单".equals(map.get("SHEET_STATUS_NAME")) 
				|| "工单终结".equals(map.get("SHEET_STATUS_NAME")) 
				|| "处理完成".equals(map.get("SHEET_STATUS_NAME")) 
				|| "已归档".equals(map.get("SHEET_STATUS_NAME")) 
				|| "预处理结单".equals(map.get("SHEET_STATUS_NAME")) ){
			viewHolder.sheetState.setTextColor(0xffa574ff);
			viewHolder.sheetNo.setTextColor(0xffa574ff);
			viewHolder.sheetType.setTextColor(0xffa574ff);
		}else if("升级到省".equals(map.get("SHEET_STATUS_NAME"))
				|| "升级集团".equals(map.get("SHEET_STATUS_NAME"))
				|| "升级到授权工位".equals(map.get("SHEET_STATUS_NAME"))){
			viewHolder.sheetState.setTextColor(0xffd4d0c8);
			viewHolder.sheetNo.setTextColor(0xffd4d0c8);
			viewHolder.sheetType.setTextColor(0xffd4d0c8);
		}else if("退回到省".equals(map.get("SHEET_STATUS_NAME"))
				|| "退回到本地网".equals(map.get("SHEET_STATUS_NAME"))){
			viewHolder.sheetState.setTextColor(0xffff99cc);
			viewHolder.sheetNo.setTextColor(0xffff99cc);
			viewHolder.sheetType.setTextColor(0xffff99cc);
		}else if("升级到集团".equals(map.get("SHEET_STATUS_NAME"))){
			viewHolder.sheetState.setTextColor(0xffd4d0c8);
			viewHolder.sheetNo.setTextColor(0xffd4d0c8);
			viewHolder.sheetType.setTextColor(0xffd4d0c8);
		}else if("客户恢复确认".equals(map.get("SHEET_STATUS_NAME"))
				|| "待审核".equals(map.get("SHEET_STATUS_NAME"))
				|| "业务恢复, 需尽快回单".equals(map.get("SHEET_STATUS_NAME"))
				|| "强制取消派单".equals(map.get("SHEET_STATUS_NAME"))
				|| "确认取消派单".equals(map.get("SHEET_STATUS_NAME"))){
			viewHolder.sheetState.setTextColor(0xfff2bc00);
			viewHolder.sheetNo.setTextColor(0xfff2bc00);
			viewHolder.sheetType.setTextColor(0xfff2bc00);
		}else if("未收单".equals(map.get("SHEET_STATUS_NAME"))){
			viewHolder.sheetState.setTextColor(0xff387bee);
			viewHolder.sheetNo.setTextColor(0xff387bee);
			viewHolder.sheetType.setTextColor(0xff387bee);
		}else{
			viewHolder.sheetState.setTextColor(0xffa574ff);
			viewHolder.sheetNo.setTextColor(0xffa574ff);
			viewHolder.sheetType.setTextColor(0xffa574ff);
		}
		
		return convertView;
	}

	
	
	/**
	 * Holds the row's child views and its inflated background, filled once per inflated view and
	 * reused through the view tag.
	 */
	class ViewHolder {
		TextView sheetState;
		TextView sheetNo;
		ImageView newSheet;
		ImageView crossSheet;
		ImageView countryWarn;
		ImageView ProWarn;
		TextView tittle;
		TextView overTime;
		TextView time;
		TextView sheetType;//尾号
		TextView protectSheet;//业务受理类型
		TextView sheetLeixing;//工单大类类型
		TextView ProsheetType;//工单小类类型
		Drawable defaultBg;
	}
	

}
