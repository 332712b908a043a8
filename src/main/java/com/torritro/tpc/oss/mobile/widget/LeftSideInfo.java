package com.torritro.tpc.oss.mobile.widget;

/** A row of the left-hand (group) list of the query and report screens. */
public class LeftSideInfo {

	private String title;
	/**
	 * Stored but has no getter; only the title is read back.
	 */
	private int id;

	public LeftSideInfo(String title, int id) {
		this.title = title;
		this.id = id;
	}

	public String getTitle() {
		return title;
	}
}
