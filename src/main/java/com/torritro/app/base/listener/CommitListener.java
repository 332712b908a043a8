package com.torritro.app.base.listener;

import java.util.Map;

public interface CommitListener {
	/**
	 * content carries the entered text and arg0 the extra fields sent with it.
	 */
	public void OnBtnClick(String content, Map<String, String> arg0);
}
