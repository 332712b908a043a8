package com.torritro.app.base.listener;

import java.util.Map;

public interface CommitListener {
	/**
	 * url is the path that the fields in commitInfo are posted to.
	 */
	public void OnBtnClick(String url, Map<String, String> commitInfo);
}
