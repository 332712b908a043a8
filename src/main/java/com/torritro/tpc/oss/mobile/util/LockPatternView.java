/*
 * Draws a 3×3 grid and records the cells a finger passes over. Each touch down clears the last
 * gesture, and each hit on a cell not yet used appends it to pattern and marks it in selected.
 * Lifting the finger hands a copy of the list to the listener. pattern and selected change
 * together in clearPattern and addCell, so onDraw can take the lines from the list and the dot
 * colours from the array.
 */
package com.torritro.tpc.oss.mobile.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 九宫格手势视图：按下并划过的点依次连成手势，抬起时交给 OnPatternListener。
 */
public class LockPatternView extends View {

	/** 九宫格中的一个点 */
	public static final class Cell {
		private final int row;
		private final int column;

		private Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		public static Cell of(int row, int column) {
			return new Cell(row, column);
		}

		public int getRow() {
			return row;
		}

		public int getColumn() {
			return column;
		}
	}

	public interface OnPatternListener {
		void onPatternStart();

		void onPatternCleared();

		void onPatternCellAdded(List<Cell> pattern);

		void onPatternDetected(List<Cell> pattern);
	}

	private final List<Cell> pattern = new ArrayList<Cell>();
	/**
	 * selected[row][column] keeps a cell from joining one gesture twice.
	 */
	private final boolean[][] selected = new boolean[3][3];
	private final Paint cellPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnPatternListener listener;

	public LockPatternView(Context context) {
		this(context, null);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		linePaint.setColor(0xFF2E7DD7);
		linePaint.setStrokeWidth(8);
	}

	public void setOnPatternListener(OnPatternListener listener) {
		this.listener = listener;
	}

	public void clearPattern() {
		pattern.clear();
		for (boolean[] row : selected) {
			Arrays.fill(row, false);
		}
		invalidate();
		if (listener != null) {
			listener.onPatternCleared();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);
		// The view is square: the smaller of the two sizes, or the width alone when the height is
		// unspecified.
		int size = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? w : Math.min(w, h);
		setMeasuredDimension(size, size);
	}

	private float center(int index, int length) {
		// Gives the centre of a cell index along a side of this length: on a 600 px side, cells 0,
		// 1 and 2 centre at 100, 300 and 500.
		return length * (2 * index + 1) / 6f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		for (int i = 1; i < pattern.size(); i++) {
			Cell a = pattern.get(i - 1);
			Cell b = pattern.get(i);
			canvas.drawLine(center(a.column, w), center(a.row, h), center(b.column, w), center(b.row, h), linePaint);
		}
		// Dots get a quarter of a cell's width as radius, 50 px on a 600 px side.
		float radius = Math.min(w, h) / 12f;
		for (int r = 0; r < 3; r++) {
			for (int c = 0; c < 3; c++) {
				cellPaint.setColor(selected[r][c] ? 0xFF2E7DD7 : Color.GRAY);
				canvas.drawCircle(center(c, w), center(r, h), radius, cellPaint);
			}
		}
	}

	/** 触点落在某点的圆内时返回该点 */
	private Cell hit(float x, float y) {
		// Column and row are picked by thirds, so x = 250 on a 600 px side gives column 1; an
		// index outside 0..2 hits nothing.
		int c = (int) (x * 3 / getWidth());
		int r = (int) (y * 3 / getHeight());
		if (r < 0 || r > 2 || c < 0 || c > 2) {
			return null;
		}
		// A touch counts within 70% of half a cell, 70 px on a 600 px side, which is wider than
		// the drawn dot; at x = 250 the distance to centre 300 is 50, inside that radius.
		float radius = Math.min(getWidth(), getHeight()) / 6f * 0.7f;
		float dx = x - center(c, getWidth());
		float dy = y - center(r, getHeight());
		return dx * dx + dy * dy <= radius * radius ? Cell.of(r, c) : null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// clearPattern reports onPatternCleared before onPatternStart, so a listener sees both
			// on every new touch.
			clearPattern();
			if (listener != null) {
				listener.onPatternStart();
			}
			addCell(event.getX(), event.getY());
			return true;
		case MotionEvent.ACTION_MOVE:
			addCell(event.getX(), event.getY());
			return true;
		case MotionEvent.ACTION_UP:
			// The listener gets a copy, so clearing pattern on the next touch down leaves its list
			// intact; a gesture that hit no cell reports nothing.
			if (!pattern.isEmpty() && listener != null) {
				listener.onPatternDetected(new ArrayList<Cell>(pattern));
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	private void addCell(float x, float y) {
		Cell cell = hit(x, y);
		// A miss or a cell already in the gesture is ignored, which also skips the redraw and the
		// callback.
		if (cell == null || selected[cell.row][cell.column]) {
			return;
		}
		selected[cell.row][cell.column] = true;
		pattern.add(cell);
		invalidate();
		if (listener != null) {
			listener.onPatternCellAdded(new ArrayList<Cell>(pattern));
		}
	}
}
