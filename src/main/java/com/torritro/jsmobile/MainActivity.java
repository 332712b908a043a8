/*
 * Starts the Cordova activity, initializes it, and then loads the bundled index.html from the
 * app's assets as the first page.
 */
package com.torritro.jsmobile;

import android.os.Bundle;

import org.apache.cordova.CordovaActivity;

public class MainActivity extends CordovaActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        super.init();
        super.loadUrl("file:///android_asset/www/index.html");
    }
}
