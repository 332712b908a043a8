/*
 * Shows its image clipped to a rounded rectangle whose corner radius is half the view's shorter
 * side, so a square view comes out as a circle.
 */
package com.torritro.tpc.oss.mobile.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView drawn inside a circle (a rounded square when it isn't square). */
public class RoundedImageView extends ImageView {

	private final Path clip = new Path();

	public RoundedImageView(Context context) {
		super(context);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// For example, 100 by 60 gives r = 30 and fully rounded ends, while 80 by 80 gives r = 40
		// and a circle.
		float r = Math.min(w, h) / 2f;
		clip.reset();
		clip.addRoundRect(0, 0, w, h, r, r, Path.Direction.CW);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The clip is set before super draws, so the image's pixels are confined to the path built
		// in onSizeChanged.
		canvas.clipPath(clip);
		super.onDraw(canvas);
	}
}
