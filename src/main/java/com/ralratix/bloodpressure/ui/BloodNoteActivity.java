/*
 * Shows one user's blood pressure readings a week at a time as a line chart, drawn by a local HTML
 * page in a WebView. When the page finishes loading, the activity sizes the chart and reads the
 * user selected in the spinner. It then pulls that user's rows for the chosen source, home or
 * clinic, from RecordStoreManager and groups them into weeks. The newest week is reduced to one
 * value pair per day and pushed to the page through javascript: URLs. Horizontal flings on the
 * WebView step between weeks, and the home and clinic tabs reload the chart for their source.
 */
package com.ralratix.bloodpressure.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.Window;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralratix.bloodpressure.R;
import com.ralratix.bloodpressure.db.RecordStoreManager;
import com.ralratix.bloodpressure.frame.Configure;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class BloodNoteActivity extends Activity implements View.OnClickListener, View.OnTouchListener {
	private String mUrlLine = "file:///android_asset/line.html";
	String mCurrentUser;
	TextView mHomeTV;
	TextView mClinicTV;
	ImageView mMore;
	WebView mWebView;
	Spinner mUser;
	ArrayList<String> mAllUserData = new ArrayList<String>();
	 ArrayList<ArrayList<String>> mAllHomeWeekData = new ArrayList<ArrayList<String>>();
     ArrayList<ArrayList<String>> mAllWeekData = new ArrayList<ArrayList<String>>();
     
     /**
      * Day rows for the current user and source. Each row starts with a weekday digit and holds
      * '|'-separated records; each record's '#'-separated fields include a yyyyMMdd date (2), an
      * hh:mm time (3) and two readings (4 and 5).
      */
     ArrayList<String> mDayDatas = new ArrayList<String>();
     /**
      * Day rows grouped into weeks, in the order the rows arrive; index mCurrentWeek is the week
      * on screen.
      */
     ArrayList<ArrayList<String>> mWeekDatas = new ArrayList<ArrayList<String>>();
     private String mDbType = "home";
     /**
      * Index into mWeekDatas. It starts at the last group and is moved by swipes.
      */
     private int mCurrentWeek;
     /**
      * Selects how onPageFinished sizes the chart: 1 uses the WebView's laid-out size, 2 uses
      * mScreenWidth and mScreenHeight.
      */
     private int mType = 1;//默认：1
     int mWebViewWidth;
     int mWebViewHeight;
     int mScreenWidth;
     int mScreenHeight;
     /** 认定为滑动的最小速度 */
 	private static final int SNAP_VELOCITY = 600;
 	float mDown;
 	float mUp;
 	private VelocityTracker mVelocityTracker;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Margin taken off the display width: 80 on displays wider than 720 px, otherwise 50. For
		// example, a display 1080 px wide gives mScreenHeight 1000.
		int h = 50;
		int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		if(width > 720){
			h = 80;
		}
		// The display width feeds mScreenHeight and the display height feeds mScreenWidth, so
		// these hold the screen's dimensions swapped, less the margins. onPageFinished reads them
		// only when mType is 2.
		mScreenHeight = getWindow().getWindowManager().getDefaultDisplay()
			    .getWidth() - h;
		mScreenWidth = getWindow().getWindowManager().getDefaultDisplay()
			    .getHeight()-30;
		setContentView(R.layout.blood_note);
		initViews();
	}
	
	/**
	 * Alternative setup that wires only the R.id.mWebViewOnly WebView; onTouch accepts that id as
	 * well as R.id.mWebView.
	 */
	public void initViewsOnlyWebView() {
		mWebView = (WebView) findViewById(R.id.mWebViewOnly);
		initWebView(mWebView);
		loadHtml(mUrlLine);
		
	}

	public void initViews() {
		mHomeTV = (TextView) findViewById(R.id.homeTV);
		mHomeTV.setOnClickListener(this);
		mClinicTV = (TextView) findViewById(R.id.clinicTV);
		mClinicTV.setOnClickListener(this);
		mMore = (ImageView) findViewById(R.id.more);
		mMore.setOnClickListener(this);
		
		
		mWebView = (WebView) findViewById(R.id.mWebView);
		initWebView(mWebView);
		
		mUser = (Spinner) findViewById(R.id.user);
		mUser.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// 没选中时的处理
				
			}});
		
		// The user names arrive as one '|'-separated string stored under "UserTable".
		String all = RecordStoreManager.getInstance().readRecord("UserTable");
		splitData(all);
		
		ArrayAdapter adapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, mAllUserData);
		
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mUser.setAdapter(adapter);
		
		// The page is loaded last because onPageFinished reads the spinner's selection, so the
		// adapter has to be in place first.
		loadHtml(mUrlLine);
	}
	
	private void initWebView(WebView aWebView){
		
		aWebView.setFocusableInTouchMode(false);
		// Touches on the WebView go to onTouch, which consumes them to detect week swipes.
		aWebView.setOnTouchListener(BloodNoteActivity.this);
		
		WebSettings webSettings = aWebView.getSettings();
		
		// JavaScript has to be on, because the size and all the data reach the chart through
		// javascript: URLs that call setWidthHeight and update.
		webSettings.setJavaScriptEnabled(true);
		aWebView.requestFocus();
		
		webSettings.setSupportZoom(false);
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);

		// 如果支持当前窗体缩放,显示缩放按钮
		webSettings.setBuiltInZoomControls(true);
		// 允许访问文件
		webSettings.setAllowFileAccess(true);

		
		aWebView.setWebViewClient(mWebViewClient);
		aWebView.setWebChromeClient(mWebChromeClient);
	}
	
	public void showAlertDialog(String string) {
		new AlertDialog.Builder(BloodNoteActivity.this).setTitle("提示").setMessage(string).setPositiveButton(
				"确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// Confirming sets RESULT_OK as this activity's result.
						setResult(RESULT_OK);
					}
				}).setOnKeyListener(new DialogInterface.OnKeyListener(){

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						// Returning false leaves key handling to the dialog, so Back still
						// dismisses it.
						return false;
					}
					
				}).show();
		
	}
	
	WebChromeClient mWebChromeClient = new WebChromeClient() {
		

		// webkit核心对js的alert进行拦截，返回true了，将取代js的alert
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			Log.d("---wlj", "------onJsAlert---");
			
			showAlertDialog(message);
			// The dialog doesn't block, so the page's script goes on at once.
			result.confirm();
			
			return true;
		}
		
		@Override
		public void onConsoleMessage(String message, int lineNumber,
				String sourceID) {
			Log.d("---wlj", "------****ChromeClient---invoked: onConsoleMessage() - "
					+ sourceID + ":" + lineNumber + " - " + message);
			super.onConsoleMessage(message, lineNumber, sourceID);
		}

		// 对JS的confirm的阻塞进行拦截
		public boolean onJsConfirm(WebView view, String url,
				String message, JsResult result) {
			Log.d("---wlj", "-----onJsConfirm----");

			return super.onJsConfirm(view, url, message, result);
		}

		// 拦截JS输入框的阻塞
		public boolean onJsPrompt(WebView view, String url, String message,
				String defaultValue, JsPromptResult result) {
			Log.d("---wlj", "------onJsPrompt---");
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}


		public void onReceivedTitle(WebView view, String title) {
			Log.d("---wlj", "-------onReceivedTitle--");
			super.onReceivedTitle(view, title);
		}
		
		public boolean onJsTimeout() {
			Log.d("---wlj", "---------onJsTimeout");
			return super.onJsTimeout();
		}

		public void onProgressChanged(WebView view, int newProgress) {
			Log.d("---wlj", "---------onProgressChanged");
			
			super.onProgressChanged(view, newProgress);
		}
		
		
	};
	
	/**
	 * 页面加载完成后设置图表尺寸并填入数据
	 */
	WebViewClient mWebViewClient = new WebViewClient() {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 返回true,表示由自己应用控制、处理页内跳转和请求
			Log.d("---wlj", "-------shouldOverrideUrlLoading");
			return true;
		}

		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Log.d("---wlj", "-------onPageStarted");
			super.onPageStarted(view, url, favicon);
		}

		// The page's script functions exist only after the load, so sizing and the first data push
		// happen here, and every reload of the page repeats them.
		@Override
		public void onPageFinished(WebView view, String url) {
			if(mType == 1){
				// The chart takes the laid-out WebView less 20 px on each axis.
				mWebViewWidth = mWebView.getWidth() - 20;
				mWebViewHeight = mWebView.getHeight() - 20;
				Log.d("---wlj", "-----onPageFinished--P** :"+mWebViewWidth+" h:"+mWebViewHeight);
				mWebView.loadUrl("javascript:setWidthHeight("+mWebViewWidth+","+mWebViewHeight+")");
			}else if(mType == 2){
				Log.d("---wlj", "-----onPageFinished--L** :"+mScreenWidth+" h:"+mScreenHeight);
				mWebView.loadUrl("javascript:setWidthHeight("+mScreenWidth+","+mScreenHeight+")"); 
			}
			// The user is read at this point. The spinner's onItemSelected handler is empty, so
			// picking another user does not redraw until a tab is tapped.
			mCurrentUser = (String) mUser.getSelectedItem();
			Log.d("---wlj", "----name:"+mCurrentUser);
			getLineDate(mDbType);

			super.onPageFinished(view, url);
		}

		// 加载错误时回调
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}

		@Override
		public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
			return super.shouldOverrideKeyEvent(view, event);
		}

	};
	
	/**
	 * A null url is ignored, and any exception from loadUrl is only logged.
	 */
	private void loadHtml(String url){
		if(url != null){
			try {
				mWebView.loadUrl(url);
				Log.d("---wlj", "---blood loadHtml---");
			} catch (Exception e) {
				Log.d("---wlj", "---blood Html-e="+e);
			}
		}
	}
	
	/**
	 * Loads the rows for mCurrentUser and the given source, groups them into weeks and draws the
	 * last group. A non-null list is also stored in Configure.gDayDatas.
	 */
	private void getLineDate(String type){
		 mDayDatas = RecordStoreManager.getInstance().getUserBloodRecord(mCurrentUser,type);
		 if(mDayDatas == null){
			 // No records gives the page empty lists, which clears the chart, and leaves no week
			 // to swipe to.
			 mWeekDatas.clear();
			 insertData(mWebView, "", "", "");
		 }else{
			 Configure.gDayDatas = mDayDatas;
			 getWeekDatas();
			 mCurrentWeek = mWeekDatas.size()-1;
			 Log.d("---wlj", "---mCurrentWeek="+mCurrentWeek);
			 
			 getWeekDayData(mCurrentWeek);//显示最新一周
		 }
		 
	}

	

	/**
	 * Splits mDayDatas into weeks in one pass, keeping the rows in order. A row opens a new week
	 * when its weekday digit is not greater than the previous row's, or when its first record's
	 * date is more than 7 days after the previous row's. For example, digits 3, 5, 2 give the
	 * weeks [3,5] and [2]. Digits 2 then 4 with a 9-day gap also split, because 9 exceeds 7.
	 */
	private void getWeekDatas() {
		mWeekDatas.clear();
		ArrayList<String> mWeekData = new ArrayList<String>();
		 
		// The first list is added before the loop. The first row always lands in it, because
		// weekTemp and dis are both -1 for that row.
		mWeekDatas.add(mWeekData);
		 
		String weektemp = "";
		int weekTemp = -1;
		boolean isNextWeek = false;
		
		String dateTemp = "";
		int dis = -1;
		//添加到某周
		for(int i = 0;i<mDayDatas.size();i++){
			String[] temp = mDayDatas.get(i).split("\\|");
			String oneRow = mDayDatas.get(i);
			// The first character is the weekday digit; Integer.parseInt below throws
			// NumberFormatException if it is not a digit.
			String week = oneRow.substring(0,1);
			
			 // Only the row's first record supplies the date. Field 2, yyyyMMdd, is reformatted to
			 // yyyy-MM-dd for getGapCount.
			 String[] str = temp[0].split("\\#");
			 String date = str[2].substring(0,4)+"-"+str[2].substring(4,6)+"-"+str[2].substring(6);
			 if(!"".equals(dateTemp)){
				 dis = getGapCount(dateTemp,date);//间隔
			 }
			 dateTemp = date;
			 Log.d("---wlj","----dis-="+dis);
			 int weekIndex = Integer.parseInt(week);
			 if(((weekTemp != -1) && (weekTemp >= weekIndex)) || dis > 7){//是下一周
				 isNextWeek = true;
			 }
			 weekTemp = weekIndex;
			 
			 if(isNextWeek){
				 mWeekData = new ArrayList<String>();
				 
				 mWeekDatas.add(mWeekData);
				 isNextWeek = false;
			 }
			 
			 
			 // Only digits 1 to 7 are stored. Any other digit still updates weekTemp and can start
			 // a new week, but its row is dropped.
			 if("1".equals(week)){
				 if(mWeekData.size() == 0){
					 
				 }else if(!weektemp.equals(week)){
					 mWeekData = new ArrayList<String>();
					 mWeekDatas.add(mWeekData);
				 }
				 weektemp = week;
				 mWeekData.add(oneRow);
			 }else if("2".equals(week)){
				 
				 weektemp = week;
				 mWeekData.add(oneRow);
			 }else if("3".equals(week)){
				 
				 weektemp = week;
				 mWeekData.add(oneRow);
			 }else if("4".equals(week)){
				 
				 weektemp = week;
				 mWeekData.add(oneRow);
			 }else if("5".equals(week)){
				
				 weektemp = week;
				 mWeekData.add(oneRow);
			 }else if("6".equals(week)){

				 weektemp = week;
				 mWeekData.add(oneRow);
			 }else if("7".equals(week)){

				 weektemp = week;
				 mWeekData.add(oneRow);
			 }
		}
	}

	/**
	 * Whole days from startStr to endStr, both in yyyy-MM-dd form. Both ends are set to midnight
	 * so the time of day does not count, and the division is rounded. A parse failure returns 0,
	 * which the week split treats as the same week.
	 */
	public static int getGapCount(String startStr, String endStr) {
		int daynum = 0;
		Calendar fromCalendar = null;
		Calendar toCalendar = null;
        // The result is negative when endStr is earlier than startStr.
        try {   
            SimpleDateFormat bartDateFormat = new SimpleDateFormat("yyyy-MM-dd");  
            Date startDate = bartDateFormat.parse(startStr); 
            Date endDate = bartDateFormat.parse(endStr);   
  
            fromCalendar = Calendar.getInstance();   
            fromCalendar.setTime(startDate);   
            fromCalendar.set(Calendar.HOUR_OF_DAY, 0);  
            fromCalendar.set(Calendar.MINUTE, 0);  
            fromCalendar.set(Calendar.SECOND, 0);  
            fromCalendar.set(Calendar.MILLISECOND, 0);  
  
            toCalendar = Calendar.getInstance();   
            toCalendar.setTime(endDate);  
            toCalendar.set(Calendar.HOUR_OF_DAY, 0);  
            toCalendar.set(Calendar.MINUTE, 0);  
            toCalendar.set(Calendar.SECOND, 0);  
            toCalendar.set(Calendar.MILLISECOND, 0);  
            // Rounded, so a day of 23 or 25 hours at a daylight saving change still counts as one.
            daynum = (int)Math.round((toCalendar.getTime().getTime() - fromCalendar.getTime().getTime()) / (1000.0 * 60 * 60 *24));  
              
        } catch (ParseException e) {  
            e.printStackTrace();  
        }
        return daynum;
        
    }

	/**
	 * Builds the chart strings for week aWeek. For each day row, it takes the largest field 4 and
	 * the largest field 5 among records timed from 06:00 up to 10:00. An out-of-range index is
	 * only clamped into mCurrentWeek and does not redraw, so a swipe past either end leaves the
	 * chart unchanged.
	 */
	private void getWeekDayData(int aWeek) {
		if(aWeek >= mWeekDatas.size()){
			aWeek = mWeekDatas.size()-1;//已经大于等于星期数了，显示最后一周
			mCurrentWeek = aWeek;
		}else if(aWeek < 0){//小于最近一周，置为最小周
			aWeek = 0;
			mCurrentWeek = aWeek;
		}else{
			ArrayList<String> oneWeek = mWeekDatas.get(aWeek);
			
			 String weekDate = "";
			 String weekSSY = "";
			 String weekSZY = "";
			 for(int i = 0;i<oneWeek.size();i++){
				 Log.d("---wlj","----------oneWeek.get(i)="+oneWeek.get(i));
				 String[] temp = oneWeek.get(i).split("\\|");
				 int ssy = -1;
				 int szy = -1;
				 String date = "";
				 for(int k = 0;k<temp.length;k++){
					 String[] str = temp[k].split("\\#");
					 // Keeps the MMdd part of the date; the row's last record sets it.
					 date = str[2].substring(4);
					 
					 // Only the hour before ':' is checked, so 06:00 to 09:59 qualifies. For
					 // example, records at 07:30 with 130/85 and 09:10 with 138/88 give 138 and 88
					 // for that day, and a record at 11:00 never counts.
					 int hour = Integer.parseInt(str[3].split("\\:")[0]);
					 if(hour >= 6 && hour < 10){
						 if(ssy < Integer.parseInt(str[4])){
							 ssy = Integer.parseInt(str[4]);
						 }
						 if(szy < Integer.parseInt(str[5])){
							 szy = Integer.parseInt(str[5]);
						 }
					 }
				 }
				 // Every day adds a date, but a day without a morning reading adds nothing to the
				 // value lists. Those lists can then be shorter than the date list and no longer
				 // line up with it position by position.
				 if("".equals(weekDate)){
					 weekDate = date;
				 }else{
					 weekDate += ","+date;
				 }
				 
				 if(ssy != -1){
					 if("".equals(weekSSY)){
						 weekSSY = ssy+"";
					 }else{
						 weekSSY += ","+ssy;
					 }
				 }
				 
				 if(szy != -1){
					 if("".equals(weekSZY)){
						 weekSZY = szy+"";
					 }else{
						 weekSZY += ","+szy;
					 }
				 }
			 }
			 // Each list ends with a comma. The date list gets one even when it is empty; the
			 // value lists get one only when they are not empty.
			 if(!weekDate.endsWith(",")){
				 weekDate += ",";
			 }
			 if(!"".equals(weekSSY) && !weekSSY.endsWith(",")){
				 weekSSY += ",";
			 }
			 if(!"".equals(weekSZY) && !weekSZY.endsWith(",")){
				 weekSZY += ",";
			 }
			 Log.d("---wlj","-------weekData:"+weekDate);
			 Log.d("---wlj","-------weekSSY:"+weekSSY);
			 Log.d("---wlj","-------weekSZY:"+weekSZY);
			 
			 insertData(mWebView, weekDate, weekSSY, weekSZY);
		}
	}
	
	/**
	 * Returning true consumes every event, so the WebView gets no touches of its own; the tracker
	 * only measures the horizontal fling.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		if(v.getId() == R.id.mWebView || v.getId() == R.id.mWebViewOnly){
			if (mVelocityTracker == null) {
				mVelocityTracker = VelocityTracker.obtain();
			}
			mVelocityTracker.addMovement(event);
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				// 手指抬起时，根据横向速度切换周
				// Velocity is in pixels per second, so the threshold is 600 px/s. A positive X
				// velocity is a swipe to the right, which moves to the earlier week.
				mVelocityTracker.computeCurrentVelocity(1000);
				int velocityX = (int) mVelocityTracker.getXVelocity();
				
				Log.d("---wlj", "----velocityX="+velocityX);
				// 切换上一周
				if (velocityX > SNAP_VELOCITY) {
					Log.d("---wlj", "-------右");
					mCurrentWeek = mCurrentWeek-1;
					getWeekDayData(mCurrentWeek);
				}
				// 切换下一周
				else if (velocityX < -SNAP_VELOCITY) {
					Log.d("---wlj", "-------左");
					mCurrentWeek = mCurrentWeek+1;
					getWeekDayData(mCurrentWeek);
				}
				
				// The tracker is released after each lifted finger, so the next gesture is
				// measured from scratch.
				if (mVelocityTracker != null) {
					mVelocityTracker.recycle();
					mVelocityTracker = null;
				}
				break;
			default:
				break;
			}
		}
		return true;
	}
	
	
	/**
	 * Calls the page's update function with the comma-joined dates and the two value lists, each
	 * inside single quotes. It adds a fixed pair of numbers that depends on the source: 85 and 135
	 * for home, 90 and 140 for clinic. Any other mDbType sends nothing.
	 */
	public void insertData(WebView aWebViews,String data,String ssyData,String szyData){
		try {
			Log.d("---wlj","------insertData-***********");
			if("home".equals(mDbType)){
				aWebViews.loadUrl("javascript:update('"+data+"','"+ssyData+"','"+szyData+"',85,135)");
			}else if("clinic".equals(mDbType)){
				aWebViews.loadUrl("javascript:update('"+data+"','"+ssyData+"','"+szyData+"',90,140)");
			}
		} catch (Exception e) {
			Log.d("---wlj","------InfoActivity-**e-="+e);
		}
	}
	
	/**
	 * Replaces the spinner's user list with the '|'-separated names in aData, keeping their order.
	 */
	private void splitData(String aData){
		mAllUserData.clear();
		String[] temp = aData.split("\\|");
		for(int i = 0;i< temp.length;i++){
			String u = temp[i];
			mAllUserData.add(u);
		}
	}

	@Override
	public void onClick(View v) {
		// Each tab swaps the highlight, stores its source and redraws from the newest week of that
		// source for the user now selected in the spinner.
		if(v.getId() == R.id.homeTV){
			mHomeTV.setBackgroundResource(R.drawable.count_home);
			mClinicTV.setBackgroundResource(R.drawable.count_clinic_nofocus);
			mDbType = "home";
			mCurrentUser = (String) mUser.getSelectedItem();
			Log.d("---wlj", "----name:"+mCurrentUser);
			getLineDate(mDbType);
		}else if(v.getId() == R.id.clinicTV){
			mHomeTV.setBackgroundResource(R.drawable.count_home_nofocus);
			mClinicTV.setBackgroundResource(R.drawable.count_clinic);
			mDbType = "clinic";
			mCurrentUser = (String) mUser.getSelectedItem();
			Log.d("---wlj", "----name:"+mCurrentUser);
			getLineDate(mDbType);
		}else if(v.getId() == R.id.more){
			// The more button opens BloodCountMoreActivity on top of this screen.
			Intent intent = new Intent();
			intent.setClass(this, BloodCountMoreActivity.class);
			startActivity(intent);
		}
		
	}
}
