/*
 * Shows a weather screen. onCreate fills its TextViews from the weather snapshot already held in
 * HomeActivity.mWeather: the current temperature, today's range, wind, humidity and indices, and
 * the first three future entries. A separate chain runs request, then a worker thread, then
 * getCityWeather, which calls getContent over HTTP and parses the JSON by mType. Type 0 resolves a
 * city name, looks up its code in the weather.txt asset through readCityData and chains to type 1.
 * Type 1 posts to updateHandler, which redraws from the same snapshot, then chains to type 2; type
 * 3 stores a PM value. The fields mUrl, mType, mCity and the URL strings are shared by these
 * steps, and the handlers run UI work on the thread that created them.
 */
package com.ralratix.bloodpressure.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.internal.StringMap;
import com.ralratix.bloodpressure.R;
import com.ralratix.bloodpressure.main.HomeActivity;
import com.ralratix.bloodpressure.util.StaticVar;
import com.pwp.bean.Future;
import com.pwp.bean.Weather;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;

public class WeatherActivity extends Activity {
	public static Context context;

	// 天气描述
	TextView todayText, todayText1, todayText2, todayText3;

	// 气温，气温上下值，风和湿度，时间
	TextView qiwen, qiwends, k, time;

	// 穿衣
	TextView cy, cyzs, cyzsxx;

	TextView ds, dszs, dszsxx;

	TextView cl, clzs, clzsxx;

	/**
	 * Rows for the three future days: the gd view gets the first half of the "~"-split
	 * temperature, dd the second half, and wf the wind.
	 */
	TextView jt, jtgd, jtdd, jtdy, jtwf;
	TextView mt, mtgd, mtdd, mtdy, mtwf;
	TextView ht, htgd, htdd, htdy, htwf;

	// 天气图标
	int mWeatherDrawable[] = { R.drawable.icon_weather_day_00,
			R.drawable.icon_weather_day_01, R.drawable.icon_weather_day_02,
			R.drawable.icon_weather_day_03, R.drawable.icon_weather_day_04,
			R.drawable.icon_weather_day_05, R.drawable.icon_weather_day_06,
			R.drawable.icon_weather_day_07, R.drawable.icon_weather_day_08,
			R.drawable.icon_weather_day_09, R.drawable.icon_weather_day_10,
			R.drawable.icon_weather_day_11, R.drawable.icon_weather_day_12,
			R.drawable.icon_weather_day_13, R.drawable.icon_weather_day_14,
			R.drawable.icon_weather_day_15, R.drawable.icon_weather_day_16,
			R.drawable.icon_weather_day_17, R.drawable.icon_weather_day_18,
			R.drawable.icon_weather_day_19, R.drawable.icon_weather_day_20,
			R.drawable.icon_weather_day_21, R.drawable.icon_weather_day_22,
			R.drawable.icon_weather_day_23, R.drawable.icon_weather_day_24,
			R.drawable.icon_weather_day_25, R.drawable.icon_weather_day_26,
			R.drawable.icon_weather_day_27, R.drawable.icon_weather_day_28,
			R.drawable.icon_weather_day_29, R.drawable.icon_weather_day_30,
			R.drawable.icon_weather_day_31, R.drawable.icon_weather_day_32,
			R.drawable.icon_weather_day_33, R.drawable.icon_weather_day_53 };

	/**
	 * Shown and cancelled only through updateHandler3, so worker threads never touch it directly.
	 */
	ProgressDialog m_pDialog; // 等待对话框

	String mCurrentTemp; // 当前温度
	String mDateAndWeek; // 日期星期
	String mWindAndWed; // 风和湿度
	/**
	 * Starts at "0" and is replaced only by the "pm2_5" field of a type-3 response.
	 */
	String mPM = "0";

	/**
	 * Selects the parse branch in getCityWeather: 0 resolves the city, 1 reads full weather, 2
	 * reads current temperature, 3 reads PM; it is set by request before the worker thread runs.
	 */
	int mType = 2; // 请求类型

	String mRiskNoteStr = ""; // 风险温馨提示

