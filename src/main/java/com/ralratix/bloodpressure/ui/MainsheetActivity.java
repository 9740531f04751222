/*
 * Lists stored main-sheet records, one row each with its position, time and note, and opens a
 * record's picture in an external viewer when its row is tapped. Rows are built from
 * RecordStoreManager in onCreate and rebuilt in onResume, and the more icon opens
 * NewMainsheetActivity to add records.
 */
package com.ralratix.bloodpressure.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralratix.bloodpressure.R;
import com.ralratix.bloodpressure.db.RecordStoreManager;
import com.ralratix.bloodpressure.provider.MainsheetData;

import java.util.ArrayList;

public class MainsheetActivity extends Activity {
	
	LinearLayout scrollView;
	
	int mScreenWidth , mScreenHeight   ; 
	int mWebViewWidth;
	int mWebViewHeight;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// h is 80 for displays wider than 720 pixels, else 50; mScreenHeight is the display width
		// minus h and mScreenWidth the display height minus 30.
		int width=getWindow().getWindowManager().getDefaultDisplay().getWidth();
		int h = 50;
		if(width>720){
			h=80;
		}
		mScreenHeight = getWindow().getWindowManager().getDefaultDisplay().getWidth() - h;
		mScreenWidth = getWindow().getWindowManager().getDefaultDisplay().getHeight() - 30;
		
		setContentView(R.layout.blood_count_mainsheet);
		
		ImageView more = (ImageView) findViewById(R.id.more);
		more.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainsheetActivity.this,NewMainsheetActivity.class);
				startActivity(intent);
			}
		});
        scrollView = (LinearLayout) findViewById(R.id.scrollView);    

        LayoutInflater inflater = getLayoutInflater();  
        
        ArrayList<MainsheetData> mlist = RecordStoreManager.getInstance().getAllMainsheetDataRecord(); 
        // Row numbers are the list index, so the first row shows 0.
        for(int i=0;i<mlist.size();i++){
        	View line = inflater.inflate(R.layout.vm_line_layout, null);
        	View rowView = inflater.inflate(R.layout.vm_new2, null);
            ((TextView) rowView.findViewById(R.id.t1)).setText(i+"");
            ((TextView) rowView.findViewById(R.id.t2)).setText(mlist.get(i).mainsheetdata_time);
            ((TextView) rowView.findViewById(R.id.t3)).setText(mlist.get(i).mainsheetdata_bak);
    		// The picture string rides on the row as its tag, so the listener reads it from the
    		// clicked view instead of capturing the loop index.
    		rowView.setTag(mlist.get(i).mainsheetdata_pic);
    		rowView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					String pic = (String)arg0.getTag();
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					// The tag is parsed as a Uri and offered to any app that can view images.
					intent.setDataAndType(Uri.parse(pic), "image/*");
					startActivity(intent);
				}
			});
            scrollView.addView(line);
            scrollView.addView(rowView);
        }
        
    }
	
	@Override  
    public void onResume() {
        super.onResume();  
        
        // onResume always follows onCreate, so the rows built there are cleared and rebuilt; on
        // return from NewMainsheetActivity this shows newly saved records without duplicating old
        // ones.
        scrollView.removeAllViews();
        
        LayoutInflater inflater = getLayoutInflater();
        
        ArrayList<MainsheetData> mlist = RecordStoreManager.getInstance().getAllMainsheetDataRecord(); 
        // Same row building as in onCreate; a change to one loop needs the same change in the
        // other.
        for(int i=0;i<mlist.size();i++){
        	View line = inflater.inflate(R.layout.vm_line_layout, null);
        	View rowView = inflater.inflate(R.layout.vm_new2, null);
            ((TextView) rowView.findViewById(R.id.t1)).setText(i+"");
            ((TextView) rowView.findViewById(R.id.t2)).setText(mlist.get(i).mainsheetdata_time);
            ((TextView) rowView.findViewById(R.id.t3)).setText(mlist.get(i).mainsheetdata_bak);
    		rowView.setTag(mlist.get(i).mainsheetdata_pic);
    		rowView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					String pic = (String)arg0.getTag();
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.parse(pic), "image/*");
					startActivity(intent);
				}
			});
            scrollView.addView(line);
            scrollView.addView(rowView);
        }
    }  
    
}
