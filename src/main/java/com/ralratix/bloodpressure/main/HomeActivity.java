/*
 * Home screen of a blood-pressure app: it links to the app's other screens and shows local
 * weather, a lunar date line and a morning risk level. onCreate starts a chain of background HTTP
 * requests. The first looks up the city from the device's IP, readCityData turns that city into
 * weather and air-quality URLs, and the weather and PM2.5 replies are parsed in turn. The shared
 * fields mUrl and mType tell each worker thread which reply it is handling, so each step starts
 * the next request only after finishing its own parsing. Results reach the UI through two
 * Handlers: updateHandler fills in the weather and date, and updateHandlerEnd computes the risk
 * level and the PM2.5 text once both mWeather and mPM are set.
 */
package com.ralratix.bloodpressure.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralratix.bloodpressure.R;
import com.ralratix.bloodpressure.ui.BloodCountChooseActivity;
import com.ralratix.bloodpressure.ui.BloodInputActivity;
import com.ralratix.bloodpressure.ui.MaincaseActivity;
import com.ralratix.bloodpressure.ui.MainsheetActivity;
import com.ralratix.bloodpressure.ui.MorningAssistantActivity;
import com.ralratix.bloodpressure.ui.UserManagerActivity;
import com.ralratix.bloodpressure.ui.WeatherActivity;
import com.ralratix.bloodpressure.util.LunarCalendar;
import com.ralratix.bloodpressure.util.StaticVar;
import com.pwp.activity.CalendarActivity;
import com.pwp.bean.Pm25;
import com.pwp.bean.Weather;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;

public class HomeActivity extends Activity implements View.OnClickListener,View.OnTouchListener{

	TextView mBlood,mLine,mInfo,mUser,mNote,mainsheet,maincase,mQCZS,mPMTV,mFXDJ,mRiskNote;
	
	TextView  mTempAndWedTV,mDateTV,mDateWeekTV,mMoreTV,mCurrentTempTV,mCurrentTempDescriptTv,mDayTempsTV;
	/**
	 * Eleven markers, one per morning-index level 0 to 10; setRisk clears them all and then gives
	 * the drawable only to the marker whose number equals the computed level.
	 */
	ImageView riskImage0,riskImage1,riskImage2,riskImage3,riskImage4,riskImage5,riskImage6,riskImage7,riskImage8,riskImage9,riskImage10;
	TextView users;
	/**
	 * mRiskNoteStr starts empty, so tapping the risk note does nothing until setRisk has chosen
	 * one of the mRisk texts.
	 */
	String mWindAndWed,mRiskNoteStr="",mCurrentTemp,mDateAndWeek; 
	
	String mGetCityUrl = "http://int.dpool.sina.com.cn/iplookup/iplookup.php?format=json";
	/**
	 * These three URLs are initial values only; readCityData overwrites mWeatherUrl and mCityPMUrl
	 * with city-specific ones before they are requested.
	 */
	String mWeatherUrl = "http://weather-data.example/data/";
	String mCityTempUrl= "http://weather-data.example/data/sk/";
	String mCityPMUrl= "http://weather-data.example/pm25?city=";

	/**
	 * Advice texts for the four risk bands; setRisk copies one into mRiskNoteStr based on the
	 * summed level.
	 */
	String mRisk1="血压升高风险一般，建议合理饮食，适量运动，按时测量清晨血压，坚持服药。";
	String mRisk2="血压升高风险高，心脑血管事件发生风险略高，建议按时监测清晨血压，按时服药，注意运动强度，如有不适，及时就医。";
	String mRisk3="血压升高风险很高，需警惕心脑血管事件的发生，建议密切监测清晨血压，按时服药，谨慎运动，如有不适，及时就医。";
	String mRisk4="血压升高风险极高，需高度警惕心脑血管事件的发生，建议外出时带好应急药品，密切监测清晨血压，按时按量服药，避免大量运动，如有不适，及时就医。";
	    
