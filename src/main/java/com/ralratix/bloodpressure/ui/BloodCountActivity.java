/*
 * Fills a spinner with every entry of the "UserTable" record. initViews reads the stored string,
 * splitData breaks it into mAllUserData, and an ArrayAdapter over that list feeds the spinner.
 * Clicks are not handled.
 */
package com.ralratix.bloodpressure.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.ralratix.bloodpressure.R;
import com.ralratix.bloodpressure.db.RecordStoreManager;

import java.util.ArrayList;

/**
 * 血压数据分析
 */
public class BloodCountActivity extends Activity implements OnClickListener {
	Spinner mUsers;
	ArrayList<String> mAllUserData = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.blood_count);
		initViews();
	}

	/** 初始化控件 */
	public void initViews() {
		mUsers = (Spinner) findViewById(R.id.users);
		String all = RecordStoreManager.getInstance().readRecord("UserTable");
		splitData(all);
		ArrayAdapter adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
				mAllUserData);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mUsers.setAdapter(adapter);

	}

	// 获取全部用户
	private void splitData(String aData) {
		Log.d("---wlj", "-------aData:" + aData);
		// Cleared first so that a second call replaces the entries rather than appending to them.
		mAllUserData.clear();
		String aRecord = "";
		String[] temp;
		// Splits on a literal '|'; e.g. "a|b|c" gives three entries, and String.split drops
		// trailing empty pieces, so "a|b|" gives two.
		temp = aData.split("\\|");
		for (int i = 0; i < temp.length; i++) {
			aRecord = temp[i];
			Log.d("---wlj", "----get ** data--temp-[i]=" + aRecord);
			mAllUserData.add(aRecord);
		}
	}

	@Override
	public void onClick(View v) {
	}
}
