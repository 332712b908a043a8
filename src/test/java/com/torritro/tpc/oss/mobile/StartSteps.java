package com.torritro.tpc.oss.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.torritro.tpc.oss.mobile.http.RestClient;
import com.torritro.tpc.oss.mobile.util.LockPatternView;

import java.io.IOException;

import org.robolectric.shadows.ShadowToast;

import standin.backend.AccountArea;
import standin.backend.Backend;
import testutil.Wait;

/** The start's steps as a user takes them, shared by StartFlowTest and AppStartRun. */
final class StartSteps {

	private StartSteps() {
	}

	/** Starts the back-end stand-in on a free port and points RestClient at it. */
	static void startBackend() throws IOException {
		// Port 0 lets Backend take a free port and return it, so repeated runs never clash on a
		// fixed port.
		RestClient.serverRoot = "http://127.0.0.1:" + Backend.start(0);
	}

	/**
	 * Types phone, asks for the SMS code, types code (null: the one the stand-in texted, if any) and
	 * presses login; returns the activity that login started, or null.
	 */
	static Intent login(LoginActivity login, String phone, String code) {
		((EditText) login.findViewById(R.id.tv_userid)).setText(phone);
		// Counted before the click, so the wait below ends only on the toast this request caused.
		int toasts = ShadowToast.shownToastCount();
		login.findViewById(R.id.cb_savepwd).performClick();
		// the app tells the outcome of its request for a code in a toast
		Wait.until(() -> ShadowToast.shownToastCount() > toasts);
		// If no code was sent, Backend records none, and a null code then leaves nothing to type,
		// so login returns null without pressing the button.
		String sent = Backend.area(AccountArea.class).codeSentTo(phone);
		if (code == null && sent == null) {
			return null;
		}
		((EditText) login.findViewById(R.id.tv_pwd)).setText(code != null ? code : sent);
		login.findViewById(R.id.btn_login).performClick();
		// Runs the main-thread tasks the login click posted before the started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(login).getNextStartedActivity();
	}

	/** Draws a pattern of cells (row * 3 + column) on the lock view, as a finger would. */
	static void drawPattern(LockPatternView view, String cells) {
		// All events share this down time, and event times step by 1 ms, so the view sees one
		// gesture. An empty string sends no events.
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < cells.length(); i++) {
			int cell = cells.charAt(i) - '0';
			// This is the centre of the cell. Columns 0, 1 and 2 fall at 1/6, 3/6 and 5/6 of the
			// width. For example, cell 5 is row 1, column 2, at (5/6 width, 3/6 height).
			float x = view.getWidth() * (2 * (cell % 3) + 1) / 6f;
			float y = view.getHeight() * (2 * (cell / 3) + 1) / 6f;
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, x, y, 0));
			if (i == cells.length() - 1) {
				// The finger lifts at the last cell's own position.
				view.dispatchTouchEvent(MotionEvent.obtain(t, t + i + 1, MotionEvent.ACTION_UP, x, y, 0));
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
