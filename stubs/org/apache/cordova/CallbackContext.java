package org.apache.cordova;

/**
 * Stand-in for Apache Cordova's CallbackContext (Cordova is served only as an AAR): the answer to
 * one call from the page, handed back through CordovaWebView to the page's callback.
 */
public class CallbackContext {
    private final String callbackId;
    private final CordovaWebView webView;

    CallbackContext(String callbackId, CordovaWebView webView) {
        this.callbackId = callbackId;
        this.webView = webView;
    }

    public void success() {
        webView.sendResult(callbackId, true, null);
    }

    public void success(String message) {
        webView.sendResult(callbackId, true, message);
    }

    public void error(String message) {
        webView.sendResult(callbackId, false, message);
    }
}
