/*
 * Shows the users stored in the record store's UserTable, one row each with a head image, followed
 * by an extra row for adding a user. onResume rebuilds mAllUserData from the "|"-joined record and
 * sets a new adapter. Both the click listener and the adapter tell the add row by its position
 * equalling mAllUserData.size(). Tapping a user saves its name as currUser in the "SP"
 * preferences. The add row and each user's edit icon start CreateUserActivity, with tagState
 * "adduser" or the user's name.
 */
package com.ralratix.bloodpressure.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralratix.bloodpressure.R;
import com.ralratix.bloodpressure.db.RecordStoreManager;

import java.util.ArrayList;

/**
 * Lists the users of UserTable with their head images; a tap makes a user the current one, the
 * edit control and the last row open CreateUserActivity.
 */
public class UserManagerActivity extends Activity {
	ListView mListView;
	/**
	 * Holds user names only, without the add row, so its size is the add row's position and must
	 * match the adapter's rows.
	 */
	ArrayList<String> mAllUserData = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_manager);
		mListView = (ListView) findViewById(R.id.listViewUser);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The add row sits one past the last user; with users ann and bob, it is at
				// position 2.
				if (position == mAllUserData.size()) {
					editUser("adduser");
				} else {
					String user = mAllUserData.get(position);
					SharedPreferences sp = getSharedPreferences("SP", Context.MODE_PRIVATE);
					// commit writes the preference at once, on the main thread, before the toast
					// shows.
					sp.edit().putString("currUser", user).commit();
					Toast.makeText(UserManagerActivity.this, "当前用户：" + user, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilt on every resume, so a user added or renamed in CreateUserActivity shows on return.
		mAllUserData.clear();
		String all = RecordStoreManager.getInstance().readRecord("UserTable");
		// split takes a regex, so the bar is escaped. Empty pieces are skipped, so an empty record
		// yields no users and only the add row.
		for (String u : all.split("\\|")) {
			if (!"".equals(u)) {
				mAllUserData.add(u);
			}
		}
		// This is a copy, so the add label never counts among the users in mAllUserData.
		ArrayList<String> rows = new ArrayList<String>(mAllUserData);
		rows.add("添加用户");
		mListView.setAdapter(new UserAdapter(rows));
	}

	private void editUser(String tagState) {
		Intent intent = new Intent(this, CreateUserActivity.class);
		intent.putExtra("tagState", tagState);
		startActivity(intent);
	}

	private class UserAdapter extends ArrayAdapter<String> {
		UserAdapter(ArrayList<String> rows) {
			// Resource 0 is passed because getView inflates user_item itself and never calls
			// super.getView.
			super(UserManagerActivity.this, 0, rows);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call; convertView is not reused.
			View row = getLayoutInflater().inflate(R.layout.user_item, parent, false);
			final String name = getItem(position);
			ImageView head = (ImageView) row.findViewById(R.id.item_image_Head);
			ImageView edit = (ImageView) row.findViewById(R.id.user_edit);
			((TextView) row.findViewById(R.id.item_text)).setText(name);
			if (position == mAllUserData.size()) {
				head.setImageResource(R.drawable.add_user);
				((View) edit.getParent()).setVisibility(View.GONE);
				return row;
			}
			SharedPreferences sp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
			// Head images are Base64 text in "userinfo" under "userhead:" plus the name. An absent
			// or empty entry shows the default user1 image.
			String imageStr = sp.getString("userhead:" + name, "");
			if ("".equals(imageStr)) {
				head.setImageResource(R.drawable.user1);
			} else {
				byte[] bytes = Base64.decode(imageStr, Base64.DEFAULT);
				head.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
			}
			edit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// name is final, so each row's listener keeps its own user, and
					// CreateUserActivity receives that name as tagState.
					editUser(name);
				}
			});
			return row;
		}
	}
}
