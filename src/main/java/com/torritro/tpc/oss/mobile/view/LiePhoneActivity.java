package com.torritro.tpc.oss.mobile.view;

/**
 * 诈骗电话 (超级助手, qz_rtn 3): the fraud-call numbers, the server's page for the
 * user's account.
 */
public class LiePhoneActivity extends WebPageActivity {

	@Override
	protected String pagePath() {
		// The account goes into the query exactly as account() returns it.
		return "/app_service/home/LiePhone?account=" + account();
	}
}
