package com.torritro.tpc.oss.mobile.view;

/**
 * 位置更新 (超级助手, qz_rtn 1): the crowd-sourced (众筹) location updates, the server's page for
 * the user's account.
 */
public class ZhongCouActivity extends WebPageActivity {

	@Override
	protected String pagePath() {
		return "/app_service/home/ZhongCou?account=" + account();
	}
}
