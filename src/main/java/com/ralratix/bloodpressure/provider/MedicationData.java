/*
 * Plain holder of string fields for one medication entry, with no behaviour beyond what DataInfo
 * gives.
 */
package com.ralratix.bloodpressure.provider;

import com.ralratix.bloodpressure.util.DataInfo;

public class MedicationData extends DataInfo {
	public String uuid;
	public String medication_name;
	public String medication_time;
	public String deadline;
	public String medication_method;
	public String medication_measure;
	public String medication_ci;

}
