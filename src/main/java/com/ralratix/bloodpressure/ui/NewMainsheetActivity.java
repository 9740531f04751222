/*
 * Builds a form for recording a lab sheet: a date picked in a dialog, the text in t1, and an
 * optional picture. The picture comes either from a gallery pick (kept as a content URI string) or
 * from a camera shot written to a timestamped file under DCIM/Camera (kept as its path). Both
 * picture results arrive in onActivityResult and set pic. Tapping ok joins the date fields with
 * dashes and stores date, text and picture through RecordStoreManager, then closes. The camera
 * file is saved in instance state, so its path survives the activity being recreated while the
 * camera runs.
 */
package com.ralratix.bloodpressure.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralratix.bloodpressure.R;
import com.ralratix.bloodpressure.db.RecordStoreManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class NewMainsheetActivity extends Activity {
	/**
	 * Written only by the date dialog's listener; until a date is picked they keep whatever the
	 * layout gives them.
	 */
	TextView mYear;
	TextView mMonth;
	TextView mDay;
	int mScreenWidth;
	int mScreenHeight;
	int mWebViewWidth;
	int mWebViewHeight;
	LinearLayout scrollView;	
	/**
	 * Target file for the camera. It is set when pz is tapped, restored in onCreate and read when
	 * the camera returns.
	 */
	File tempfile;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState );
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		int offset = 50;
		if(width > 720){
			offset = 80;
		}
		// The offset is 80 above 720 pixels of width and 50 otherwise; a width of 1080 gives
		// mScreenHeight = 1030.
		mScreenHeight = this.getWindow().getWindowManager().getDefaultDisplay().getWidth()-offset;
		mScreenWidth = this.getWindow().getWindowManager().getDefaultDisplay().getHeight()-30;
		
        setContentView( R.layout.new_mainsheet );
        // The camera may outlive this activity: the photo's file comes back with the new one.
        if (savedInstanceState != null && savedInstanceState.getString("tempfile") != null) {
        	tempfile = new File(savedInstanceState.getString("tempfile"));
        }
        final TextView t1 = (TextView) findViewById(R.id.t1);
        mYear = (TextView) findViewById(R.id.year);
        mMonth = (TextView) findViewById(R.id.month);
        mDay = (TextView) findViewById(R.id.day);
               
        Button ok = (Button) findViewById(R.id.ok);
        ok.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
            	// Values are not zero-padded, because onDateSet writes plain integers; a
            	// single-digit month or day stays one character.
            	String t1d = mYear.getText().toString() +
            			"-" + mMonth.getText().toString() +
            			"-" + mDay.getText().toString();
            	// pic is a content URI string, a file path, or "" when no picture was chosen.
            	RecordStoreManager.instance.insertMainsheetDataRecord(t1d, t1.getText().toString(), pic);
            	Toast.makeText( NewMainsheetActivity.this, "化验单保存成功！", Toast.LENGTH_LONG ).show();
		    	NewMainsheetActivity.this.finish();
            }
        });
              
        LinearLayout dateLayout = (LinearLayout) findViewById(R.id.dateLayout);
        // Tapping anywhere on the date row opens DATE_DIALOG. Activity manages dialogs shown this
        // way, so onCreateDialog runs once and the same dialog is reused.
        OnClickListener dateBtnListener = new BtnOnClickListener(DATE_DIALOG);
        dateLayout.setOnClickListener( dateBtnListener );
        
        ImageView xp = (ImageView) findViewById(R.id.xp);
        xp.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
            	// Request code 0 routes the result to the gallery branch of onActivityResult.
            	Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            	i.addCategory(Intent.CATEGORY_OPENABLE);
            	i.setType("image/*");
            	startActivityForResult(i, 0);
            }
        });
        
        ImageView pz = (ImageView) findViewById(R.id.pz);
        pz.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
            	File DatalDir = Environment.getExternalStorageDirectory();
        		File myDir = new File( DatalDir, "/DCIM/Camera" );
        		// mkdirs creates the DCIM/Camera folder when it is missing.
        		myDir.mkdirs();
        		String mDirectoryname= DatalDir.toString()+"/DCIM/Camera";
        		
        		// The file name comes from the current time to the second. A file already at that
        		// name is deleted before the camera writes there.
        		SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd-hhmmss", Locale.SIMPLIFIED_CHINESE );
        		tempfile = new File( mDirectoryname, (sdf.format(new Date())) + ".jpg" );
        		if( tempfile.isFile() ){
        			tempfile.delete();
        		}
                // EXTRA_OUTPUT makes the camera write the full image to this file, so the camera
                // result is read from tempfile rather than from the returned intent.
                Uri Imagefile = Uri.fromFile(tempfile);
                Intent cameraIntent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE );
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Imagefile );
                startActivityForResult(cameraIntent, PHOTO_REQUEST_TAKEPHOTO);
            }
        });    
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved only after a camera shot has been started; onCreate reads it back under the same
		// key.
		if (tempfile != null) {
			outState.putString("tempfile", tempfile.getPath());
		}
	}

    /**
     * Request code for the camera intent; the gallery pick uses the literal 0.
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;
    private static final int PHOTO_REQUEST_GALLERY = 2;
    private static final int PHOTO_REQUEST_CUT = 3;
    
    /**
     * Starts empty and stays so when no picture result arrives with RESULT_OK.
     */
    String pic = "";
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);     
		// Request code 0 is the gallery pick started from xp, PHOTO_REQUEST_TAKEPHOTO the camera
		// started from pz.
		if (requestCode == 0 ) {  
			if (resultCode == RESULT_OK) {  
				try {
					// A failure here, such as a null intent, is caught and leaves pic unchanged.
					Uri originalUri = data.getData();
					pic = originalUri.toString();
					Toast.makeText( NewMainsheetActivity.this, "图片载入成功!", Toast.LENGTH_LONG ).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}	
		} else if ( requestCode == PHOTO_REQUEST_TAKEPHOTO ){
			if (resultCode == RESULT_OK) {
				try {
					// pic takes a plain file path here, not a URI, so the stored value's form
					// depends on the picture source.
					if( tempfile != null ) {
						pic = tempfile.getPath();
					}					
					Toast.makeText( NewMainsheetActivity.this, "图片载入成功!", Toast.LENGTH_LONG ).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

    private final int DATE_DIALOG = 1;

    /**
     * Opens the managed dialog with the given id on any click.
     */
    private class BtnOnClickListener implements OnClickListener {
    	private int dialogId = 0;
        public BtnOnClickListener( int dialogId ) {
        	this.dialogId = dialogId;
        }
        public void onClick(final View v) {
            showDialog( dialogId );
        }
    }
 
    @Override
    protected Dialog onCreateDialog(final int id) {
        Dialog dialog = null;
        Calendar calendar = Calendar.getInstance();
        Log.d("---wlj", "--id:" + id);
        switch (id) {
            case DATE_DIALOG:
                OnDateSetListener dateListener = new OnDateSetListener() {
                    @Override
                    public void onDateSet(final DatePicker datePicker,
                                          final int year, final int month, final int day) {
                    	mYear.setText( "" + year );
                    	// DatePicker months are zero-based, so 1 is added for display; January
                    	// arrives as 0 and is shown as 1.
                    	mMonth.setText( "" + (month + 1) );
                    	mDay.setText( "" + day );
                    }
                };
                dialog = new DatePickerDialog(this, dateListener,
                	calendar.get( Calendar.YEAR ),
                	calendar.get( Calendar.MONTH ),
                	calendar.get( Calendar.DAY_OF_MONTH ) );
                break;
            default:
                break;
        }
        return dialog;
    }

}
