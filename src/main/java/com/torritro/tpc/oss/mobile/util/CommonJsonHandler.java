package com.torritro.tpc.oss.mobile.util;

import com.torritro.app.base.handler.MapHandler;

/**
 * Reads a flat JSON file such as a version file ({verCode, verName, desc}) into a map of strings.
 */
public class CommonJsonHandler extends MapHandler {
}
