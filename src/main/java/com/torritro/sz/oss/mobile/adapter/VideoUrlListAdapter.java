/*
 * Supplies drop-down rows for choosing a video scene, one row per string in data. whichScene holds
 * the index of the chosen scene, and only that row shows the tick. setWhichScene changes the
 * choice for rows bound afterward.
 */
package com.torritro.sz.oss.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torritro.tpc.oss.mobile.R;

/**
 * 视频场景下拉style
 */
public class VideoUrlListAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	private String[] data;
	/**
	 * Index into data of the chosen scene; a value outside 0 to length-1 ticks no row.
	 */
	private int whichScene;

	public VideoUrlListAdapter(Context context, String[] strArrayData, int selectScene) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.data = strArrayData;
		this.whichScene = selectScene;
	}

	@Override
	public int getCount() {
		return data.length;
	}

	@Override
	public Object getItem(int position) {
		return data[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		VideoUrlViewHolder taskholder;
		if (convertView == null) {
			taskholder = new VideoUrlViewHolder();

			convertView = (View) mInflater.inflate(R.layout.video_url_item, null);
			taskholder.videoType = (TextView) convertView.findViewById(R.id.video_type_tv);
			taskholder.tickImgIv = (ImageView) convertView.findViewById(R.id.tick_img_iv);

			convertView.setTag(taskholder);
		} else {
			taskholder = (VideoUrlViewHolder) convertView.getTag();
		}

		taskholder.videoType.setText(data[position]);
		// The tick view is tagged with its row position as a string.
		taskholder.tickImgIv.setTag("" + position);
		// tick only the selected scene
		if (position == whichScene) {
			taskholder.tickImgIv.setVisibility(ImageView.VISIBLE);
		} else {
			taskholder.tickImgIv.setVisibility(ImageView.GONE);
		}

		return convertView;
	}

	/**
	 * Rows already on screen keep their tick until they are bound again.
	 */
	public void setWhichScene(int whichScene) {
		this.whichScene = whichScene;
	}

}