	/**
	 * Static, written on the worker thread in getCityWeather and read on the UI thread by both
	 * Handlers and setRisk.
	 */
	public static Weather mWeather;
	
	
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.home);
    

        Display display = getWindowManager().getDefaultDisplay();
        // Width scale against a 480-pixel baseline, shared through StaticVar; for example a
        // 720-pixel-wide display gives 1.5.
        StaticVar.scale=display.getWidth() / (float) 480;
        StaticVar.screenWidth=display.getWidth();

    	initViews();
        // initViews must run first, because the Handlers fired later by this request chain write
        // into the views it looks up.
        request(mGetCityUrl,0);
        
        
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density;
        int densityDPI = dm.densityDpi;
 
        Log.e("app", "density=" + density + "; densityDPI=" + densityDPI); 
 
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        Log.e("app", "screenWidth=" + screenWidth + "; screenHeight="
                + screenHeight);


    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	SharedPreferences sharedPreferences =  getSharedPreferences("SP", Context.MODE_PRIVATE);
    	String currUser = sharedPreferences.getString("currUser", "");
    	// A stored value of "add" shows the default-user label; anything else is shown as the
    	// current user, including an empty name when no value was stored.
    	if(!currUser.equals("add")){
    		users.setText("当前用户："+currUser);
    	}else{
    		users.setText("默认用户");
    	}
    }
    
    //初始化
	public void initViews(){
		
		mBlood =(TextView)findViewById(R.id.blood);
		mLine =(TextView)findViewById(R.id.line);
		mInfo =(TextView)findViewById(R.id.info);
		mUser =(TextView)findViewById(R.id.user);
		mQCZS=(TextView)findViewById(R.id.qczs);
		mPMTV=(TextView)findViewById(R.id.pm);
		mFXDJ=(TextView)findViewById(R.id.fxdj);
		mRiskNote =(TextView)findViewById(R.id.rishNote);
		mRiskNote.setOnClickListener(this);
		mBlood.setOnClickListener(this);
		mLine.setOnClickListener(this);
		mInfo.setOnClickListener(this);
		mUser.setOnClickListener(this);
		mNote =(TextView)findViewById(R.id.homeNote);
		mNote.setOnClickListener(this);
		
		maincase=(TextView)findViewById(R.id.maincase);
		maincase.setOnClickListener(this);
		mainsheet=(TextView)findViewById(R.id.mainsheet);
		mainsheet.setOnClickListener(this);
		
		mCurrentTempTV=(TextView)findViewById(R.id.currentTemp);
		mCurrentTempDescriptTv=(TextView)findViewById(R.id.mCurrentTempDescriptTv);
		mDayTempsTV=(TextView)findViewById(R.id.mDayTemps);
		mDateTV=(TextView)findViewById(R.id.date);
		mDateWeekTV=(TextView)findViewById(R.id.dateWeekTV);
		mTempAndWedTV=(TextView)findViewById(R.id.tempAndWedTV);
		mMoreTV=(TextView)findViewById(R.id.more);mMoreTV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		users=(TextView)findViewById(R.id.users);
		
		riskImage0=(ImageView) findViewById(R.id.riskImage0);
		riskImage1=(ImageView) findViewById(R.id.riskImage1);
		riskImage2=(ImageView) findViewById(R.id.riskImage2);
		riskImage3=(ImageView) findViewById(R.id.riskImage3);
		riskImage4=(ImageView) findViewById(R.id.riskImage4);
		riskImage5=(ImageView) findViewById(R.id.riskImage5);
		riskImage6=(ImageView) findViewById(R.id.riskImage6);
		riskImage7=(ImageView) findViewById(R.id.riskImage7);
		riskImage8=(ImageView) findViewById(R.id.riskImage8);
		riskImage9=(ImageView) findViewById(R.id.riskImage9);
		riskImage10=(ImageView) findViewById(R.id.riskImage10);
		
		// The underlined "more" label opens the full weather screen; it stays hidden until
		// updateHandler has shown today's weather.
		mMoreTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(HomeActivity.this, WeatherActivity.class);
				HomeActivity.this.startActivity(intent);
			}
		});
		
	}
	/**
	 * State shared by the request chain: mUrl and mType choose the next fetch and how to parse it,
	 * mCity holds the looked-up city name, mKQZL holds the air-quality label set in setRisk, and
	 * mPM holds the parsed PM2.5 value.
	 */
	String mUrl=mWeatherUrl ; int mType = 0;String mCity= "";String mKQZL= "";String mPM = null;
	/**
	 * Stores url and type in fields and then starts a new thread; getCityWeather receives the URL
	 * but reads mType from the field, so a new request must not start until the previous one has
	 * finished branching.
	 */
	private void request(final String url,int type) {
		mUrl = url; mType = type;
		new Thread(new Runnable(){
			@Override
			public void run() {
				getCityWeather(mUrl);
			}
		}).start();
	}
    @Override
    public void onClick(View v) {
    	// Each id opens its screen, except the risk note, which shows a dialog.
    	if(v.getId()==R.id.blood){
			Intent intent = new Intent(this,BloodInputActivity.class);
			startActivity(intent);
		}else if(v.getId()==R.id.line){
			Intent intent = new Intent(this,BloodCountChooseActivity.class);
			startActivity(intent);
		}else if(v.getId()==R.id.info){
			Intent intent = new Intent(this,MorningAssistantActivity.class);
			startActivity(intent);
		}else if(v.getId()==R.id.user){
			Intent intent = new Intent(this,UserManagerActivity.class);
			startActivity(intent);
		}else if(v.getId()==R.id.rishNote){
			Log.d("---home", "------mRiskNoteStr:"+mRiskNoteStr);
			// The dialog appears only after setRisk has filled mRiskNoteStr.
			if(!"".equals(mRiskNoteStr))
			showAlertDialog(mRiskNoteStr);
		}else if(v.getId()==R.id.homeNote){
			Intent intent = new Intent(this,CalendarActivity.class);
			startActivity(intent);
		}else if(v.getId()==R.id.maincase){
			Intent intent = new Intent(this,MaincaseActivity.class);
			startActivity(intent);
		}else if(v.getId()==R.id.mainsheet){
			Intent intent = new Intent(this,MainsheetActivity.class);
			startActivity(intent);
		}
    }

	/**
	 * Shows content in a dialog with one confirm button, which sets RESULT_OK on this activity.
	 * The key listener returns false, so keys, including Back, fall through to the dialog's
	 * default handling.
	 */
	public void showAlertDialog(String content){
        new AlertDialog.Builder(this)
        .setTitle("提示")
        .setMessage(content)
        .setPositiveButton("确定",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
    			setResult(RESULT_OK);
            }
        })
        .setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface arg0, int keyCode,
					KeyEvent event) {
				if(keyCode==KeyEvent.KEYCODE_BACK){
					return false;
				}else{
					return false;
				}
			}
		
        	}).show();
    }

    // /////////////////////////////////////////////////////////////////////////////////
    // 从城市所在省区域找城市code
	private void readCityData(String aCity) {
		try {
			AssetManager assetManager = getAssets();
			InputStream inputStream = assetManager.open("weather.txt");
			
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();    
		    int len = 0;    
		    byte[] buf = new byte[1024];    
		    // Copies the whole asset into memory in 1 KB chunks before parsing it as one JSON
		    // object.
		    while((len = inputStream.read(buf))!=-1){    
		        outputStream.write(buf, 0, len);    
		    }
		    String temp = outputStream.toString();
		    outputStream.close();
		    inputStream.close();

			JSONObject array = new JSONObject(temp);
			JSONArray citys = array.getJSONArray("city");
			int index = -1,indexs=-1;
			// Each entry of "city" is a comma-joined row of names. The loop stops at the first row
			// i and column k whose name contains aCity as a substring.
			for(int i=0;i<citys.length();i++){
				String city = citys.get(i).toString();
				Log.d("---home", "---city:"+city);
				String[] temps = city.split("\\,");// 按，分割
				boolean ishave = false;
				for(int k=0;k<temps.length;k++){
					String str = temps[k];
					if(str.indexOf(aCity)!=-1){
						index = i;indexs = k;ishave=true;break;
					}
				}
				if(ishave){
					break;
				}
			}
			Log.d("---home", "---index:"+index+" indexs:"+indexs);

			// 每个地区的code，和地区名在一一对应
			JSONArray citycode = array.getJSONArray("citycode");
			// Reads the same row and column of "citycode" as the matched name. If no city matched,
			// index is still -1, get(-1) throws, and the catch below takes the default URLs.
			String codeRow = citycode.get(index).toString();
			String[] temps = codeRow.split("\\,");
			String codeField = temps[indexs];
			// Takes the text between the first two double quotes of the field as the code, which
			// is only logged.
			int start = codeField.indexOf("\"");
			String afterQuote = codeField.substring(start+1);
			String code =afterQuote.substring(0,afterQuote.indexOf("\""));
			Log.d("---home", "---code:"+code);

			// Both URLs are built from the city name itself.
			mWeatherUrl="http://v.juhe.cn/weather/index?cityname="+aCity+"&key=YOUR_WEATHER_API_KEY";
			mCityPMUrl="http://web.juhe.cn:8080/environment/air/cityair?city="+aCity+"&key=YOUR_AIR_API_KEY";
		} catch (Exception e) {
			// Any failure, such as a missing asset, bad JSON or an unmatched city, falls back to
			// the fixed default city.
			mWeatherUrl="http://v.juhe.cn/weather/index?cityname=北京&key=YOUR_WEATHER_API_KEY";
			mCityPMUrl="http://web.juhe.cn:8080/environment/air/cityair?city=北京&key=YOUR_AIR_API_KEY";
			e.getStackTrace();
		}
	}
	private void getCityWeather(String url){
		try{
			// getContent returns null on failure, so the JSONObject constructor then throws, the
			// catch below logs it, and the chain stops at this step.
			String body = getContent(url);
			JSONObject array = new JSONObject(body);
			Gson gson = new Gson();
			// Step 0: the IP lookup reply gives the city, readCityData sets the URLs, and the
			// weather request follows as step 1.
			if(mType==0){ //得到城市名
				String city = array.getString("city");
				mCity=city;
				readCityData(city);//从本地城市数据中找到城市code
				request(mWeatherUrl,1);
			}else if(mType==1){ //得到城市天气
				// Step 1: Gson maps the whole reply onto Weather. Only a reason of exactly
				// "successed" posts the UI update and moves on to the PM2.5 request as step 3.
				mWeather = gson.fromJson(body, Weather.class);
				if(mWeather!=null && "successed".equals(mWeather.getReason())){
					Message msg = new Message();
					updateHandler.sendMessage(msg);
					request(mCityPMUrl,3);
				}
			}else if(mType==2){
				mWindAndWed = "";
				// 实时天气：风向，风力，湿度，当前气温
				JSONObject contentObject = array.getJSONObject("weatherinfo");
				// Builds the wind and humidity text and the current temperature from the
				// "weatherinfo" object, then requests PM2.5.
				String temp = contentObject.getString("WD");//风向
				mWindAndWed=temp;
				temp = contentObject.getString("WS");//风力
				mWindAndWed=mWindAndWed+temp;
				temp = contentObject.getString("SD");//湿度
				mWindAndWed=mWindAndWed+" 湿度"+temp;
				mCurrentTemp = contentObject.getString("temp");//当前温度
				mCurrentTemp=mCurrentTemp+"℃ ";

				request(mCityPMUrl,3);
			}else if(mType==3){
                // 属性名中的点换成下划线
                body=body.replaceAll("PM2.5","PM2_5");
                // The dot in "PM2.5" is replaced first so the field name can map onto Pm25 through
                // Gson.
                Pm25 fromJson = gson.fromJson(body,Pm25.class);
				// Extracts the digits after "PM2_5Day =" from the result's string form; if nothing
				// matches, mPM keeps its previous value, null at first.
				Pattern pattern = Pattern.compile("PM2_5Day\\s*=\\s*(\\d*)");
				if("SUCCESSED!".equals(fromJson.getReason())){
					Matcher matcher = pattern.matcher(fromJson.getResult().toString());
					if(matcher.find()){
						mPM = matcher.group(1);
					}
					Log.d("---home", "----pm:"+mPM);
					// updateHandler runs the same check, so the risk update is sent whether the
					// weather or the PM2.5 value is ready first.
					if(mPM!=null&&mWeather!=null){
						updateHandlerEnd.sendEmptyMessage(0);
					}
				}
			}
		} catch (Exception e) {
			Log.d("---home", "----e:"+e);
		}
	}
	
	/**
	 * Created on the main thread as an activity field, so handleMessage runs on the UI thread and
	 * may touch views.
	 */
	private Handler updateHandler = new Handler() { // 刷新天气信息
		public void handleMessage(Message msg) {
			try {
			// 温度  和  天气
			mDayTempsTV.setText(mWeather.getResult().getToday().getTemperature() + " " +mCity);
			mCurrentTempDescriptTv.setText(mWeather.getResult().getToday().getWeather());
			mCurrentTempTV.setText(mWeather.getResult().getSk().getTemp()+"℃");

			mTempAndWedTV.setText(mWeather.getResult().getSk().getWind_direction()+ " 湿度"
			+ mWeather.getResult().getSk().getHumidity());


			String date_y = mWeather.getResult().getToday().getDate_y();
			mDateTV.setText(date_y);

				// Splits date_y on the characters 年, 月 and 日 to get year, month and day as
				// numbers; any other format throws, and the catch stops the rest of the date line.
				int year = Integer.parseInt(date_y.substring(0,date_y.indexOf("年")));
				int month = Integer.parseInt(date_y.substring(date_y.indexOf("年")+1,date_y.indexOf("月")));
				int day = Integer.parseInt(date_y.substring(date_y.indexOf("月")+1,date_y.indexOf("日")));
				// 计算出干支
				String yStr =cyclical(year);

				LunarCalendar lc = new LunarCalendar();
				//根据年月日获得农历
				String lunarDay=lc.getLunarDate(year, month, day, true);	//算农历
				// When the second character of the lunar day is 月, the text is replaced with 初一.
				if(lunarDay.substring(1,2).equals("月"))
					lunarDay="初一";
				String aString = lc.getLunarMonth()+""+lunarDay;

			mDateWeekTV.setText(yStr+" "+aString+" "+mWeather.getResult().getToday().getWeek());
			mMoreTV.setVisibility(View.VISIBLE);
			// Covers the case where the PM2.5 reply arrived before this weather update ran.
			if(mPM!=null&&mWeather!=null){
				updateHandlerEnd.sendEmptyMessage(0);
			}
		} catch (Exception e) {
			e.getStackTrace();
			Log.d("---home", "----e:"+e);
		}
		}
	};


	private Handler updateHandlerEnd = new Handler() { // 刷新风险和PM2.5

		public void handleMessage(Message msg) {
			try {
				// setRisk must run before the PM text is set, because it also fills mKQZL, which
				// that text uses.
				setRisk();
				mPMTV.setText("PM2.5: "+mPM+" "+mKQZL);


			} catch (Exception e) {
				Log.d("---home", "----e:"+e);
			}
		}
	};
	
	
	//////////////////////////////////////////////--
	private void setRisk(){
		// Each set of bands meets; a boundary value goes to the higher risk.
		int risk1=0,risk3=0;
		int temp=0;
		
		// Current-temperature band: above -3 and below 35 gives 0, 35 or more gives 1, -9 to -3
		// gives 2, and -10 or less gives 3. Text that is not a number throws, and
		// updateHandlerEnd's catch skips the whole update.
		temp = Integer.parseInt(mWeather.getResult().getSk().getTemp());
		if(temp >-3 && temp<35){
			risk1=0;
		}else if(temp >= 35){
			risk1=1;
		}else if(temp > -10 && temp <= -3){
			risk1=2;
		}else if(temp <= -10){
			risk1=3;
		}
		
		int mTemp1 = 0,mTemp2=0;
		String[] split = mWeather.getResult().getToday().getTemperature().split("~");  //-6℃~0℃
		// The low end of today's range is the number before the first ℃; for "-6℃~0℃" that is -6.
		mTemp1 = Integer.parseInt(split[0].substring(0, split[0].indexOf("℃")));
		mTemp2 = Integer.parseInt(mWeather.getResult().getSk().getTemp());
		
		// Rise from that low to the current temperature: below 5 gives 0, 5 to 7 gives 1, 8 or
		// more gives 2. For example, a low of -6 and a current 2 give 8, so the value is 2; a
		// negative difference gives 0.
		int risk2 =  mTemp2 - mTemp1;
		if(risk2 < 5){
			risk2=0;
		}else if(risk2 >= 5  && risk2 <8 ){
			risk2=1;
		}else if(risk2 >= 8){
			risk2=2;
		}
		// PM2.5 band, inclusive upper bounds: 50 or less gives 0, then 100 gives 1, 200 gives 2,
		// 300 gives 3, and above that 4.
		int k = Integer.parseInt(mPM); 
		if(k <= 50){ //优
			risk3=0;
		}else if(k <= 100){ //良
			risk3=1;
		}else if(k <= 200){ // 轻度   中度
			risk3=2;
		}else if(k <= 300){  //重度
			risk3=3;
		}else if(k > 300){
			risk3=4;
		}
//		0-50：一级表示空气质量状况属于优秀；0-50为优；
//		51-100：二级表示空气质量状况属于良；
//		100-150：三级空气受到轻微污染，但对敏感人群影响较大；
//		150-200：四级空气受到中度污染，对所有人群都有影响；
//		200-300：五级空气受到重度污染；
//		>300：空气受到严重污染。
		if(k <= 50){ //优
			// The label uses finer bands than the risk score: 120 and 180 both score 2, but they
			// are labelled 轻度污染 and 中度污染.
			mKQZL = "优";
		}else if(k <=100){ //良
			mKQZL = "良";
		}else if(k <=150){ // 轻度
			mKQZL = "轻度污染";
		}else if(k <=200){ // 中度
			mKQZL = "中度污染";
		}else if(k <=300){  //重度
			mKQZL = "重度污染";
		}else if(k > 300){
			mKQZL = "严重污染";
		}
		
		// Sum of the three bands, at most 3+2+4 = 9. For example, current 36 with a low of 28 and
		// PM2.5 of 120 gives 1+2+2 = 5, which picks mRisk3 and the 风险为很高 label.
		int re = risk1+risk2+risk3;
		Log.d("---home", " "+risk1+" "+risk2+" "+risk3);
		//风险提示内容
		mRiskNoteStr = "";
		if(re == 0){
			mRiskNoteStr = mRisk1;
			mFXDJ.setText("风险为低");
		}else if(re >= 1&&re < 3){
			mRiskNoteStr = mRisk2;
			mFXDJ.setText("风险为略高");
		}else if(re>=3&&re<7){
			mRiskNoteStr = mRisk3;
			mFXDJ.setText("风险为很高");
		}else if(re>=7&&re<=10){
			mRiskNoteStr = mRisk4;
			mFXDJ.setText("风险为极高");
		}
		
		// Clears every marker first so a level from an earlier run does not stay highlighted.
		clearImageState();

		Drawable d1 = getResources().getDrawable(R.drawable.risk_type);
		mQCZS.setText("清晨指数\t"+re+"级");

		if(re==0){
			riskImage0.setImageDrawable(d1);
		}else if(re==1){
			riskImage1.setImageDrawable(d1);
		}else if(re==2){
			riskImage2.setImageDrawable(d1);
		}else if(re==3){
			riskImage3.setImageDrawable(d1);
		}else if(re==4){
			riskImage4.setImageDrawable(d1);
		}else if(re==5){
			riskImage5.setImageDrawable(d1);
		}else if(re==6){
			riskImage6.setImageDrawable(d1);
		}else if(re==7){
			riskImage7.setImageDrawable(d1);
		}else if(re==8){
			riskImage8.setImageDrawable(d1);
		}else if(re==9){
			riskImage9.setImageDrawable(d1);
		}else if(re==10){
			riskImage10.setImageDrawable(d1);
		}
	}
	private void clearImageState(){
		riskImage0.setImageDrawable(null);
		riskImage1.setImageDrawable(null);
		riskImage2.setImageDrawable(null);
		riskImage3.setImageDrawable(null);
		riskImage4.setImageDrawable(null);
		riskImage5.setImageDrawable(null);
		riskImage6.setImageDrawable(null);
		riskImage7.setImageDrawable(null);
		riskImage8.setImageDrawable(null);
		riskImage9.setImageDrawable(null);
		riskImage10.setImageDrawable(null);
	}

	private static final String cyclicalm(int num) {
		// 天干
		String[] Gan = { "甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸" };

		// 地支
		String[] Zhi = { "子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉",
				"戌", "亥" };

		// Indexes both tables with the same number; num must not be negative.
		return Gan[num % 10] + Zhi[num % 12];
	}

	// 计算出干支
	public String cyclical(int year) {
		// The offset makes 1900 give 36, which maps to 庚子; 2000 gives 136, so 136 % 10 = 6 and 136
		// % 12 = 4 give 庚辰. Years before 1864 give a negative num.
		int num = year - 1900 + 36;
		return cyclicalm(num);
	}


	// 访问url获取内容，cmwap接入时通过代理访问
	public String getContent(String url){ 		
		try{ 
			StringBuilder sb  = new StringBuilder();
			String content = null;
			// On the cmwap access point, requests go through the carrier's HTTP proxy; on any
			// other network they connect directly.
			if(isCmwapNet()){
				Log.d("---home", "----cmwap");
				//cmwap方式
				HttpHost proxy = new HttpHost("10.0.0.172", 80, "http"); 
				HttpHost target = new HttpHost("air-quality.example", 80, "http");

				HttpGet httpRequest = new HttpGet(url);
				HttpClient httpclient= new DefaultHttpClient(); 
				HttpParams httpParams = httpclient.getParams(); 
				HttpConnectionParams.setConnectionTimeout(httpParams,50000);
				HttpConnectionParams.setSoTimeout(httpParams, 50000);
				// Sets the proxy as the client's default route, and execute then sends the GET to
				// the target host.
				httpclient.getParams().setParameter("http.route.default-proxy", proxy);

				HttpResponse httpResponse = httpclient.execute(target,httpRequest);

				// Only a 200 reply is read on this path; any other status leaves content null.
				if(httpResponse.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
					HttpEntity entity = httpResponse.getEntity(); if (entity != null) {
						BufferedReader reader = new BufferedReader(new InputStreamReader(entity.getContent(), "UTF-8"), 8192);
						String line = null;
						while ((line = reader.readLine()) != null) {
							sb.append(line + "\n");
						}
						reader.close();
					}
					Log.d("---home", "----cmwap-sb.toString():"+sb.toString());
					content =sb.toString();	
				}
			}else{
				// cmnet, wifi

				HttpClient client = new DefaultHttpClient();
				HttpParams httpParams = client.getParams();
				HttpConnectionParams.setConnectionTimeout(httpParams,50000); //50s  连接超时
				HttpConnectionParams.setSoTimeout(httpParams, 50000);    //50s   数据传输超时
				// This path reads the body without checking the status code. Both paths wait up to
				// 50 s to connect and 50 s for data, and read the body as UTF-8 with each line
				// ending in a newline.
				HttpResponse response = client.execute(new HttpGet(url));
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					BufferedReader reader = new BufferedReader(new InputStreamReader(entity.getContent(), "UTF-8"), 8192);
					String line = null;
					while ((line = reader.readLine()) != null) {
						sb.append(line + "\n");
					}
					reader.close();
				}
				Log.d("---home", "----cmnet-sb.toString():"+sb.toString());
				content =sb.toString();				
			}
			return content;
		} catch (Exception e) { 
			System.out.println("----getContent-e="+e);
		} 
		// Reached after any exception, so callers must handle a null result.
		return null;
	} 

	// 判断访问接入点是否为cmwap方式
	public boolean isCmwapNet(){

		ConnectivityManager manager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE); 
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		Log.d("---home", "---networkInfo.getExtraInfo():"+(networkInfo != null ? networkInfo.getExtraInfo() : null));
		// True only when an active network exists, is available, has type name "mobile" and has
		// extra info exactly "cmwap".
		if (networkInfo != null && networkInfo.isAvailable() &&
				networkInfo.getTypeName().equals("mobile") && "cmwap".equals(networkInfo.getExtraInfo())) { 
			return true;
		} else { 
			return false; 
		}
	}
	
	/**
	 * Builds a text dump of the extra info, subtype name and type name of the active, Wi-Fi and
	 * mobile networks, and writes it to the debug log.
	 */
	public  void initNetworkInfo(){
		StringBuilder textView = new StringBuilder();

		ConnectivityManager mag = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		textView.append("\nActive:\n");
		NetworkInfo info = mag.getActiveNetworkInfo();
		textView.append("ExtraInfo=" + info.getExtraInfo() + "\n");
		textView.append("SubtypeName=" + info.getSubtypeName() + "\n");
		textView.append("TypeName=" + info.getTypeName() + "\n");

		textView.append("\nWifi:\n");
		NetworkInfo wifiInfo = mag.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		textView.append("ExtraInfo=" + wifiInfo.getExtraInfo() + "\n");
		textView.append("SubtypeName=" + wifiInfo.getSubtypeName() + "\n");
		textView.append("TypeName=" + wifiInfo.getTypeName() + "\n");

		NetworkInfo mobInfo = mag.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		textView.append("\nMobile:\n");
		textView.append("ExtraInfo=" + mobInfo.getExtraInfo() + "\n");
		textView.append("SubtypeName=" + mobInfo.getSubtypeName() + "\n");
		textView.append("TypeName=" + mobInfo.getTypeName() + "\n");
		
		Log.d("---home", "---textView:"+textView);
	}

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {


        // Returning false leaves the touch unconsumed, so normal click handling still takes place.
        return false;
    }

}
