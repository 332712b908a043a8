package com.torritro.tpc.oss.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.torritro.tpc.oss.mobile.R;

/** An on/off switch: a click toggles it, and its background shows the state. */
public class SwitchButton extends CompoundButton {

	public SwitchButton(Context context) {
		this(context, null);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A background given in the layout stays.
		if (getBackground() == null) {
			setBackgroundResource(R.drawable.switch_button_widget);
		}
		// Forced on, overriding any android:clickable from the layout, so a click always toggles
		// the state.
		setClickable(true);
	}
}
