package org.apache.cordova;

import android.app.Activity;

/**
 * Stand-in for Apache Cordova's CordovaInterface (Cordova is served only as an AAR): what a
 * plug-in is handed to reach the activity that hosts it.
 */
public interface CordovaInterface {
    Activity getActivity();
}
