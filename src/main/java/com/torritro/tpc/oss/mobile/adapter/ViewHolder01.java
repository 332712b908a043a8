/*
 * Package-private holder with a public title TextView and image ImageView.
 */
package com.torritro.tpc.oss.mobile.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder01 {
	public TextView title;
	public ImageView image;

}
