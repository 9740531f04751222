/*
 * Edits one blood-pressure medication plan keyed by a uuid. The start date and a second date (t4)
 * come from intent extras or from two date pickers, and the medications already stored under the
 * uuid are listed below them. onCreate reads the extras and chooses between insert and update,
 * onResume rebuilds the whole list from RecordStoreManager each time the screen returns, and the
 * ok button writes the plan back. The s-prefixed fields are the shared state: the dialogs write
 * them, onResume redraws from them and the save reads them. Both the more icon and the add row
 * open NewMaincaseActivity with the same uuid, so medications added there appear on the next
 * onResume.
 */
package com.ralratix.bloodpressure.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralratix.bloodpressure.R;
import com.ralratix.bloodpressure.db.RecordStoreManager;
import com.ralratix.bloodpressure.provider.MedicationData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.UUID;

public class MaincaseTwoActivity extends Activity {
	
	TextView t4;
	Button ok;
	
	
	TextView mYear;
	TextView mMonth;
	TextView mDay;
	
	/**
	 * Text of the chosen year, month, day and t4 date; seeded from intent extras, set by the date
	 * dialogs and read when saving, so a choice survives onResume rebuilding the views.
	 */
	String sYear;
	String sMONTH;
	String sDay;
	String sT4;
	
	/**
	 * Key of the plan; medications are loaded and the record is saved under it.
	 */
	String uuid="";
	boolean isExisting=true;
	
	String medication_ci;
	String medication_measure;
	String medication_method;
	String medication_name;
	
	LinearLayout scrollView;
	int mScreenWidth , mScreenHeight   ; 
	int mWebViewWidth;
	int mWebViewHeight;
	
	private final int DATE_DIALOG = 1;
	private final int T4_DIALOG = 2;
	
	View.OnTouchListener t4BtnTouchListener;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// h is 80 on displays wider than 720 pixels, else 50; for a 1080-wide display
		// mScreenHeight is 1080 - 80 = 1000, taken from the width, while mScreenWidth is the
		// display height minus 30.
		int width=getWindow().getWindowManager().getDefaultDisplay().getWidth();
		int h = 50;
		if(width>720){
			h=80;
		}
		mScreenHeight = getWindow().getWindowManager().getDefaultDisplay().getWidth() - h;
		mScreenWidth = getWindow().getWindowManager().getDefaultDisplay().getHeight() - 30;
		
		setContentView(R.layout.blood_count_two_maincase);
		
