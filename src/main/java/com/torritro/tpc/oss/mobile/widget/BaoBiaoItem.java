package com.torritro.tpc.oss.mobile.widget;

/** A report tile: its title, id and drawable. */
public class BaoBiaoItem {

	private String title;
	private int id;
	private int image;

	/**
	 * id is stored but has no getter, so only title and image are read back.
	 */
	public BaoBiaoItem(String title, int id, int image) {
		this.title = title;
		this.id = id;
		this.image = image;
	}

	public String getTitle() {
		return title;
	}

	/** A drawable resource id. */
	public int getImage() {
		return image;
	}
}
