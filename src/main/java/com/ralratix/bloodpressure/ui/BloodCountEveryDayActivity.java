/*
 * Draws one day's readings in a local HTML page and lets a horizontal fling move to the same day
 * index in the previous or next month. onCreate takes the month and day indexes from the intent
 * and loads table2.html with JavaScript enabled. Whenever the window gains focus, getLineDate
 * takes the month lists from Configure.gMonthDatas, and getDayDatas joins that day's fields into
 * three comma lists that insertData passes to the page's updata function. The touch listener
 * tracks velocity across a gesture and, on release, shifts mCurrentMonth and redraws.
 */
package com.ralratix.bloodpressure.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ralratix.bloodpressure.R;
import com.ralratix.bloodpressure.frame.Configure;

import java.util.ArrayList;

/**
 * 每天血压数据统计
 */
public class BloodCountEveryDayActivity extends Activity implements OnClickListener, OnTouchListener {

	private String mUrlTable2 = "file:///android_asset/table2.html";// 血压统计

	WebView mWebView;
	String mCurrentUser;
	ArrayList<String> mAllUserData = new ArrayList<String>();
	/**
	 * Outer index is the month; each inner entry is one '|'-joined string of readings, chosen by
	 * day index.
	 */
	ArrayList<ArrayList<String>> mMonthDatas = new ArrayList<ArrayList<String>>();// 按月取数据
	private int mCurrentMonth;
	private int mDayIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.blood_count_day);
		// Both default to -1 when the extra is absent, and getDayDatas then returns without
		// drawing.
		mCurrentMonth = getIntent().getIntExtra("currentMonth", -1);
		mDayIndex = getIntent().getIntExtra("dayIndex", -1);
		initViews();
	}

	/** 初始化控件，注册监听事件 */
	public void initViews() {
		mWebView = (WebView) findViewById(R.id.mWebViewMore);
		mWebView.setFocusableInTouchMode(false);
		mWebView.setOnTouchListener(this);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		mWebView.requestFocus();
		webSettings.setSupportZoom(false);
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setAllowFileAccess(true);
		loadHtml(mUrlTable2);
	}

	private void loadHtml(String url) {
		if (url != null) {
			try {
				mWebView.loadUrl(url);
				Log.d("---wlj", "---blood loadHtml---");
			} catch (Exception e) {
				Log.d("---wlj", "---blood Html-e=" + e);
			}
		}
	}

	/**
	 * 从全局变量中取出按月的数据，再取出选中那一天的数据
	 */
	private void getLineDate() {
		// Takes the shared list itself rather than a copy, so later changes to it are seen here.
		mMonthDatas = Configure.gMonthDatas;
		getDayDatas();
	}

	// 选择哪一天
	private void getDayDatas() {
		if (mCurrentMonth == -1 || mDayIndex == -1) {
			return;
		}
		// An out-of-range month or day index, or a reading with fewer than six fields, throws and
		// is only logged here, so nothing reaches the page.
		try {
			ArrayList<String> oneMonth = mMonthDatas.get(mCurrentMonth);
			String time = "";
			String weekSSY = "";
			String weekSZY = "";
			String field = "";
			String data = oneMonth.get(mDayIndex);
			// Each '|' piece is one reading split on '#', and its fields 3, 4 and 5 are appended;
			// e.g. "a#b#c#08:00#130#85|a#b#c#20:00#125#80" gives "08:00,20:00", "130,125" and
			// "85,80".
			String[] temp = data.split("\\|");
			for (int k = 0; k < temp.length; k++) {
				String[] str = temp[k].split("\\#");

				field = str[3];
				if ("".equals(time)) {
					time = field;
				} else {
					time = time + "," + field;
				}

				field = str[4];
				if ("".equals(weekSSY)) {
					weekSSY = field;
				} else {
					weekSSY = weekSSY + "," + field;
				}

				field = str[5];
				if ("".equals(weekSZY)) {
					weekSZY = field;
				} else {
					weekSZY = weekSZY + "," + field;
				}
			}
			Log.d("---wlj", "-------time:" + time);
			Log.d("---wlj", "-------weekSSY:" + weekSSY);
			Log.d("---wlj", "-------weekSZY:" + weekSZY);
			insertData(mWebView, time, weekSSY, weekSZY);

		} catch (Exception e) {
			Log.d("---wlj", "----getDayDatas e=" + e);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		Log.d("---wlj", "----onWindowFocusChanged---hasFocus:" + hasFocus);
		if (hasFocus) {
			getLineDate();
		}
	}

	@Override
	public void onClick(View v) {

	}

	private VelocityTracker mVelocityTracker;
	/**
	 * Threshold in pixels per second for a fling to change the month.
	 */
	private static final int SNAP_VELOCITY = 600;
	float mDown, mUp;

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (v.getId() == R.id.mWebViewMore) {
			if (mVelocityTracker == null) {
				mVelocityTracker = VelocityTracker.obtain();
			}
			mVelocityTracker.addMovement(event);
			int action = event.getAction();
			switch (action) {
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_MOVE:
					break;
				case MotionEvent.ACTION_UP:
					// Units of 1000 give pixels per second; e.g. velocityX 800 with mCurrentMonth
					// 2 passes the threshold and moves to month 1.
					mVelocityTracker.computeCurrentVelocity(1000);
					int velocityX = (int) mVelocityTracker.getXVelocity();
					Log.d("---wlj", "----velocityX=" + velocityX);
					// A rightward fling steps back a month, a leftward one forward, within the
					// months there are, and shows the same row of that month.
					if (velocityX > SNAP_VELOCITY && mCurrentMonth > 0) {
						Log.d("---wlj", "-------右");
						mCurrentMonth--;
						getDayDatas();
					} else if (velocityX < -SNAP_VELOCITY && mCurrentMonth < mMonthDatas.size() - 1) {
						Log.d("---wlj", "-------左");
						mCurrentMonth++;
						getDayDatas();
					}
					// The tracker is released after each release event, and a fresh one is
					// obtained on the next touch.
					if (mVelocityTracker != null) {
						mVelocityTracker.recycle();
						mVelocityTracker = null;
					}
					break;
			}
		}
		// Returning true consumes every touch on the WebView, so its own touch handling does not
		// run.
		return true;
	}

	public void insertData(WebView aWebViews, String time, String ssy, String szy) {
		try {
			// Calls updata in the loaded page, passing the three lists as single-quoted string
			// arguments.
			aWebViews.loadUrl("javascript:updata('" + time + "','" + ssy + "','" + szy + "')");
		} catch (Exception e) {
			Log.d("---wlj", "------InfoActivity-**e-=" + e);
		}
	}

}
