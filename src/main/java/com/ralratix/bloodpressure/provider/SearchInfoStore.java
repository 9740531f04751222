/*
 * Overrides parseNews to turn the "list" array of a JSON object into InfoData items, one per
 * element, in array order, with content left unset.
 */
package com.ralratix.bloodpressure.provider;

import android.content.Context;

import com.ralratix.bloodpressure.util.DataInfo;
import com.ralratix.bloodpressure.util.DataInfoStore;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快讯新闻数据仓库。
 */
public class SearchInfoStore extends DataInfoStore {

	public SearchInfoStore(Context context, int currType) {
		super(context, currType);
	}

	@Override
	public ArrayList<DataInfo> parseNews(JSONObject parser) throws JSONException {
		ArrayList<DataInfo> news_list = new ArrayList<DataInfo>();
		JSONArray list = parser.getJSONArray("list");

		for (int i = 0; i < list.length(); i++) {
			JSONObject jsonObject = (JSONObject) list.opt(i);
			InfoData mInfoData = new InfoData();
			// "_id" is read as a plain string and "created" is left unformatted; a missing key
			// throws JSONException out of the whole parse, so no partial list is returned.
			mInfoData.id = jsonObject.getString("_id");
			mInfoData.created = jsonObject.getString("created");
			mInfoData.summary = jsonObject.getString("summary");
			mInfoData.title = jsonObject.getString("title");

			news_list.add(mInfoData);
		}
		return news_list;
	}

}
