/*
 * Holds a scene row's label and tick so rows can be reused.
 */
package com.torritro.sz.oss.mobile.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class VideoUrlViewHolder {
		public TextView videoType;
		public ImageView tickImgIv;
	}
