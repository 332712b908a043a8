/*
 * A downward pull at the list top grows the header by changing its layout height. On release, the
 * header starts a refresh if it is taller than mRefreshHeight; otherwise it closes. A pull upward
 * with the last row in view sets mPullUp, so the release starts a load-more. mRefreshing and
 * mLoading keep a refresh or a load-more from starting again until onLoad clears both. Every event
 * still reaches ListView, so normal scrolling works.
 */
package com.torritro.mobile.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.torritro.tpc.oss.mobile.R;

/**
 * A ListView with a pull-to-refresh header row (list position 0, so the data rows start at 1)
 * and, once load-more is enabled, a footer that loads the next page when tapped or pulled up.
 * onLoad ends either.
 */
public class XListView extends ListView {

	/** The header grows by the pulled distance divided by this. */
	private static final float OFFSET_RATIO = 1.8f;

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	private IXListViewListener mListener;
	private View mHeaderView;
	private TextView mHeaderHint;
	private View mFooterView;
	private TextView mFooterHint;
	/** How far the header must be pulled open to refresh, in pixels. */
	private int mRefreshHeight;
	private float mLastY = -1;
	private boolean mPullUp;
	private boolean mRefreshing;
	private boolean mLoading;
	private boolean mPullLoadEnable;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// This is 60dp in pixels, e.g. 60 × density 2.0 = 120px.
		mRefreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		mHeaderView = inflater.inflate(R.layout.xlistview_header, this, false);
		mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint);
		// The header starts at height 0, so it takes no room until it is pulled.
		mHeaderView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, 0));
		// Being the first header makes it position 0, which onTouchEvent tests with
		// getFirstVisiblePosition() == 0. It is added with no data and can't be selected.
		addHeaderView(mHeaderView, null, false);
		mFooterView = inflater.inflate(R.layout.xlistview_footer, this, false);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint);
		addFooterView(mFooterView, null, false);
		// The footer row is always in the list; disabling only hides its hint and removes the tap
		// handler.
		setPullLoadEnable(false);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	/** Shows the load-more footer, or hides it. */
	public void setPullLoadEnable(boolean enable) {
		mPullLoadEnable = enable;
		if (enable) {
			mFooterHint.setVisibility(VISIBLE);
			// If load-more is enabled while a load runs, the footer keeps reading "loading".
			mFooterHint.setText(mLoading ? R.string.xlistview_footer_hint_loading
					: R.string.xlistview_footer_hint_normal);
			mFooterView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		} else {
			mFooterHint.setVisibility(GONE);
			mFooterView.setOnClickListener(null);
		}
	}

	/** Ends a refresh or a load-more: the header closes and the footer reads as before. */
	public void onLoad() {
		mRefreshing = false;
		mLoading = false;
		// Closing the header here also undoes the height that ACTION_UP left at mRefreshHeight.
		setHeaderHeight(0);
		mHeaderHint.setText(R.string.xlistview_header_hint_normal);
		mFooterHint.setText(R.string.xlistview_footer_hint_normal);
	}

	private int getHeaderHeight() {
		return mHeaderView.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		// The height is clamped at 0, so pulling back up past closed never gives a negative
		// height.
		mHeaderView.getLayoutParams().height = Math.max(0, height);
		mHeaderView.requestLayout();
	}

	private void startLoadMore() {
		// The guard ignores a tap or pull while a load runs, and does nothing when there is no
		// listener.
		if (mLoading || mListener == null) {
			return;
		}
		mLoading = true;
		mFooterHint.setText(R.string.xlistview_footer_hint_loading);
		mListener.onLoadMore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mPullUp = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// mLastY is -1 after an up or cancel. A move that arrives without a down starts from
			// its own Y, so its first delta is 0.
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// A downward pull opens the header only while the header row is in view; once open,
			// any move resizes it. For example, 90px of finger travel adds 90/1.8 = 50px.
			if (getFirstVisiblePosition() == 0 && (getHeaderHeight() > 0 || deltaY > 0)) {
				setHeaderHeight(getHeaderHeight() + (int) (deltaY / OFFSET_RATIO));
				if (!mRefreshing) {
					mHeaderHint.setText(getHeaderHeight() > mRefreshHeight
							? R.string.xlistview_header_hint_ready
							: R.string.xlistview_header_hint_normal);
				}
				setSelection(0);
			} else if (getLastVisiblePosition() == getCount() - 1 && deltaY < 0) {
				// getCount() includes the header and footer rows, so this fires when the footer
				// row is in view and the finger moves up.
				mPullUp = true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (mRefreshing) {
				// Stays open at the refresh height until onLoad.
				setHeaderHeight(Math.min(getHeaderHeight(), mRefreshHeight));
			} else if (getHeaderHeight() > mRefreshHeight && mListener != null) {
				// A refresh starts only when no refresh is running and the header was pulled past
				// the threshold. The header parks at mRefreshHeight until onLoad closes it.
				mRefreshing = true;
				setHeaderHeight(mRefreshHeight);
				mHeaderHint.setText(R.string.xlistview_header_hint_loading);
				mListener.onRefresh();
			} else {
				setHeaderHeight(0);
			}
			// Load-more from a pull is decided at release, and only when it is enabled. A refresh
			// started in the same gesture does not prevent it.
			if (mPullUp && mPullLoadEnable) {
				startLoadMore();
			}
			mPullUp = false;
			break;
		}
		// The event goes to ListView in every case, so header resizing happens alongside normal
		// scrolling.
		return super.onTouchEvent(ev);
	}
}
