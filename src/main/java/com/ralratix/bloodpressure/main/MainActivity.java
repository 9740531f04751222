/*
 * Hosts the main screen as an ActivityGroup: a bottom bar of four clickable layouts and a
 * container that shows one embedded child activity at a time. onCreate inflates the layout, wires
 * the bar through initViews and then shows Blood11Activity as the default page. onClick marks the
 * tapped tab selected and the other three not. For three of the tabs it then clears the container
 * and inserts the decor view of the matching child, started through the local activity manager
 * under a fixed id. initViews must run before any click or page swap, because it fills every view
 * field.
 */
package com.ralratix.bloodpressure.main;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;

import com.ralratix.bloodpressure.R;
import com.ralratix.bloodpressure.ui.Blood11Activity;
import com.ralratix.bloodpressure.ui.MorningAssistantActivity;
import com.ralratix.bloodpressure.ui.UserManagerActivity;

/**
 * 主页面
 */
public class MainActivity extends ActivityGroup implements OnClickListener {
	private LinearLayout home_img_bn_Layout;
	private LinearLayout cam_img_bn_layout;
	private LinearLayout style_img_bn_layout;
	private LinearLayout user_img_bn_layout;
	/**
	 * Public; holds the decor view of whichever child activity is current.
	 */
	public LinearLayout mViewsContainer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since a window feature cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		initViews();
		// 默认显示血压页面
		mViewsContainer.removeAllViews();
		Intent intent = new Intent(MainActivity.this, Blood11Activity.class);
		// Child activities are keyed by this id, and the home tab in onClick starts
		// Blood11Activity under the same id.
		Window w = getLocalActivityManager().startActivity("bloodpressure", intent);
		View decorView = w.getDecorView();
		mViewsContainer.addView(decorView);
	}

	/** 初始化控件，注册监听事件 */
	public void initViews() {
		mViewsContainer = (LinearLayout) findViewById(R.id.viewsContainer);
		home_img_bn_Layout = (LinearLayout) findViewById(R.id.bottom_home_layout_ly);
		style_img_bn_layout = (LinearLayout) findViewById(R.id.bottom_style_layout_cqzs);
		cam_img_bn_layout = (LinearLayout) findViewById(R.id.bottom_cam_layout_ly);
		user_img_bn_layout = (LinearLayout) findViewById(R.id.bottom_user);
		home_img_bn_Layout.setOnClickListener(this);
		style_img_bn_layout.setOnClickListener(this);
		cam_img_bn_layout.setOnClickListener(this);
		user_img_bn_layout.setOnClickListener(this);
		// Matches the page that onCreate shows by default.
		home_img_bn_Layout.setSelected(true);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bottom_home_layout_ly) {
			home_img_bn_Layout.setSelected(true);
			style_img_bn_layout.setSelected(false);
			cam_img_bn_layout.setSelected(false);
			user_img_bn_layout.setSelected(false);
			// Clearing first leaves only the newly chosen page in the container.
			mViewsContainer.removeAllViews();

			Intent intent = new Intent(MainActivity.this, Blood11Activity.class);
			Window w = getLocalActivityManager().startActivity("bloodpressure", intent);
			View decorView = w.getDecorView();
			mViewsContainer.addView(decorView);
		} else if (v.getId() == R.id.bottom_style_layout_cqzs) {
			home_img_bn_Layout.setSelected(false);
			style_img_bn_layout.setSelected(true);
			cam_img_bn_layout.setSelected(false);
			user_img_bn_layout.setSelected(false);
			mViewsContainer.removeAllViews();
			// 早安小助手页面
			Intent intent = new Intent(MainActivity.this, MorningAssistantActivity.class);
			Window w = getLocalActivityManager().startActivity("morningAssistant", intent);
			View decorView = w.getDecorView();
			mViewsContainer.addView(decorView);

		} else if (v.getId() == R.id.bottom_cam_layout_ly) {

			// This tab only moves the selection; the container keeps whatever page was shown last.
			home_img_bn_Layout.setSelected(false);
			style_img_bn_layout.setSelected(false);
			cam_img_bn_layout.setSelected(true);
			user_img_bn_layout.setSelected(false);
		} else if (v.getId() == R.id.bottom_user) {// 个人用户的添加以及修改
			home_img_bn_Layout.setSelected(false);
			style_img_bn_layout.setSelected(false);
			cam_img_bn_layout.setSelected(false);
			user_img_bn_layout.setSelected(true);
			mViewsContainer.removeAllViews();
			Intent intent = new Intent(MainActivity.this, UserManagerActivity.class);
			Window w = getLocalActivityManager().startActivity("usermanager", intent);
			View decorView = w.getDecorView();
			mViewsContainer.addView(decorView);
		}
	}

}
