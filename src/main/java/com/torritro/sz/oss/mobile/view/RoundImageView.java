package com.torritro.sz.oss.mobile.view;

import android.content.Context;
import android.util.AttributeSet;

import com.torritro.tpc.oss.mobile.widget.RoundedImageView;

/**
 * The head image's round ImageView: the app's RoundedImageView under the name the sz screens use.
 */
public class RoundImageView extends RoundedImageView {

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
