/*
 * Runs the contacts screens under Robolectric against a local Backend that is started on a free
 * port before each test. OrgFragment is hosted in FragmentHost, and queries are typed into the
 * action bar's SearchView. The listed names are read back from the adapter wrapped inside the
 * list's HeaderViewListAdapter. The intent a tapped row starts is fed to DetailActivity, whose
 * call button starts a tel: intent. The second test reopens a contact after the Backend is stopped
 * and expects the same details, and expects an unknown ID to raise a toast and start nothing.
 */
package com.torritro.tpc.oss.mobile.view.txl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.http.RestClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.backend.Backend;
import testutil.FragmentHost;
import testutil.Wait;

/** Contacts (OrgFragment → DetailActivity) against the stand-in's people. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

	@Before
	public void up() throws Exception {
		// Backend.start(0) binds any free port and returns it, so every request the screens make
		// during the test goes to this Backend.
		RestClient.serverRoot = "http://127.0.0.1:" + Backend.start(0);
	}

	@After
	public void down() {
		// In the second test the Backend is already stopped midway, so this is then its second
		// stop.
		Backend.stop();
	}

	/**
	 * Depth-first search that returns the first view of the given type, root included, or null
	 * when the tree has none. The SearchView sits in the action bar, outside the fragment's views,
	 * which is why callers start from the decor view.
	 */
	private static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		// The cast only holds while the list has header or footer views, since ListView wraps its
		// adapter in HeaderViewListAdapter only then. Unwrapping gives data rows alone, at
		// positions 0 to n-1.
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			// Each row is a map taken from the response; a row without "operatorName" makes
			// toString throw NullPointerException.
			names.add(((Map<?, ?>) rows.getItem(i)).get("operatorName").toString());
		}
		return names;
	}

	/** Types the condition into the action bar's search field and waits for the names. */
	private static void search(FragmentHost host, String condition, List<String> expected) {
		ListView list = (ListView) host.findViewById(R.id.xlistview);
		// Clearing toasts first keeps an earlier search's toast from satisfying the empty-result
		// check below.
		ShadowToast.reset();
		find(host.getWindow().getDecorView(), SearchView.class).setQuery(condition, false);
		// An empty list already equals an empty expectation before the query returns, so that case
		// also waits for the toast that marks the end of the list.
		Wait.until(() -> names(list).equals(expected) && (!expected.isEmpty() || ShadowToast.getLatestToast() != null));
		// Runs main-looper tasks still pending when the condition became true, so the list's child
		// views are in place for the caller.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void theSearchFieldListsTheMatchingPeopleAndAPersonOpensWithTheirPhone() {
		FragmentHost.next = OrgFragment.newInstance(new Bundle());
		// visible() attaches the window, so the decor view and the list's laid-out children exist
		// for find and getChildAt.
		FragmentHost host = Robolectric.buildActivity(FragmentHost.class).setup().visible().get();

		search(host, "王", List.of("王强"));
		// An emptied field asks with an empty condition: everyone.
		search(host, "", List.of("王强", "李敏", "赵磊"));
		// Nobody matches: the list is emptied and the end of the list is told.
		search(host, "苏州无人", List.of());
		assertEquals("已经加载到最后", ShadowToast.getTextOfLatestToast());

		search(host, "苏州", List.of("赵磊"));
		ListView list = (ListView) host.findViewById(R.id.xlistview);
		// Child and position 1 are the single match because position 0 is taken by the list's
		// header.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent open = shadowOf(host).getNextStartedActivity();
		assertEquals("1003", open.getStringExtra("operatorID"));

		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, open).setup().get();
		// The call button becomes visible once the details are shown, so its visibility is the
		// signal to wait on.
		Wait.until(() -> detail.findViewById(R.id.txl_detail_call).getVisibility() == View.VISIBLE);
		assertEquals("赵磊", ((TextView) detail.findViewById(R.id.txl_detail_name)).getText().toString());
		detail.findViewById(R.id.txl_detail_call).performClick();
		assertEquals("tel:0512-6500103", shadowOf(detail).getNextStartedActivity().getData().toString());
	}

	@Test
	public void aPersonSeenBeforeIsShownFromTheLocalStoreWhenTheServerIsGone() {
		Intent open = new Intent().putExtra("operatorID", "1002");
		DetailActivity first = Robolectric.buildActivity(DetailActivity.class, open).setup().get();
		Wait.until(() -> first.findViewById(R.id.txl_detail_call).getVisibility() == View.VISIBLE);
		// The first open has loaded this contact from the server; with the Backend stopped, the
		// next open can only use what was stored locally.
		Backend.stop();

		DetailActivity again = Robolectric.buildActivity(DetailActivity.class, open).setup().get();
		Wait.until(() -> again.findViewById(R.id.txl_detail_call).getVisibility() == View.VISIBLE);
		assertEquals("李敏", ((TextView) again.findViewById(R.id.txl_detail_name)).getText().toString());

		ShadowToast.reset();
		DetailActivity unknown = Robolectric.buildActivity(DetailActivity.class,
				new Intent().putExtra("operatorID", "9999")).setup().get();
		Wait.until(() -> ShadowToast.getLatestToast() != null);
		assertEquals("没有找到该联系人", ShadowToast.getTextOfLatestToast());
		// A contact that is not found starts no activity, only the toast.
		assertNull(shadowOf(unknown).getNextStartedActivity());
	}
}
