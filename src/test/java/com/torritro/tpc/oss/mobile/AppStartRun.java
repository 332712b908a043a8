package com.torritro.tpc.oss.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torritro.sz.oss.mobile.view.HomePageActivity;
import com.torritro.tpc.oss.mobile.util.LockPatternView;
import com.torritro.tpc.oss.mobile.view.DZYWSearchActivity;
import com.torritro.tpc.oss.mobile.view.SearchChangeActivity;
import com.torritro.tpc.oss.mobile.view.worksheet.WorkSheetFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Backend;
import testutil.SheetScreens;
import testutil.Wait;

/**
 * The README's start command: starts the back-end stand-in, launches the launcher activity and
 * goes login → gesture set → home page with the input file's phone number (line 1) and pattern
 * (line 2, cells 0-8, optional), printing each screen's texts and writing it to target/start-run/.
 *
 *     mvn -B test -Dtest=AppStartRun -DinputFile=src/test/resources/start-input.txt
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartRun {

	/**
	 * Number of toasts already printed by show; a toast is printed only when ShadowToast's count
	 * has risen above this.
	 */
	private static int toasts;

	@Test
	public void run() throws Exception {
		List<String> input = Files.readAllLines(
				Paths.get(System.getProperty("inputFile", "src/test/resources/start-input.txt")), StandardCharsets.UTF_8);
		String phone = input.get(0).trim();
		// A missing or blank second line falls back to cells 0, 3, 6, 7, 8, which drawPattern
		// places down the left column and then along the bottom row.
		String pattern = input.size() > 1 && !input.get(1).trim().isEmpty() ? input.get(1).trim() : "03678";
		StartSteps.startBackend();
		try {
			// visible() attaches the window, so views can report isShown and texts prints
			// something.
			LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().visible().get();
			show("1-login", login);
			Intent next = StartSteps.login(login, phone, null);
			show("2-login-filled", login);
			if (next == null) {
				return;
			}
			GestureActivity2 gesture = Robolectric.buildActivity(GestureActivity2.class, next).setup().visible().get();
			show("3-gesture", gesture);
			LockPatternView lock = (LockPatternView) gesture.findViewById(R.id.lpv_lock);
			// The first drawing sets the pattern, and the second identical one confirms it.
			StartSteps.drawPattern(lock, pattern);
			show("4-gesture-again", gesture);
			StartSteps.drawPattern(lock, pattern);
			// No started activity after the confirming draw means the gesture screen kept the user
			// there, for example because the pattern was too short.
			next = shadowOf(gesture).getNextStartedActivity();
			if (next == null) {
				show("5-gesture-refused", gesture);
				return;
			}
			show("5-home", Robolectric.buildActivity(HomePageActivity.class, next).setup().visible().get());
		} finally {
			Backend.stop();
		}
	}

	/**
	 * DZYW mode (the README's second start command): DZYWLoginActivity from its launcher entry with the input
	 * file's operator (line 1) and password (line 2) → FirstActivity → 查询 → 工作单查询, the operator's sheets.
	 *
	 *     mvn -B test -Dtest=AppStartRun#dzyw -DdzywInputFile=src/test/resources/dzyw-input.txt
	 */
	@Test
	public void dzyw() throws Exception {
		List<String> input = Files.readAllLines(Paths.get(System.getProperty("dzywInputFile",
				"src/test/resources/dzyw-input.txt")), StandardCharsets.UTF_8);
		StartSteps.startBackend();
		try {
			// A launcher-style MAIN intent, so the login screen starts as it does from the home
			// screen's icon.
			Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
			DZYWLoginActivity login = Robolectric.buildActivity(DZYWLoginActivity.class, launch).setup().visible().get();
			show("dzyw-1-login", login);
			Intent next = SheetScreens.dzywLogin(login, input.get(0).trim(), input.size() > 1 ? input.get(1).trim() : "");
			show("dzyw-2-login-filled", login);
			// Login started no activity, so the run ends after the filled-in screenshot.
			if (next == null) {
				return;
			}
			FirstActivity first = Robolectric.buildActivity(FirstActivity.class, next).setup().visible().get();
			show("dzyw-3-first", first);
			DZYWSearchActivity menu = SheetScreens.queryMenu(first);
			show("dzyw-4-query", menu);
			SearchChangeActivity sheets = SheetScreens.open(menu, 2);
			// The work-sheet list is the fragment placed in the activity's content container.
			WorkSheetFragment list = (WorkSheetFragment) sheets.getSupportFragmentManager().findFragmentById(R.id.content);
			// This local count hides the static field, so waiting for a new toast here leaves
			// show's own counter unchanged.
			int toasts = ShadowToast.shownToastCount();
			// The list loads asynchronously, so this waits until rows arrive or a toast appears,
			// whichever comes first.
			Wait.until(() -> !list.dataList.isEmpty() || ShadowToast.shownToastCount() > toasts);
			show("dzyw-5-worksheets", sheets);
		} finally {
			Backend.stop();
		}
	}

	/** Prints the screen's texts and the latest new toast, and writes it as a 480x800 PNG. */
	private static void show(String name, Activity activity) throws Exception {
		View decor = activity.getWindow().getDecorView();
		// Exact 480x800 measure specs lay the window out at a fixed size, so the PNGs don't depend
		// on the emulated display.
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File file = new File("target/start-run", name + ".png");
		// Creates target/start-run on first use; later calls find it already there.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ", " + file + ")");
		texts(decor);
		// Only toasts shown since the last printed one count, so one toast is never printed twice.
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
		}
	}

	private static void texts(View view) {
		// Hidden views and all their children are skipped.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// Text wins over the hint; an empty field with a hint prints the hint in parentheses,
			// and an empty field without one prints nothing.
			String shown = text.getText().length() > 0 ? text.getText().toString()
					: text.getHint() != null ? "(" + text.getHint() + ")" : "";
			if (!shown.isEmpty()) {
				System.out.println("   " + shown);
			}
		} else if (view instanceof ViewGroup) {
			// Depth-first in child order, so texts print top to bottom in layout order.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
