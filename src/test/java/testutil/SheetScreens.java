package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.app.TabActivity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.torritro.tpc.oss.mobile.DZYWLoginActivity;
import com.torritro.tpc.oss.mobile.FirstActivity;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.view.DZYWSearchActivity;
import com.torritro.tpc.oss.mobile.view.DoubleListView;
import com.torritro.tpc.oss.mobile.view.SearchChangeActivity;
import com.torritro.tpc.oss.mobile.widget.TpcActivity;

import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Steps on the sheet screens (work sheets, protect sheets): the action popup, the dispatch dialog, forms, texts. */
public final class SheetScreens {

	private SheetScreens() {
	}

	/** Logs the operator in on a new DZYWLoginActivity; returns the FirstActivity (DZYW mode) that it starts. */
	public static Intent dzywLogin(String user, String password) {
		return dzywLogin(Robolectric.buildActivity(DZYWLoginActivity.class).setup().get(), user, password);
	}

	/** Types the operator and password on login and presses login; returns what it started, null if it refused. */
	public static Intent dzywLogin(DZYWLoginActivity login, String user, String password) {
		((EditText) login.findViewById(R.id.tv_userid)).setText(user);
		((EditText) login.findViewById(R.id.tv_pwd)).setText(password);
		// Counted before the press, so the wait below tells a new refusal toast from earlier ones.
		int toasts = ShadowToast.shownToastCount();
		login.findViewById(R.id.btn_login).performClick();
		// The login either finishes after starting the next screen or refuses with a toast; either
		// ends the wait.
		Wait.until(() -> login.isFinishing() || ShadowToast.shownToastCount() > toasts);
		// Null when the press started nothing, as on a refusal.
		return shadowOf(login).getNextStartedActivity();
	}

	/**
	 * FirstActivity's (DZYW mode) 查询 tab, built from the tab's content intent (Robolectric runs no
	 * LocalActivityManager here).
	 */
	public static DZYWSearchActivity queryMenu(TabActivity first) {
		first.findViewById(R.id.radio_button3).performClick();
		// The radio button switches the current tab; the screen is built from that tab's content
		// intent.
		Intent tab = shadowOf(shadowOf(first.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		return Robolectric.buildActivity(DZYWSearchActivity.class, tab).setup().get();
	}

	/** A DoubleListView menu's left (0) or right (2) column. */
	public static ListView column(TpcActivity menu, int index) {
		return (ListView) ((DoubleListView) menu.findViewById(R.id.orgView)).getChildAt(index);
	}

	/** Taps the menu's right-hand entry at row (客户保障's, first shown) and opens the screen it starts. */
	public static SearchChangeActivity open(TpcActivity menu, int row) {
		// Position and id are both row, and no view is passed.
		column(menu, 2).performItemClick(null, row, row);
		return Robolectric.buildActivity(SearchChangeActivity.class, shadowOf(menu).getNextStartedActivity())
				.setup().get();
	}

	/** From the FirstActivity that the operator's login started: 查询 → 客户保障's entry at row. */
	public static SearchChangeActivity query(Intent first, int row) {
		return open(queryMenu(Robolectric.buildActivity(FirstActivity.class, first).setup().get()), row);
	}

	/** Opens the action popup from the detail's menu item and picks the action. */
	public static void chooseAction(FragmentActivity activity, SherlockFragment detail, String action) {
		MenuBuilder menu = new MenuBuilder(activity);
		// The inflater is null, so this only works for details that add their menu items without
		// one.
		detail.onCreateOptionsMenu(menu, null);
		// The detail's first item opens the action popup.
		menu.performItemAction(menu.getItem(0), 0);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView actions = (ListView) popup.getContentView().findViewById(R.id.popwindow_ListView);
		ListAdapter adapter = actions.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each entry is a map whose "name" is matched against action.
			if (action.equals(((Map<?, ?>) adapter.getItem(i)).get("name"))) {
				actions.performItemClick(null, i, i);
				return;
			}
		}
		// Fails when no entry has that name.
		throw new AssertionError(action + " not offered");
	}

	/** Ticks one position (group, child) in the dispatch dialog and confirms; waits for the post. */
	public static void choosePosition(FragmentActivity activity, SherlockFragment detail, String action,
			int group, int child) {
		chooseAction(activity, detail, action);
		// The dispatch dialog is a fragment tagged "xxx" that appears only after a callback, hence
		// the wait.
		Wait.until(() -> activity.getSupportFragmentManager().findFragmentByTag("xxx") != null);
		View dialog = activity.getSupportFragmentManager().findFragmentByTag("xxx").getView();
		ExpandableListView positions = (ExpandableListView) dialog.findViewById(R.id.work_sheet_role_display);
		// The positions adapter is set only once its data arrives.
		Wait.until(() -> positions.getExpandableListAdapter() != null);
		// performItemClick takes a flat list position, so the child's packed position is converted
		// first.
		positions.performItemClick(null, positions.getFlatListPosition(
				ExpandableListView.getPackedPositionForChild(group, child)), 0);
		dialog.findViewById(R.id.btn2).performClick();
		// The activity finishes once the post is done.
		Wait.until(activity::isFinishing);
	}

	/** Presses a form's confirm button (the first of its bottom bar). */
	public static void confirm(View form) {
		((ViewGroup) form.findViewById(R.id.detail_bottom_opt)).getChildAt(0).performClick();
	}

	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Every text under view, joined. */
	public static String texts(View view) {
		if (view instanceof TextView) {
			// Buttons and edit fields are TextViews too, so their text is taken; each text ends
			// with a newline.
			return ((TextView) view).getText() + "\n";
		}
		StringBuilder all = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				all.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		// Empty for a view that is neither a TextView nor a ViewGroup, or a group without
		// children.
		return all.toString();
	}
}
