package com.pwp.bean;

/**
 * The air service's answer as Gson reads it. The result stays generic, so its toString() carries
 * each field as name=value, e.g. PM2_5Day=56 once "PM2.5" has been renamed.
 */
public class Pm25 {
	private String reason;
	private Object result;

	public String getReason() {
		return reason;
	}

	public Object getResult() {
		return result;
	}
}
