/*
 * Holds fixed photo settings: an 800 by 600 size and a default text size of 26.
 */
package com.torritro.app.base.util;

/**
 * 照片配置
 */
public class PhotoUtil {
	public static final int width = 800;     //宽   

	public static final int height = 600;    //高

	public static final int textSize = 26;         //默认文字大小

}
