/*
 * Lets the user pick a point in two ways and shows the database record tied to each. Six seek bars
 * hold latitude and longitude as degrees, minutes and seconds. DoIt turns these back into decimal
 * n and e, asks MyDatabase for the row matched to those coordinates and fills the lower labels
 * with its Lesn, Ulesn, Hoz, KV, zone and position. Four spinners form a chain: choosing a Lesn
 * loads the Ulesn list, which loads Hoz, which loads KV. Choosing a KV reads that row's point into
 * n0 and e0 and shows its coordinates, zone and haversine distance from (n, e). Selected names are
 * kept in fields because each deeper query needs every name above it, and spinner positions
 * survive activity recreation.
 */
package com.example.mapdemo;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnKeyListener;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The activity itself listens only to the latitude-degrees bar; the other five bars use the
 * anonymous listener fields declared below.
 */
public class MainActivity extends Activity implements OnSeekBarChangeListener{
	private String str; // для преобразования чисел в строки
	/**
	 * Source of every cursor in this class; it is created in onCreate before the first query, so
	 * no query may run earlier.
	 */
	private MyDatabase db;

	/**
	 * Whole-degree ranges for the two degree bars. A bar works in offsets, so progress 0 means
	 * nmin (or emin) and the bar's max is the span: 22 for latitude and 32 for longitude.
	 */
	private int nmin;
	private int nmax;
	private int emin;
	private int emax;
	
