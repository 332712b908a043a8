/*
 * Drives XListView with synthetic touch sequences and footer clicks, and records in calls which
 * listener callbacks fire. The list wraps the two-item adapter with a header and a footer, so item
 * positions and the footer index count those extra rows.
 */
package com.torritro.mobile.widget.xlistview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.HeaderViewListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XListViewTest {

	private final List<String> calls = new ArrayList<String>();
	private XListView list;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new XListView(activity);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				List.of("a", "b")));
		list.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				calls.add("refresh");
			}

			@Override
			public void onLoadMore() {
				calls.add("loadMore");
			}
		});
	}

	/**
	 * Each pull is a down at y 0, one move to toY, then an up, all with the same timestamp. The
	 * distance dragged decides whether the header releases into a refresh.
	 */
	private void pull(float toY) {
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, toY, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, toY, 0));
	}

	@Test
	public void pullingTheHeaderOpenRefreshesOnceUntilLoaded() {
		// The callers' item positions count the header row: data row 0 is position 1.
		assertEquals("a", list.getItemAtPosition(1));
		// A 20-pixel drag stays short of the release point, so no callback fires.
		pull(20);
		assertEquals(List.of(), calls);
		pull(600);
		// The second long pull adds nothing while the first refresh is still running. onLoad ends
		// that refresh, so the next pull refreshes again.
		pull(600);
		assertEquals(List.of("refresh"), calls);
		list.onLoad();
		pull(600);
		assertEquals(List.of("refresh", "refresh"), calls);
	}

	@Test
	public void tappingTheFooterLoadsMoreOnlyWhenEnabled() {
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		// The footer is the adapter's last row. Clicking it reaches onLoadMore only after
		// setPullLoadEnable(true).
		int footer = adapter.getCount() - 1;
		adapter.getView(footer, null, list).performClick();
		assertEquals(List.of(), calls);
		list.setPullLoadEnable(true);
		adapter.getView(footer, null, list).performClick();
		assertEquals(List.of("loadMore"), calls);
	}
}
