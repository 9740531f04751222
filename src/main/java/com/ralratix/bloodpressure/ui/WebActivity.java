/*
 * Shows one news item: reads the HTML template from the app's assets, fills its title, time and
 * body placeholders from the InfoData passed in the intent, and loads the result into a WebView.
 * The activity keeps itself in a static context field from onCreate until onDestroy, and the back
 * key closes it.
 */
package com.ralratix.bloodpressure.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.ralratix.bloodpressure.R;
import com.ralratix.bloodpressure.provider.InfoData;
import com.ralratix.bloodpressure.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class WebActivity extends Activity {

	/**
	 * Set in onCreate before setupViews runs, because setupViews opens the asset through it;
	 * cleared again in onDestroy.
	 */
	public static Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.content_webview);
		context = this;
		Intent intent = getIntent();
		// getExtras() returns null when the intent carries no extras, so the caller must always
		// put an InfoData under "datainfo".
		InfoData mInfoData = (InfoData)intent.getExtras().get("datainfo");
		setupViews(mInfoData);
	}
	private void setupViews(InfoData mInfoData){
		WebView webView = (WebView) findViewById(R.id.wv_webview_body);
		WebSettings webviewSettings = webView.getSettings();
		// 设置可以访问文件
		webviewSettings.setAllowFileAccess(true);
		// 设置WebView属性，能够执行Javascript脚本
		webviewSettings.setJavaScriptEnabled(true);
		// 不显示内置缩放控件
		webviewSettings.setBuiltInZoomControls(false);
		// 是否允许使用放大缩放
		webviewSettings.setSupportZoom(false);
		// 设置缓存模式
		webviewSettings.setCacheMode(WebSettings.LOAD_NORMAL);
		// 设置单列布局
		webviewSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		String data = null;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// The template is copied one byte at a time into memory, and try-with-resources closes
			// the asset stream even if a read throws.
			try (InputStream in = context.getAssets().open("news.html")) {
				int b;
				while ((b = in.read()) != -1) {
					out.write(b);
				}
			}
			// Decoding only after every byte is collected keeps multi-byte UTF-8 characters whole.
			data = new String(out.toByteArray(), "UTF-8");
			out.close();
			// 标题
			data = StringUtils.replace(data, "[标题]", mInfoData.title);
			// 时间
			data = StringUtils.replace(data, "[时间]", mInfoData.created);
			// 正文
			data = StringUtils.replace(data, "[正文]", mInfoData.content);
			//解析网页中的换行符
			data = StringUtils.replace(data, "<br/>","<p>");
		} catch (Exception e) {
			// 提示用户
			e.printStackTrace();
			// On any failure the page is never loaded, so the WebView stays blank behind the
			// toast.
			Toast.makeText(context, "载入错误，请重新载入!",Toast.LENGTH_LONG).show();
			return;
		}
		// 调用加载数据的方法
		webView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The static field would keep this finished activity and its views alive.
		context = null;
	}
	 public boolean onKeyDown(int keyCode, KeyEvent event)
	  {
	    // A repeat count of 0 means only the first back event closes the activity; auto-repeats
	    // while the key is held go to the superclass.
	    if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) 
	      && (event.getRepeatCount() == 0))
	    {
	      finish();
	      System.gc();
	      return true;
	    }
	    return super.onKeyDown(keyCode, event);
	  }
}