	/**
	 * Current degree, minute and second parts of latitude (n*) and longitude (e*); the seek bar
	 * listeners write them and DoIt reads them to rebuild n and e.
	 */
	private int ng,nm,ns,eg,em,es;
	/**
	 * Decimal degrees of the point being looked up (n, e) and of the point last read for a chosen
	 * KV (n0, e0); as static doubles, n0 and e0 hold 0.0 until a KV row is read.
	 */
	public static double n,e,n0,e0,s,s0;
	/**
	 * Lesn1, ULesn1, Hoz1, KV1 and Zone1 are written by the spinner listeners from the current
	 * selection.
	 */
	public static String Lesn1,ULesn1,KV1,Hoz1,Zone1,Pt_X1,Pt_Y1;
	/**
	 * Lesn2, ULesn2, Hoz2, KV2 and Zone2 are written by DoIt from the row matched to the seek bar
	 * coordinates.
	 */
	public static String Lesn2,ULesn2,KV2,Hoz2,Zone2,Pt_X2,Pt_Y2;
	/**
	 * Reset to 0 by go_map each time the map screen is opened.
	 */
	public static int rot = 0;

	
    private Cursor Lesn;	
	private Cursor ULesn;	
	private Cursor KV;
	private Cursor Hoz;
	private Cursor Pt_X;
	private Cursor Pt_XY;
	/**
	 * Names chosen at each spinner level. getHoz, getKV and getPt_X each need every name above
	 * their own level, so a deeper listener reads the values stored by the shallower ones.
	 */
	private String spin_Lesn;
	private String spin_Ulesn;
	private String spin_Hoz;
	private String spin_KV;
	/**
	 * Spinner positions saved by onSaveInstanceState; u, h and k are also the positions the pr_
	 * methods select after rebuilding a list.
	 */
	private int l,u,h,k;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);	
        nmin = 51; 
		emin = 81; 
        nmax = 73;
        emax = 113;
		// Starting point. init_N and init_E truncate it into bar positions and DoIt recombines
		// those parts, so the first lookup uses 56°57'13", 95°35'50" rather than these exact
		// digits.
		n = 56.9536876; 
		e = 95.5973598; 
		init_N(n);
		init_E(e);
		db = new MyDatabase(this);
        ArrayList<String> lab_Lesn = new ArrayList<String>();
        Lesn = db.getLesn();    
        // Reads the current row before calling moveToNext, so it needs getLesn to return a cursor
        // already on its first row; the loop then appends the rest in cursor order.
        String name= Lesn.getString(Lesn.getColumnIndex("Lesn"));
        lab_Lesn.add(name);
        while (Lesn.moveToNext()) {
         name = Lesn.getString(Lesn.getColumnIndex("Lesn"));
        lab_Lesn.add(name);
		}
		Lesn.close(); 
		// Binds the list first, then attaches the listener whose selection starts the Lesn → Ulesn
		// → Hoz → KV chain.
		pr_lesn(lab_Lesn);	
		push_lesn();					
				
		// First lookup by coordinates, using the parts just set by init_N and init_E.
		DoIt();

	}	

	/**
	 * Works from the static field n, splitting it by truncation and pushing each part into its bar
	 * and label. For n = 56.9536876: ng = 56; 0.9536876 × 60 = 57.221 gives nm = 57; 0.221 × 60 =
	 * 13.28 gives ns = 13.
	 */
	public void init_N (double nn) {
		
		ng = (int) n;
		init_NG(ng);
		nm = (int) ( (( n - ng) * 60) );
		init_NM(nm);
		ns =  (int) (  ((((n - ng) * 60) - nm ) * 60) );
		init_NS(ns);
	}

	/**
	 * Same split for the static e: 95.5973598 gives eg = 95, then 35.8416 minutes so em = 35, then
	 * 50.495 seconds so es = 50.
	 */
	public void init_E (double ee) {
		eg = (int) e;
		init_EG(eg);
		em = (int) ( (( e - eg) * 60) );
		init_EM(em);
		es =  (int) (  ((((e - eg) * 60) - em ) * 60) );
		init_ES(es);

	}
	public void init_NG(int ng) {
		// Get the widget reference from XML layout
		SeekBar seekbarNG = (SeekBar) findViewById(R.id.seekBarNG);
	    // The listener is attached before setProgress, so it also receives the initial value; the
	    // label is then written directly as well.
	    seekbarNG.setOnSeekBarChangeListener(this);
	    seekbarNG.setMax(nmax-nmin);
		// Stores the offset from nmin: 56 becomes progress 5 on a bar whose max is 22.
		seekbarNG.setProgress(ng-nmin);
		str = String.valueOf(ng);
		TextView mTextValueNG = (TextView)findViewById(R.id.textViewNG);		
		mTextValueNG.setText(str);

	}
    /**
     * Turns the bar's offset back into degrees (progress 5 → 56) and shows it. Nothing here reruns
     * DoIt; the new value takes effect the next time DoIt runs.
     */
    public void onProgressChanged(SeekBar seekbarNG, int progress, boolean fromUser) {
    	
    	ng = seekbarNG.getProgress() + nmin;
		str = String.valueOf(ng);
		TextView mTextValue = (TextView)findViewById(R.id.textViewNG);
		mTextValue.setText(str);

    }
    public void onStartTrackingTouch(SeekBar seekbarNG) {
    }
    
    public void onStopTrackingTouch(SeekBar seekbarNG) {
    	
    	// Repeats the onProgressChanged update when the drag ends.
    	ng = seekbarNG.getProgress() + nmin;
    	str = String.valueOf(ng);
		TextView mTextValue = (TextView)findViewById(R.id.textViewNG);
		mTextValue.setText(str);
    }
	public void init_NM(int nm) {
		// Get the widget reference from XML layout
		SeekBar seekbarNM = (SeekBar) findViewById(R.id.seekBarNM);
		seekbarNM.setOnSeekBarChangeListener(OnSeekBarChangeListenerNM);
	    // Minute bar runs from 0 to 60 inclusive, and its progress is the minute value itself with
	    // no offset.
	    seekbarNM.setMax(60);
		seekbarNM.setProgress(nm);
		str = String.valueOf(nm);
		TextView mTextValueNM = (TextView)findViewById(R.id.textViewNM);		
    	mTextValueNM.setText(str);
	}
	public void init_NS(int ns) {
		// Get the widget reference from XML layout
		SeekBar seekbarNS = (SeekBar) findViewById(R.id.seekBarNS);
		seekbarNS.setOnSeekBarChangeListener(OnSeekBarChangeListenerNS);
	    // Second bar uses the same 0–60 range with no offset.
	    seekbarNS.setMax(60);
		seekbarNS.setProgress(ns);
		str = String.valueOf(ns);
		TextView mTextValueNS = (TextView)findViewById(R.id.textViewNS);		
    	mTextValueNS.setText(str);
	}
	public void init_EG(int eg) {
		// Get the widget reference from XML layout
		SeekBar seekbarEG = (SeekBar) findViewById(R.id.seekBarEG);
		seekbarEG.setOnSeekBarChangeListener(OnSeekBarChangeListenerEG);   
		seekbarEG.setMax(emax-emin);
		// Longitude degrees use the emin offset: 95 becomes progress 14 on a bar whose max is 32.
		seekbarEG.setProgress(eg-emin);
		str = String.valueOf(eg);
		TextView mTextValueEG = (TextView)findViewById(R.id.textViewEG);		
    	mTextValueEG.setText(str);
	}
	public void init_EM(int em) {
		// Get the widget reference from XML layout
		SeekBar seekbarEM = (SeekBar) findViewById(R.id.seekBarEM);
		 seekbarEM.setOnSeekBarChangeListener(OnSeekBarChangeListenerEM);
	    seekbarEM.setMax(60);
		seekbarEM.setProgress(em);
		str = String.valueOf(em);
		TextView mTextValueEM = (TextView)findViewById(R.id.textViewEM);		
    	mTextValueEM.setText(str);
    	
	}
	public void init_ES(int es) {
		// Get the widget reference from XML layout
		SeekBar seekbarES = (SeekBar) findViewById(R.id.seekBarES);
		seekbarES.setOnSeekBarChangeListener(OnSeekBarChangeListenerES);	    
		seekbarES.setMax(60);
		seekbarES.setProgress(es);
		str = String.valueOf(es);
		TextView mTextValueES = (TextView)findViewById(R.id.textViewES);		
    	mTextValueES.setText(str);
	}
	
    private OnSeekBarChangeListener OnSeekBarChangeListenerNM = new OnSeekBarChangeListener() {
		public void onProgressChanged(SeekBar seekbarNM, int progress,	boolean fromUser) {
			 // Minute and second listeners store the raw progress, because those bars start at 0.
			 nm = seekbarNM.getProgress() ;
			str = String.valueOf(nm);
			TextView mTextValue = (TextView)findViewById(R.id.textViewNM);
			mTextValue.setText(str);
		}

		 public void onStartTrackingTouch(SeekBar seekbarNM) {
		    }
		    
		 public void onStopTrackingTouch(SeekBar seekbarNM) {
		    	
		    	nm = seekbarNM.getProgress();
		    	str = String.valueOf(nm);
				TextView mTextValue = (TextView)findViewById(R.id.textViewNM);
				mTextValue.setText(str);
				
		    }			
	};
	private OnSeekBarChangeListener OnSeekBarChangeListenerNS = new OnSeekBarChangeListener() {
		public void onProgressChanged(SeekBar seekbarNS, int progress,	boolean fromUser) {
			 ns = seekbarNS.getProgress() ;
			str = String.valueOf(ns);
			TextView mTextValue = (TextView)findViewById(R.id.textViewNS);
			mTextValue.setText(str);
		}
		 public void onStartTrackingTouch(SeekBar seekbarNS) {
		    }
		    
		 public void onStopTrackingTouch(SeekBar seekbarNS) {
		    	
			 ns = seekbarNS.getProgress();
		    	str = String.valueOf(ns);
				TextView mTextValue = (TextView)findViewById(R.id.textViewNS);
				mTextValue.setText(str);
		    }			
	};
	private OnSeekBarChangeListener OnSeekBarChangeListenerEG = new OnSeekBarChangeListener() {
		public void onProgressChanged(SeekBar seekbarEG, int progress,	boolean fromUser) {
			 // Adds emin back, so progress 14 gives 95.
			 eg = seekbarEG.getProgress() + emin ;
			str = String.valueOf(eg);
			TextView mTextValue = (TextView)findViewById(R.id.textViewEG);
			mTextValue.setText(str);
		}
		 public void onStartTrackingTouch(SeekBar seekbarEG) {
		    }
		    
		 public void onStopTrackingTouch(SeekBar seekbarEG) {
		    	
			 eg = seekbarEG.getProgress() + emin;
		    	str = String.valueOf(eg);
				TextView mTextValue = (TextView)findViewById(R.id.textViewEG);
				mTextValue.setText(str);
		    }			
	};
	private OnSeekBarChangeListener OnSeekBarChangeListenerEM = new OnSeekBarChangeListener() {
		public void onProgressChanged(SeekBar seekbarEM, int progress,	boolean fromUser) {
			 em = seekbarEM.getProgress() ;
			str = String.valueOf(em);
			TextView mTextValue = (TextView)findViewById(R.id.textViewEM);
			mTextValue.setText(str);
		}
		 public void onStartTrackingTouch(SeekBar seekbarEM) {
		    }
		    
		 public void onStopTrackingTouch(SeekBar seekbarEM) {
		    	
			 em = seekbarEM.getProgress();
		    	str = String.valueOf(em);
				TextView mTextValue = (TextView)findViewById(R.id.textViewEM);
				mTextValue.setText(str);
		    }			
	};
	private OnSeekBarChangeListener OnSeekBarChangeListenerES = new OnSeekBarChangeListener() {
		public void onProgressChanged(SeekBar seekbarES, int progress,	boolean fromUser) {
			 es = seekbarES.getProgress() ;
			str = String.valueOf(es);
			TextView mTextValue = (TextView)findViewById(R.id.textViewES);
			mTextValue.setText(str);
		}
		 public void onStartTrackingTouch(SeekBar seekbarES) {
		    }
		    
		 public void onStopTrackingTouch(SeekBar seekbarES) {
		    	
			 es = seekbarES.getProgress();
		    	str = String.valueOf(es);
				TextView mTextValue = (TextView)findViewById(R.id.textViewES);
				mTextValue.setText(str);
		    }			
	};
	/**
	 * Lists backing the lower three spinners; each chain listener clears and refills one of them
	 * before a pr_ method binds it.
	 */
	private ArrayList<String> lab_Ulesn = new ArrayList<String>();
	private ArrayList<String> lab_Hoz = new ArrayList<String>(); 
	private ArrayList<String> lab_KV = new ArrayList<String>(); 
    
	/**
	 * Each call installs a fresh key listener on editText1; only an Enter key-down acts, looking
	 * up the typed text among the loaded KV entries.
	 */
	public void klava (View v) {
		final EditText myText = (EditText)findViewById(R.id.editText1);	     
	       

	     myText.setOnKeyListener(new OnKeyListener() {
	    	    
	    	    @Override
	    	    public boolean onKey(View v, int keyCode, KeyEvent event) {
	    	        // If the event is a key-down event on the "enter" button
	    	        if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
	    	            (keyCode == KeyEvent.KEYCODE_ENTER)) {
	    	          // Perform action on key press	    	        	   
	    	        	String strKV = myText.getText().toString();
	    	        	final TextView tvLat1 = (TextView) findViewById(R.id.textView6);
	    	        	// Empty input does nothing, but the Enter key is still consumed below.
	    	        	if (strKV.length()> 0){ 
	    	        		// indexOf in lab_KV equals the spinner position because pr_KV builds
	    	        		// the KV adapter from lab_KV in list order. Selecting it fires the
	    	        		// push_Pt_X listener, which shows that KV's point; unknown text is
	    	        		// reported in the latitude label instead.
	    	        		if (lab_KV.contains(strKV) ){    	        			
	    	        			int indKV = lab_KV.indexOf(strKV) ;
	    	        			final Spinner spinner3 = (Spinner) findViewById(R.id.sp_kv);
	    	        			spinner3.setSelection(indKV); 
	    	        			}
	    	        		else 	tvLat1.setText("Нет такого квартала " + strKV);
	    	        		}// if (strKV.length()> 0)	        			    	            
	    	          // Returning true stops the EditText from also handling Enter; every other
	    	          // key returns false and is handled normally.
	    	          return true;
	    	        }
	    	        return false;
	    	    }
	    	});   
	    	
	}	
	public void pr_lesn(ArrayList<String> lab_Lesn) {
		final Spinner spinner0 = (Spinner) findViewById(R.id.sp_lesn);
	 	ArrayAdapter<String> dataAdapter0 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, lab_Lesn);
		// Drop down layout style - list view with radio button
		dataAdapter0.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// attaching data adapter to spinner
		spinner0.setAdapter(dataAdapter0);


	}
	/**
	 * Builds a new adapter over lab_Ulesn and selects u. That is the restored position after
	 * recreation, or 0 once the user has touched the screen.
	 */
	public void pr_Ulesn() {
		final Spinner spinner1 = (Spinner) findViewById(R.id.sp_ulesn);
	 	ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, lab_Ulesn);
		// Drop down layout style - list view with radio button
		dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// attaching data adapter to spinner
		spinner1.setAdapter(dataAdapter1);
		spinner1.setSelection(u);


	}
	public void pr_Hoz() {
		final Spinner spinner2 = (Spinner) findViewById(R.id.sp_hoz);
	 	ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, lab_Hoz);
		// Drop down layout style - list view with radio button
		dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Sorting with a null comparator uses String natural order, so the Hoz spinner lists
		// entries alphabetically, and h refers to a position in that sorted order.
		dataAdapter2.sort(null);//сортировка
		// attaching data adapter to spinner
		spinner2.setAdapter(dataAdapter2);
		spinner2.setSelection(h);


	}
	/**
	 * Keeps cursor order, which klava relies on to map a typed KV to a spinner position.
	 */
	public void pr_KV() {
		final Spinner spinner3 = (Spinner) findViewById(R.id.sp_kv);
	 	ArrayAdapter<String> dataAdapter3 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, lab_KV);
		// Drop down layout style - list view with radio button
		dataAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// attaching data adapter to spinner
		spinner3.setAdapter(dataAdapter3);
		spinner3.setSelection(k);


	}
	public void push_lesn () {
		final Spinner spinner0 = (Spinner) findViewById(R.id.sp_lesn);
		spinner0.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	        @Override
	        public void onItemSelected(AdapterView<?> parent, View view,
	                int position, long id) {	           
	        	// Cleared first so that Ulesn entries from the previously chosen Lesn do not
	        	// remain in the list.
	        	lab_Ulesn.clear(); 
	        	spin_Lesn = spinner0.getSelectedItem().toString();    
	        	Lesn1 = spin_Lesn;
		         ULesn = db.getULesn(spin_Lesn);   
		         // Same first-row precondition as in onCreate, here for getULesn.
		         String name= ULesn.getString(ULesn.getColumnIndex("Ulesn"));
		         lab_Ulesn.add(name);
		         while (ULesn.moveToNext()) {
		          name = ULesn.getString(ULesn.getColumnIndex("Ulesn"));
		         lab_Ulesn.add(name);
				}
				ULesn.close(); 
				String[] myArray = lab_Ulesn.toArray(new String[lab_Ulesn.size()]);
				    Arrays.sort(myArray);
				// Rebinding and then attaching push_Ulesn's listener lets the Ulesn spinner's own
				// selection drive the next level.
				pr_Ulesn();   
				push_Ulesn();
	       	} 
	        @Override
	        public void onNothingSelected(AdapterView<?> arg0) {	            
	        	}
			});
		
	}
	
	public void push_Ulesn (){
		final Spinner spinner1 = (Spinner) findViewById(R.id.sp_ulesn);
		spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	        @Override
	        public void onItemSelected(AdapterView<?> parent, View view,
	                int position, long id) {	           
	        	lab_Hoz.clear(); 	
	        	 spin_Ulesn = spinner1.getSelectedItem().toString();    
	        	 ULesn1 = spin_Ulesn;    			 
		         // Passes both names down, since a Ulesn name alone does not identify the Hoz set.
		         Hoz =db.getHoz(spin_Lesn, spin_Ulesn);   
		         String name= Hoz.getString(Hoz.getColumnIndex("Hoz"));
		         // A null Hoz is shown as placeholder text. That text then becomes spin_Hoz and is
		         // what getKV receives when it is selected.
		         if (name == null) name = "Нет деления на хозяйства";
		         lab_Hoz.add(name);
		         while (Hoz.moveToNext()) {
		          name = Hoz.getString(Hoz.getColumnIndex("Hoz"));
		          if (name == null) name = "Нет деления на хозяйства";
		         lab_Hoz.add(name);
				}
				Hoz.close();
				if (lab_Hoz.size() > 0 ){
				pr_Hoz();   
				}// if (lab_Hoz.size() > 0 ){
				else {
					name = "Нет деления на хозяйства" ;
					lab_Hoz.clear();
					lab_Hoz.add(name);
					pr_Hoz();		
				}
				push_Hoz();
	       	} 
	        @Override
	        public void onNothingSelected(AdapterView<?> arg0) {	            
	        	}
			});
		
	}
	public void push_Hoz(){
		final Spinner spinner2 = (Spinner) findViewById(R.id.sp_hoz);
		spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	        @Override
	        public void onItemSelected(AdapterView<?> parent, View view,
	                int position, long id) {	           
	        	lab_KV.clear(); 
	        	spin_Hoz = spinner2.getSelectedItem().toString();   
	        	Hoz1 = spin_Hoz;
		         // Uses all three stored names to select the KV list.
		         KV =db.getKV(spin_Lesn, spin_Ulesn, spin_Hoz);   
		         String name= KV.getString(KV.getColumnIndex("KV"));
		         lab_KV.add(name);
		         while (KV.moveToNext()) {
		          name = KV.getString(KV.getColumnIndex("KV"));
		         lab_KV.add(name);
				}
				KV.close();
				if (lab_KV.size() > 0 ){
				pr_KV(); 		
				// The range label shows the first and last entries in cursor order; entries 1
				// through 45 would display " ( 1 - 45 )".
				String minKV = lab_KV.get(0);
				String maxKV = lab_KV.get(lab_KV.size()-1);
				final TextView tvRange = (TextView) findViewById(R.id.textView13);
				tvRange.setText(" ( " +minKV+ " - " + maxKV + " )");
				}
				else {
					name = "Нет деления на квартала" ;
					lab_KV.clear();
					lab_KV.add(name);
					pr_KV();		
				}
				// Attaches the final listener, which reads the chosen KV's point.
				push_Pt_X();
	       	} 
	        @Override
	        public void onNothingSelected(AdapterView<?> arg0) {	            
	        	}
			});
	}
	
	/**
	 * Converts decimal degrees text to degrees, minutes and seconds by truncation: "56.5" gives
	 * 56°30' 0". Parsing as float keeps only about seven significant digits, and text that is not
	 * a number throws NumberFormatException.
	 */
	String GeoCoord(String name){
		float f = Float.parseFloat(name);
		int gr = (int)f;
		float mind = (f-gr)*60;
		int min = (int)mind;
		float secd = (mind - min ) * 60;
		int sec = (int)secd;
		name = Integer.toString(gr)+ '\u00B0' + Integer.toString(min)+"' " + Integer.toString(sec)+"\"";
		return name;
	}
	public void push_Pt_X(){
		final Spinner spinner3 = (Spinner) findViewById(R.id.sp_kv);
		spinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	        @Override
	        public void onItemSelected(AdapterView<?> parent, View view,
	                int position, long id) {	           
	        	spin_KV = spinner3.getSelectedItem().toString();   
	        	KV1 = spin_KV;
		        Pt_X =db.getPt_X(spin_Lesn, spin_Ulesn, spin_Hoz, spin_KV);  
		        // POINT_X is treated as longitude and stored in e0; POINT_Y below goes to n0.
		        e0=Pt_X.getFloat(Pt_X.getColumnIndex("POINT_X"));
		        String name = Pt_X.getString(Pt_X.getColumnIndex("POINT_X"));
		        // The label text is built from the float e0, so it shows the same rounded value
		        // used for the distance.
		        name = String.valueOf(e0);
		        name = GeoCoord(name);
		        
		        String nameZ = Pt_X.getString(Pt_X.getColumnIndex("Zona"));	
		        // Maps known zone codes to their display names; any other code is shown unchanged.
		        if (nameZ.equals("А")) nameZ="Авиа";
		        if (nameZ.equals("Н")) nameZ="Наземная";
		        if (nameZ.equals("К")) nameZ="Космомониторинг";
		        
		        if (nameZ.equals("ГЗЗ")) nameZ="ГосЗемЗапас";
		        if (nameZ.equals("ГПЗ")) nameZ="Заповедник";
		        
		        String nameK = Pt_X.getString(Pt_X.getColumnIndex("Kontrol"));
		        // Kontrol "1" appends the control-zone text and "0" appends a space; other values
		        // are appended as they are.
		        if (nameK.equals("1")) nameK= " зона контроля" ;
		        if (nameK.equals("0")) nameK= " ";
		        
		        nameZ=nameZ + nameK;
		        Zone1 = nameZ;
		        final TextView tvLon1 = (TextView) findViewById(R.id.textView10);	    	       
		    	tvLon1.setText("  "+name + " в.д."); 
		    	
		    	final TextView tvZoneLabel = (TextView) findViewById(R.id.textView11);	    	       
		    	tvZoneLabel.setText("Зона охраны: ");        	
		    	final TextView tvZone1 = (TextView) findViewById(R.id.textView12);	    	       
		    	tvZone1.setText("  "+nameZ);	
		    	
		        n0=Pt_X.getFloat(Pt_X.getColumnIndex("POINT_Y"));
		        name = Pt_X.getString(Pt_X.getColumnIndex("POINT_Y"));
		        name = String.valueOf(n0);
		        name = GeoCoord(name);
		    	final TextView tvCoordLabel = (TextView) findViewById(R.id.textView5);	    	       
		    	tvCoordLabel.setText("Координаты: ");   
		    	
		    	final TextView tvLat1 = (TextView) findViewById(R.id.textView6);	    	       
		    	tvLat1.setText("  "+ name + " с.ш. ");
		    	
	    		Pt_X.close();

	    		// Distance from the current coordinate point (n, e) to this KV's point, truncated
	    		// to whole metres.
	    		double dist = GEtDirectRouteLong( n, e, n0  ,   e0);
		    	String ddist =String.valueOf((int) dist) ;	
		    	final TextView tvDist = (TextView)findViewById(R.id.textView_dist);			
		    	tvDist.setText(" " +  ddist + " метров");
	       	} 
	        @Override
	        public void onNothingSelected(AdapterView<?> arg0) {	            
	        	}
			});

			}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Each position is read from its spinner here, so the saved state reflects what is
		// currently shown on screen.
		final Spinner spinner10 = (Spinner) findViewById(R.id.sp_lesn);
		final Spinner spinner11 = (Spinner) findViewById(R.id.sp_ulesn);
		final Spinner spinner12 = (Spinner) findViewById(R.id.sp_hoz);
		final Spinner spinner13 = (Spinner) findViewById(R.id.sp_kv);
		
		l =spinner10.getSelectedItemPosition(); 
		u = spinner11.getSelectedItemPosition();
		h = spinner12.getSelectedItemPosition();
		k= spinner13.getSelectedItemPosition();
		
		outState.putInt("l", l);
		outState.putInt("u", u);
		outState.putInt("h", h);
		outState.putInt("k", k);
		
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		final Spinner spinner10 = (Spinner) findViewById(R.id.sp_lesn);
		final Spinner spinner11 = (Spinner) findViewById(R.id.sp_ulesn);
		final Spinner spinner12 = (Spinner) findViewById(R.id.sp_hoz);
		final Spinner spinner13 = (Spinner) findViewById(R.id.sp_kv);
		
		int l =savedInstanceState.getInt("l");
		u = savedInstanceState.getInt("u");
		h = savedInstanceState.getInt("h");
		k= savedInstanceState.getInt("k");
		
		// The cascade listeners clear and refill the lower lists after these calls, so pr_Ulesn,
		// pr_Hoz and pr_KV set u, h and k again once the new lists are loaded, until the user
		// touches the screen.
		spinner10.setSelection(l);
		spinner11.setSelection(u);
		spinner12.setSelection(h);
		spinner13.setSelection(k);
		
	}
	@Override
	public void onUserInteraction() {
		// After any touch, lists rebuilt by the chain start at position 0 instead of repeating the
		// restored positions.
		u = h = k = 0;
	}
	/**
	 * Haversine great-circle distance in metres on a sphere of radius 6371000 m. For two points 1°
	 * of latitude apart: dLat = 0.017453, a = 7.615e-5, c = 0.017453, giving about 111195 m.
	 */
	double GEtDirectRouteLong (double p1lat, double p1lon , double p2lat  ,    double p2lon  ) {
			    double distance = 0; 
			    double dLat = Math.abs(Math.PI * (p1lat - p2lat) / 180);
			    double dLon = Math.abs(Math.PI * (p1lon - p2lon) / 180);    

			    double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
			               Math.cos(Math.PI * p1lat / 180) * Math.cos(Math.PI * p2lat / 180) *
			               Math.sin(dLon / 2) * Math.sin(dLon / 2); 
			    // c is the central angle in radians; the atan2 form stays accurate even when the
			    // two points are very close.
			    double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a)); 
			     distance = 6371000 * c; // для получение результата в метрах
			return distance;
	}
	public void DoIt(){
		// Recombines the parts: 56, 57 and 13 give 56 + 0.95 + 0.003611 = 56.953611.
		n = ng + nm/60.0 + ns / 3600.0;
		e = eg + em / 60.0 + es / 3600.0;
		//**** Выборка по координатам    
	       String ny = String.valueOf(n);
	       String ex = String.valueOf(e);     
			// Longitude is passed first and latitude second, both as decimal strings.
			Pt_XY = db.get_by_XY(ex,ny); 
			
			// Relies on get_by_XY returning a cursor already positioned on its row, as the other
			// queries do.
			Lesn2 = Pt_XY.getString(Pt_XY.getColumnIndex("Lesn"));
			ULesn2 = Pt_XY.getString(Pt_XY.getColumnIndex("Ulesn"));
			Hoz2 = Pt_XY.getString(Pt_XY.getColumnIndex("Hoz"));
			KV2 = Pt_XY.getString(Pt_XY.getColumnIndex("KV"));
	        String nameZ2 = Pt_XY.getString(Pt_XY.getColumnIndex("Zona"));
	        String LON = Pt_XY.getString(Pt_XY.getColumnIndex("POINT_X"));
	        // Parsed to float so that the distance is measured to the stored point rather than to
	        // the formatted text.
	        float LONf = Float.parseFloat(LON);
	        String LAT = Pt_XY.getString(Pt_XY.getColumnIndex("POINT_Y"));
	        float LATf = Float.parseFloat(LAT); 
	        if (nameZ2.equals("А")) nameZ2="Авиа";
	        if (nameZ2.equals("Н")) nameZ2="Наземная";
	        if (nameZ2.equals("К")) nameZ2="Космомониторинг";

	        if (nameZ2.equals("ГЗЗ")) nameZ2="ГосЗемЗапас";
	        if (nameZ2.equals("ГПЗ")) nameZ2="Заповедник";

	        String nameK2 = Pt_XY.getString(Pt_XY.getColumnIndex("Kontrol"));
	        if (nameK2.equals("1")) nameK2= " зона контроля" ;
	        if (nameK2.equals("0")) nameK2= " ";

	        nameZ2=nameZ2 + " " + nameK2;
	        Zone2 = nameZ2;
			Pt_XY.close();
			//** Заносим данные на форму
			final TextView tvLesn2 = (TextView)findViewById(R.id.textView_lesn);			
	    	tvLesn2.setText(Lesn2);
			
			final TextView tvUlesn2 = (TextView)findViewById(R.id.textView_ulesn);			
	    	tvUlesn2.setText(ULesn2);
	    	
			final TextView tvHoz2 = (TextView)findViewById(R.id.textView_hoz);			
	    	tvHoz2.setText(Hoz2);
	    	
			final TextView tvKV2 = (TextView)findViewById(R.id.textView_KV);			
	    	tvKV2.setText(KV2);
	    	
			final TextView tvZone2 = (TextView)findViewById(R.id.textView_zone);			
	    	tvZone2.setText(nameZ2);
	    	
	    	LAT = GeoCoord(LAT);
	    	final TextView tvLat2 = (TextView)findViewById(R.id.textView36);			
	    	tvLat2.setText(" "+LAT + " с.ш.");
	    	
	    	LON = GeoCoord(LON);
	    	final TextView tvLon2 = (TextView)findViewById(R.id.textView310);			
	    	tvLon2.setText(" "+LON + " в.д.");
	    	
	    	// Distance from (n, e) to the row that matched them.
	    	double d = GEtDirectRouteLong( n, e, LATf  ,   LONf  );
	    	String dd =String.valueOf((int) d);	    	
	    	final TextView tvDist2 = (TextView)findViewById(R.id.textView410);			
	    	tvDist2.setText(" " + dd + " метров");
	    	
	    	// Distance to the last chosen KV point, overwriting the label that push_Pt_X sets;
	    	// before any KV row is read, n0 and e0 are 0.0, so this measures to (0, 0).
	    	double dist = GEtDirectRouteLong( n, e, n0  ,   e0);
	    	String ddist =String.valueOf((int) dist);
	    	
	    	final TextView tvDist = (TextView)findViewById(R.id.textView_dist);			
	    	tvDist.setText(" " +  ddist + " метров");
		// ** Конец работы по выбоке точки по координатам	    

		
    }
	
	/**
	 * Button handler that reruns the coordinate lookup with the current bar values.
	 */
	public void butDoIt_Click(View v) {
		DoIt();
	}

	
	public void go_map(View v) {
		rot = 0;
		// Uses request code 0; onActivityResult below handles the return whatever the codes are.
		Intent intent = new Intent(this, VisibleRegionDemoActivity.class);
    	int new_pnt = 0;
		startActivityForResult(intent, new_pnt);
		}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// Rebuilds the bars from the static n and e, whatever the request and result codes, and
		// then DoIt recombines them for a fresh lookup.
		init_N(n);
		init_E(e);
		DoIt();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// Returning true shows the menu.
		return true;
	}

}
