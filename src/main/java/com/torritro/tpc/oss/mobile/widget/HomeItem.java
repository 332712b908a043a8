package com.torritro.tpc.oss.mobile.widget;

/**
 * A home grid item. Items with one title form a group; section numbers the groups for the sticky
 * header grid. An item served by the back end also carries its app type and URLs.
 */
public class HomeItem {

	private String title;
	private String item;
	private int image;
	private int colorNum;
	private int groupImage;
	private String id;
	/**
	 * Stays 0 until setSection is called; every item of one group must be given the same section
	 * number.
	 */
	private int section;
	/**
	 * imageUrl, appType, appUrl and groupIconUrl stay null unless their setters are called.
	 */
	private String imageUrl;
	private String appType;
	private String appUrl;
	private String groupIconUrl;

	/**
	 * @param title the group's title
	 * @param item the item's name
	 * @param image drawable id of the group's icon
	 * @param colorNum ARGB colour of the item's name
	 * @param groupImage drawable id of the item's icon
	 * @param id the item's id, e.g. "1001"
	 */
	public HomeItem(String title, String item, int image, int colorNum, int groupImage, String id) {
		this.title = title;
		this.item = item;
		this.image = image;
		this.colorNum = colorNum;
		this.groupImage = groupImage;
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public String getItem() {
		return item;
	}

	public int getImage() {
		return image;
	}

	public int getColorNum() {
		return colorNum;
	}

	public int getGroupImage() {
		return groupImage;
	}

	public String getId() {
		return id;
	}

	public int getSection() {
		return section;
	}

	public void setSection(int section) {
		this.section = section;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getAppType() {
		return appType;
	}

	public void setAppType(String appType) {
		this.appType = appType;
	}

	public String getAppUrl() {
		return appUrl;
	}

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

	public String getGroupIconUrl() {
		return groupIconUrl;
	}

	public void setGroupIconUrl(String groupIconUrl) {
		this.groupIconUrl = groupIconUrl;
	}
}
