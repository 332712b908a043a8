package testutil;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.widget.TpcActivity;

/** Shows FragmentHost.next in frame_content, as the app's fragment hosts do. */
public class FragmentHost extends TpcActivity {
	/**
	 * Static: set it before building the activity; each build shows whatever it holds then.
	 */
	public static Fragment next;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must hold R.id.content for the replace below.
		setContentView(R.layout.frame_content);
		fm = getSupportFragmentManager();
		fm.beginTransaction().replace(R.id.content, next).commit();
	}
}
