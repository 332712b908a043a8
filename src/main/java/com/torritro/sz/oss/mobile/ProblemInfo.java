package com.torritro.sz.oss.mobile;

/**
 * One check of the room inspection: its id (sent as the question type) and the text shown.
 */
public class ProblemInfo {

	private String id;
	private String name;

	/**
	 * Fixed once built, since there are no setters.
	 */
	public ProblemInfo(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
