package com.ralratix.bloodpressure.frame;

import java.util.ArrayList;

/**
 * Data the charts hand on to each other: the weekly chart's day rows go to the monthly table, and
 * the table's months go to the day view.
 */
public class Configure {
	public static ArrayList<String> gDayDatas = new ArrayList<String>();
	public static ArrayList<ArrayList<String>> gMonthDatas = new ArrayList<ArrayList<String>>();
}
