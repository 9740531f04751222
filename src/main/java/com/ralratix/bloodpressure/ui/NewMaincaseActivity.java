/*
 * Builds a form for recording a blood-pressure medication plan. It reads drug names and their dose
 * lists from the "pills.json" asset into a name-to-doses table and fills a drug spinner with the
 * names. Each drug selection rebuilds the dose spinner from that table, and choosing "其他" swaps
 * the dose spinner for two free-text fields. Tapping ok reads the drug, dose, amount and frequency
 * and stores them through RecordStoreManager with the "uuid" extra from the launching intent. It
 * then shows a toast and closes.
 */
package com.ralratix.bloodpressure.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.ralratix.bloodpressure.R;
import com.ralratix.bloodpressure.db.RecordStoreManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewMaincaseActivity extends Activity {
	
	int mScreenWidth;
	int mScreenHeight;
	
	/**
	 * Slot i follows element i of the JSON array; a slot stays null when that element has no
	 * readable "name".
	 */
	String[] medicineNames = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState );
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// The offset is 80 when the display is wider than 720 pixels and 50 otherwise. For
		// example, a width of 1080 gives mScreenHeight = 1030, and a width of 720 gives 670.
		int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		int offset = 50;
		if(width > 720){
			offset = 80;
		}
		mScreenHeight = this.getWindow().getWindowManager().getDefaultDisplay().getWidth()-offset;
		mScreenWidth = this.getWindow().getWindowManager().getDefaultDisplay().getHeight()-30;
		
        setContentView( R.layout.new_maincase );       
        
        final Spinner t5Spinner = (Spinner) findViewById(R.id.t5Spinner);        
        final Spinner t6Spinner = (Spinner) findViewById(R.id.t6);
        final EditText t6EditText = (EditText) findViewById(R.id.t66);
        final EditText t5EditText = (EditText) findViewById(R.id.t55);
        
        JSONArray jobj = null;  
        
        // Try-with-resources closes the reader and the asset stream. Any read or parse failure is
        // printed and leaves jobj null.
        try (InputStream is = NewMaincaseActivity.this.getAssets().open("pills.json");
            BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
            //Load JSON file contents  
            StringBuilder sb = new StringBuilder();   
            // Lines are joined without their line breaks, which JSON parsing does not need.
            String line = reader.readLine();   
            while (line != null) {   
                    sb.append(line);   
                    line = reader.readLine();   
            }    
            jobj = new JSONArray(sb.toString());  
        } catch (Exception e) {  
            e.printStackTrace();  
        } 
        
        final Hashtable<String, String[]> table = new Hashtable<String, String[]>();
        
        // Sized from the JSON array, or 0 when loading failed, which gives an empty drug spinner.
        medicineNames = new String[jobj != null ? jobj.length() : 0];
        if ( jobj != null) {
	        for ( int i = 0; i < jobj.length(); ++i ) {
	        	// Each element is read as an object with a "name" string and a "dose" string
	        	// array.
	        	JSONObject jsonObject = (JSONObject) jobj.opt(i);	        	
	        	// A failure aborts only this element. If "dose" is missing, the name is already in
	        	// medicineNames but gets no table entry.
	        	try {
	        		String name = jsonObject.getString("name");
		        	medicineNames[i] = name;	        	
		        	JSONArray jsonArray = jsonObject.getJSONArray(  "dose" );
		        	String[] doses = new String[jsonArray.length()];
		        	for ( int j = 0; j < jsonArray.length(); ++j ) {
		        		doses[j] = jsonArray.getString( j );
		        	}
		        	// With duplicate names, the later element's doses replace the earlier ones in
		        	// the table.
		        	table.put( name, doses );
	        	} catch ( Exception e ) {
	        		// do nothing
	        	}	        	
	        }
        }
        
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, medicineNames );
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        t5Spinner.setAdapter(adapter);

        t5Spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(final AdapterView<?> arg0,
                                       final View arg1, final int arg2, final long arg3) {
            	// ArrayAdapter uses the row position as the item id, so this indexes medicineNames
            	// directly.
            	int id = (int) arg3;
            	String[] temp = null;
            	// "其他" switches to free text entry for drug and dose
            	if ( !medicineNames[id].equals("其他") ) {
            		t6Spinner.setVisibility( View.VISIBLE );
            		t6EditText.setVisibility( View.GONE );
            		t5EditText.setVisibility( View.GONE );
            		// Both fields are cleared, so a later switch to "其他" starts empty.
            		t6EditText.setText( "" );
            		t5EditText.setText( "" );
            		// Copies the stored doses into a fresh array, so the adapter never holds the
            		// array kept in the table.
            		temp = new String[table.get(medicineNames[id]).length];
	            	for ( int i = 0; i < table.get(medicineNames[id]).length; ++i ) {
	            		temp[i] = table.get(medicineNames[id])[i];
	            	}
	            	ArrayAdapter adapter1 = new ArrayAdapter(NewMaincaseActivity.this, android.R.layout.simple_spinner_item, temp);
	            	adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	            	// A new adapter is set on every selection, so the dose list and its selection
	            	// restart from the first entry.
	            	t6Spinner.setAdapter(adapter1);
            	} else {
            		// The dose spinner keeps its previous adapter while hidden. Its value is still
            		// read in onClick and then overwritten by the text fields.
            		t6Spinner.setVisibility( View.GONE );
            		t6EditText.setVisibility( View.VISIBLE );
            		t5EditText.setVisibility( View.VISIBLE );
            	}
            }

            @Override
            public void onNothingSelected(final AdapterView<?> arg0) {
            }

        });
        
        // Fixed choices for tablet count and times per day; the selected label text itself is what
        // gets stored.
        String[] s7 = new String[] {"0.5片","1片","2片","3片","4片","5片"};
        String[] s8 = new String[] {"1次","2次","3次","4次","5次"};
        
        ArrayAdapter<String> aspn7 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, s7);
        aspn7.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        final Spinner t7 = (Spinner) findViewById(R.id.t7);
        t7.setAdapter(aspn7);
        
        ArrayAdapter<String> aspn8 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, s8);
        aspn8.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        final Spinner t8 = (Spinner) findViewById(R.id.t8);
        t8.setAdapter(aspn8);
        
        Intent intent = getIntent();
   	    // Passed to the insert as is, including when the extra is absent.
   	    final String uuid = intent.getStringExtra("uuid");
        
        Button ok = (Button) findViewById(R.id.ok);
        ok.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
            	// The spinners' display strings are the stored values, not indexes.
            	String t5 = t5Spinner.getSelectedItem().toString();
            	String t6 = t6Spinner.getSelectedItem().toString();
            	String t7t = t7.getSelectedItem().toString();
                String t8t = t8.getSelectedItem().toString();
                
                // "其他" switches both values to free text, even where a field is empty.
                if ( "其他".equals(t5) ) {
	            	t6 = t6EditText.getText().toString();
	            	t5 = t5EditText.getText().toString();
            	}
                
            	// The argument order is uuid, drug, dose, tablet count, then frequency.
            	RecordStoreManager.instance.insertMedicationRecord(uuid, t5, t6, t7t, t8t);
            	Toast.makeText( NewMaincaseActivity.this, "降压方案保存成功！", Toast.LENGTH_LONG ).show();
		    	NewMaincaseActivity.this.finish();
            }
        });
		
	}	
	
    /**
     * Dialog ids for showDialog; both cases in onCreateDialog build a DatePickerDialog that opens
     * at the current date.
     */
    private final int DATE_DIALOG = 1;
    private final int T4_DIALOG = 2;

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
                    }
                };
                dialog = new DatePickerDialog(this, dateListener,
                	calendar.get( Calendar.YEAR ),
                	calendar.get( Calendar.MONTH ),
                	calendar.get( Calendar.DAY_OF_MONTH ) );
                break;
            case T4_DIALOG:
                OnDateSetListener dateListener2 = new OnDateSetListener() {                    
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        
                    }
                };
                dialog = new DatePickerDialog(this, dateListener2,
                    calendar.get( Calendar.YEAR ),
                    calendar.get( Calendar.MONTH ),
                    calendar.get( Calendar.DAY_OF_MONTH ) );
                break;
            default:
                break;
        }
        return dialog;
    }
    
    /**
     * split takes a regular expression, so the pipe is escaped to split on a literal '|'. Each
     * piece is only logged.
     */
    private void splitData(String aData) {
    	Log.d("---wlj", "-------aData:" + aData);
    	String[] temp = aData.split("\\|");
    	for(int i = 0; i < temp.length; i ++){
    		Log.d("---wlj", "----get ** data--temp-[i]=" + temp[i]);
    	}
    }


}
