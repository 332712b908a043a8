/*
 * Turns a parsed JSON reply into a typed result of type T.
 */
package com.torritro.app.base.handler;

import org.json.JSONObject;

public interface Handler<T> {
	T handle(JSONObject obj);

}
