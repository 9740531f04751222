/*
 * Draws one user's blood pressure readings, a week at a time, as a line chart in a WebView that
 * loads a bundled HTML page. initViews fills the user spinner from the "UserTable" record and
 * loads the page. When the page finishes, its setWidthHeight script gets a size; getLineDate then
 * reads the chosen user's home or clinic records, getWeekDatas groups them into weeks, and
 * getWeekDayData sends one week to the page's update script. Horizontal flings step between weeks.
 * Rotation swaps between a full layout and a chart-only one, and the share button hands a
 * screenshot to ShareSDK.
 */
package com.ralratix.bloodpressure.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.Share;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.onekeyshare.Util;

import com.ralratix.bloodpressure.R;
import com.ralratix.bloodpressure.db.RecordStoreManager;
import com.ralratix.bloodpressure.frame.Configure;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class BloodCountChooseActivity extends Activity implements
		View.OnClickListener, View.OnTouchListener {

	TextView mHomeTV;
	TextView mClinicTV;

	float mDown;
	float mUp;

	WebView mWebView;

	/**
	 * Page whose setWidthHeight and update functions are called below; it is reloaded each time a
	 * layout is set.
	 */
	private String mUrlLine = "file:///android_asset/line.html";

	Spinner mUser;

	ImageView mMore;

	/**
	 * Spinner entries, one per '|'-separated part of the UserTable record; the ArrayAdapter holds
	 * this same list object, so splitData clears and refills it in place.
	 */
	ArrayList<String> mAllUserData = new ArrayList<String>();

	ArrayList<ArrayList<String>> mAllHomeWeekData = new ArrayList<ArrayList<String>>();
	ArrayList<ArrayList<String>> mAllWeekData = new ArrayList<ArrayList<String>>();

	/**
	 * Read from the spinner just before each query; getLineDate uses it as the user key for the
	 * records lookup.
	 */
	String mCurrentUser;

	/**
	 * Portrait chart size, set in onWindowFocusChanged as the WebView size minus 20 pixels; both
	 * stay 0 until the window first gains focus.
	 */
	int mWebViewWidth;
	int mWebViewHeight;

	/**
	 * Day records for the current user and type. Each string starts with a weekday digit 1 to 7
	 * and holds '|'-separated readings whose '#'-separated fields give the date (index 2,
	 * yyyyMMdd), the time (index 3, HH:mm) and two values (indexes 4 and 5).
	 */
	ArrayList<String> mDayDatas = new ArrayList<String>();
	/**
	 * Day records grouped into weeks by getWeekDatas; mCurrentWeek indexes the group on screen,
	 * and getWeekDayData pulls it back into range.
	 */
	ArrayList<ArrayList<String>> mWeekDatas = new ArrayList<ArrayList<String>>();
	private int mCurrentWeek;

	/**
	 * Either "home" or "clinic"; it chooses both which records are read and the two reference
	 * values sent with each chart update.
	 */
	private String mDbType = "home";

	int mScreenHeight, mScreenWidth;
	/**
	 * 1 while the portrait layout is shown, 2 for the chart-only landscape layout; onPageFinished
	 * picks the size to send from it.
	 */
	private int mType = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window feature requests once
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ScreenShotPath = getApplicationContext().getFilesDir().getAbsolutePath()
				+ "/klztemp/screen_shot_qx.jpg";
		shareMessage = getString(R.string.sharemessage);
		int tmpWidth = getWindow().getWindowManager().getDefaultDisplay()
				.getWidth();
		// Margin taken off the display width: 50 pixels, or 80 when the width is over 720, so a
		// 1080-pixel-wide display gives mScreenHeight 1000.
		int tmpY = 50;
		if (tmpWidth > 720) {
			tmpY = 80;
		}
		// The axes are crossed on purpose here: mScreenHeight comes from the display width and
		// mScreenWidth from its height less 30, and both are sent to the page only when mType is
		// 2.
		mScreenHeight = getWindow().getWindowManager().getDefaultDisplay()
				.getWidth()
				- tmpY;
		mScreenWidth = getWindow().getWindowManager().getDefaultDisplay()
				.getHeight()
				- 30;

		setContentView(R.layout.blood_count_choose);
		initViews();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.d("---wlj", "----onConfigurationChanged:" + newConfig.orientation);
		// Rotation is handled in place: the layout and its views are rebuilt and the page
		// reloaded, which redraws the chart through onPageFinished.
		if (Configuration.ORIENTATION_PORTRAIT == newConfig.orientation) {
			mType = 1;
			setContentView(R.layout.blood_count_choose);
			initViews();
		} else if (Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation) {
			mType = 2;
			// The chart-only layout has no spinner, so mUser keeps the one from the last portrait
			// layout and its selection is still the user drawn.
			setContentView(R.layout.line_webview);
			initViewsOnlyWebView();
		}
	}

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
		
		more_share = (ImageView) findViewById(R.id.more_share);
		more_share.setOnClickListener(this);

		mUser = (Spinner) findViewById(R.id.user);
		// Choosing a user redraws nothing by itself; the new name is read on the next page load or
		// home/clinic tap.
		mUser.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		String userData = RecordStoreManager.getInstance().readRecord("UserTable");
		splitData(userData);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, mAllUserData);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mUser.setAdapter(adapter);

		loadHtml(mUrlLine);
	}

	/**
	 * Page console output goes to the log and page alerts become native dialogs; every other
	 * callback keeps the default behaviour.
	 */
	WebChromeClient mWebChromeClient = new WebChromeClient() {

		@Override
		public void onConsoleMessage(String message, int lineNumber,
				String sourceID) {
			Log.d("---wlj", "------****ChromeClient---invoked: onConsoleMessage() - "
					+ sourceID
					+ ":"
					+ lineNumber
					+ " - "
					+ message);
			super.onConsoleMessage(message, lineNumber, sourceID);
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {

			Log.d("---wlj", "------onJsAlert---");
			showAlertDialog(message);
			// The dialog doesn't block, so the page's script goes on at once.
			result.confirm();
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				JsResult result) {
			Log.d("---wlj", "-----onJsConfirm----");
			return super.onJsConfirm(view, url, message, result);
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message,
				String defaultValue, JsPromptResult result) {
			Log.d("---wlj", "------onJsPrompt---");
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			Log.d("---wlj", "-------onReceivedTitle--");
			super.onReceivedTitle(view, title);
		}

		@Override
		public boolean onJsTimeout() {
			Log.d("---wlj", "---------onJsTimeout");
			return super.onJsTimeout();
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			Log.d("---wlj", "---------onProgressChanged");
			super.onProgressChanged(view, newProgress);
		}
	};

	WebViewClient mWebViewClient = new WebViewClient() {

		// Returning true keeps the WebView on the chart page: links the page tries to open are not
		// loaded, while the app's own javascript: calls through loadUrl are unaffected.
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.d("---wlj", "-------shouldOverrideUrlLoading");
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Log.d("---wlj", "-------onPageStarted");
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {

			// The page's functions exist only once it has loaded, so the size and then the data
			// are sent here instead of right after loadUrl.
			if (mType == 1) {
				Log.d("---wlj", "-----onPageFinished--P** :" + mWebViewWidth
						+ " h:" + mWebViewHeight);
				mWebView.loadUrl("javascript:setWidthHeight(" + mWebViewWidth
						+ "," + mWebViewHeight + ")");
			} else if (mType == 2) {
				Log.d("---wlj", "-----onPageFinished--L** :" + mScreenWidth
						+ " h:" + mScreenHeight);
				mWebView.loadUrl("javascript:setWidthHeight(" + mScreenWidth
						+ "," + mScreenHeight + ")");
			}

			// Every page load, including the reload after a rotation, re-reads the user and
			// redraws the last week for the current type.
			mCurrentUser = (String) mUser.getSelectedItem();
			Log.d("---wlj", "----name:" + mCurrentUser);
			getLineDate(mDbType);

			super.onPageFinished(view, url);
		}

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

	private void initWebView(WebView aWebView) {
		aWebView.setFocusableInTouchMode(false);
		// onTouch returns true for every event, so the page gets no finger scrolling or zooming of
		// its own; JavaScript must be on for the javascript: calls to run.
		aWebView.setOnTouchListener(this);
		WebSettings webSettings = aWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);

		aWebView.requestFocus();
		webSettings.setSupportZoom(false);
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setAllowFileAccess(true);
		aWebView.setWebViewClient(mWebViewClient);
		aWebView.setWebChromeClient(mWebChromeClient);
	}

	/**
	 * The OK button sets RESULT_OK as this activity's result; the key listener returns false, so
	 * keys such as back keep their default dialog handling.
	 */
	public void showAlertDialog(String content) {
		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage(content)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						BloodCountChooseActivity.this.setResult(RESULT_OK);
					}
				}).setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						return false;
					}
				}).show();
	}

	private void loadHtml(String url) {
		// A null url loads nothing; any exception from loadUrl is logged and dropped.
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
	 * Fills mDayDatas for mCurrentUser and aType, then draws either empty series or the last week
	 * group.
	 */
	private void getLineDate(String aType) {
		mDayDatas = RecordStoreManager.getInstance().getUserBloodRecord(mCurrentUser, aType);

		// A null result means no records: the chart is cleared with empty series, and the
		// table gets no readings.
		if (mDayDatas == null) {
			Configure.gDayDatas = new ArrayList<String>();
			// No weeks are left, so a swipe draws nothing.
			mWeekDatas.clear();
			insertData(mWebView, "", "", "");
		} else {
			// After either branch the static Configure.gDayDatas holds a non-null list.
			Configure.gDayDatas = mDayDatas;
			getWeekDatas();
			// getWeekDatas always leaves at least one group, so this index is never below 0; the
			// last group in list order is drawn first.
			mCurrentWeek = mWeekDatas.size() - 1;
			Log.d("---wlj", "---mCurrentWeek=" + mCurrentWeek);
			getWeekDayData(mCurrentWeek);
		}
	}

	/**
	 * Compares each day only with the one before it in the list. A new group starts when the
	 * weekday digit does not rise (5 then 2, or the same digit twice) or when the dates are more
	 * than 7 days apart (2 then 4, nine days later). Digits 3, 5, 7, 2 with two-day gaps give
	 * groups [3, 5, 7] and [2].
	 */
	private void getWeekDatas() {
		mWeekDatas.clear();
		ArrayList<String> tempDatas = null;

		String weektemp = "";

		// The first group exists before the loop, so the first day always lands in it, and an
		// empty record list leaves one empty group.
		tempDatas = new ArrayList<String>();
		mWeekDatas.add(tempDatas);

		int weekTemp = -1;
		boolean isAddWeek = false;

		// 计算两次测量时间是否相隔1周了
		String dayTemp = "";
		// Stays -1 for the first day, which has no earlier date and so never starts a group by
		// gap.
		int dis = -1;

		for (int i = 0; i < mDayDatas.size(); i++) {
			String[] temp = mDayDatas.get(i).split("\\|");
			String oneData = mDayDatas.get(i);

			String week = oneData.substring(0, 1);// 星期几

			// The date comes from field 2 of the day's first reading, split after 4 and 6
			// characters into the yyyy-MM-dd form getGapCount parses.
			String[] oneData1 = temp[0].split("\\#");
			String datetime = oneData1[2].substring(0, 4) + "-"
					+ oneData1[2].substring(4, 6) + "-"
					+ oneData1[2].substring(6);
			// 计算相差天数
			if (!"".equals(dayTemp)) {
				dis = getGapCount(dayTemp, datetime);
			}
			dayTemp = datetime;
			Log.d("---wlj", "----dis-=" + dis);

			// 计算两次测量是否卡星期了
			int weekTemp1 = Integer.parseInt(week);
			if (weekTemp != -1) {
				if (weekTemp >= weekTemp1) {
					isAddWeek = true;
				}
			}
			if (dis > 7) {
				isAddWeek = true;
			}
			weekTemp = weekTemp1;

			if (isAddWeek) {
				tempDatas = new ArrayList<String>();
				mWeekDatas.add(tempDatas);
				isAddWeek = false;
			}

			if ("1".equals(week)) {
				if (tempDatas.size() != 0) {
					// 不相等才新建一周，相等的话数据继续加到tempDatas中
					if (!weektemp.equals(week)) {
						tempDatas = new ArrayList<String>();
						mWeekDatas.add(tempDatas);
					}
				}

				weektemp = week;

				// A digit outside 1 to 7 passes the checks above but is added to no group.
				tempDatas.add(oneData);
			} else if ("2".equals(week)) {
				weektemp = week;
				tempDatas.add(oneData);
			} else if ("3".equals(week)) {
				weektemp = week;
				tempDatas.add(oneData);
			} else if ("4".equals(week)) {
				weektemp = week;
				tempDatas.add(oneData);
			} else if ("5".equals(week)) {
				weektemp = week;
				tempDatas.add(oneData);
			} else if ("6".equals(week)) {
				weektemp = week;
				tempDatas.add(oneData);
			} else if ("7".equals(week)) {
				weektemp = week;
				tempDatas.add(oneData);
			}
		}
	}

	/**
	 * 计算两个日期相隔多少天
	 * 
	 * @param startStr
	 * @param endStr
	 * @return
	 */
	public static int getGapCount(String startStr, String endStr) {
		// Both dates are cut to midnight in the default time zone and the difference divided by
		// one day: the same date gives 0, the next day 1, and an end before the start a negative
		// count. A date that fails to parse leaves 0.
		int daynum = 0;
		try {
			SimpleDateFormat bartDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			Date startdate = bartDateFormat.parse(startStr);
			Date enddate = bartDateFormat.parse(endStr);
			Calendar fromCalendar = Calendar.getInstance();
			fromCalendar.setTime(startdate);
			fromCalendar.set(Calendar.HOUR_OF_DAY, 0);
			fromCalendar.set(Calendar.MINUTE, 0);
			fromCalendar.set(Calendar.SECOND, 0);
			fromCalendar.set(Calendar.MILLISECOND, 0);

			Calendar toCalendar = Calendar.getInstance();
			toCalendar.setTime(enddate);
			toCalendar.set(Calendar.HOUR_OF_DAY, 0);
			toCalendar.set(Calendar.MINUTE, 0);
			toCalendar.set(Calendar.SECOND, 0);
			toCalendar.set(Calendar.MILLISECOND, 0);
			// Rounded, so a day of 23 or 25 hours at a daylight saving change still counts as one.
			daynum = (int) Math.round((toCalendar.getTime().getTime() - fromCalendar
					.getTime().getTime()) / (1000.0 * 60 * 60 * 24));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return daynum;
	}

	/**
	 * An out-of-range index only clamps mCurrentWeek to the nearest valid group and draws nothing,
	 * so a fling past either end leaves the chart as it is.
	 */
	private void getWeekDayData(int aIndex) {
		if (aIndex >= mWeekDatas.size()) {
			mCurrentWeek = mWeekDatas.size() - 1;
		} else if (aIndex < 0) {
			mCurrentWeek = 0;
		} else {
			ArrayList<String> oneWeek = mWeekDatas.get(aIndex);
			String weekData = "";
			String weekSSY = "";
			String weekSZY = "";
			String[] temp = null;
			// Each day gives at most one point: the largest field 4 and the largest field 5 among
			// readings timed from 6:00 to before 10:00, taken separately, so they may come from
			// different readings.
			for (int i = 0; i < oneWeek.size(); i++) {
				Log.d("---wlj", "----------oneWeek.get(i)="
						+ oneWeek.get(i));
				temp = oneWeek.get(i).split("\\|");

				int ssy = -1;
				int szy = -1;
				String day = "";

				// 从6-10点的测量中找出最大值
				for (int k = 0; k < temp.length; k++) {
					String[] xx = temp[k].split("\\#");
					// Overwritten by each reading, so the label comes from the day's last reading:
					// the part of field 2 after the year, MMdd for a yyyyMMdd date.
					day = xx[2].substring(4);// 取出天

					String[] hhmm = xx[3].split("\\:");
					String timeStr = hhmm[0];
					// Only the hour is checked, so 9:59 counts and 10:00 does not.
					int timeInt = Integer.parseInt(timeStr);
					if (timeInt >= 6 && timeInt < 10) {
						if (ssy < Integer.parseInt(xx[4])) {
							ssy = Integer.parseInt(xx[4]);
						}
						if (szy < Integer.parseInt(xx[5])) {
							szy = Integer.parseInt(xx[5]);
						}
					}
				}
				// A day without a reading from 6:00 to before 10:00 gets no label either.
				if (ssy == -1) {
					continue;
				}

				if ("".equals(weekData)) {
					weekData = day;
				} else {
					weekData += "," + day;
				}

				if (ssy != -1) {
					if ("".equals(weekSSY)) {
						weekSSY = ssy + "";
					} else {
						weekSSY += "," + ssy;
					}
				}
				if (szy != -1) {
					if ("".equals(weekSZY)) {
						weekSZY = szy + "";
					} else {
						weekSZY += "," + szy;
					}
				}
			}
			// Each non-empty list ends with a comma, and the day list gets one even when empty.
			// Morning points 130/85 and 125/80 give weekSSY "130,125," and weekSZY "85,80," after
			// two day labels.
			if (!weekData.endsWith(",")) {
				weekData = weekData + ",";
			}
			if (!"".equals(weekSSY)) {
				if (!weekSSY.endsWith(",")) {
					weekSSY = weekSSY + ",";
				}
			}
			if (!"".equals(weekSZY)) {
				if (!weekSZY.endsWith(",")) {
					weekSZY = weekSZY + ",";
				}
			}
			Log.d("---wlj", "-------weekData:" + weekData);
			Log.d("---wlj", "-------weekSSY:" + weekSSY);
			Log.d("---wlj", "-------weekSZY:" + weekSZY);
			insertData(mWebView, weekData, weekSSY, weekSZY);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		Log.d("---wlj", "----onWindowFocusChanged---hasFocus:" + hasFocus);
		if (hasFocus) {
			// The WebView has been laid out once the window has focus, so its size is real here;
			// the 20-pixel cut leaves a margin. Losing focus changes nothing.
			mWebViewWidth = mWebView.getWidth() - 20;
			mWebViewHeight = mWebView.getHeight() - 20;

			Log.d("---wlj", "-----onWindowFocusChanged :" + mWebViewWidth
					+ " h:" + mWebViewHeight);

		}
	}

	/**
	 * One tracker per gesture: obtained on its first event and recycled on ACTION_UP.
	 */
	private VelocityTracker mVelocityTracker;// 速率追踪器
	/**
	 * In pixels per second, since velocity is computed in 1000 ms units.
	 */
	private static final int SNAP_VELOCITY = 600;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
	
		// Only the two chart WebViews are handled, but true is returned for any view, consuming
		// the event.
		if(v.getId() == R.id.mWebView ||v.getId() == R.id.mWebViewOnly){
			if (mVelocityTracker == null) {
				mVelocityTracker = VelocityTracker.obtain();
			}

			mVelocityTracker.addMovement(event);

			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
	
				mVelocityTracker.computeCurrentVelocity(1000);
				int xVelocity = (int) mVelocityTracker.getXVelocity();
				Log.d("---wlj", "----velocityX=" + xVelocity);
	
				// A rightward fling faster than 600 px/s shows the previous group and a leftward
				// one the next; slower releases change nothing.
				if (xVelocity > SNAP_VELOCITY) {
					Log.d("---wlj", "-------右");
					mCurrentWeek--;
	
					getWeekDayData(mCurrentWeek);
				} else if (xVelocity < -SNAP_VELOCITY) {
					Log.d("---wlj", "-------左");
					mCurrentWeek++;
					getWeekDayData(mCurrentWeek);
				}
	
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

	
	public void insertData(WebView aWebViews, String aWeek, String aSSY,
			String aSZY) {
		// Calls the page's update with the day labels, both value lists and two reference values,
		// 85 and 135 for home or 90 and 140 for clinic. Any other mDbType sends nothing. The lists
		// go in as single-quoted JavaScript strings.
		try {
			Log.d("---wlj", "------insertData-***********");
			if ("home".equals(mDbType)) {
				aWebViews.loadUrl("javascript:update('" + aWeek + "','" + aSSY
						+ "','" + aSZY + "',85,135)");
			} else if ("clinic".equals(mDbType)) {
				aWebViews.loadUrl("javascript:update('" + aWeek + "','" + aSSY
						+ "','" + aSZY + "',90,140)");
			}

		} catch (Exception e) {
			Log.d("---wlj", "------InfoActivity-**e-=" + e);
		}
	}

	private void splitData(String aData) {
		// Refills the list from a '|'-separated record; an empty record still gives one empty
		// entry, since String.split then returns the whole string.
		mAllUserData.clear();
		String[] temp = aData.split("\\|");
		for (int i = 0; i < temp.length; i++) {
			String u = temp[i];
			mAllUserData.add(u);
		}
	}

	@Override
	public void onClick(View v) {
		// Home and clinic swap the highlighted tab, set mDbType and redraw the last week of the
		// selected user's records of that type.
		if (v.getId() == R.id.homeTV) {
			mHomeTV.setBackgroundResource(R.drawable.count_home);
			mClinicTV.setBackgroundResource(R.drawable.count_clinic_nofocus);
			mDbType = "home";
			mCurrentUser = (String) mUser.getSelectedItem();
			Log.d("---wlj", "----name:" + mCurrentUser);
			getLineDate(mDbType);
		} else if (v.getId() == R.id.clinicTV) {
			mHomeTV.setBackgroundResource(R.drawable.count_home_nofocus);
			mClinicTV.setBackgroundResource(R.drawable.count_clinic);
			mDbType = "clinic";
			mCurrentUser = (String) mUser.getSelectedItem();
			Log.d("---wlj", "----name:" + mCurrentUser);
			getLineDate(mDbType);
		} else if (v.getId() == R.id.more) {
			Intent intent = new Intent();
			intent.setClass(BloodCountChooseActivity.this,
					BloodCountMoreActivity.class);
			startActivity(intent);
		}else if (v.getId() == R.id.more_share) {
			showShare(false, null);
		}
	}
	
	private ImageView more_share;
	
	private String ScreenShotPath;
	private String shareMessage = "";

	// 分享
	private void showShare(boolean silent, String platform) {

		// The screenshot is taken before the share UI opens, so it shows this screen. Without one
		// there is nothing to share.
		if (!screenShot(BloodCountChooseActivity.this, ScreenShotPath)) {
			return;
		}
		ShareSDK.initSDK(this, "YOUR_SHARESDK_APP_KEY");

		final Share oks = new Share();

		oks.setNotification(R.drawable.ic_launcher,
				getString(R.string.app_name));

		oks.setTitle(getString(R.string.app_name));

		oks.setText(shareMessage);

		oks.setImagePath(ScreenShotPath);

		oks.setSilent(silent);

		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			@Override
			public void onShare(Platform platform,
					Platform.ShareParams paramsToShare) {
				// For WechatMoments this callback also builds and sends its own timeline image
				// request through IWXAPI; for other platforms it changes nothing.
				if ("WechatMoments".equals(platform.getName())) {

					IWXAPI api = WXAPIFactory
							.createWXAPI(BloodCountChooseActivity.this,
									"YOUR_WECHAT_APP_ID");
					BitmapFactory.Options opts = new BitmapFactory.Options();
					// Decoded at half size and thumbnailed at a quarter of that, so a 1080 by 1920
					// screenshot gives a 540 by 960 image and a 135 by 240 thumbnail.
					opts.inSampleSize = 2;
					Bitmap image = BitmapFactory.decodeFile(ScreenShotPath,
							opts);
					WXImageObject wxObject = new WXImageObject(image);

					WXMediaMessage msg = new WXMediaMessage();
					msg.mediaObject = wxObject;
					Bitmap thumbBmp = Bitmap.createScaledBitmap(image,
							image.getWidth() / 4, image.getHeight() / 4, true);
					image.recycle();
					msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = buildTransaction("img");
					req.message = msg;
					req.scene = SendMessageToWX.Req.WXSceneTimeline;

					api.sendReq(req);

				}
			}
		});

		if (platform != null) {
			oks.setPlatform(platform);
		}

		oks.show(this);
	}

	/**
	 * Writes the activity's whole window to aPaths as a JPEG, creating the parent folder and the
	 * file first; true means the bitmap was written. The drawing cache is destroyed and disabled
	 * in finally on every path after capture.
	 */
	public boolean screenShot(Activity activity, String aPaths) {

		File imageFile = new File(aPaths);
		File imageDir = new File(imageFile.getParent());
		if (!imageDir.exists()) {
			imageDir.mkdirs();
		}

		try {
			imageFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}

		View view = activity.getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap b = view.getDrawingCache();
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(aPaths);
			if (fos != null) {
				if (b != null) {
					// The whole window is saved as JPEG at quality 90. A null drawing cache leaves
					// an empty file and returns false.
					b.compress(Bitmap.CompressFormat.JPEG, 90, fos);
					fos.flush();
					fos.close();
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			view.destroyDrawingCache();
			view.setDrawingCacheEnabled(false);
		}
		return false;
	}

	private String buildTransaction(final String type) {
		// The type followed by the current milliseconds, or the milliseconds alone for a null
		// type, as a time-based request id.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}
}
