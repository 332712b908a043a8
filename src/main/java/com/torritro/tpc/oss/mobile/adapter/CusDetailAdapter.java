/*
 * Shows each record as a DetailView row built from nine of its keys, covering notice send type and
 * time, language, break types, maintenance time and the e-mail and message fields. These are
 * rendered through the cus_detailinfo_item array resource. It uses the same cmmdetailitem_dv
 * layout and DetailView id as the confirm-list adapter, with each row's DetailView cached in a
 * ViewHolder tag.
 */
package com.torritro.tpc.oss.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torritro.app.base.ui.DetailView;
import com.torritro.tpc.oss.mobile.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CusDetailAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<Map<String, String>> listData;
	private Context content;
	
	public CusDetailAdapter(Context context,List<Map<String, String>> listData)
	{
		this.mInflater = LayoutInflater.from(context);
		this.listData = listData;
		content = context;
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

	@Override
	public View getView(int postion, View convertView, ViewGroup viewGroup) {

		 Map<String, String> map = listData.get(postion);	
			// Copies exactly the nine keys below, so no other key in the record reaches the
			// DetailView; a missing key is kept with a null value.
			Map<String, String> mp=new HashMap<String, String>();
			
			String noticeSendType1=map.get("NOTICE_SEND_TYPE1");
			String noticeSendTime1=map.get("NOTICE_SEND_TIME1");
			String gjLang1=map.get("GJ_LANG1");
			String breakType1=map.get("BREAK_TYPE1");
			String breakTypePlat1=map.get("BREAK_TYPE_PLAT1");
			String maintenceTime=map.get("MAINTENCE_TIME");
			String emailCallZh1=map.get("EMAIL_CALL_ZH1");
			String shortmessType1=map.get("SHORTMESS_TYPE1");
			String emailCallEn1=map.get("EMAIL_CALL_EN1");
			mp.put("NOTICE_SEND_TYPE1", noticeSendType1);
			mp.put("NOTICE_SEND_TIME1", noticeSendTime1);
			mp.put("GJ_LANG1", gjLang1);
			mp.put("BREAK_TYPE1", breakType1);
			mp.put("BREAK_TYPE_PLAT1", breakTypePlat1);
			mp.put("MAINTENCE_TIME", maintenceTime);
			mp.put("EMAIL_CALL_ZH1", emailCallZh1);
			mp.put("SHORTMESS_TYPE1", shortmessType1);
			mp.put("EMAIL_CALL_EN1", emailCallEn1);
			
			ViewHolder holder ;
			if (convertView == null) {
				// Same layout and view id as the confirm-list rows; only the array resource passed
				// to setContent differs.
				convertView = mInflater.inflate(R.layout.cmmdetailitem_dv, null);
				holder = new ViewHolder();
				holder.detailView = (DetailView)convertView.findViewById(R.id.dv_cmm_listConfirm);
				convertView.setTag(holder);
			} else { // View存在
				holder = (ViewHolder) convertView.getTag();
			}
			// Set again on each bind because the holder may come from a recycled row.
			holder.detailView.showNull = true;
			holder.detailView.setContent(new int[] { R.array.cus_detailinfo_item }, mp);
			return convertView;
	}
	class ViewHolder {
		DetailView detailView;
	}
}
