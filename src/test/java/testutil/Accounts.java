package testutil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.view.SettingActivity;
import com.torritro.tpc.oss.mobile.view.UserConfigActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** 设置 → 账号配置 (UserConfigActivity), as a user saves a system's account there. */
public final class Accounts {

	private Accounts() {
	}

	/** Types user and password into system's row, taps its 验证 and waits for the app to say it saved them. */
	public static void save(String system, String user, String password) {
		Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.ll_config).performClick();
		// Robolectric only records the intent the tap started, so the config screen is built from
		// it.
		Activity config = Robolectric.buildActivity(UserConfigActivity.class, shadowOf(settings).getNextStartedActivity())
				.setup().get();
		// Counted before the tap, so the wait below sees only a toast that the tap brings.
		int toasts = ShadowToast.shownToastCount();
		check(config, system, user, password);
		// The check answers through a callback on the main looper; the wait ends on the first new
		// toast, whose text must then be the saved message.
		Wait.until(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals("验证成功,账号和密码已保存！", ShadowToast.getTextOfLatestToast());
	}

	/** On 账号配置 (config), types user and password into the row of system and taps its 验证. */
	public static void check(Activity config, String system, String user, String password) {
		((EditText) config.findViewById(id(config, system + "_username"))).setText(user);
		((EditText) config.findViewById(id(config, system + "_password"))).setText(password);
		config.findViewById(id(config, system + "_yz")).performClick();
	}

	private static int id(Activity screen, String name) {
		// getIdentifier gives 0 for a name with no id resource, so a wrong system name finds no
		// view.
		return screen.getResources().getIdentifier(name, "id", screen.getPackageName());
	}
}