		ImageView more = (ImageView) findViewById(R.id.more);
		more.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MaincaseTwoActivity.this,NewMaincaseActivity.class);
				intent.putExtra("uuid", uuid);
				startActivity(intent);
			}
		});
        scrollView = (LinearLayout) findViewById(R.id.scrollView);  
        ok = (Button) findViewById(R.id.ok);
        
        Intent intent = getIntent();
    	// Any of these extras may be absent and leave the field null; the TextUtils.isEmpty checks
    	// in onResume and the ok handler treat null the same as empty.
    	uuid = intent.getStringExtra("uuid");
    	sYear = intent.getStringExtra("sYear");
    	sDay = intent.getStringExtra("sDay");
    	sMONTH = intent.getStringExtra("sMONTH");
    	sT4 = intent.getStringExtra("sT4");
    	// With no uuid extra a random key is made and isExisting becomes false, and ok inserts a
    	// record; an existing plan's record is updated.
    	if(TextUtils.isEmpty(uuid)){
    		uuid = UUID.randomUUID().toString();
    		isExisting=false;
    	}
    	
    	// Made once here and reattached to the newly inflated t4 view on every onResume.
    	t4BtnTouchListener = new BtnOnTouchListener(T4_DIALOG);
	}
	
	@SuppressWarnings("deprecation")
    @Override  
    public void onResume() {
        super.onResume();  
        
        // onResume runs again after NewMaincaseActivity returns, so all rows are cleared and
        // re-inflated; this avoids duplicates and picks up newly stored medications.
        scrollView.removeAllViews();
        
        LayoutInflater inflater = getLayoutInflater();
        
        View indate = inflater.inflate(R.layout.vm_indate_layout, null);
        
        scrollView.addView(indate);
        t4 = (TextView) indate.findViewById(R.id.t4);

    	mYear=(TextView)indate.findViewById(R.id.t1);
    	mMonth=(TextView)indate.findViewById(R.id.t2);
    	mDay=(TextView)indate.findViewById(R.id.t3);
    	
    	// The layout's own text is kept for any part of the date that has not been chosen yet.
    	if(!TextUtils.isEmpty(sYear))
    		mYear.setText(sYear);
    	if(!TextUtils.isEmpty(sDay))
    		mDay.setText(sDay);
    	if(!TextUtils.isEmpty(sMONTH))
    		mMonth.setText(sMONTH);
    	
    	t4.setOnTouchListener(t4BtnTouchListener);
    	
        LinearLayout dateLayout = (LinearLayout) indate.findViewById(R.id.dateLayout);
        View.OnClickListener dateBtnListener = new BtnOnClickListener(DATE_DIALOG);
        dateLayout.setOnClickListener(dateBtnListener);
        
        if(!TextUtils.isEmpty(sT4))
        	t4.setText(sT4);
        
        //line
        View line_1 = inflater.inflate(R.layout.vm_line_layout, null);
        scrollView.addView(line_1);
        
        // Each record becomes a separator line plus a row showing name, measure, method and ci,
        // the last two with fixed per-dose and per-day suffixes.
        ArrayList<MedicationData> mlist = RecordStoreManager.getInstance().getAllMedicationRecord(uuid);
        for(int i=0;i<mlist.size();i++){
        	View line = inflater.inflate(R.layout.vm_line_layout, null);
        	View rowView = inflater.inflate(R.layout.vm_new1_1, null);
            ((TextView) rowView.findViewById(R.id.t3)).setText(mlist.get(i).medication_name);
            ((TextView) rowView.findViewById(R.id.t4)).setText(mlist.get(i).medication_measure);
            ((TextView) rowView.findViewById(R.id.t5)).setText(mlist.get(i).medication_method+"/次");
            ((TextView) rowView.findViewById(R.id.t6)).setText(mlist.get(i).medication_ci+"/每日");
            scrollView.addView(line);
            scrollView.addView(rowView);
        }

        // The first record's name goes to medication_name, the second's to medication_measure and
        // the third's to medication_method; with fewer records the remaining fields keep their
        // earlier values, null on the first resume.
        if(mlist.size()>0){
        	medication_name = mlist.get(0).medication_name;
        	if(mlist.size()>1){
        		medication_measure = mlist.get(1).medication_name;
        	}
        	if(mlist.size()>2){
            	medication_method = mlist.get(2).medication_name;
        	}
        }

        
        //line
        View line = inflater.inflate(R.layout.vm_line_layout, null); 
        scrollView.addView(line);

        //添加新的降压计划
        View line_but = inflater.inflate(R.layout.vm_line_but, null); 
    	scrollView.addView(line_but);
        
    	line_but.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MaincaseTwoActivity.this,NewMaincaseActivity.class);
				intent.putExtra("uuid", uuid);
				startActivity(intent);
			}
		});
    	
        //ok
        ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// All four date strings must be non-empty. The date is joined as year-month-day
				// without zero padding, so month 3 and day 5 end in -3-5. isExisting picks insert
				// or update, then a toast confirms and the activity closes; otherwise a toast
				// reports the missing time and nothing is stored.
				if(!TextUtils.isEmpty(sYear)&&!TextUtils.isEmpty(sMONTH)&&!TextUtils.isEmpty(sDay)&&
						!TextUtils.isEmpty(sT4)){
		        	if(!isExisting){
		        		RecordStoreManager.instance.insertMedicationOneRecord(uuid, sYear+"-"+sMONTH+"-"+sDay, sT4, medication_name, medication_measure, medication_method, medication_ci);
		        	}else{
		        		RecordStoreManager.instance.updateMedicationOneRecord(uuid, sYear+"-"+sMONTH+"-"+sDay, sT4, medication_name, medication_measure, medication_method, medication_ci);
		        	}
		        	Toast.makeText(MaincaseTwoActivity.this, "降压方案保存成功！", Toast.LENGTH_LONG).show();
		        	finish();
		        }else{
		        	Toast.makeText(MaincaseTwoActivity.this, "时间不能为空！", Toast.LENGTH_LONG).show();
		        }
				
				
			}
		});
    	
    }  
	
    /**
     * Reached through showDialog; the framework creates each id's dialog only once and reuses it,
     * so each picker starts at the date current when it was first built, and an unknown id yields
     * null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
    	Dialog dialog = null;
    	Calendar calendar = Calendar.getInstance();
    	Log.d("---log", "--id:"+id);
    	switch (id) {
		case DATE_DIALOG:
			DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener(){
				@Override
				public void onDateSet(DatePicker datePicker, int year,
						int month, int day) {
					mYear.setText(year+"");
					// DatePicker months count from 0, so month 0 is shown and stored as "1".
					mMonth.setText(month+1+"");
					mDay.setText(day+"");
					
					sYear = year+"";
					sMONTH = (month+1)+"";
					sDay = day+"";
				}
		    };
		    dialog = new DatePickerDialog(
					this,
					dateListener,
					calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH)
		    );
			break;
		case T4_DIALOG:
			DatePickerDialog.OnDateSetListener dateListener2 = new DatePickerDialog.OnDateSetListener(){
				@Override
				public void onDateSet(DatePicker datePicker, int year,
						int month, int day) {
					// t4 holds the whole date as one unpadded year-month-day string, unlike the
					// three separate fields above.
					t4.setText(year+"-"+(month+1)+"-"+day);
					sT4 = year+"-"+(month+1)+"-"+day;
				}
		    };
		    dialog = new DatePickerDialog(
					this,
					dateListener2,
					calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH)
		    );
			break;			
		}
    	return dialog;
    }
    
    /**
     * Opens the dialog for its fixed id on click; used for the date row.
     */
    private class BtnOnClickListener implements View.OnClickListener {
    	
    	private int dialogId = 0;
    	
    	public BtnOnClickListener(int dialogId) {
			this.dialogId = dialogId;
		}

		@Override
		public void onClick(View view) {
			showDialog(this.dialogId);
		}
	}
    
    /**
     * Opens the dialog on each touch event; repeated calls in one gesture show the same managed
     * dialog, and returning false leaves the event to the view's own handling.
     */
    private class BtnOnTouchListener implements View.OnTouchListener {
    	
    	private int dialogId = 0;
    	
    	public BtnOnTouchListener(int dialogId) {
			this.dialogId = dialogId;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			showDialog(this.dialogId);
			return false;
		}
	}
    
}
