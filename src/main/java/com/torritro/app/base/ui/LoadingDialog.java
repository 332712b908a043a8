package com.torritro.app.base.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torritro.app.base.R;

/**
 * Dialog shown while a request runs: a spinner over a short text. Callers show it before the
 * request and dismiss it in the reply's callback.
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		// Padding is in raw pixels, not dp.
		layout.setPadding(40, 30, 40, 30);
		// Black with alpha 0xcc, about 80% opaque.
		layout.setBackgroundColor(0xcc000000);
		layout.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText(R.string.loading_dialog);
		text.setTextColor(Color.WHITE);
		layout.addView(text);
		setContentView(layout);
		// The request decides when it ends, not a tap beside the dialog.
		setCanceledOnTouchOutside(false);
	}
}
