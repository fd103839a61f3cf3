/*
 * Shows a map with two markers whose positions and labels come from static fields on MainActivity
 * (n0/e0 for the first, n/e for the second), and looks up the area under points the user picks.
 * onCreate calls setUpMapIfNeeded, which configures the map, places a fixed marker and both stored
 * markers, and then registers this activity as the click, long-click and drag listener. Those
 * listeners call Calc_kv, which queries MyDatabase by coordinates and fills the *_new fields shown
 * in the text views. change_mark copies the picked point and its lookup results back into
 * MainActivity's second-point fields, but only once a long press or drag has set usermark while
 * the checkbox was checked.
 */
package com.example.mapdemo;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class VisibleRegionDemoActivity extends FragmentActivity 
implements GoogleMap.OnMapClickListener, GoogleMap.OnMapLongClickListener,GoogleMap.OnMarkerDragListener {
	
	private MyDatabase db;
	
	/**
	 * Padding passed to setPadding in setUpMapIfNeeded; only the left side starts nonzero.
	 */
	int currentLeft = 10;
	int currentTop = 0;
	int currentRight = 0;
	int currentBottom = 0;

	/**
	 * Filled by each Calc_kv call and overwritten by the next one; change_mark and the text views
	 * read whatever the latest lookup left here.
	 */
	public String Pt_X_new;
	public String Pt_Y_new;
	public String Lesn_new;
	public String KV_new;
	public String Zone_new;
	public String ULesn_new;
	public String Hoz_new;
	private Cursor Pt_XY;
	/**
	 * Text used in marker snippets; set to a single space when the source value is absent.
	 */
	private String hoz1Label;
	private String hoz2Label;

	private String type_map;
	private TextView mTapTextView;
	private TextView mKVTextView;
	/**
	 * checked mirrors the checkbox. usermark becomes true once a user marker is placed or dragged
	 * while checked, and is cleared by change_mark or by unchecking.
	 */
	boolean checked;
	boolean usermark;
	/**
	 * Last tapped, long-pressed or dragged point. It is null until the first such event, but
	 * usermark is only set after this field is assigned.
	 */
	LatLng point_new;
	private ArrayList<String> types_map = new ArrayList<String>();	
	private UiSettings mUiSettings;
	
	private GoogleMap mMap;
	private GroundOverlay mGroundOverlay;
	/**
	 * Corners used by picture_to_map to stretch the ground overlay image.
	 */
	LatLngBounds Lesn_IMG_Bounds = new LatLngBounds(
			new LatLng(56.33125935839999, 95.41501819199999),
			new LatLng(57.6844375716, 97.103940768));
	
	private static final LatLng KRASNOYARSK_CENTER = new LatLng(55.9879, 92.7674);
	
	
	private final List<BitmapDescriptor> mImages = new ArrayList<BitmapDescriptor>();
	private int mCurrentEntry = 0;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		db =new MyDatabase(this);
		setContentView(R.layout.visible_region_demo);
		mTapTextView = (TextView) findViewById(R.id.textbycoord); //надпись для показа координат на карте
		mKVTextView = (TextView) findViewById(R.id.textbykv); //надпись для показа квартала
		mTapTextView.setText(" ");
		mKVTextView.setText(" ");
		checked=false;
		usermark=false;
		// Runs before the spinner is wired, so mMap is already obtained when the spinner's
		// listener first reads it.
		setUpMapIfNeeded();
		types_map.add("Рельеф");
	    types_map.add("Гибрид");
	    types_map.add("Карта");
	    types_map.add("Спутник");
		final Spinner spin11 = (Spinner) findViewById(R.id.spin1);
        // Создаем адаптер для spin      
        ArrayAdapter<String> dataAdapter0 = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, types_map);
        // Определяем разметку для использования при выборе элемента
        dataAdapter0.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Применяем адаптер к элементу spin
        spin11.setAdapter(dataAdapter0);
        spin11.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Each label is mapped to one map type; a label with no matching branch leaves the
				// current type unchanged.
				type_map =spin11.getSelectedItem().toString();
				if (type_map=="Карта") mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
				if (type_map=="Рельеф") mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
				if (type_map=="Спутник") mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
				if (type_map=="Гибрид") mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}          });
                
	}
	
    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // While rot is still 0, setUpMapIfNeeded centres the camera once. Setting rot to 1 here
        // and in onResume keeps later re-creations, such as after rotation, from recentring.
        MainActivity.rot=1;
    }
	
    @Override
    protected void onResume() {
        super.onResume();
        MainActivity.rot=1;
    }

    /**
     * Rebuilds the image list and always uses entry 0. Each call adds a further overlay, and
     * earlier overlays remain until mMap.clear() runs.
     */
    public void picture_to_map()
    {    	
        mImages.clear();
        mImages.add(BitmapDescriptorFactory.fromResource(R.drawable.composite));
        mImages.add(BitmapDescriptorFactory.fromResource(R.drawable.arrow));
        mCurrentEntry = 0;
        
        GroundOverlayOptions Lesn_IMG_Overlay = new GroundOverlayOptions()
        .image(mImages.get(mCurrentEntry))
        .anchor(0, 1)
        .positionFromBounds(Lesn_IMG_Bounds);       
        mMap.addGroundOverlay(Lesn_IMG_Overlay);        
    }
    
	/**
	 * Orders the two stored points into min/max latitude and longitude so the bounds are valid
	 * whichever point lies further north or east. It then re-adds both markers.
	 */
	public void both()
	{
	double nmin=MainActivity.n0;
	double nmax=MainActivity.n;
	
	if (nmin>nmax){
	nmin=(MainActivity.n);
	nmax=(MainActivity.n0);
	}
	double emin=MainActivity.e0;
	double emax=MainActivity.e;
	if (emin>emax){
		emin=(MainActivity.e);
		emax=(MainActivity.e0);
		}
	
	// The margin is 20% of the average span. For latitudes 56 and 57 and longitudes 92 and 94:
	// (2+1)/2*0.2 = 0.3, giving bounds 55.7..57.3 by 91.7..94.3.
	double offset=((emax-emin+nmax-nmin)/2)*0.2;
	LatLng point_kv=new LatLng(MainActivity.n0, MainActivity.e0);
	LatLng point_coord=new LatLng(MainActivity.n, MainActivity.e);
	mMap.addMarker(new MarkerOptions()
				.position(point_kv)
				.title(MainActivity.Lesn1 + " кв."+MainActivity.KV1).snippet(MainActivity.ULesn1 + " " + hoz1Label + " " + MainActivity.Zone1)
				.anchor(0.3f, 0.9f)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.arrow)));
	mMap.addMarker(new MarkerOptions()
		        		.position(point_coord)
		        		.title(MainActivity.Lesn2 + " кв."+MainActivity.KV2).snippet(MainActivity.ULesn2 + " " + hoz2Label + " " + MainActivity.Zone2)
		        		.anchor(0.3f, 0.9f)
		        		.icon(BitmapDescriptorFactory.fromResource(R.drawable.arrow2)));
	LatLng southwest=new LatLng(nmin-offset, emin-offset);
	LatLng northeast=new LatLng(nmax+offset, emax+offset);
	LatLngBounds bounds = new LatLngBounds(southwest,northeast);
	  mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds,0));
	}
	
	
	
    private void setUpMapIfNeeded() {
        // Do a null check to confirm that we have not already instantiated the map.
        if (mMap == null) {
            // Try to obtain the map from the SupportMapFragment.
            mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map))
                    .getMap();

            // Check if we were successful in obtaining the map.
            if (mMap != null) {
          		mUiSettings=mMap.getUiSettings();
        		mUiSettings.setCompassEnabled(true);
        		mUiSettings.setRotateGesturesEnabled(true);
        	    mUiSettings.setTiltGesturesEnabled(true);
        	    
        	    mMap.setMyLocationEnabled(true); // GPS координаты доступны 
            	mMap.setPadding(currentLeft, currentTop, currentRight, currentBottom);
            	hoz1Label=MainActivity.Hoz1;
        		hoz2Label=MainActivity.Hoz2;
        		// Hoz1 is blanked when it equals the 'no division' text, while Hoz2 is blanked
        		// only when it is null; markkv and markcoord repeat these same rules.
        		if ("Нет деления на хозяйства".equals(MainActivity.Hoz1)) hoz1Label=" ";
        		if (MainActivity.Hoz2== null) hoz2Label=" ";
            	// rot == 0 marks the first display, so only then does the camera jump to the fixed
            	// point.
            	if (MainActivity.rot==0){
            		mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(KRASNOYARSK_CENTER, 13));
            		MainActivity.rot=1;
            	    }
                mMap.addMarker(new MarkerOptions()
    			.position(KRASNOYARSK_CENTER)
    			.title("Красноярск, Академгородок")
    			.snippet("Лесопожарный центр"));
                // Both stored markers are drawn before setUpMap registers the listeners.
                markkv();
                markcoord();
                
                
                setUpMap();
              
            }
        }
    }
    
    /**
     * Adds a new marker on every call without removing the previous one, so repeated calls stack
     * markers at the same point.
     */
    public void markkv()
    {
    	
		LatLng point_kv=new LatLng(MainActivity.n0, MainActivity.e0);
		hoz1Label=MainActivity.Hoz1;
		if ("Нет деления на хозяйства".equals(MainActivity.Hoz1)) hoz1Label=" ";
		mMap.addMarker(new MarkerOptions()
											.position(point_kv)
											.title(MainActivity.Lesn1 + " кв."+MainActivity.KV1).snippet(MainActivity.ULesn1 + " " + hoz1Label + " " + MainActivity.Zone1)
											.anchor(0.3f, 0.9f)
											.icon(BitmapDescriptorFactory.fromResource(R.drawable.arrow)));
		
	
		
    }
    public void gokv(View view)
    {
    	LatLng point_kv=new LatLng(MainActivity.n0, MainActivity.e0);
    	// Zoom 11 is used by both gokv and gocoord, against 13 for the initial view.
    	mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(point_kv, 11));
    	markkv();
    }
  public void markcoord()
  {
	  
	  LatLng point_coord=new LatLng(MainActivity.n, MainActivity.e);
	  hoz2Label=MainActivity.Hoz2;
		if (MainActivity.Hoz2== null) hoz2Label=" ";
		mMap.addMarker(new MarkerOptions()
		        		.position(point_coord)
		        		.title(MainActivity.Lesn2 + " кв."+MainActivity.KV2).snippet(MainActivity.ULesn2 + " " + hoz2Label + " " + MainActivity.Zone2)
		        		.anchor(0.3f, 0.9f)
		        		.icon(BitmapDescriptorFactory.fromResource(R.drawable.arrow2)));
	  
  }
  public void gocoord(View view)
  {
  	LatLng point_coord=new LatLng(MainActivity.n, MainActivity.e);
  	mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(point_coord, 11));
  	markcoord();
  	// Unlike gokv, this handler also lays the ground overlay.
  	picture_to_map();
  }
  public void goboth(View view)
  {
	  both(); 	
  }
	
    private void setUpMap() {
    	mMap.setOnMapClickListener(this);
	    mMap.setOnMapLongClickListener(this);	    
	    
	    mMap.setOnMarkerDragListener(this); 
    }
    
    /**
     * Converts both coordinates to strings and passes longitude first, then latitude. It reads
     * every column from the cursor's current row without moving the cursor.
     */
    private void Calc_kv(double n1, double e1)
    { 	
    String ny=String.valueOf(n1);    
    String ex=String.valueOf(e1);
    Pt_XY=db.get_by_XY(ex,ny);
    Lesn_new=Pt_XY.getString(Pt_XY.getColumnIndex("Lesn"));
    ULesn_new=Pt_XY.getString(Pt_XY.getColumnIndex("Ulesn"));
    Hoz_new=Pt_XY.getString(Pt_XY.getColumnIndex("Hoz"));
    if (Hoz_new==null) Hoz_new=" ";
    KV_new=Pt_XY.getString(Pt_XY.getColumnIndex("KV"));
    String nameZ2=Pt_XY.getString(Pt_XY.getColumnIndex("Zona"));
    String LON=Pt_XY.getString(Pt_XY.getColumnIndex("POINT_X"));
    Float.parseFloat(LON);    
    String LAT=Pt_XY.getString(Pt_XY.getColumnIndex("POINT_Y"));
    Float.parseFloat(LAT);
    // Single-letter or abbreviated zone codes become readable names; any other code passes through
    // unchanged.
    if (nameZ2.equals("А")) nameZ2="Авиа";
    if (nameZ2.equals("Н")) nameZ2="Наземная";
    if (nameZ2.equals("К")) nameZ2="Космомониторинг";
    if (nameZ2.equals("ГЗЗ")) nameZ2="ГосЗемЗапас";
    if (nameZ2.equals("ГПЗ")) nameZ2="Заповедник";
    String nameK2=Pt_XY.getString(Pt_XY.getColumnIndex("Kontrol"));
    
    // For example, Zona 'Н' with Kontrol '1' gives 'Наземная' + ' ' + ' зона контроля', a double
    // space included.
    if (nameK2.equals("1")) nameK2=" зона контроля";
    if (nameK2.equals("0")) nameK2=" ";
    nameZ2=nameZ2+" "+nameK2;


    Zone_new=nameZ2;
    // Closed here, so the cursor field is never read again after this method returns.
    Pt_XY.close();
  }
    public void change_mark(View view)
    { if (usermark)
    {  
    // clear() removes every marker and overlay, including the fixed marker, and only the two
    // stored markers are redrawn below.
    mMap.clear();
    markkv();
    // The picked point replaces MainActivity's second point, so later markcoord and both calls use
    // it.
    MainActivity.n=point_new.latitude;
    MainActivity.e=point_new.longitude;
    Calc_kv(point_new.latitude, point_new.longitude);
  	MainActivity.Lesn2=Lesn_new;
  	MainActivity.ULesn2=ULesn_new;
  	MainActivity.Hoz2=Hoz_new;
  	MainActivity.Zone2=Zone_new;
  	MainActivity.KV2=KV_new;
    markcoord();
    usermark=false;
    }
    }
    
    /**
     * Unchecking drops any pending user mark, so change_mark then does nothing until a new mark is
     * placed while checked.
     */
    public void onCheckboxClicked(View view) {
    	// Получаем состояние чекбокса
    	checked = ((CheckBox) view).isChecked();
    	if (checked){
            Toast toast = Toast.makeText(getApplicationContext(),
  	              "Поставте новый маркер длинным нажатием", Toast.LENGTH_SHORT);
  	        toast.show();}
        if (usermark&&(!(checked)))
        {
        usermark=false;
        }
    }



	@Override
	public void onMapClick(LatLng point)
	{

		
		mTapTextView.setText(point+""); //попадает значение координат в надпись
		point_new=point;
		// Runs a lookup on every tap whatever the checkbox state, but never sets usermark, so a
		// plain tap alone cannot be applied by change_mark.
		Calc_kv(point.latitude, point.longitude);
		mKVTextView.setText(Lesn_new+" "+ULesn_new+" "+Hoz_new+" кв. "+KV_new+" "+Zone_new);
}
	@Override
	public void onMapLongClick(LatLng point1) {
		mTapTextView.setText(point1+""); //попадает значение координат в надпись
		point_new=point1;
		// Only one cross marker is placed per pending cycle; further long presses are ignored
		// until change_mark or unchecking clears usermark.
		if (checked)
		{
		if (!usermark){
		usermark=true;
		Calc_kv(point1.latitude, point1.longitude);
		mKVTextView.setText(Lesn_new+" "+ULesn_new+" "+Hoz_new+" кв. "+KV_new+" "+Zone_new);
		 Marker marker1=mMap.addMarker(new MarkerOptions()
		.position(point1)
		.anchor(0.4f, 0.4f)
		.icon(BitmapDescriptorFactory.fromResource(R.drawable.krest)));	      
		 // Being draggable routes later moves of this marker through the drag callbacks below.
		 marker1.setDraggable(true); 
		}
		}
	}

	@Override
	public void onMarkerDrag(Marker marker1) {
		LatLng point2=marker1.getPosition();
		point_new=point2;
		mTapTextView.setText(point2+"");
		if (checked)
		{
		usermark=true;
		}
	}

	@Override
	public void onMarkerDragEnd(Marker marker1) {
		LatLng point2=marker1.getPosition();
		point_new=point2;
		mTapTextView.setText(point2+"");
		if (checked)
		{
		usermark=true;
		// Dragging while checked refreshes the lookup and re-arms usermark, so change_mark applies
		// the dropped position.
		Calc_kv(point2.latitude, point2.longitude);
		mKVTextView.setText(Lesn_new+" "+ULesn_new+" "+Hoz_new+" кв. "+KV_new+" "+Zone_new);
		}
	}

	@Override
	public void onMarkerDragStart(Marker marker1) {
		// Records the starting position but leaves usermark alone; onMarkerDrag and
		// onMarkerDragEnd set it.
		LatLng point2=marker1.getPosition();
		mTapTextView.setText(point2+"");
		point_new=point2;
	}
    
}
