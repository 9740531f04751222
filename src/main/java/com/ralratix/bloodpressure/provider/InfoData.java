/*
 * Holds one news item and builds lists of them from a JSON array whose elements nest the id under
 * "_id"/"$oid" and the creation time under "created"/"$date". The creation time is stored as
 * formatted text.
 */
package com.ralratix.bloodpressure.provider;

import com.ralratix.bloodpressure.util.DataInfo;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoData extends DataInfo implements Serializable {

	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public String id;
	public String created;
	public String summary;
	public String title;
	public String content;

	public static ArrayList<InfoData> fromJson(JSONArray js) {
		ArrayList<InfoData> datas = new ArrayList<InfoData>();
		for (int i = 0; i < js.length(); i++) {
			InfoData data = new InfoData();
			try {
				JSONObject jsonObject = js.getJSONObject(i);
				JSONObject object = jsonObject.optJSONObject("_id");
				data.id = object.getString("$oid");
				String created = jsonObject.optJSONObject("created").getString("$date");

				// The "$date" string is read as epoch milliseconds and rendered with the shared
				// pattern; e.g. "0" is the epoch instant, 1970-01-01 00:00:00 when the default
				// zone is UTC.
				Date date = new Date(Long.parseLong(created));

				data.created = sdf.format(date);
				data.title = jsonObject.getString("title");
				data.summary = jsonObject.getString("summary");
				data.content = jsonObject.getString("content");
				datas.add(data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return datas;
	}
}
