/*
 * Plain holder of four string fields for one record, with no behaviour beyond DataInfo's.
 */
package com.ralratix.bloodpressure.provider;

import com.ralratix.bloodpressure.util.DataInfo;

public class MainsheetData extends DataInfo {
	public String id;
	public String mainsheetdata_time;
	public String mainsheetdata_bak;
	public String mainsheetdata_pic;
}
