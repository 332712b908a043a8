package com.torritro.tpc.oss.mobile.view;

/**
 * 宽带 (超级助手, qz_rtn 2): the broadband account's state, the server's page for the
 * user's account.
 */
public class RadiusActivity extends WebPageActivity {

	/**
	 * An empty account is sent as "account=" when no phone number is stored.
	 */
	@Override
	protected String pagePath() {
		// account() reads the prefs each time the path is built, which happens once in
		// WebPageActivity.onCreate.
		return "/app_service/home/Radius?account=" + account();
	}
}
