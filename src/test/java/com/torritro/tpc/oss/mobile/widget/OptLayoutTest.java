/*
 * Checks that OptLayout gives one clickable child per option, in list order, and that a click
 * reports the option's stored "index" value rather than the child's position.
 */
package com.torritro.tpc.oss.mobile.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OptLayoutTest {

	@Test
	public void clickingAnOptionReportsItsIndex() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		OptLayout opt = new OptLayout(activity);
		List<Map<String, Object>> optList = new ArrayList<Map<String, Object>>();
		// Index values 1 and 7 differ from child positions 0 and 1, so a listener that reported
		// positions would record 0 and 1 and fail the check.
		for (int index : new int[] { 1, 7 }) {
			Map<String, Object> option = new HashMap<String, Object>();
			option.put("index", index);
			option.put("name", "opt" + index);
			optList.add(option);
		}
		final List<Integer> clicked = new ArrayList<Integer>();
		opt.setOptList(optList, new OptLayout.OnItemListener() {
			@Override
			public void onClick(int index) {
				clicked.add(index);
			}
		});

		// Clicking in reverse order also shows that each report follows the click order: child 1
		// gives 7, then child 0 gives 1.
		opt.getChildAt(1).performClick();
		opt.getChildAt(0).performClick();

		assertEquals(List.of(7, 1), clicked);
	}
}
