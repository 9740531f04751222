/*
 * Runs the screen for creating a user or editing one, chosen by the "tagState" extra: "adduser"
 * opens an empty form, and any other value is the name of the user to edit. User names live as one
 * "|"-joined string in the "UserTable" record of RecordStoreManager, which is read on each save
 * tap and handed back whole. Head images are PNG bytes, Base64-encoded, kept in the "userinfo"
 * preferences under "userhead:" plus the name. Tapping the head image opens a gallery or camera
 * chooser, and onActivityResult sets mNewImage and ifChangeImage, which the save path in onTouch
 * then reads.
 */
package com.ralratix.bloodpressure.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralratix.bloodpressure.R;
import com.ralratix.bloodpressure.db.RecordStoreManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CreateUserActivity extends Activity implements View.OnTouchListener{
	EditText mUser;
	Button mAddUser;
	String mUserName;
	ImageView mHeadImage;
	Bitmap mNewImage;
	/**
	 * True in create mode and false in edit mode, where mUserName holds the name being edited.
	 */
	boolean mIfAdd = false;
	/**
	 * Set only after a picked image is shown, and cleared after a save that used it, so edit mode
	 * can tell an image-only change from no change.
	 */
	boolean ifChangeImage = false;
	/**
	 * These request codes equal the item indexes of the chooser in selectPic, so the tapped index
	 * is passed straight to startActivityForResult.
	 */
	int SELECT_PICTURE = 0,SELECT_CAMERA=1;
	/**
	 * The last bitmap decoded from a pick, recycled before the next pick replaces it.
	 */
	Bitmap bmp;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView installs the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.create_user);
		Intent intent = getIntent();
		String tag = intent.getStringExtra("tagState");
		// A null tag fails this test and so goes to edit mode with a null name.
		if("adduser".equals(tag)){
			mUserName = "";
			mIfAdd = true;
		}else{
			mUserName = tag;
			mIfAdd = false;
		}
		Log.d("---wlj","----------create user---tag---="+mUserName);
        initViews();
    }
	public void initViews(){
		mHeadImage = (ImageView)findViewById(R.id.headImage);
		mHeadImage.setOnTouchListener(this);
		mUser = (EditText)findViewById(R.id.userEdit);
		mUser.setText(mUserName);
		// load the stored head image of an existing user
		if(mUserName!=null&&!"".equals(mUserName)&&!"adduser".equals(mUserName)){
			SharedPreferences sharedPreferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE); 
			String imageStr = sharedPreferences.getString("userhead:"+mUserName, "");
			try {
				// An empty string means no image was ever saved, and bad Base64 throws into the
				// catch below, leaving the layout's default image.
				if(!"".equals(imageStr)){
					byte[] bytes = Base64.decode(imageStr, Base64.DEFAULT);
					Bitmap head = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
					mHeadImage.setImageBitmap(head);
				}
			} catch (Exception e) {
				Log.d("---wlj","-------UserManager getview e:"+e.getMessage());
			}
		}
		mAddUser = (Button)findViewById(R.id.addUser);
		mAddUser.setOnTouchListener(this);
	}
	/**
	 * Acts only on ACTION_UP and always returns true, so the event is consumed and no click
	 * listener on these views runs.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		if(action == MotionEvent.ACTION_UP){
			if(v.getId() == R.id.addUser){
    			String user = mUser.getText().toString();
    			String userInfo = RecordStoreManager.getInstance().readRecord("UserTable");
    			if(mIfAdd){
    				mHeadImage.setDrawingCacheEnabled(true);
					String imageStr = "";
					if(null!=mNewImage){
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						mNewImage.compress(Bitmap.CompressFormat.PNG, 100, baos);
						// With no picked image, imageStr stays empty and no preference entry is
						// written for the new user.
						imageStr = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
					}
					mHeadImage.setDrawingCacheEnabled(false);
	    			// A name holding the "|" that UserTable joins names with is taken as no name.
	    			if(user!=null&&!"".equals(user)&&!user.contains("|")){
	    				Log.d("---wlj","-------user:"+user);
	    				// An existing name is rejected, whether or not an image was picked.
	    				if(isHaveUser(userInfo, user)){
        					showAlertDialog("此用户已经存在",1);
	    				}else{
	    					String temp;
	    					// An empty table takes the name alone, and otherwise it is appended:
	    					// "Ann|Bob" plus "Cy" gives "Ann|Bob|Cy".
	    					if("".equals(userInfo)){
	    						temp = user;
	    					}else{
	    						temp = userInfo+"|"+user;
	    					}
	    					Log.d("---wlj","-----after--user:"+user);
	    					// The whole joined list goes back under "UserTable", not just the new
	    					// name.
	    					boolean res = RecordStoreManager.getInstance().insertRecord("UserTable", temp);
	    					if(!"".equals(imageStr)){
								SharedPreferences mySharedPreferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE); 
								SharedPreferences.Editor myEditor = mySharedPreferences.edit();
								myEditor.putString("userhead:"+user, imageStr);
								myEditor.commit();
	    					}
	    					// The success alert (type 0) closes the screen; if the write reports
	    					// false, no alert is shown and the screen stays open.
	    					if(res){
	    						showAlertDialog("用户创建成功！",0);
	    						ifChangeImage = false;
	    					}
	    				}
	    			}
    			}else{
    				// Editing writes only when the image or the name changed, to a name that is
    				// neither empty nor another user's.
    				if(!user.equals(mUserName)&&isHaveUser(userInfo, user)){
    					showAlertDialog("此用户已经存在",1);
    				}else if(!"".equals(user)&&!user.contains("|")&&(ifChangeImage||!user.equals(mUserName))){
    					Log.d("---wlj","----old name:"+mUserName);
	    				// Replaces the old name in place and keeps the order: "Ann|Bob|Cy" with
	    				// Bob renamed to Dan gives "Ann|Dan|Cy". On an image-only change the list
	    				// comes back unchanged.
	    				String newname = setNewUser(userInfo,mUserName,user);
	    				Log.d("---wlj","----new name:"+newname);
	    				boolean res = RecordStoreManager.getInstance().insertRecord("UserTable", newname);
	    				if(ifChangeImage){
	    					String imageStr = "";
							if(null!=mNewImage){
								ByteArrayOutputStream baos = new ByteArrayOutputStream();
								mNewImage.compress(Bitmap.CompressFormat.PNG, 100, baos);
								imageStr = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
							}
							
							if(!"".equals(imageStr)){
								SharedPreferences mySharedPreferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE); 
								SharedPreferences.Editor myEditor = mySharedPreferences.edit();
								// The image is stored under the current name from the text field,
								// which may be the new name.
								myEditor.putString("userhead:"+user, imageStr);
								myEditor.commit();
							}
							ifChangeImage = false;
	    				}else{
	    					// only the name changed: move the current head image to the new name
	    					mHeadImage.setDrawingCacheEnabled(true);
	    					// Takes the image as it is drawn in the view, the one loaded in
	    					// initViews, and copies it before the cache is switched off again
	    					// below.
	    					Bitmap userImage = mHeadImage.getDrawingCache();
	    					userImage = Bitmap.createBitmap(userImage,0,0,userImage.getWidth(),userImage.getHeight());
	    					ByteArrayOutputStream baos =new ByteArrayOutputStream(); 
	    			        userImage.compress(Bitmap.CompressFormat.PNG, 100, baos);
	    			        String imageString = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
	    			        mHeadImage.setDrawingCacheEnabled(false);
	    					if(!"".equals(imageString)){
								SharedPreferences mySharedPreferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE); 
								SharedPreferences.Editor myEditor = mySharedPreferences.edit();
								// The removal and the put go in one commit, so the image moves
								// from the old name's key to the new one.
								myEditor.remove("userhead:"+mUserName);
								myEditor.putString("userhead:"+user, imageString);
								myEditor.commit();
	    					}
	    				}
	    				if(res){
	    					showAlertDialog("用户更改成功！",0);
	    				}
    				}
    				
    			}
    		}else if(v.getId() == R.id.headImage){
    			selectPic();
    		}
		}
		
		return true;
	}
	/**
	 * Item 0 starts the gallery and item 1 the camera, matching SELECT_PICTURE and SELECT_CAMERA.
	 */
	private void selectPic() {
		 final CharSequence[]items={"相册","相机"};
	        AlertDialog dlg=new AlertDialog.Builder(this).setTitle("选择图片来源")
	        .setItems(items, new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					Log.d("---wlj","----which="+which);
					if (which ==SELECT_PICTURE) {
	                    
	                    Intent intent = new Intent(
	                            Intent.ACTION_GET_CONTENT);  
	                       intent.addCategory(Intent.CATEGORY_OPENABLE);  
	                       intent.setType("image/*"); 
	                    startActivityForResult(Intent.createChooser(intent,  
                                "选择图片"), SELECT_PICTURE);  
	                } else if (which == SELECT_CAMERA) {  
	                    // 调用系统相机  
	                    Intent intent = new Intent(  
	                            MediaStore.ACTION_IMAGE_CAPTURE);  
	                    startActivityForResult(intent, SELECT_CAMERA);  
	                }
				}
			})
	        .create();
	        dlg.show();
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes are handled the same way through data.getData(), but for the
        // camera's thumbnail, which comes without one.
        if (resultCode == RESULT_OK) {  
            Log.d("---wlj","----requestCode="+requestCode);
        		Uri uri = data.getData();  
                ContentResolver cr = this.getContentResolver();  
                
                try {
                	// Only bmp is recycled; the rounded copy in mNewImage is a separate bitmap
                	// made by toRoundCorner, so it stays usable.
                	if(bmp!=null){
                		bmp.recycle();
                		bmp = null;
                	}
                	if(uri == null){
                		// With no URI, the camera's small thumbnail bitmap is read from the "data"
                		// extra.
                		bmp = data.getParcelableExtra("data");
                	}else{
                		// The try-with-resources closes the stream, and decodeStream returns null
                		// when the content is not a readable image.
                		try (InputStream in = cr.openInputStream(uri)) {
                			bmp = BitmapFactory.decodeStream(in);
                		}
                	}
                } catch (IOException e) {  
                    e.printStackTrace();  
                }  

                Log.d("---wlj", "the bmp toString: " + bmp); 
                // A file that can't be opened or read as an image leaves the head image as it was.
                if (bmp == null) {
                	Toast.makeText(this, "请重新选择图片", Toast.LENGTH_SHORT).show();
                	return;
                }
                    // Corners are rounded with a 15-pixel radius before the bitmap is shown and
                    // kept for saving.
                    Bitmap output = toRoundCorner(bmp,15);
                    mNewImage = output;
                    mHeadImage.setImageBitmap(output);
                    ifChangeImage = true;
        }  
        else {  
            Toast.makeText(this, "请重新选择图片", Toast.LENGTH_SHORT).show();  
        } 
    }
    /**
     * Returns a new ARGB_8888 bitmap the size of the input, with transparent corners: an opaque
     * rounded rectangle is drawn first, then the source is drawn over it with SRC_IN, which keeps
     * source pixels only where the rectangle has alpha.
     */
    public Bitmap toRoundCorner(Bitmap bitmap, float pixels) {   
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap  
                .getHeight(), Bitmap.Config.ARGB_8888);   
        Canvas canvas = new Canvas(output);   
   
        final int color = 0xff424242;   
        final Paint paint = new Paint();   
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap  
                .getHeight());   
        final RectF rectF = new RectF(rect);   
        final float roundPx = pixels;   
   
        paint.setAntiAlias(true);   
        // Clears the new canvas to fully transparent so the corners outside the rectangle have
        // zero alpha.
        canvas.drawARGB(0, 0, 0, 0);   
        paint.setColor(color);   
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);   
   
        // keep only the part of the bitmap inside the rounded rectangle
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));   
        // Source and target rectangles are the same, so the bitmap is copied 1:1 with no scaling.
        canvas.drawBitmap(bitmap, rect, rect, paint);   
        System.out.println("pixels+++++++"+pixels);
        return output;   
    } 
    /**
     * Exact, case-sensitive match against each "|"-separated name, where the pipe is escaped
     * because split takes a regex. An empty table splits to one empty element, which no non-empty
     * name matches.
     */
    private boolean isHaveUser(String aData,String user){
		boolean res = false;
		String[] temp = aData.split("\\|");
		for(int i=0;i<temp.length;i++){
			String u = temp[i];
			if(user.equals(u)){
				res = true;
				break;
			}
		}
		return res;
	}
	/**
	 * Builds a new "|"-joined list with every element equal to oldUser swapped for newUser and all
	 * others copied in order.
	 */
	private String setNewUser(String aData,String oldUser,String newUser){
		String[] temp = aData.split("\\|");
		String newtemp = "";
		for(int i=0;i<temp.length;i++){
			String u = temp[i];
			if(oldUser.equals(u)){
				u = newUser;
			}
			if("".equals(newtemp)){
				newtemp = u;
			}else{
				newtemp = newtemp+"|"+u;
			}
		}
		return newtemp;
	}
	private String setNewUser1(String aData,String oldUser,String newUser){
		String[] temp = aData.split("\\|");
		String newtemp = "";
		for(int i=0;i<temp.length;i++){
			String u = "";
			String[] names = temp[i].split("\\#");
			String oldname = names[0];
			String rest = names[1];
			if(oldUser.equals(oldname)){
				u = newUser;
			}
			if("".equals(newtemp)){
				newtemp = u;
			}else{
				newtemp = newtemp+"|"+u;
			}
		}
		return newtemp;
	}
	/**
	 * Any OK tap sets RESULT_OK for the caller, while only type 0 also finishes the screen; type 1
	 * leaves the form open for correction.
	 */
	public void showAlertDialog(String content,final int type){
		AlertDialog dlg=new AlertDialog.Builder(this).setTitle("提示")
        .setMessage(content)
        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				setResult(Activity.RESULT_OK);
				if(type==0){
					CreateUserActivity.this.finish();
				}
			}
        })
        .setOnKeyListener(new DialogInterface.OnKeyListener() {
        	// Returning false lets the dialog handle keys as usual, so back still dismisses it.
        	public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
	                return false;  
	            }  
        }).show();     
	}
}
