/*
 * Single callback that takes the query text to act on.
 */
package com.torritro.app.base.inter;

public interface SearchListener {

	void query(String query);

}
