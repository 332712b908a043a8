/*
 * Sends string data across the bridge, optionally awaiting a callback reply.
 */
package com.torritro.tpc.oss.jsbridge;

public interface WebViewJavascriptBridge {
	
	public void send(String data);
	
	public void send(String data, CallBackFunction responseCallback); 
	
}
