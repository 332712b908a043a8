/*
 * Receives a single string reply for a bridge call.
 */
package com.torritro.tpc.oss.jsbridge;

public interface CallBackFunction {
	
	void onCallBack(String data);
	
}
