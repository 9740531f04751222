/*
 * Adds, chooses and renames users through UserManagerActivity and CreateUserActivity. The manager
 * lists the users with an "添加用户" row last; that row opens an empty form, and a row's user_edit
 * button opens a form filled with that user's name. Names are kept as the "|"-joined UserTable
 * record, and each head picture under a "userhead:<name>" key in the "userinfo" preferences.
 * saveUser picks an album picture through the dialog's first item when given a Uri, types the name
 * and touches addUser. Pictures reach the form through streams registered on the shadow content
 * resolver.
 */
package com.ralratix.bloodpressure.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.ralratix.bloodpressure.AppTestBase;
import com.ralratix.bloodpressure.R;
import com.ralratix.bloodpressure.db.RecordStoreManager;
import com.ralratix.bloodpressure.main.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class UserManagerActivityTest extends AppTestBase {

	private static View row(ListView list, int position) {
		// Builds a fresh row view for the position without laying out the list.
		return list.getAdapter().getView(position, null, list);
	}

	private static void clickRow(ListView list, int position) {
		// Passes the position as the row id as well.
		list.performItemClick(row(list, position), position, position);
	}

	/** Fills CreateUserActivity and presses its button; a picture comes from the album when given. */
	private static void saveUser(CreateUserActivity create, String name, Uri album) {
		if (album != null) {
			touch(create.findViewById(R.id.headImage));
			// Dialog item 0 is the album; item 1 is the camera, as the second test checks.
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
			Intent chooser = shadowOf(create).getNextStartedActivityForResult().intent;
			shadowOf(create).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(album));
		}
		((EditText) create.findViewById(R.id.userEdit)).setText(name);
		touch(create.findViewById(R.id.addUser));
	}

	@Test
	public void addChooseAndRenameUsers() throws Exception {
		Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.RED);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A real PNG, so the album picture decodes.
		picture.compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri album = Uri.parse("content://media/external/images/media/7");

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Reading the album Uri gives these PNG bytes.
		shadowOf(home.getContentResolver()).registerInputStreamSupplier(album, () -> new ByteArrayInputStream(png.toByteArray()));
		home.findViewById(R.id.user).performClick();
		Intent managerIntent = shadowOf(home).getNextStartedActivity();
		ActivityController<UserManagerActivity> controller =
				Robolectric.buildActivity(UserManagerActivity.class, managerIntent).setup();
		UserManagerActivity manager = controller.get();
		ListView list = (ListView) manager.findViewById(R.id.listViewUser);
		// With no users there is only the add row.
		assertEquals(1, list.getAdapter().getCount());

		clickRow(list, 0);
		CreateUserActivity create = startNext(manager, CreateUserActivity.class);
		saveUser(create, "ann", album);
		assertEquals("用户创建成功！", confirmAlert());
		// A successful create finishes the form.
		assertTrue(create.isFinishing());

		clickRow(list, 0);
		saveUser(startNext(manager, CreateUserActivity.class), "bob", null);
		assertEquals("用户创建成功！", confirmAlert());

		// A name that exists is refused, with or without a picked picture.
		clickRow(list, 0);
		create = startNext(manager, CreateUserActivity.class);
		// A name that exists is refused even after a valid picture was picked, and the table stays
		// "ann|bob".
		saveUser(create, "ann", album);
		assertEquals("此用户已经存在", confirmAlert());
		assertEquals("ann|bob", RecordStoreManager.getInstance().readRecord("UserTable"));

		controller.pause().resume();
		// Two user rows, then the add row, in the order they were created.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("ann", text(row(list, 0), R.id.item_text));
		assertEquals("bob", text(row(list, 1), R.id.item_text));
		assertEquals("添加用户", text(row(list, 2), R.id.item_text));

		// Tapping a user row makes that user current; a new home screen shows the name, and the
		// input screen's spinner starts on it.
		clickRow(list, 1);
		controller.pause();
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertEquals("当前用户：bob", text(home, R.id.users));
		home.findViewById(R.id.blood).performClick();
		BloodInputActivity input = startNext(home, BloodInputActivity.class);
		input.findViewById(R.id.next).performClick();
		assertEquals("bob", ((Spinner) input.findViewById(R.id.user)).getSelectedItem());

		// Renaming keeps the order and moves the head image to the new name.
		controller.resume();
		// The edit button opens the form with the old name filled in.
		row(list, 0).findViewById(R.id.user_edit).performClick();
		create = startNext(manager, CreateUserActivity.class);
		assertEquals("ann", text(create, R.id.userEdit));
		saveUser(create, "amy", null);
		assertEquals("用户更改成功！", confirmAlert());
		// The new name keeps ann's place in the table.
		assertEquals("amy|bob", RecordStoreManager.getInstance().readRecord("UserTable"));
		SharedPreferences heads = manager.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		assertTrue(heads.contains("userhead:amy"));
		assertFalse(heads.contains("userhead:ann"));
	}

	@Test
	public void anotherUsersNameAndAFileThatIsNoPictureAreRefusedAndACameraPictureIsTaken() {
		addUsers("ann|bob");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Uri notes = Uri.parse("content://media/external/file/3");
		// Bytes that are no picture at all, served from a file Uri.
		shadowOf(home.getContentResolver()).registerInputStreamSupplier(notes, () -> new ByteArrayInputStream("晨练".getBytes()));
		home.findViewById(R.id.user).performClick();
		UserManagerActivity manager = startNext(home, UserManagerActivity.class);
		ListView list = (ListView) manager.findViewById(R.id.listViewUser);
		row(list, 0).findViewById(R.id.user_edit).performClick();
		CreateUserActivity create = startNext(manager, CreateUserActivity.class);

		saveUser(create, "bob", notes);
		// The undecodable file brings a toast asking for another picture; the save then goes on
		// and is refused because bob exists.
		assertEquals("请重新选择图片", ShadowToast.getTextOfLatestToast());
		assertEquals("此用户已经存在", confirmAlert());
		assertEquals("ann|bob", RecordStoreManager.getInstance().readRecord("UserTable"));

		// The camera hands back a small picture, with no address of its own.
		Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.BLUE);
		touch(create.findViewById(R.id.headImage));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent camera = shadowOf(create).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The capture result has the bitmap in its "data" extra and no Uri.
		shadowOf(create).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		((EditText) create.findViewById(R.id.userEdit)).setText("amy");
		touch(create.findViewById(R.id.addUser));
		assertEquals("用户更改成功！", confirmAlert());
		// The rename goes through once the name is free, and the camera picture is kept under the
		// new name.
		assertEquals("amy|bob", RecordStoreManager.getInstance().readRecord("UserTable"));
		assertTrue(manager.getSharedPreferences("userinfo", Context.MODE_PRIVATE).contains("userhead:amy"));
	}
}
