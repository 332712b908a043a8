/*
 * Draws the 26 letters in equal-height slots down the view and maps a touch's Y to a slot. mChoose
 * holds the slot under the finger, which onDraw highlights. It goes back to -1 when the touch
 * ends.
 */
package com.torritro.app.base.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Letter index down the side of a list: touching or sliding over a letter reports it to the
 * listener, which scrolls the list to that letter's section.
 */
public class BladeView extends View {

	public interface OnItemClickListener {
		void onItemClick(String s);
	}

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private OnItemClickListener mOnItemClickListener;
	private int mChoose = -1;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public BladeView(Context context) {
		super(context);
	}

	public BladeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BladeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		// Each letter gets an equal slot, and the text is 70% of it but never below 8px. For
		// example, 520px of height gives 20px slots and 14px text.
		float itemHeight = (float) getHeight() / LETTERS.length;
		mPaint.setTextSize(Math.max(8f, itemHeight * 0.7f));
		for (int i = 0; i < LETTERS.length; i++) {
			mPaint.setColor(i == mChoose ? 0xFF0A6EBD : Color.GRAY);
			mPaint.setFakeBoldText(i == mChoose);
			float x = (width - mPaint.measureText(LETTERS[i])) / 2;
			// The baseline sits 20% of a slot above that slot's bottom, so letter i stays inside
			// slot i.
			canvas.drawText(LETTERS[i], x, itemHeight * (i + 1) - itemHeight * 0.2f, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Y is taken as a fraction of the height, times 26. For example, y=130 on a 520px view
		// gives 6.5, which truncates to 6, "G". y=530 gives 26, which the range check below skips.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Each letter is reported once while the finger stays on it.
			if (index != mChoose && index >= 0 && index < LETTERS.length) {
				mChoose = index;
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(LETTERS[index]);
				}
				invalidate();
			}
			return true;
		default:
			// Up, cancel or any other action clears the highlight, so the next touch reports its
			// letter again, even the same one.
			mChoose = -1;
			invalidate();
			return true;
		}
	}
}
