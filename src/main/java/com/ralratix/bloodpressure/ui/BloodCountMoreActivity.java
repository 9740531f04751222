/*
 * Shows blood-pressure readings one month at a time in a WebView chart page, and lets the user
 * page between months, open a single day, or share a screenshot. Each time the window gains focus,
 * getLineDate reads the shared day rows and picks the share text. It then groups the rows into
 * months through getMonthDatas and draws the newest month with getMonthDayData, which hands
 * comma-joined strings to the page's updata script. The month buttons move mCurrentMonth and
 * redraw. A "goto::table::N" link opens BloodCountEveryDayActivity, and sharing writes a JPEG of
 * the window before opening the share screen.
 */
package com.ralratix.bloodpressure.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.Share;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.onekeyshare.Util;

import com.ralratix.bloodpressure.R;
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

public class BloodCountMoreActivity extends Activity implements View.OnClickListener {
	private static final int SNAP_VELOCITY = 600;
	/**
	 * Fixed JPEG location under the app's files directory; every share overwrites the same file,
	 * and both the share screen and the WeChat callback read it back from here.
	 */
	private String screenShotPath;
	private String mUrlTable = "file:///android_asset/table.html";
	private String mUrlTable2 = "file:///android_asset/table2.html";
	TextView mLeftTV;
	TextView mRightTV;
	TextView mMonthTitle;
	WebView mWebView;

	float mDown;
	float mUp;
	String mCurrentUser;
	ArrayList<String> mAllUserData = new ArrayList<String>();

	ArrayList<String> mDayDatas = new ArrayList<String>();
	ArrayList<ArrayList<String>> mMonthDatas = new ArrayList<ArrayList<String>>();

