/*
 * Checks WheelMain.getTime for both picker modes. Month arguments are 0-based like Calendar's, so
 * 1 prints as 2 and 11 as 12. Numbers are not zero-padded, so hour 7 and minute 5 print as "7:5",
 * and the date-only picker leaves out the time part.
 */
package com.torritro.tpc.oss.mobile.widget.time;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.torritro.tpc.oss.mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WheelMainTest {

	/** The pickers start from Calendar's 0-based month; the callers parse "yyyy-M-d[ H:m]". */
	@Test
	public void getTimeGivesThePickedDateInTheCallersFormat() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		View view = LayoutInflater.from(activity).inflate(R.layout.timepicker, null);
		// true selects the picker with hour and minute wheels, which the five-argument
		// initDateTimePicker fills.
		WheelMain withTime = new WheelMain(view, true);
		withTime.initDateTimePicker(2024, 1, 29, 7, 5);
		assertEquals("2024-2-29 7:5", withTime.getTime());
		// Each WheelMain is given its own freshly inflated timepicker view.
		View dateView = LayoutInflater.from(activity).inflate(R.layout.timepicker, null);
		WheelMain dateOnly = new WheelMain(dateView, false);
		dateOnly.initDateTimePicker(2023, 11, 31);
		assertEquals("2023-12-31", dateOnly.getTime());
	}
}
