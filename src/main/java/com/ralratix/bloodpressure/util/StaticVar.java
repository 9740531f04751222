/*
 * Holds two news endpoint URL prefixes, plus static screen width and scale values that stay 0
 * until assigned.
 */
package com.ralratix.bloodpressure.util;

public class StaticVar {

	public static final String INFO_URL = "http://portal.example/api/APP_ID_PLACEHOLDER/news/0/100/";
	public static final String INFODAL_URL = "http://portal.example/api/APP_ID_PLACEHOLDER/news/";
    public static int screenWidth;
	public static float scale;
}
