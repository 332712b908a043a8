/*
 * Checks that picking an entry in the filter spinner's popup list reaches the listener, becomes
 * the spinner's text and closes the popup.
 */
package com.torritro.tpc.oss.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FilterSpinnerTest {

	@Test
	public void choiceReachesListenerAndShows() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
		// The spinner has to be the content view so its popup has a window to anchor to.
		FilterSpinner spinner = new FilterSpinner(activity);
		activity.setContentView(spinner);
		spinner.setItems(new String[] { "全部", "处理中", "已完成" });
		// A one-element array lets the anonymous listener record the choice from inside the
		// callback.
		final String[] chosen = new String[1];
		spinner.setItemClickListener(new FilterSpinner.OnItemTitleListener() {
			@Override
			public void onClick(String item) {
				chosen[0] = item;
			}
		});

		spinner.performClick();
		// The popup is looked up as the latest one the application shadow saw, since the spinner
		// doesn't expose it.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = (ListView) popup.getContentView().findViewById(android.R.id.list);
		assertEquals(3, list.getAdapter().getCount());
		// Position 1 with id 1 chooses the second of the three items; no row view is needed.
		list.performItemClick(null, 1, 1);

		assertEquals("处理中", chosen[0]);
		assertEquals("处理中", spinner.getText().toString());
		// Choosing an item also has to dismiss the popup.
		assertFalse(popup.isShowing());
	}
}