	private VelocityTracker mVelocityTracker;
	private ImageView moreShare;
	private String shareMessage = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.blood_count_more);
		screenShotPath = getApplicationContext().getFilesDir()
				.getAbsolutePath() + "/klztemp/screen_shot.jpg";
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/** 结束ShareSDK */
	@Override
	protected void onStop() {
		// Stopped on every onStop, while showShare initialises the SDK again before each share.
		ShareSDK.stopSDK(this);
		super.onStop();
	}

	public void initViews() {

		mLeftTV = (TextView) findViewById(R.id.leftPage);
		mLeftTV.setOnClickListener(this);
		mRightTV = (TextView) findViewById(R.id.rightPage);
		mRightTV.setOnClickListener(this);
		mMonthTitle = (TextView) findViewById(R.id.monthTV);
		moreShare = (ImageView) findViewById(R.id.more_share);
		moreShare.setOnClickListener(this);

		mWebView = (WebView) findViewById(R.id.mWebViewMore);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		mWebView.requestFocus();
		webSettings.setSupportZoom(false);
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setAllowFileAccess(true);
		// Link clicks and the page's own navigation go through mWebViewClient, which turns table
		// links into screen changes.
		mWebView.setWebViewClient(mWebViewClient);

		loadHtml(mUrlTable);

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

	private void getLineDate() {
		boolean isContinu5 = true;
		// Takes the global list itself rather than a copy; each row is "#"-separated: weekday,
		// month key, yyyyMMdd date, a label, systolic, diastolic, and several readings of one day
		// are joined with "|".
		mDayDatas = Configure.gDayDatas;
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sformat = new SimpleDateFormat("yyyyMMdd");
		String date = null;
		if (mDayDatas.size() >= 5) {
			// 检查最近5条记录的日期是否连续
			for (int i = mDayDatas.size() - 1; i > mDayDatas.size() - 6; i--) {
				String onerow = mDayDatas.get(i);
				if (onerow == null || onerow.length() <= 0
						|| !onerow.contains("#")) {
					continue;
				}
				String[] temp = onerow.split("#");
				try {
					Date dt = sformat.parse(temp[2]);
					cal.setTime(dt);
					if (date != null) {
						if (sformat.format(cal.getTime()).equals(date)) {
							cal.add(Calendar.DATE, -1);
							date = sformat.format(cal.getTime());
						} else {
							isContinu5 = false;
							break;
						}
					} else {
						cal.add(Calendar.DATE, -1);
						date = sformat.format(cal.getTime());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		} else {
			// With fewer than five rows, the normal share message is used.
			isContinu5 = false;
		}
		if (isContinu5) {
			shareMessage = getString(R.string.sharemessage5);
		} else {
			shareMessage = getString(R.string.sharemessage);
		}
		getMonthDatas();
		// Publishes the same list object; later getMonthDatas calls clear and refill it in place.
		Configure.gMonthDatas = mMonthDatas;
		// getMonthDatas always leaves at least one group, so this index is never negative and the
		// newest month is shown first.
		mCurrentMonth = mMonthDatas.size() - 1;
		Log.d("---wlj", "---mCurrentWeek=" + mCurrentMonth);
		getMonthDayData(mCurrentMonth);
	}

	private void getMonthDatas() {
		mMonthDatas.clear();
		// Starts with one group so that the first rows have somewhere to go; empty day data
		// therefore yields a single empty month.
		ArrayList<String> oneMonth = new ArrayList<String>();
		mMonthDatas.add(oneMonth);

		String monthtemp = "";
		boolean isNextMonth = false;
		for (int i = 0; i < mDayDatas.size(); i++) {
			String oneRow = mDayDatas.get(i);
			int start = oneRow.indexOf("#");
			String ss = oneRow.substring(start + 1);
			// The second field is the month key, read between the first and second "#".
			String month = ss.substring(0, ss.indexOf("#"));
			Log.d("---wlj", "--------month:" + month);
			// Only adjacent rows are compared, so rows arrive already ordered by month; a month
			// that reappears after another one becomes a separate group.
			if (!"".equals(monthtemp) && !monthtemp.equals(month)) {
				isNextMonth = true;
			}
			if (isNextMonth) {
				oneMonth = new ArrayList<String>();
				mMonthDatas.add(oneMonth);
				oneMonth.add(oneRow);
				isNextMonth = false;
				monthtemp = month;
				continue;
			} else {
				monthtemp = month;
				oneMonth.add(oneRow);
			}

		}
	}

	private int mCurrentMonth;
	private int mCurrentDayIndex;
	private String mMonthText = "";

	/**
	 * An out-of-range index only clamps mCurrentMonth and redraws nothing. With three months shown
	 * at index 2, pressing right gives 3, which is reset to 2 while the chart stays as it was.
	 */
	private void getMonthDayData(int i) {
		if (i >= mMonthDatas.size()) {
			mCurrentMonth = mMonthDatas.size() - 1;
		} else if (i < 0) {
			mCurrentMonth = 0;
		} else {
			if (i < mMonthDatas.size() && i >= 0) {
				ArrayList<String> oneMonth = mMonthDatas.get(i);

				String day = "";
				String weeks = "";
				String weekSSY = "";
				String weekSZY = "";
				for (int j = 0; j < oneMonth.size(); j++) {
					// One day row may hold several readings joined by "|"; the inner loop keeps
					// the highest systolic and diastolic values among them, and date ends as the
					// day of month (characters 6 onward of yyyyMMdd).
					String[] temp = oneMonth.get(j).split("\\|");
					int ssy = 0;
					int szy = 0;
					String date = "";
					String week = "";
					for (int k = 0; k < temp.length; k++) {
						String[] sl = temp[k].split("\\#");
						date = sl[2].substring(6);
						if (ssy < Integer.parseInt(sl[4])) {
							ssy = Integer.parseInt(sl[4]);
						}
						if (szy < Integer.parseInt(sl[5])) {
							szy = Integer.parseInt(sl[5]);
						}

					}
					// The weekday, month title and label come from the first reading of the day.
					String[] ss = temp[0].split("\\#");
					String weekType = ss[0];// 星期几
					// The title is built from the date as year-month, for example yyyyMMdd gives
					// "yyyy-MM"; each day overwrites it, so the last day's month is shown.
					mMonthText = ss[2].substring(0, 4) + "-"
							+ ss[2].substring(4, 6);
					if ("7".equals(weekType)) {
						week = "周日";
					} else if ("1".equals(weekType)) {
						week = "周一";
					} else if ("2".equals(weekType)) {
						week = "周二";
					} else if ("3".equals(weekType)) {
						week = "周三";
					} else if ("4".equals(weekType)) {
						week = "周四";
					} else if ("5".equals(weekType)) {
						week = "周五";
					} else if ("6".equals(weekType)) {
						week = "周六";
					}
					// Weekday 1 to 6 map to Monday to Saturday and 7 to Sunday; any other value
					// leaves only the parenthesised label.
					week = week + "(" + ss[3] + ")";
					// The four strings are built in parallel so that the n-th comma-separated item
					// of each belongs to the same day.
					if ("".equals(day)) {
						day = date;
					} else {
						day = day + "," + date;
					}
					if ("".equals(weeks)) {
						weeks = week;
					} else {
						weeks = weeks + "," + week;
					}
					if ("".equals(weekSSY)) {
						weekSSY = ssy + "";
					} else {
						weekSSY = weekSSY + "," + ssy;
					}

					if ("".equals(weekSZY)) {
						weekSZY = szy + "";
					} else {
						weekSZY = weekSZY + "," + szy;
					}
				}
				Log.d("---wlj", "-------day:" + day);
				Log.d("---wlj", "-------weeks:" + weeks);
				Log.d("---wlj", "-------weekSSY:" + weekSSY);
				Log.d("---wlj", "-------weekSZY:" + weekSZY);
				mMonthTitle.setText(mMonthText);
				insertData(mWebView, day, weeks, weekSSY, weekSZY);
			}

		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		Log.d("---wlj", "----onWindowFocusChanged---hasFocus:" + hasFocus);
		if (hasFocus) {
			// Runs on every focus gain, including return from the day screen, so the chart is
			// rebuilt and jumps back to the newest month.
			getLineDate();
		}
	}

	WebViewClient mWebViewClient = new WebViewClient() {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.d("---wlj", "-----url:" + url);

			// The number after the prefix is the day's position within the current month and is
			// passed on together with mCurrentMonth.
			if (url.startsWith("goto::table::")) {
				String tempurl = url.substring("goto::table::".length());

				mCurrentDayIndex = Integer.parseInt(tempurl);
				Intent intent = new Intent();
				intent.putExtra("currentMonth", mCurrentMonth);
				intent.putExtra("dayIndex", mCurrentDayIndex);
				Log.d("---wlj", "-----url:" + mCurrentDayIndex);
				intent.setClass(BloodCountMoreActivity.this,
						BloodCountEveryDayActivity.class);
				startActivity(intent);
			}
			// Returning true for every URL keeps the WebView from navigating anywhere itself.
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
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

	/**
	 * 调用页面js的updata方法，更新表格数据
	 * 
	 * @param wv
	 *            webview
	 * @param day
	 *            日期
	 * @param week
	 *            星期
	 * @param timeSSY
	 *            收缩压
	 * @param timeSZY
	 *            舒张压
	 */
	public void insertData(WebView wv, String day, String week, String timeSSY,
			String timeSZY) {
		try {
			// Each argument is placed inside single quotes in the script, so the values are
			// expected to be plain numbers and labels without quote characters.
			wv.loadUrl("javascript:updata('" + day + "','" + week + "','"
					+ timeSSY + "','" + timeSZY + "')");
		} catch (Exception e) {
			Log.d("---wlj", "------InfoActivity-**e-=" + e);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more_share:
			showShare(false, null);
			break;
		case R.id.leftPage:
			Log.d("---wlj", "---上个月");
			// There is no bounds check here; getMonthDayData clamps the index.
			mCurrentMonth--;
			getMonthDayData(mCurrentMonth);
			break;
		case R.id.rightPage:
			Log.d("---wlj", "---下个月");
			mCurrentMonth++;
			getMonthDayData(mCurrentMonth);
			break;
		}
	}

	// 血压表格的分享
	private void showShare(boolean silent, String platform) {
		// The screenshot must be written before the share screen reads screenShotPath. Without one
		// there is nothing to share.
		if (!screenShot(BloodCountMoreActivity.this, screenShotPath)) {
			return;
		}
		// 初始化sdk
		ShareSDK.initSDK(this, "YOUR_SHARESDK_APP_KEY");
		Share oks = new Share();

		// 通知栏的图标和标题
		oks.setNotification(R.drawable.ic_launcher,
				getString(R.string.app_name));

		oks.setTitle(getString(R.string.app_name));
		oks.setText(shareMessage);
		oks.setImagePath(screenShotPath);

		oks.setSilent(silent);
		// Only WechatMoments gets extra handling: the screenshot is decoded at half size and sent
		// straight through the WeChat API, with a thumbnail a quarter of that. For example, a
		// 1080x1920 capture decodes to 540x960 and gives a 135x240 thumbnail. bmp is recycled only
		// after the thumbnail has been made from it.
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				if ("WechatMoments".equals(platform.getName())) {
					IWXAPI iwxapi = WXAPIFactory.createWXAPI(
							BloodCountMoreActivity.this,
							"YOUR_WECHAT_APP_ID");
					BitmapFactory.Options opts = new BitmapFactory.Options();
					// opts.inSampleSize 表示压缩比例大小由2的指数次方决定
					opts.inSampleSize = 2;
					Bitmap bmp = BitmapFactory.decodeFile(screenShotPath, opts);

					WXImageObject imgObj = new WXImageObject(bmp);
					WXMediaMessage msg = new WXMediaMessage();
					msg.mediaObject = imgObj;
					// 设置缩略图
					Bitmap thumb = Bitmap.createScaledBitmap(bmp,
							bmp.getWidth() / 4, bmp.getHeight() / 4, true);
					bmp.recycle();
					msg.thumbData = Util.bmpToByteArray(thumb, true);
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					// The "img" prefix plus the current millisecond count gives each request its
					// own transaction id.
					req.transaction = buildTransaction("img");
					req.message = msg;
					req.scene = SendMessageToWX.Req.WXSceneTimeline;
					iwxapi.sendReq(req);

				}

			}
		});
		// onClick passes null, so no platform is preset from there.
		if (platform != null) {
			oks.setPlatform(platform);
		}
		oks.show(this);

	}

	/**
	 * 屏幕截图
	 *
	 * @return 是否保存成功
	 */
	public boolean screenShot(Activity activity, String filePath) {
		File file = new File(filePath);
		File fileP = new File(file.getParent());
		// Missing parent folders are created before the file so that createNewFile does not fail
		// on a fresh install.
		if (!fileP.exists()) {
			fileP.mkdirs();
		}
		try {
			file.createNewFile();
		} catch (IOException e1) {
			e1.printStackTrace();
			return false;
		}
		// View是你需要截图的View
		View view = activity.getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap b =view.getDrawingCache();
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(filePath);
			if (null != fos && null!=b) {
				// 前面的是格式，后面的是质量，<=100
				b.compress(Bitmap.CompressFormat.JPEG, 90, fos);
				fos.flush();
				fos.close();
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}finally {
			try {
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The cache is released in every path so later captures rebuild it from the current
			// screen.
			view.destroyDrawingCache();
			view.setDrawingCacheEnabled(false);
		}
		// No drawing cache, so nothing was written.
		return false;
	}
	/**
	 * A null type gives just the millisecond count, otherwise the type followed by it.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

}
