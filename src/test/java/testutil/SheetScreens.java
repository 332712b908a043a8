package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.widget.TpcActivity;

import java.util.Map;

import org.robolectric.RuntimeEnvironment;

/** Steps on the sheet screens (work sheets, protect sheets): the action popup, the dispatch dialog, forms, texts. */
public final class SheetScreens {

	private SheetScreens() {
	}

	/**
	 * Hosts a list fragment as SearchChangeActivity does: a layout with R.id.content, the fragment (extra "fragment",
	 * its class) made with the intent's extras as its bundle.
	 */
	public static class ListHost extends TpcActivity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.loading);
			getSupportFragmentManager().beginTransaction().replace(R.id.content,
					Fragment.instantiate(this, getIntent().getStringExtra("fragment"), getIntent().getExtras())).commit();
		}
	}

	/** Opens the action popup from the detail's menu item and picks the action. */
	public static void chooseAction(FragmentActivity activity, SherlockFragment detail, String action) {
		MenuBuilder menu = new MenuBuilder(activity);
		detail.onCreateOptionsMenu(menu, null);
		menu.performItemAction(menu.getItem(0), 0);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView actions = (ListView) popup.getContentView().findViewById(R.id.popwindow_ListView);
		ListAdapter adapter = actions.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (action.equals(((Map<?, ?>) adapter.getItem(i)).get("name"))) {
				actions.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError(action + " not offered");
	}

	/** Ticks one position (group, child) in the dispatch dialog and confirms; waits for the post. */
	public static void choosePosition(FragmentActivity activity, SherlockFragment detail, String action,
			int group, int child) {
		chooseAction(activity, detail, action);
		Wait.until(() -> activity.getSupportFragmentManager().findFragmentByTag("xxx") != null);
		View dialog = activity.getSupportFragmentManager().findFragmentByTag("xxx").getView();
		ExpandableListView positions = (ExpandableListView) dialog.findViewById(R.id.work_sheet_role_display);
		Wait.until(() -> positions.getExpandableListAdapter() != null);
		positions.performItemClick(null, positions.getFlatListPosition(
				ExpandableListView.getPackedPositionForChild(group, child)), 0);
		dialog.findViewById(R.id.btn2).performClick();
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
			return ((TextView) view).getText() + "\n";
		}
		StringBuilder all = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				all.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return all.toString();
	}
}
