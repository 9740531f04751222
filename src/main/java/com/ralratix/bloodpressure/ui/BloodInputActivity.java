/*
 * Collects one blood pressure reading over two screens shown in turn by the same activity. The
 * first screen picks a measurement type from a radio group; the Next button swaps in the input
 * layout, whose views are then bound. The date and time pickers fill numeric text views that
 * saveData later parses, pads and passes to RecordStoreManager along with the user from the
 * spinner. The same showAlertDialog is used for the empty-field prompt, the hour warning and the
 * success notice, and its type number decides what the confirm button does.
 */
package com.ralratix.bloodpressure.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ralratix.bloodpressure.R;
import com.ralratix.bloodpressure.db.RecordStoreManager;
import com.ralratix.bloodpressure.util.StaticVar;

import java.util.ArrayList;
import java.util.Calendar;

public class BloodInputActivity extends Activity implements View.OnClickListener {
	
	/**
	 * Bound on the first screen and still read after the layout is replaced, because the checked
	 * button's tag is the record type.
	 */
	RadioGroup mRadioGroup = null;
	/**
	 * Set by getWeekdayOfMonth; 0 is Sunday up to 6 for Saturday.
	 */
	private int dayOfWeek	   = 0;
	EditText mSSY				 = null;
	EditText mSZY				 = null;
	TextView mYear				= null;
	TextView mMonth		= null;
	TextView mDay			= null;
	TextView mHour			= null;
	TextView mMinute	= null;
	Spinner mUser			= null;
	
