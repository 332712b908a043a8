package com.torritro.app.base.model;

/**
 * The plain answer to a post: {result, desc}, "0" meaning done (PostResultHandler); the other
 * results add their payload to it.
 */
public class CommResult {
	/**
	 * Stays null until a handler sets it, so callers should compare it as a string.
	 */
	private String result;
	private String desc;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
