package com.torritro.tpc.oss.mobile.view.open;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torritro.app.base.ui.BaseFragment;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.http.RestClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The 开通激活 report named by the "val" argument (OpenReportActivity), as a web page of the
 * server root: the account (userId, pwd) and the phone are posted with the report's name.
 */
public class OpenReportFragment extends BaseFragment {

	public static Fragment newInstance(Bundle bundle) {
		OpenReportFragment f = new OpenReportFragment();
		f.setArguments(bundle);
		return f;
	}

	/** The page under the server root. */
	protected String page() {
		return "/ktjh/report";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.webview, null);
		WebView wv = (WebView) view.findViewById(R.id.webview1);
		wv.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps links and redirects inside this view instead of handing them
		// to a browser.
		wv.setWebViewClient(new WebViewClient());
		Bundle args = getArguments();
		// Without "val" the title falls back to open_undo, which is what the to-do list shows.
		mActionBar.setTitle(args.getString("val", getString(R.string.open_undo)));
		StringBuilder body = new StringBuilder();
		// Keys go in this fixed order, and a missing key is left out with no stray '&': val "A"
		// and phone "1" give "val=A&phone=1".
		for (String key : new String[] { "val", "userId", "pwd", "phone" }) {
			if (args.getString(key) != null) {
				body.append(body.length() == 0 ? "" : "&").append(key).append('=').append(encode(args.getString(key)));
			}
		}
		// The body is already URL-encoded ASCII, so the default charset of getBytes() does not
		// change it.
		wv.postUrl(RestClient.buildUrl(page()), body.toString().getBytes());
		return view;
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform supports UTF-8, so this is not reached in practice.
			throw new IllegalStateException(e);
		}
	}
}
