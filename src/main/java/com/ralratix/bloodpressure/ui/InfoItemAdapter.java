/*
 * Adapts a list of InfoData to rows showing a title and a summary. Each new row is inflated once
 * and given a ViewCache tag holding its two TextViews, so recycled rows skip the view lookups.
 * Text size comes from StaticVar.screenWidth and StaticVar.scale. Each returned row also carries
 * its InfoData under R.id.tag_first, so code holding the row can read back which item it shows.
 */
package com.ralratix.bloodpressure.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralratix.bloodpressure.R;
import com.ralratix.bloodpressure.provider.InfoData;
import com.ralratix.bloodpressure.util.StaticVar;

import java.util.List;

public class InfoItemAdapter extends ArrayAdapter<InfoData>{
	/**
	 * The same list given to the super constructor, so getView reads the adapter's own backing
	 * data by position.
	 */
	private List<InfoData> mDataInfo = null;
	public InfoItemAdapter(Activity context, List<InfoData> aInfo){
		super(context, 0, aInfo);
		this.mDataInfo = aInfo;
	}
	public View getView(int position, View convertView, ViewGroup parent) {

        Activity activity = (Activity) getContext();

        View rowView = convertView;
        ViewCache viewCache;
        // With no row to recycle, one is inflated and given its ViewCache; a recycled row gets its
        // cache back from the tag.
        if (rowView == null) {
        	LayoutInflater inflater = activity.getLayoutInflater();
            rowView = inflater.inflate(R.layout.vw_newslist_item, null);
            viewCache = new ViewCache(rowView);
            rowView.setTag(viewCache);
        } else {
            viewCache = (ViewCache) rowView.getTag();
        }
        InfoData datainfo = mDataInfo.get(position);
        // String concatenation turns any value into text, so a null field appears as the word
        // "null".
        viewCache.titleView.setText(""+datainfo.title);
        viewCache.summaryView.setText(""+datainfo.summary);
        // text size depends on the screen width
        if(StaticVar.screenWidth>=720){
        	viewCache.titleView.setTextSize(12*StaticVar.scale);
        	viewCache.summaryView.setTextSize(10*StaticVar.scale);
        }else if(StaticVar.screenWidth<720&&StaticVar.screenWidth>=480){
    		viewCache.titleView.setTextSize(18*StaticVar.scale);
        	viewCache.summaryView.setTextSize(16*StaticVar.scale);
    	}else if(StaticVar.screenWidth<480&&StaticVar.screenWidth>=320){
    		viewCache.titleView.setTextSize(20*StaticVar.scale);
        	viewCache.summaryView.setTextSize(18*StaticVar.scale);
    	}
        
        // A keyed tag, stored apart from the plain tag that holds the ViewCache, so both can live
        // on one row.
        viewCache.rowView.setTag(R.id.tag_first, datainfo);
        return viewCache.rowView;
    }
	/**
	 * Holds a row's root view and the two TextViews found when the row was inflated.
	 */
	public class ViewCache {
        View rowView;
        private TextView titleView;
        private TextView summaryView;
        public ViewCache(View baseView) {
            rowView = baseView;
            summaryView = (TextView) rowView.findViewById(R.id.summary);
            titleView = (TextView) rowView.findViewById(R.id.title);
        }
    }
}
