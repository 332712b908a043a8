package com.torritro.tpc.oss.mobile.widget;

/** A home function tile: its icon, name, name colour and hint badge text. */
public class Info {

	private int image;
	private String show_name;
	private int colorNum;
	private String msghint;

	/**
	 * Every argument is stored as given, with no checks, so a null name or hint stays null.
	 */
	public Info(int image, String show_name, int colorNum, String msghint) {
		this.image = image;
		this.show_name = show_name;
		this.colorNum = colorNum;
		this.msghint = msghint;
	}

	/** A drawable resource id. */
	public int getImage() {
		return image;
	}

	public String getShow_name() {
		return show_name;
	}

	/** An ARGB colour. */
	public int getColorNum() {
		return colorNum;
	}

	public String getMsghint() {
		return msghint;
	}
}
