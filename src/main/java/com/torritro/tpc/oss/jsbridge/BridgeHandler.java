/*
 * Handles one string message and replies through the given callback.
 */
package com.torritro.tpc.oss.jsbridge;

public interface BridgeHandler {
	
	void handler(String data, CallBackFunction function);
	
}
