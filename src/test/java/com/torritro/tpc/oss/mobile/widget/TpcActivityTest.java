/*
 * Subclasses TpcActivity to record, at each onResumeFragments call, whether its single fragment is
 * already resumed. A setup followed by a pause and a resume must then produce two records, both
 * true.
 */
package com.torritro.tpc.oss.mobile.widget;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TpcActivityTest {

	public static class Screen extends TpcActivity {
		final Fragment fragment = new Fragment();
		final List<Boolean> fragmentResumedAtHook = new ArrayList<Boolean>();

		@Override
		public void onCreate(Bundle savedInstanceState) {
			setTheme(android.R.style.Theme_Holo_Light);
			super.onCreate(savedInstanceState);
			fm = getSupportFragmentManager();
			// The fragment is added by tag with no container, so it follows the activity's
			// lifecycle without needing a layout.
			fm.beginTransaction().add(fragment, "f").commit();
		}

		@Override
		protected void onResumeFragments() {
			super.onResumeFragments();
			// Recorded after the super call, at the point where the subclass hook runs.
			fragmentResumedAtHook.add(fragment.isResumed());
		}
	}

	/** The subclasses' onResumeFragments runs on every resume, once their fragments are resumed. */
	@Test
	public void onResumeFragmentsRunsAfterTheFragmentsResume() {
		// setup() resumes once and resume() a second time, hence two entries.
		Screen screen = Robolectric.buildActivity(Screen.class).setup().pause().resume().get();
		assertEquals(List.of(true, true), screen.fragmentResumedAtHook);
	}
}
