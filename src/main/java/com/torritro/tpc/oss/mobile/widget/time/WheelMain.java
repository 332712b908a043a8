package com.torritro.tpc.oss.mobile.widget.time;

import android.view.View;
import android.widget.NumberPicker;

import com.torritro.tpc.oss.mobile.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Date (and time) picker over the wheels of R.layout.timepicker. getTime gives "yyyy-M-d", or
 * "yyyy-M-d H:m" when the time is picked too.
 */
public class WheelMain {

	private static final int START_YEAR = 1990, END_YEAR = 2100;

	/** Screen height in pixels, set by the caller. */
	public int screenheight;
	private final boolean hasTime;
	private final NumberPicker wvYear, wvMonth, wvDay, wvHour, wvMin;

	public WheelMain(View view, boolean hasTime) {
		this.hasTime = hasTime;
		wvYear = (NumberPicker) view.findViewById(R.id.year);
		wvMonth = (NumberPicker) view.findViewById(R.id.month);
		wvDay = (NumberPicker) view.findViewById(R.id.day);
		wvHour = (NumberPicker) view.findViewById(R.id.hour);
		wvMin = (NumberPicker) view.findViewById(R.id.min);
		wvYear.setMinValue(START_YEAR);
		wvYear.setMaxValue(END_YEAR);
		wvMonth.setMinValue(1);
		wvMonth.setMaxValue(12);
		wvDay.setMinValue(1);
		wvHour.setMinValue(0);
		wvHour.setMaxValue(23);
		wvMin.setMinValue(0);
		wvMin.setMaxValue(59);
		// February's length depends on the year, so both year and month changes reset the day
		// range.
		NumberPicker.OnValueChangeListener dayRange = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				updateDays();
			}
		};
		wvYear.setOnValueChangedListener(dayRange);
		wvMonth.setOnValueChangedListener(dayRange);
		int timeVisibility = hasTime ? View.VISIBLE : View.GONE;
		wvHour.setVisibility(timeVisibility);
		wvMin.setVisibility(timeVisibility);
	}

	/** @param month 0-based, as Calendar.MONTH */
	public void initDateTimePicker(int year, int month, int day) {
		initDateTimePicker(year, month, day, 0, 0);
	}

	/** @param month 0-based, as Calendar.MONTH */
	public void initDateTimePicker(int year, int month, int day, int hour, int minute) {
		wvYear.setValue(year);
		wvMonth.setValue(month + 1);
		// Runs before the day is set, so day 31 isn't clamped by the previous month's shorter
		// range.
		updateDays();
		wvDay.setValue(day);
		wvHour.setValue(hour);
		wvMin.setValue(minute);
	}

	/** Keeps the day wheel within the chosen month's length. */
	private void updateDays() {
		Calendar c = new GregorianCalendar(wvYear.getValue(), wvMonth.getValue() - 1, 1);
		// E.g. 2024 and February give 29, and 2023 and February give 28.
		wvDay.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	public String getTime() {
		String date = wvYear.getValue() + "-" + wvMonth.getValue() + "-" + wvDay.getValue();
		// Values are not zero-padded: March 5th 2024 at 9:07 gives "2024-3-5 9:7".
		return hasTime ? date + " " + wvHour.getValue() + ":" + wvMin.getValue() : date;
	}
}
