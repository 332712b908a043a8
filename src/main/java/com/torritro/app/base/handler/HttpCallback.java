/*
 * Receives a handled reply; onFinish follows success and every failure.
 */
package com.torritro.app.base.handler;

public interface HttpCallback<T> {
	void onSuccess(T result);

	void onFinish();
}
