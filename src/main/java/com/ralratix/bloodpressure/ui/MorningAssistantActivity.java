/*
 * Shows a list of news items read from the bundled news.json asset and opens a tapped item in
 * WebActivity. initViews reads the asset into a string, parses it as a JSON array into InfoData
 * objects and hands them to InfoItemAdapter.
 */
package com.ralratix.bloodpressure.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralratix.bloodpressure.R;
import com.ralratix.bloodpressure.provider.InfoData;
import com.ralratix.bloodpressure.provider.SearchInfoStore;
import com.ralratix.bloodpressure.util.DataInfoStore;
import com.ralratix.bloodpressure.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class MorningAssistantActivity extends Activity {

	ListView newInfolist;
	InfoItemAdapter mInfoItemAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.morning_assistant);
		initViews();
	}

	public void initViews() {
		newInfolist = (ListView) findViewById(R.id.infolinst);
		new SearchInfoStore(this, DataInfoStore.CONNECTIONTYPE_JSON_OBJECT);
		InputStream is;
		try {
			is = getAssets().open("news.json");

			String newJsonStr = StringUtils.getStringFromInstream(is);
			JSONArray js = new JSONArray(newJsonStr);
			ArrayList<InfoData> datainfo = InfoData.fromJson(js);
			// A null or empty result leaves the list with no adapter and no click listener.
			if (datainfo != null && datainfo.size() > 0) {
				mInfoItemAdapter = new InfoItemAdapter(this, datainfo);
				newInfolist.setAdapter(mInfoItemAdapter);
				newInfolist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						try {
							// The item's InfoData is read from the row view's tag under tag_first
							// and passed whole as the "datainfo" extra; any exception while
							// building or starting the intent is ignored.
							InfoData datainfo = (InfoData) arg1
									.getTag(R.id.tag_first);
							Intent intent = new Intent();
							intent.putExtra("datainfo", datainfo);
							intent.setClass(MorningAssistantActivity.this,
									WebActivity.class);
							startActivity(intent);
						} catch (Exception e) {
						}

					}
				});

			}
		} catch (IOException e) {
			// A missing asset or malformed JSON is only logged, leaving the list empty.
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
