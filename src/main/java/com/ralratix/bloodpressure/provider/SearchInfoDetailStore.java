/*
 * Overrides parseNews so that one detail object yields a one-item list holding an InfoData with
 * title, created, summary and content.
 */
package com.ralratix.bloodpressure.provider;

import android.content.Context;

import com.ralratix.bloodpressure.util.DataInfo;
import com.ralratix.bloodpressure.util.DataInfoStore;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 详情新闻数据仓库。
 */
public class SearchInfoDetailStore extends DataInfoStore {

	public SearchInfoDetailStore(Context context, int currType) {
		super(context, currType);
	}

	@Override
	public ArrayList<DataInfo> parseNews(JSONObject parser) throws JSONException {
		ArrayList<DataInfo> news_list = new ArrayList<DataInfo>();

		InfoData mInfoData = new InfoData();

		mInfoData.title = parser.getString("title");
		// created is kept as the raw string here, unlike InfoData.fromJson, which formats a
		// timestamp; id stays null.
		mInfoData.created = parser.getString("created");
		mInfoData.summary = parser.getString("summary");
		mInfoData.content = parser.getString("content");
		news_list.add(mInfoData);
		return news_list;
	}

}
