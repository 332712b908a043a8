package com.torritro.tpc.oss.mobile.widget;

/**
 * Watches for the home key. FirstActivity only declares one; nothing is called on it yet.
 */
public class HomeKeyObserver {
}
