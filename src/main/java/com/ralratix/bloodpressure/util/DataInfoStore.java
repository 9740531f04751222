/*
 * Runs one HTTP GET or POST on a background task, parses the body in the form fixed by the
 * constructor's connection type, and passes the matching parseNews result to a NetSearchListener.
 * searchNews stores the listener and starts FetchNewsTask. executeRequest gives the body stream,
 * or null, to a ResponseHandler. That handler calls parseResponse, which dispatches on currType to
 * one ResponseParser method, and that method posts a Message to the Handler. Every parseNews here
 * returns null, so without an override the listener receives null. The listener is one shared
 * field, so each new search replaces it for any request still running.
 */
package com.ralratix.bloodpressure.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public abstract class DataInfoStore {
	/**
	 * Used only for the XML parser; the JSON and string branches use InputStreamReader's default
	 * charset.
	 */
	private final String API_REST_CODING = "utf-8";

	
	/**
	 * Values for currType. Any other value skips every branch of parseResponse, so no message is
	 * posted and the listener is never called.
	 */
	public static final int CONNECTIONTYPE_XML = 1;
	public static final int CONNECTIONTYPE_JSON_OBJECT = 2;
	public static final int CONNECTIONTYPE_JSON_ARRAY = 3;
	public static final int CONNECTIONTYPE_STRING = 4;

	/**
	 * Each method covers one body form, and parseResponse calls only the one that matches
	 * currType.
	 */
	interface ResponseParser {
		void parseResponse(XmlPullParser in) throws XmlPullParserException, Exception;
		void parseResponse(JSONObject in) throws JSONException, Exception;
		void parseResponse(JSONArray in) throws JSONException, Exception;
		void parseResponse(String in) throws Exception;
	}
	
	/**
	 * Receives the body stream for a 200 response, or null for any other status or for a POST that
	 * failed to execute.
	 */
	interface ResponseHandler {
		void handleResponse(InputStream in) throws Exception;
	}

	final ArrayList<DataInfo> news = new ArrayList<DataInfo>(10);
	
	private int currType;
	private Context mContext;
	/**
	 * All four overloads return null, and their return value is exactly what the listener
	 * receives.
	 */
	public ArrayList<DataInfo> parseNews(XmlPullParser xmlr)
			throws IOException, XmlPullParserException{
		return null;
		
	}
	public ArrayList<DataInfo> parseNews(String mString)
			throws IOException{
		
		return null;
		
	}
	public ArrayList<DataInfo> parseNews(JSONObject mJsonObject)
			throws JSONException, IOException{
		return null;
		
	}
	public ArrayList<DataInfo> parseNews(JSONArray mJsonArray)
			throws JSONException, IOException{
		return null;
		
	}
	/**
	 * 按连接类型解析Http请求的返回数据
	 * @param in Http请求的返回数据
	 * @param responseParser
	 * @throws Exception
	 */
    public void parseResponse(InputStream in, ResponseParser responseParser)
			throws Exception {
		// Extra safety check
		if (in == null) {
			// A non-200 response reaches this point as null. The exception propagates to
			// doInBackground's catch, which posts null.
			throw new Exception("Could not parse the response");
		}
		if(currType == CONNECTIONTYPE_XML){
		XmlPullParserFactory factory;
		XmlPullParser parser;
		try {
			factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			parser = factory.newPullParser();
			parser.setInput(in, API_REST_CODING);
			responseParser.parseResponse(parser);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			// The request then ends, and the listener gets null.
			throw e;
		}
		}else if(currType == CONNECTIONTYPE_JSON_OBJECT){
			try {
				// Lines are joined without separators, which is harmless for JSON whitespace.
				BufferedReader bufferedReader = new BufferedReader(
						new InputStreamReader(in));
				StringBuilder builder = new StringBuilder();
				String line = bufferedReader.readLine();
				while (line != null) {
					builder.append(line);
					line = bufferedReader.readLine();
				}
				// Malformed text throws JSONException, which is rethrown here and ends with the
				// listener getting null.
				JSONObject jobj = new JSONObject(builder.toString());
				
				responseParser.parseResponse(jobj);
			} catch (JSONException e) {
				e.printStackTrace();
				throw e;
			}
		}else if(currType == CONNECTIONTYPE_JSON_ARRAY){
			try {
				BufferedReader bufferedReader = new BufferedReader(
						new InputStreamReader(in));
				StringBuilder builder = new StringBuilder();
				String line = bufferedReader.readLine();
				while (line != null) {
					builder.append(line);
					line = bufferedReader.readLine();
				}
				JSONArray jobj = new JSONArray(builder.toString());
				
				responseParser.parseResponse(jobj);
			} catch (JSONException e) {
				e.printStackTrace();
				throw e;
			}
		}else if(currType == CONNECTIONTYPE_STRING){
			// Transform the response to string
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(in));
			// Line breaks are dropped, so a body of "a\nb" reaches parseResponse(String) as "ab".
			StringBuilder builder = new StringBuilder();
			String line = bufferedReader.readLine();
			while (line != null) {
				builder.append(line);
				line = bufferedReader.readLine();
			}
			responseParser.parseResponse(builder.toString());
		}
	}
    /**
     * 执行GET请求
     * @param url
     * @param listener
     */
	public void searchNews(final String url,
			NetSearchListener listener) {
		// The handler reads this field only when the message arrives, so a later searchNews call
		// redirects results of earlier pending requests.
		this.listener = listener;
		// Only the url and method are passed, so doInBackground sees two params and uses null for
		// the JSON body and the form fields.
		new FetchNewsTask().execute(url,"GET");
	}
	/**
     * 	执行POST请求
     * @param url 请求路径
     * @param params 请求参数
     * @param jsonStr JSON请求体
     * @param listener
     */
	public void searchNews(final String url,List<NameValuePair> params,String jsonStr,
			NetSearchListener listener) {
		this.listener = listener;
		// doInBackground reads the arguments by position, so this order must match: url, method,
		// JSON, form fields.
		new FetchNewsTask().execute(url,"POST",jsonStr,params);
	}
	public interface NetSearchListener {

		public abstract void onNetFound(final ArrayList<DataInfo> newsList);
	}

	NetSearchListener listener;

	/**
	 * With no Looper argument, the Handler binds to the Looper of the thread that constructs the
	 * store. That thread must therefore have one, and listener callbacks run on it.
	 */
	final Handler handler = new Handler() {
		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// Every exception thrown here, including any thrown by the listener itself, is
			// swallowed.
			try {
				if (msg.obj == null) {
					listener.onNetFound(null);
				} else {
					final ArrayList<DataInfo> news_list = (ArrayList<DataInfo>) msg.obj;
					if (listener != null && news_list != null) {
						listener.onNetFound(news_list);
					} else {
						listener.onNetFound(null);
					}
				}
			} catch (Exception e) {
			}
		};
	};

	class FetchNewsTask extends AsyncTaskEx<Object, Object, Void> {
		@Override
		protected Void doInBackground(Object... params) {
			// The first two params must be non-null, or toString throws and the task dies before
			// any message is posted.
			final String url = params[0].toString();
			final String method = params[1].toString();

			// A POST also passes its JSON body and its form fields.
			String json = params.length > 2 ? (String) params[2] : null;
			List<NameValuePair> paramsValue = params.length > 3 ? (List<NameValuePair>) params[3] : null;
			try {
				// With a valid currType, each request posts exactly one message: the parsed list,
				// or null when the request, status, stream or parsing fails.
				executeRequest(url, paramsValue, json, method,
						new ResponseHandler() {
							@Override
							public void handleResponse(InputStream in)
									throws Exception {
								parseResponse(in, new ResponseParser() {

											@Override
											public void parseResponse(XmlPullParser in) throws XmlPullParserException, Exception {
												ArrayList<DataInfo> news_list = parseNews(in);
												// arg1 is always 0, and handleMessage reads only
												// obj.
												Message message = handler.obtainMessage();
												message.arg1 = 0;
												message.obj = news_list;
												handler.sendMessage(message);
												
											}
											@Override
											public void parseResponse(JSONObject in) throws JSONException, Exception {
												try{
													ArrayList<DataInfo> news_list = parseNews(in);
													Message message = handler.obtainMessage();
													message.arg1 = 0;
													message.obj = news_list;
													handler.sendMessage(message);
												}catch(Exception e){
													// The JSON overloads catch parse failures themselves
													// and post null. The XML and string overloads let
													// them propagate to the outer catch instead.
													Message message = handler.obtainMessage();
													message.arg1 = 0;
													message.obj = null;
													handler.sendMessage(message);
												}
												
											}
											@Override
											public void parseResponse(JSONArray in) throws JSONException, Exception {
												try{
													ArrayList<DataInfo> news_list = parseNews(in);
													Message message = handler.obtainMessage();
													message.arg1 = 0;
													message.obj = news_list;
													handler.sendMessage(message);
												}catch(Exception e){
													Message message = handler.obtainMessage();
													message.arg1 = 0;
													message.obj = null;
													handler.sendMessage(message);
												}
												
											}
											@Override
											public void parseResponse(String in) throws Exception {
												ArrayList<DataInfo> news_list = parseNews(in);
												Message message = handler.obtainMessage();
												message.arg1 = 0;
												message.obj = news_list;
												handler.sendMessage(message);
											}
										});
							}
						});
			} catch (Exception e) {
				// Failures from the request, a bad URI, a null stream or the XML and string
				// parsing all end here as a null result.
				Message message = handler.obtainMessage();
				message.arg1 = 0;
				message.obj = null;
				handler.sendMessage(message);
			}

			return null;
		}
	}
	/**
	 * currType fixes how every response of this store is parsed, because nothing shown changes it
	 * afterwards.
	 */
	public DataInfoStore(Context _context,int _currType){
		this.currType = _currType;
		mContext = _context;
	}
	/**
	 * The timeouts are in milliseconds: 6000 gives 6 seconds to connect and 6 seconds to wait for
	 * data.
	 */
	private  int timeoutConnection = 6000;
	private  int timeoutSocket = 6000;
	private void executeRequest(final String url,
			List<NameValuePair> params, String json,
			String method, ResponseHandler responseHandler) throws Exception {
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeoutConnection);
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		
		HttpResponse response  = null;
		InputStream in = null;
		// A new client is built for each request, carrying the timeouts above.
		HttpClient httpClient = new DefaultHttpClient(httpParameters);

		if (method.equals("GET")) {
			// A failed or refused GET reaches the listener as null, as a POST's does.
			final HttpGet currentHttpRequest = new HttpGet(new URI(url));
			response = httpClient.execute(currentHttpRequest);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				in = response.getEntity().getContent();
				responseHandler.handleResponse(in);
			} else {
				responseHandler.handleResponse(null);
			}
		} else {
			final HttpPost httpRequest = new HttpPost(new URI(url));
			
			// 发送json数据
			if(!TextUtils.isEmpty(json)){
				httpRequest.setEntity(new ByteArrayEntity(
						json.getBytes("UTF-8")));
				httpRequest.setHeader(HTTP.CONTENT_TYPE,"application/json");
			}
			else{// 发送普通表单数据
			UrlEncodedFormEntity httpentity = new UrlEncodedFormEntity(
					params, "UTF-8");
			httpRequest.setEntity(httpentity);
			}
			int statusCode = 0;
			// A POST that throws is only logged. statusCode stays 0, takes the non-200 branch, and
			// passes null on.
			try {
				response = httpClient.execute(httpRequest);
				statusCode = response.getStatusLine().getStatusCode();
			} catch (Exception e) {
				
				e.printStackTrace();
				
			}
			// Logs 0 when execute threw.
			Log.i("app", "------------------>>"+statusCode);
			if (statusCode != HttpStatus.SC_OK) {
				responseHandler.handleResponse(null);
			} else {
				// Transform the response to an InputStream
				in = response.getEntity().getContent();
				responseHandler.handleResponse(in);
			}
		}
	}

}
