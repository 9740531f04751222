/*
 * Shows the blood pressure home page with two clickable areas. One opens BloodInputActivity and
 * the other opens BloodCountChooseActivity, each through startActivity.
 */
package com.ralratix.bloodpressure.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;

import com.ralratix.bloodpressure.R;

public class Blood11Activity extends Activity implements OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature has to come before setContentView.
		setContentView(R.layout.blood_pressure);
		initViews();
	}

	/** 初始化控件，注册监听事件 */
	public void initViews() {
		LinearLayout bloodMeasure = (LinearLayout) findViewById(R.id.bloodMeasure);
		bloodMeasure.setOnClickListener(this);
		LinearLayout bloodStatistics = (LinearLayout) findViewById(R.id.bloodStatistics);
		bloodStatistics.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the view id; a click from any other view does nothing.
		int aId = v.getId();
		if (aId == R.id.bloodMeasure) {
			Intent intent = new Intent();
			intent.setClass(Blood11Activity.this, BloodInputActivity.class);
			startActivity(intent);
		} else if (aId == R.id.bloodStatistics) {
			startActivity(new Intent(this, BloodCountChooseActivity.class));
		}

	}

}