	String mGetCityUrl = "http://int.dpool.sina.com.cn/iplookup/iplookup.php?format=json";
	// http://xpm25.vklink.cn/data/sk/{{城市代码}}.html
	String mWeatherUrl = "http://xpm25.vklink.cn/data/";
	/**
	 * readCityData appends "<code>.html" to these with +=, so they form full addresses only after
	 * a single successful lookup.
	 */
	String mCityTempUrl = "http://xpm25.vklink.cn/data/sk/";
	String mCityPMUrl = "http://xpm25.vklink.cn/pm25?city=";
	/**
	 * Copied from mWeatherUrl's initial value when the field is initialised; later changes to
	 * mWeatherUrl reach mUrl only through request.
	 */
	String mUrl = mWeatherUrl;
	/**
	 * Set only by the type-0 branch of getCityWeather.
	 */
	String mCity = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.weather);
		// Created before any handler message can ask to show or cancel it.
		m_pDialog = new ProgressDialog(this);

		qiwen = (TextView) findViewById(R.id.qiwen);
		k = (TextView) findViewById(R.id.k);
		time = (TextView) findViewById(R.id.time);

		cy = (TextView) findViewById(R.id.cy);
		cyzs = (TextView) findViewById(R.id.cyzs);
		cyzsxx = (TextView) findViewById(R.id.cyzsxx);

		ds = (TextView) findViewById(R.id.ds);
		dszs = (TextView) findViewById(R.id.dszs);
		dszsxx = (TextView) findViewById(R.id.dszsxx);

		cl = (TextView) findViewById(R.id.cl);
		clzs = (TextView) findViewById(R.id.clzs);
		clzsxx = (TextView) findViewById(R.id.clzsxx);

		jt = (TextView) findViewById(R.id.jt);
		jtgd = (TextView) findViewById(R.id.jtgd);
		jtdd = (TextView) findViewById(R.id.jtdd);
		jtdy = (TextView) findViewById(R.id.jtdy);
		jtwf = (TextView) findViewById(R.id.jtwf);

		mt = (TextView) findViewById(R.id.mt);
		mtgd = (TextView) findViewById(R.id.mtgd);
		mtdd = (TextView) findViewById(R.id.mtdd);
		mtdy = (TextView) findViewById(R.id.mtdy);
		mtwf = (TextView) findViewById(R.id.mtwf);

		ht = (TextView) findViewById(R.id.ht);
		htgd = (TextView) findViewById(R.id.htgd);
		htdd = (TextView) findViewById(R.id.htdd);
		htdy = (TextView) findViewById(R.id.htdy);
		htwf = (TextView) findViewById(R.id.htwf);

		qiwends = (TextView) findViewById(R.id.qiwends);

		todayText = (TextView) findViewById(R.id.todayText);
		todayText1 = (TextView) findViewById(R.id.todayText1);
		todayText2 = (TextView) findViewById(R.id.todayText2);
		todayText3 = (TextView) findViewById(R.id.todayText3);		

		// Only widths from 480 to 719 get scaled text; 720 and wider, and under 480, keep the
		// layout's sizes. For example, a width of 600 with a scale of 1.5 gives qiwen 21 × 1.5 =
		// 31.5.
		if (StaticVar.screenWidth >= 720) {
			
		} else if (StaticVar.screenWidth < 720 && StaticVar.screenWidth >= 480) {
			qiwen.setTextSize(21 * StaticVar.scale);
			k.setTextSize(16 * StaticVar.scale);
			time.setTextSize(16 * StaticVar.scale);

			cy.setTextSize(18 * StaticVar.scale);
			cyzs.setTextSize(18 * StaticVar.scale);
			cyzsxx.setTextSize(12 * StaticVar.scale);

			ds.setTextSize(18 * StaticVar.scale);
			dszs.setTextSize(18 * StaticVar.scale);
			dszsxx.setTextSize(12 * StaticVar.scale);

			cl.setTextSize(18 * StaticVar.scale);
			clzs.setTextSize(18 * StaticVar.scale);
			clzsxx.setTextSize(12 * StaticVar.scale);

			jt.setTextSize(18 * StaticVar.scale);
			jtgd.setTextSize(18 * StaticVar.scale);
			jtdd.setTextSize(18 * StaticVar.scale);
			jtdy.setTextSize(18 * StaticVar.scale);
			jtwf.setTextSize(18 * StaticVar.scale);

			mt.setTextSize(18 * StaticVar.scale);
			mtgd.setTextSize(18 * StaticVar.scale);
			mtdd.setTextSize(18 * StaticVar.scale);
			mtdy.setTextSize(18 * StaticVar.scale);
			mtwf.setTextSize(18 * StaticVar.scale);

			ht.setTextSize(18 * StaticVar.scale);
			htgd.setTextSize(18 * StaticVar.scale);
			htdd.setTextSize(18 * StaticVar.scale);
			htdy.setTextSize(18 * StaticVar.scale);
			htwf.setTextSize(18 * StaticVar.scale);

			qiwends.setTextSize(18 * StaticVar.scale);

		} else if (StaticVar.screenWidth < 480) {
		}

		// The whole fill is one try block: the first null or parse failure stops it, leaving later
		// views at their layout text, and the closing "N" message is not sent.
		try {
			// Reads the shared snapshot only, with no network access here.
			Weather mWeather = HomeActivity.mWeather;
			cyzs.setText(mWeather.getResult().getToday().getDressing_index());
			cyzsxx.setText(mWeather.getResult().getToday()
					.getDressing_advice());
			clzs.setText(mWeather.getResult().getToday().getExercise_index());
			clzsxx.setText(mWeather.getResult().getToday().getExercise_index());
			dszs.setText(mWeather.getResult().getToday().getExercise_index());
			dszsxx.setText(mWeather.getResult().getToday().getExercise_index());

			qiwen.setText(mWeather.getResult().getSk().getTemp() + "℃ ");

			String tempRange = mWeather.getResult().getToday().getTemperature();
			// A today temperature without "~" gets the current temperature appended; for example
			// "5℃" with a current temperature of "3" becomes "5℃3℃ ".
			if (!tempRange.contains("~")) {
				tempRange = tempRange + mWeather.getResult().getSk().getTemp()
						+ "℃ ";
			}
			qiwends.setText(tempRange);
			
			todayText.setText(mWeather.getResult().getToday().getWeather());
			k.setText(mWeather.getResult().getToday().getWind() + " 湿度"
					+ mWeather.getResult().getSk().getHumidity());

			time.setText(mWeather.getResult().getToday().getDate_y() + " "
					+ mWeather.getResult().getToday().getWeek());
			
			// Gson has deserialized the future block as a generic string-keyed map, so the days
			// are read by iterating its keys rather than through typed fields.
			StringMap<String> futureStrings = (StringMap<String>) mWeather.getResult().getFuture();
			// Strips the year, month and day characters and parses what remains; any other
			// leftover character makes Integer.valueOf throw and jumps to the catch.
			int mDate = Integer.valueOf((mWeather.getResult().getToday()
					.getDate_y())
					.replace("年", "").replace("月",  "").replace("日",  ""));
			Iterator<String> iterator = futureStrings.keySet().iterator();
			Future Day1Future = null;
			Future Day2Future = null;
			Future Day3Future = null;
			
			// Takes exactly three entries; with fewer, iterator.next throws NoSuchElementException
			// before any future row is set, because the rows are filled only after the loop.
			for (int i = 0; i <3; i++) {
				String key = iterator.next();
				Object value = futureStrings.get(key);
				// Each value is itself a string map holding one day's fields, which are copied by
				// hand into a Future.
				StringMap<String> futureStr = (StringMap<String>) value;
				Future future = new Future();
				future.setDate(futureStr.get("date"));
				future.setTemperature(futureStr.get("temperature"));
				future.setWeather(futureStr.get("weather"));
				future.setWeek(futureStr.get("week"));
				future.setWind(futureStr.get("wind"));
				// The loop index decides the slot: the first key yielded fills the first row, and
				// so on.
				switch (i) {
				case 0:
					Day1Future = future;
					break;
				case 1:
					Day2Future = future;
					break;
				case 2:
					Day3Future = future;
					break;
				}
			}
			  
			// After a completed loop all three slots are set. For example "15℃~8℃" splits into
			// "15℃" for the gd view and "8℃" for the dd view; a value without "~" has no index 1
			// and throws ArrayIndexOutOfBoundsException into the catch.
			if (Day1Future != null) {
				String temperature = Day1Future.getTemperature();
				String[] temperatureSpl = temperature.split("~");
				String temperatureUp = temperatureSpl[0];
				String temperatureDown = temperatureSpl[1];
			
				todayText1.setText(Day1Future.getWeather());
				jtgd.setText(temperatureUp);
				jtdd.setText(temperatureDown);
				jtwf.setText(Day1Future.getWind());
			}  
			if (Day2Future != null) {
				String temperature = Day2Future.getTemperature();
				String[] temperatureSpl = temperature.split("~");
				String temperatureUp = temperatureSpl[0];
				String temperatureDown = temperatureSpl[1];
				
				todayText2.setText(Day2Future.getWeather());
				mtgd.setText(temperatureUp);
				mtdd.setText(temperatureDown);
				mtwf.setText(Day2Future.getWind());
			} 
			if (Day3Future != null) {
				String temperature = Day3Future.getTemperature();
				String[] temperatureSpl = temperature.split("~");
				String temperatureUp = temperatureSpl[0];
				String temperatureDown = temperatureSpl[1];
				
				todayText3.setText(Day3Future.getWeather());
				htgd.setText(temperatureUp);
				htdd.setText(temperatureDown);
				htwf.setText(Day3Future.getWind());
			}
			// "N" tells updateHandler3 to cancel the dialog; it is reached only when every step
			// above succeeds.
			Message msg = new Message();
			msg.obj = "N";
			updateHandler3.sendMessage(msg);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 在新线程中请求天气数据
	 */
	private void request(String aUrl, int aType) {
		// The URL and type are stored in fields that the worker thread reads later, so a second
		// request made before the first thread reads mUrl replaces the first one's URL.
		mUrl = aUrl;
		mType = aType;
		new Thread(new Runnable() {
			public void run() {
				// The worker thread posts "Y" instead of showing the dialog itself, so the dialog
				// is handled on the handler's thread.
				Message msg = new Message();
				msg.obj = "Y";
				updateHandler3.sendMessage(msg);
				// The network call and parsing run on this worker thread; any UI result is posted
				// back through a handler.
				getCityWeather(mUrl);
			}
		}).start();
	}

	/**
	 * 用Handler更新流程
	 */
	private Handler updateHandler = new Handler() {
		// 该方法在定义updateHandler的线程中运行
		public void handleMessage(Message msg) {
			try {
				// The JSON object carried by the message is cast, but the redraw below comes from
				// HomeActivity.mWeather, exactly as in onCreate.
				JSONObject weatherinfo = (JSONObject) msg.obj;
				Weather mWeather = HomeActivity.mWeather;
				cyzs.setText(mWeather.getResult().getToday().getDressing_index());
				cyzsxx.setText(mWeather.getResult().getToday()
						.getDressing_advice());
				clzs.setText(mWeather.getResult().getToday().getExercise_index());
				clzsxx.setText(mWeather.getResult().getToday().getExercise_index());
				dszs.setText(mWeather.getResult().getToday().getExercise_index());
				dszsxx.setText(mWeather.getResult().getToday().getExercise_index());

				qiwen.setText(mWeather.getResult().getSk().getTemp() + "℃ ");

				String tempRange = mWeather.getResult().getToday().getTemperature();
				if (!tempRange.contains("~")) {
					tempRange = tempRange + mWeather.getResult().getSk().getTemp()
							+ "℃ ";
				}
				qiwends.setText(tempRange);
				
				todayText.setText(mWeather.getResult().getToday().getWeather());
				k.setText(mWeather.getResult().getToday().getWind() + " 湿度"
						+ mWeather.getResult().getSk().getHumidity());

				time.setText(mWeather.getResult().getToday().getDate_y() + " "
						+ mWeather.getResult().getToday().getWeek());
				
				StringMap<String> futureStrings = (StringMap<String>) mWeather.getResult().getFuture();
				int mDate = Integer.valueOf((mWeather.getResult().getToday()
						.getDate_y())
						.replace("年", "").replace("月",  "").replace("日",  ""));
				Iterator<String> iterator = futureStrings.keySet().iterator();
				Future Day1Future = null;
				Future Day2Future = null;
				Future Day3Future = null;
				// Unlike onCreate, each day map is turned into a Future by a Gson round trip,
				// serialising the map to JSON and reading it back, so fields are matched by Gson's
				// name mapping instead of by explicit setters.
				Gson gson = new Gson();
				
				// The same three-entry rule applies: fewer than three keys throws before any row
				// is filled.
				for (int i = 0; i <3; i++) {
					String key = iterator.next();
					Future future = gson.fromJson(gson.toJson(futureStrings.get(key)), Future.class);
					switch (i) {
					case 0:
						Day1Future = future;
						break;
					case 1:
						Day2Future = future;
						break;
					case 2:
						Day3Future = future;
						break;
					}
				}
				  
				if (Day1Future != null) {
					String temperature = Day1Future.getTemperature();
					String[] temperatureSpl = temperature.split("~");
					String temperatureUp = temperatureSpl[0];
					String temperatureDown = temperatureSpl[1];
				
					todayText1.setText(Day1Future.getWeather());
					jtgd.setText(temperatureUp);
					jtdd.setText(temperatureDown);
					jtwf.setText(Day1Future.getWind());
				}  
				if (Day2Future != null) {
					String temperature = Day2Future.getTemperature();
					String[] temperatureSpl = temperature.split("~");
					String temperatureUp = temperatureSpl[0];
					String temperatureDown = temperatureSpl[1];
					
					todayText2.setText(Day2Future.getWeather());
					mtgd.setText(temperatureUp);
					mtdd.setText(temperatureDown);
					mtwf.setText(Day2Future.getWind());
				} 
				if (Day3Future != null) {
					String temperature = Day3Future.getTemperature();
					String[] temperatureSpl = temperature.split("~");
					String temperatureUp = temperatureSpl[0];
					String temperatureDown = temperatureSpl[1];
					
					todayText3.setText(Day3Future.getWeather());
					htgd.setText(temperatureUp);
					htdd.setText(temperatureDown);
					htwf.setText(Day3Future.getWind());
				}
				// Cancels the dialog after a successful redraw.
				Message msg1 = new Message();
				msg1.obj = "N";
				updateHandler3.sendMessage(msg1);
			} catch (Exception e) {
				Log.d("---wlj", "----e:" + e);
				// Also sends "N" on failure, so a failed redraw still closes the dialog.
				updateHandler3.sendMessage(updateHandler3.obtainMessage(0, "N"));
			}
		}
	};

	private Handler updateHandler2 = new Handler() {
		// 该方法在定义updateHandler的线程中运行
		public void handleMessage(Message msg) {
			try {
				// A message whose obj is not a JSONObject throws ClassCastException here, and the
				// empty catch swallows it.
				JSONObject weatherinfo = (JSONObject) msg.obj;
			} catch (Exception e) {

			}
		}
	};

	/**
	 * 用Handler更新流程
	 */
	private Handler updateHandler3 = new Handler() {
		// 该方法在定义updateHandler的线程中运行
		public void handleMessage(Message msg) {
			try {
				String flag = (String) msg.obj;
				// "Y" shows the dialog and any other string cancels it; the isShowing checks keep
				// repeated messages from showing it twice or cancelling a closed dialog, and a
				// null obj throws inside the swallowed try.
				if (flag.equals("Y")) {
					if (!m_pDialog.isShowing()) {
						m_pDialog.show();
					}
				} else {
					if (m_pDialog.isShowing()) {
						m_pDialog.cancel();
					}
				}
			} catch (Exception e) {

			}
		}
	};

	/**
	 * 请求并解析网络数据
	 */
	private void getCityWeather(String aUrl) {

		try {

			// getContent returns null on failure, and new JSONObject then throws, so the branches
			// below are skipped and only the log line runs.
			String jsonString = getContent(aUrl);
			JSONObject jsonObject = new JSONObject(jsonString);

			if (mType == 0) {
				// 城市，查询城市天气数据库
				jsonString = jsonObject.getString("city");
				mCity = jsonString;
				readCityData(jsonString);
				// By now mWeatherUrl holds the code appended by readCityData, or the fallback
				// address set in its catch.
				request(mWeatherUrl, 1);
			} else if (mType == 1) {
				// 查询当前城市天气
				jsonObject = jsonObject.getJSONObject("weatherinfo");
				// 刷新UI界面
				Message msg = new Message();
				msg.obj = jsonObject;
				updateHandler.sendMessage(msg);

				// Chains the current-temperature request only after the type-1 result has been
				// posted.
				request(mCityTempUrl, 2);

			} else if (mType == 2) {
				// 查询当前城市当前气温
				mWindAndWed = "";
				jsonObject = jsonObject.getJSONObject("weatherinfo");
				// 刷新UI界面
				Message msg = new Message();
				msg.obj = jsonObject;
				updateHandler2.sendMessage(msg);
			} else if (mType == 3) {
				jsonString = jsonObject.getString("pm2_5");
				mPM = jsonString;
				Log.d("---wlj", "----pm:" + mPM);
			}

		} catch (Exception e) {
			Log.d("---wlj", "----e:" + e);
		}
	}

	/**
	 * 获得http的内容
	 * 
	 * @param url
	 *            http访问地址
	 */
	public String getContent(String url) {
		try {
			// Chooses between the proxy route and a direct request.
			boolean is_cmwap = isCmwapNet();
			StringBuilder sb = new StringBuilder();
			if (is_cmwap) {
				Log.d("---wlj", "----cmwap");
				// On the proxy route the request is executed against this fixed target host
				// through the proxy, while the HttpGet still carries the full URL.
				HttpHost proxy = new HttpHost("10.0.0.172", 80, "http");
				HttpHost target = new HttpHost("pm25.vklink.cn", 80, "http");
				HttpGet httpRequest = new HttpGet(url);
				// 请求HttpClient，设置HttpRequest的参数
				HttpClient httpclient = new DefaultHttpClient();
				HttpParams httpclientParams = httpclient.getParams();
				// Both the connect and the read timeout are 50000 ms, so a stalled server blocks
				// the worker thread for up to 50 seconds per phase.
				HttpConnectionParams.setConnectionTimeout(httpclientParams,
						50000);
				HttpConnectionParams.setSoTimeout(httpclientParams, 50000);
				httpclient.getParams().setParameter(
						ConnRoutePNames.DEFAULT_PROXY, proxy);// 通过cmwap代理访问
				// 取得HttpReponse
				HttpResponse cmwapHttpResponse = httpclient.execute(target,
						httpRequest);
				// The proxy route returns a body only on status 200; any other status falls
				// through to the final return null.
				if (cmwapHttpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					// 取得返回的字符串
					HttpEntity entity = cmwapHttpResponse.getEntity();
					if (entity != null) {
						BufferedReader reader = new BufferedReader(
								new InputStreamReader(entity.getContent(),
										"UTF-8"), 8192);
						String line = null;
						while ((line = reader.readLine()) != null) {
							// Each line is rejoined with "\n", so the result always ends in a
							// newline and the original line endings are normalised.
							sb.append(line + "\n");
						}
						reader.close();
					}
					Log.d("---wlj",
							"----cmwap-sb.toString():" + sb.toString());
					return sb.toString();
				}
			} else {
				HttpClient httpClient = new DefaultHttpClient();
				// 设置连接超时
				HttpParams httpParameters = httpClient.getParams();
				HttpConnectionParams.setConnectionTimeout(httpParameters, 50000);
				HttpConnectionParams.setSoTimeout(httpParameters, 50000);
				// 建立GET连接
				HttpGet request = new HttpGet(url);
				// 提交GET请求，并接收返回的响应数据流
				HttpResponse response = httpClient.execute(request);
				HttpEntity entity = response.getEntity();
				// The direct route checks no status code, and a response with no entity yields an
				// empty string rather than null.
				if (entity != null) {
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(entity.getContent(), "UTF-8"),
							8192);
					String line = null;
					while ((line = reader.readLine()) != null) {
						sb.append(line + "\n");
					}
					reader.close();
				}
				Log.d("---wlj", "----cmnet-sb.toString():" + sb.toString());
				return sb.toString();
			}
		} catch (Exception e) {
			// Any exception, including timeouts, ends with the return of null below.
			System.out.println("----getContent-e=" + e);
		}
		return null;
	}

	/**
	 * 判断连接形式 return true 代表是cmwap false 代表是其他
	 */
	public boolean isCmwapNet() {

		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, and the null checks keep
		// that case on the false branch.
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		Log.d("---wlj", "---networkInfo.getExtraInfo():"
				+ (networkInfo != null ? networkInfo.getExtraInfo() : null));
		// True only for an available network of type "mobile" whose extra info equals the literal,
		// compared case-sensitively.
		if ((networkInfo != null) 
				&& networkInfo.isAvailable()
				&& networkInfo.getTypeName().equals("mobile")
				&& "cmwap".equals(networkInfo.getExtraInfo())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 读取城市资源库
	 * 
	 * @param aCity
	 *            当前城市
	 */
	private void readCityData(String aCity) {

		try {
			AssetManager assetManager = this.getAssets();
			// The whole asset is read into memory in 1024-byte chunks before parsing.
			InputStream in = assetManager.open("weather.txt");

			ByteArrayOutputStream bout = new ByteArrayOutputStream();

			byte[] buf = new byte[1024];

			while (true) {
				int len = in.read(buf);
				if (len == -1)
					break;
				bout.write(buf, 0, len);
			}

			// The byte-to-string conversion uses the platform default charset.
			String jsonStr = bout.toString();

			bout.close();
			in.close();

			// The asset holds parallel arrays "city" and "citycode": item k of city entry i pairs
			// with item k of citycode entry i.
			JSONObject cityData = new JSONObject(jsonStr);

			JSONArray jsonArray = cityData.getJSONArray("city");

			int index = -1;
			int indexs = -1;
			for (int i = 0; i < jsonArray.length(); i++) {
				Object cityStr = jsonArray.get(i);
				// Converting an element with toString yields JSON text, so the comma-split items
				// keep their quote marks, which is why the code is cut out between quotes later.
				String city = cityStr.toString();
				Log.d("---wlj", "---city:" + city);
				String[] cityArray = city.split("\\,");
				boolean ishave = false;
				for (int k = 0; k < cityArray.length; k++) {
					String cityss = cityArray[k];
					// A substring match, so the first item that contains aCity wins, even if it is
					// longer than aCity.
					if (cityss.indexOf(aCity) != -1) {
						index = i;
						indexs = k;
						ishave = true;

						break;
					}
				}
				if (ishave)
					break;
			}
			// With no match, index stays -1, and jsonArray.get(-1) throws a JSONException that
			// sends control to the fallback in the catch.
			Log.d("---wlj", "---index:" + index + " indexs:" + indexs);
			jsonArray = cityData.getJSONArray("citycode");
			Object citycodeStr = jsonArray.get(index);
			String citycode = citycodeStr.toString();
			String[] citycodeArray = citycode.split("\\,");
			citycode = citycodeArray[indexs];
			// Keeps the text between the first two quote marks; for example the item `"abc"]`
			// becomes `abc"]` after the first cut and `abc` after the second.
			indexs = citycode.indexOf("\"");
			citycode = citycode.substring(indexs + 1, citycode.length());
			indexs = citycode.indexOf("\"");
			citycode = citycode.substring(0, indexs);
			Log.d("---wlj", "---code:" + citycode);

			// The appends come last and cannot throw, so the URLs are either all extended here or
			// all replaced by the catch.
			mWeatherUrl += citycode +".html";
			mCityTempUrl += citycode + ".html";
			mCityPMUrl += aCity;
		} catch (Exception e) {
			//默认北京
			mWeatherUrl = "http://xpm25.vklink.cn/data/101010100.html";
			mCityTempUrl = "http://xpm25.vklink.cn/data/sk/101010100.html";
			mCityPMUrl = "http://xpm25.vklink.cn/pm25?city=北京";
			e.getStackTrace();
		}
	}
}
