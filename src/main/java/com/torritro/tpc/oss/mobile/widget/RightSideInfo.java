package com.torritro.tpc.oss.mobile.widget;

/** A row of the right-hand (item) list of the query and report screens. */
public class RightSideInfo {

	private String show_name;
	private int image;
	/**
	 * Returned as given by getId; nothing here checks that it is unique.
	 */
	private int id;

	public RightSideInfo(String show_name, int image, int id) {
		this.show_name = show_name;
		this.image = image;
		this.id = id;
	}

	public String getShow_name() {
		return show_name;
	}

	/** A drawable resource id. */
	public int getImage() {
		return image;
	}

	public int getId() {
		return id;
	}
}