	/**
	 * User names from the stored user table; backs the spinner adapter and is cleared on every
	 * split.
	 */
	ArrayList<String> mAllUserData	= new ArrayList<String>();
	private final int DATE_DIALOG 		= 1;
	private final int TIME_DIALOG		= 2;
	/**
	 * Spinner position of the current user; it stays 0 or keeps the last match when no name
	 * matches.
	 */
	int selectedUserIndex					=	0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be called before setContentView, or the window feature cannot be requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.choose);
		initViews();
	}
	
	public void initViews() {
		mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
	
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				RadioButton select = (RadioButton)group.findViewById(checkedId);
				String type = select.getTag().toString();
			}});
		Button next = (Button) this.findViewById(R.id.next);
		next.setOnClickListener(this);
		TextView infots = (TextView) this.findViewById(R.id.infots);
		// At 720 pixels and above the text is 12 scaled, from 480 to 719 it is 18, and from 320 to
		// 479 it is 16; below 320 the layout's size is kept.
		if (StaticVar.screenWidth >= 720) {
			infots.setTextSize(12f * StaticVar.scale);
		} else if (StaticVar.screenWidth < 720 && StaticVar.screenWidth >= 480) {
			infots.setTextSize(18f * StaticVar.scale);
		} else if (StaticVar.screenWidth < 480 && StaticVar.screenWidth >= 320) {
			infots.setTextSize(16f * StaticVar.scale);
		}
	}
	
	/**
	 * The month is 1-based as shown on screen, so one is taken off for Calendar; month 3 becomes
	 * Calendar index 2.
	 */
	public int getWeekdayOfMonth(int year, int month,int day) {
		Calendar cal = Calendar.getInstance();
		cal.set(year, month -1, day);
		// Calendar counts Sunday as 1 through Saturday as 7, so subtracting one gives 0 for
		// Sunday.
		dayOfWeek = cal.get(Calendar.DAY_OF_WEEK) -1;
		Log.d("---wlj", "---------2---day=" + day);
		Log.d("---wlj", "---------2---dayOfWeek=" + dayOfWeek);
		return dayOfWeek;
	}

	@Override
	public void onClick(View v) {
		// Next only exists on the first screen, and OK only after initBloodInputViews has bound
		// it, so the input fields are never read before they exist.
		if(v.getId() == R.id.next) {
			View view = View.inflate(this, R.layout.home_input, null);
			setContentView(view);
			initBloodInputViews(view);
		}else if(v.getId() == R.id.ok){
			if(!"".equals(mSSY.getText().toString()) && !"".equals(mSZY.getText().toString())){
					String hour = mHour.getText().toString();
					String minute = mMinute.getText().toString();
					// If the time is still blank the click does nothing and no prompt is shown.
					if(!"".equals(hour) && !"".equals(minute)){
						int num1 = Integer.valueOf(hour);
						int num2 = Integer.valueOf(minute);
						Log.d("---wlj", "----------num1:"+num1);
						Log.d("---wlj", "----------num2:"+num2);
						// Only an hour from 6 up to but not including 10 saves at once. Any other
						// hour shows a type 2 prompt whose confirm button saves anyway, so this
						// check warns but does not block.
						if(num1>=6 && num1 < 10){
							saveData();
						}else{
							String content = "每日清晨，血压达到峰值，也是心血管事件高发的时间，建议您在每天6点至10点之间服药前测量并记录清晨血压。";
							showAlertDialog(content,2);
						}
					}
			}else{
				String content = "请输入数据";
				showAlertDialog(content,1);
			}
		}else if(v.getId() == R.id.dateLayout){
			Log.d("---wlj", "-------------aaa");
		}else if(v.getId() == R.id.timeLayout){
			Log.d("---wlj", "-------------bbb");
		}
	}
	
	private void saveData(){
		Log.d("---wlj", "----------保存数据");
		String ssy = mSSY.getText().toString();
		String szy = mSZY.getText().toString();
		Log.d("---wlj", "-----------收缩压="+ssy);
		Log.d("---wlj", "-----------舒张压="+szy);
		if("".equals(ssy) || "".equals(szy)){
			
		}else{
			// Month and day are zero-padded so the date sorts as digits: month 3 and day 7 become
			// "0307" after the year text.
			String month = mMonth.getText().toString();
			if(month.length()==1){
				month = "0"+month;
			}
			String day = mDay.getText().toString();
			if(day.length() == 1){
				day = "0"+day;
			}
			String dateStr = mYear.getText().toString()+month+day;
			int date = Integer.valueOf(dateStr);
			String hour = mHour.getText().toString();
			String minute = mMinute.getText().toString();
			String time = hour+":"+minute;
			Log.d("---wlj", "---------time:"+time);
			// These parses need the year, month and day views to hold plain digits, as the date
			// picker writes them.
			int y = Integer.valueOf(mYear.getText().toString());
			int m = Integer.valueOf(mMonth.getText().toString());
			int d = Integer.valueOf(mDay.getText().toString());
			// Mapped so that Monday is 1 and Sunday, returned as 0, becomes 7.
			int week = getWeekdayOfMonth(y,m,d);
			if(week == 0){
				week = 7;
			}
			RadioButton select = (RadioButton)mRadioGroup.findViewById(mRadioGroup.getCheckedRadioButtonId());
			String type = select.getTag().toString();
			String user = mUser.getSelectedItem().toString();
			Log.d("---wlj", "-----------user="+user);
			// The month goes in unpadded while the date number holds the padded form; the success
			// dialog appears only when the store reports true.
			boolean res = RecordStoreManager.getInstance().saveUserBloodRecord(user,type,week+"",mMonth.getText().toString(),date,time,ssy,szy);
			if(res){
				String content="成功保存数据";
				showAlertDialog(content,0);
			}
		}
	}
	
	/**
	 * Type 0 clears both pressure fields after a save, type 2 saves despite the hour warning, and
	 * type 1 only closes the prompt; every confirm sets RESULT_OK.
	 */
	public void showAlertDialog(String content,final int type) {
		new AlertDialog.Builder(BloodInputActivity.this)
        .setTitle("提示")
        .setMessage(content)
        .setPositiveButton("确定", 
           new DialogInterface.OnClickListener(){
              @Override
              public void onClick(DialogInterface dialog, int whichButton){
            	  BloodInputActivity.this.setResult(RESULT_OK);
            	  if(type == 0){
            		  mSSY.setText("");
            		  mSZY.setText("");
            	  }else if(type == 2){
            		  saveData();
            	  }
              }
            }).setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// Returning false leaves key events, such as Back, to the dialog's default
					// handling.
					return false;
				} 
			}).show();
	}
	
	/**
	 * Called right after the input layout becomes the content view, so the activity-level
	 * findViewById for OK finds the new button.
	 */
	public void initBloodInputViews(View aView){
		// Needs a checked radio button on the first screen, or select is null.
		RadioButton select = (RadioButton)mRadioGroup.findViewById(mRadioGroup.getCheckedRadioButtonId());
		String type = select.getTag().toString();
		LinearLayout dateLayout = (LinearLayout) aView.findViewById(R.id.dateLayout);
		LinearLayout timeLayout = (LinearLayout) aView.findViewById(R.id.timeLayout);
		mSSY = (EditText) aView.findViewById(R.id.shousuoya);
		mSZY = (EditText) aView.findViewById(R.id.shuzhangya);
		mYear = (TextView) aView.findViewById(R.id.year);
		mMonth = (TextView) aView.findViewById(R.id.month);
		mDay = (TextView) aView.findViewById(R.id.day);
		mHour = (TextView) aView.findViewById(R.id.hour);
		mMinute = (TextView) aView.findViewById(R.id.minite);
		mUser = (Spinner) aView.findViewById(R.id.user);
		View.OnClickListener dateBtnListener = new BtnOnClickListener(DATE_DIALOG);
		dateLayout.setOnClickListener(dateBtnListener);
		View.OnClickListener timeBtnListener = new BtnOnClickListener(TIME_DIALOG);
		timeLayout.setOnClickListener(timeBtnListener);
		// load the stored users into the spinner
		String all = RecordStoreManager.getInstance().readRecord("UserTable");
		splitData(all);
		ArrayAdapter adapterUser = new ArrayAdapter(this,android.R.layout.simple_spinner_item,mAllUserData);
		adapterUser.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mUser.setAdapter(adapterUser); 
		// Uses the index set by splitData, so the stored current user is preselected.
		mUser.setSelection(selectedUserIndex,true);
		Button ok = (Button) findViewById(R.id.ok);
		ok.setOnClickListener(this);
	}
	

	
	/**
	 * showDialog creates each dialog id once and reuses it, so the pickers start at the time of
	 * their first opening.
	 */
	@Override
	protected Dialog onCreateDialog(int id){
		final Calendar calendar = Calendar.getInstance();
        Dialog dialog = null;            

        Log.d("---wlj", "--id:"+id);
        switch (id){

        case DATE_DIALOG:
			DatePickerDialog.OnDateSetListener dateListener = 
				new DatePickerDialog.OnDateSetListener() {
		
					@Override
					public void onDateSet(DatePicker datePicker, int year, int month,
							int dayOfMonth) {
						mYear.setText(year+"");
						// DatePicker months are 0-based; one is added so the view shows 1 to 12,
						// which saveData expects.
						mMonth.setText((month+1)+"");
						mDay.setText((dayOfMonth)+"");
					}
				};
			dialog = new DatePickerDialog(this,dateListener,
					calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
			break;

		case TIME_DIALOG:
			TimePickerDialog.OnTimeSetListener timeListener = 
				new TimePickerDialog.OnTimeSetListener() {
		
					@Override
					public void onTimeSet(TimePicker timerPicker, int hourOfDay,
							int minute) {
						 mHour.setText(hourOfDay+"");
						 mMinute.setText(minute+"");
					}
				};
			// The final true gives a 24-hour picker, so hours range 0 to 23, as the 6 to 10 check
			// in onClick assumes.
			dialog = new TimePickerDialog(this, timeListener, 
					calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
			break;
        }
		return dialog;
	}
	
	/**
	 * 点击时显示对应编号的日期或时间选择对话框
	 */
	private class BtnOnClickListener implements View.OnClickListener{
		
		/**
		 * Either DATE_DIALOG or TIME_DIALOG, passed to showDialog and matched in onCreateDialog.
		 */
		private int dialogId = 0;
		public BtnOnClickListener(int dialogId){
			this.dialogId = dialogId;
		}

		@Override
		public void onClick(View v) {
			showDialog(dialogId);
		}
		
	}
	
	/**
	 * 分割字符串
	 * 
	 * @param aData
	 */
	private void splitData(String aData) {
		Log.d("---wlj", "-------aData:"+aData);
		mAllUserData.clear();
		// The bar is escaped because split takes a regular expression; an empty table still yields
		// one empty name.
		String[] temp = aData.split("\\|");
		for (int i = 0; i < temp.length; i++) {
			String u = temp[i];
			Log.d("---wlj", "----get ** data--temp-[i]=" + u);
			// currUser defaults to empty, so with no stored user only an empty name can match.
			SharedPreferences sp = this.getSharedPreferences("SP", Context.MODE_PRIVATE);
			String currUser = sp.getString("currUser", "");
			// Checked for every name, so when a name repeats the last match sets the index.
			if (u.equals(currUser)) {
				selectedUserIndex = i;
			}
			mAllUserData.add(u);
		}
	}
}
