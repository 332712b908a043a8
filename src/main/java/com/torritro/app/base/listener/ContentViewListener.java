/*
 * Four hooks: add content view, set up views, read post parameters, commit by type.
 */
package com.torritro.app.base.listener;

public interface ContentViewListener {
	public void addContentView();

	public void setUpViews();

	public void getPostParams();

	public void commit(int type);
}
