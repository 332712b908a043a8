package com.torritro.tpc.oss.mobile.domain;

/** A spinner choice: the text it shows and the code it stands for. */
public class CItem {

	private final String text;
	private final String value;

	/**
	 * Immutable. Both values are fixed here, and either may be null.
	 */
	public CItem(String text, String value) {
		this.text = text;
		this.value = value;
	}

	public String getText() {
		return text;
	}

	public String getValue() {
		return value;
	}

	/** What an ArrayAdapter shows. */
	@Override
	public String toString() {
		return text;
	}
}
