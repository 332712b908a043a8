/*
 * Builds an HttpJsonHandler with a null context, empty callbacks and a ListHandler for the list
 * key; no request is sent.
 */
package com.torritro.app.base.handler;

import com.torritro.app.base.model.ListResult;

public class TT {

	public static void main(String[] args) {
		HttpJsonHandler<ListResult> handler = new HttpJsonHandler<ListResult>(null,
				new HttpCallback<ListResult>() {

					@Override
					public void onSuccess(ListResult result) {
					}

					@Override
					public void onFinish() {
					}
				}, new ListHandler("list"));
	}
}
