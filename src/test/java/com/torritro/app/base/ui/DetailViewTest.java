/*
 * Gives DetailView a section layout and a code-to-name table as string arrays, plus one record
 * map, then inspects the rows it builds. setUp wraps the activity so that DetailView's Resources
 * answer the two fixed ids from ARRAYS. Each test calls setContent and walks the first child's
 * title and table.
 */
package com.torritro.app.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import com.torritro.app.base.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DetailViewTest {

	// The arrays a screen's DetailView reads; Robolectric sees no resources under src/test, so the
	// view's Resources answer these ids with the arrays below.
	private static final int SHEET = 0x7f7f0001;
	private static final int STATUS_NAMES = 0x7f7f0002;
	private static final Map<Integer, String[]> ARRAYS = new HashMap<Integer, String[]>();
	static {
		// Each entry is field,label and an optional kind. The first entry heads the section,
		// KEY_VALUE maps the value through the code table, and CALL adds a dial button. A field
		// written as cond?a:b picks which key to show from the record, so TYPE 1 shows PHONE and
		// TYPE 2 shows MOBILE.
		ARRAYS.put(SHEET, new String[] { "Property_Title,工单信息,Table", "SHEET_NO,工单号",
				"STATUS,状态,KEY_VALUE", "PHONE,联系电话,CALL", "REMARK,备注",
				"TYPE==1?PHONE:MOBILE,回访电话,CALL" });
		// The code table names its field first, then gives code:name pairs. A STATUS code missing
		// from the pairs produces no row.
		ARRAYS.put(STATUS_NAMES, new String[] { "STATUS", "1:处理中", "2:已完成" });
	}

	private Activity activity;
	private DetailView view;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		final Resources base = activity.getResources();
		// Only getStringArray is overridden. Every other lookup falls through to the activity's
		// real resources, so layouts and view ids still resolve.
		final Resources res = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
			@Override
			public String[] getStringArray(int id) {
				return ARRAYS.containsKey(id) ? ARRAYS.get(id) : super.getStringArray(id);
			}
		};
		// The wrapper keeps the activity as its base context, so activities the view starts are
		// recorded on the activity's shadow.
		view = new DetailView(new ContextWrapper(activity) {
			@Override
			public Resources getResources() {
				return res;
			}
		});
	}

	/**
	 * REMARK is never put, so its row has no value. TYPE decides whether the conditional row shows
	 * PHONE or MOBILE.
	 */
	private Map<String, String> sheet(String status, String type) {
		Map<String, String> data = new HashMap<String, String>();
		data.put("SHEET_NO", "GZ-001");
		data.put("STATUS", status);
		data.put("PHONE", "01012345");
		data.put("MOBILE", "13900000000");
		data.put("TYPE", type);
		return data;
	}

	/**
	 * The view's first child holds the section: child 0 is the title and child 1 the TableLayout
	 * of rows.
	 */
	private TableLayout table() {
		return (TableLayout) ((ViewGroup) view.getChildAt(0)).getChildAt(1);
	}

	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void showsLabelsMappedValuesAndCallRows() {
		view.setContent(new int[] { SHEET }, new int[] { STATUS_NAMES }, sheet("2", "1"));

		View title = ((ViewGroup) view.getChildAt(0)).getChildAt(0);
		assertEquals("工单信息", text(title, R.id.item_title));
		assertEquals(View.GONE, title.findViewById(R.id.icons_arrow).getVisibility());
		// The empty REMARK row is left out.
		TableLayout table = table();
		// The four rows are SHEET_NO, STATUS, PHONE and the conditional row.
		assertEquals(4, table.getChildCount());
		assertEquals("工单号", text(table.getChildAt(0), R.id.tvProperty));
		assertEquals("GZ-001", text(table.getChildAt(0), R.id.tvVaule));
		assertEquals("已完成", text(table.getChildAt(1), R.id.tvVaule));
		View call = table.getChildAt(2);
		assertEquals("01012345", text(call, R.id.tvVaule));
		assertEquals(View.GONE, table.getChildAt(0).findViewById(R.id.img).getVisibility());

		// Clicking the CALL row's image starts ACTION_CALL with a tel: URI of the number shown in
		// that row.
		call.findViewById(R.id.img).performClick();
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:01012345", dial.getDataString());
	}

	@Test
	public void conditionalCallRowDialsTheNumberItShowsAndUnmappedCodesHide() {
		view.setContent(new int[] { SHEET }, new int[] { STATUS_NAMES }, sheet("9", "2"));

		TableLayout table = table();
		// Code 9 has no name and REMARK has no value, which leaves SHEET_NO, PHONE and the
		// conditional row. TYPE 2 makes the conditional row show MOBILE.
		assertEquals(3, table.getChildCount());
		View call = table.getChildAt(2);
		assertEquals("回访电话", text(call, R.id.tvProperty));
		assertEquals("13900000000", text(call, R.id.tvVaule));
		call.findViewById(R.id.img).performClick();
		assertEquals("tel:13900000000", shadowOf(activity).getNextStartedActivity().getDataString());
		// Null here proves the click started exactly one activity.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
