/*
 * Lists medication records from RecordStoreManager as rows in a LinearLayout, each row preceded by
 * a separator line. The list is rebuilt in onResume, so it reflects the store each time the screen
 * comes back. Each row shows name, dosage and method, plus the year-month, day and week day of
 * medication_time. Tapping a row opens MaincaseTwoActivity with that record's uuid, its split
 * deadline and the raw medication_time, while the "more" image opens it with no extras.
 */
package com.ralratix.bloodpressure.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralratix.bloodpressure.R;
import com.ralratix.bloodpressure.db.RecordStoreManager;
import com.ralratix.bloodpressure.provider.MedicationData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class MaincaseActivity extends Activity {
	int mScreenWidth;
	int mScreenHeight;
	int mWebViewHeight;
	int mWebViewWidth;
	LinearLayout scrollView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The initial 200 is always replaced: widths above 720 use 80 and others 50, so a
		// 1080-wide display gives mScreenHeight = 1080 - 80 = 1000, and mScreenWidth is the
		// display height minus 30.
		int offset=200;
		if(getWindow().getWindowManager().getDefaultDisplay().getWidth()>720){
			offset=80;
		}else{
			offset=50;
		}
		mScreenHeight = getWindow().getWindowManager().getDefaultDisplay()
				.getWidth()-offset;

		mScreenWidth = getWindow().getWindowManager().getDefaultDisplay()
				.getHeight()-30;
		setContentView(R.layout.blood_count_maincase);
		ImageView more = (ImageView)findViewById(R.id.more);
		more.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(MaincaseActivity.this,MaincaseTwoActivity.class);
				startActivity(intent);
			}
		});
		scrollView = (LinearLayout)this.findViewById(R.id.scrollView);
		
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Clears the previous rows so repeated resumes don't stack duplicates.
		scrollView.removeAllViews();
		LayoutInflater inflater = getLayoutInflater();
		ArrayList<MedicationData> mlist = RecordStoreManager.getInstance().getAllMedicationOneRecord();
		for(int i = 0;i<mlist.size();i++){
			View line = inflater.inflate(R.layout.vm_line_layout, null);
			View rowView = inflater.inflate(R.layout.vm_new1_2,null);
			// The uuid is kept in the row's tag and read back in the click handler.
			rowView.setTag(mlist.get(i).uuid);
			String s1 = mlist.get(i).medication_name;
			String s2 = mlist.get(i).medication_measure;
			String s3 = mlist.get(i).medication_method;
			// Empty values and the literal text "null" are skipped, leaving the layout's default
			// text in that field.
			if(!TextUtils.isEmpty(s1)&&!s1.equals("null")){
				((TextView)rowView.findViewById(R.id.t1)).setText(s1);
			}
			if(!TextUtils.isEmpty(s2)&&!s2.equals("null")){
				((TextView)rowView.findViewById(R.id.t2)).setText(s2);
			}
			if(!TextUtils.isEmpty(s3)&&!s3.equals("null")){
				((TextView)rowView.findViewById(R.id.t3)).setText(s3);
			}
			// Splitting on "-" expects at least three parts, year, month and day, and the parts
			// are kept final so the click listener below can capture them.
			final String sYear = mlist.get(i).deadline.split("-")[0];//结束日期
			final String sMONTH = mlist.get(i).deadline.split("-")[1];
			final String sDay = mlist.get(i).deadline.split("-")[2];
			
			// The medication_time parts are parsed as integers further down, so they must be
			// numeric.
			String sYear1 = mlist.get(i).medication_time.split("-")[0];
			String sMONTH1 = mlist.get(i).medication_time.split("-")[1];
			String sDay1 = mlist.get(i).medication_time.split("-")[2];
			
			final String sT4 = mlist.get(i).medication_time;
			((TextView)rowView.findViewById(R.id.t4)).setText(sYear1+"-"+sMONTH1);
			((TextView)rowView.findViewById(R.id.t5)).setText(sDay1);
			// t6 shows the week day of medication_time.
			Calendar taken = new GregorianCalendar(Integer.parseInt(sYear1), Integer.parseInt(sMONTH1) - 1, Integer.parseInt(sDay1));
			((TextView)rowView.findViewById(R.id.t6)).setText("星期" + "日一二三四五六".charAt(taken.get(Calendar.DAY_OF_WEEK) - 1));
			rowView.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					String uuid = (String) v.getTag();
					Intent intent = new Intent(MaincaseActivity.this,MaincaseTwoActivity.class);
					intent.putExtra("uuid", uuid);
					intent.putExtra("sYear", sYear);
					intent.putExtra("sDay", sDay);
					intent.putExtra("sMONTH", sMONTH);
					intent.putExtra("sT4", sT4);
					startActivity(intent);
				}
			});
			// The separator goes in before its row, so the list starts with a line.
			scrollView.addView(line);
			scrollView.addView(rowView);
		}
		
		
	}

}
