/*
 * Robolectric tests that drive MainActivity only through its views and read back labels, spinner
 * contents and the static point fields MainActivity.n0, e0, n and e. Each test starts from a
 * freshly set-up activity. Helpers pick spinner items, list spinner contents, set the six
 * coordinate bars and join their labels into one string. Most checks go through the cascade
 * forestry, under-forestry, farm, quarter, where each spinner is refilled from the one above. The
 * looper is idled after each step so that posted selection callbacks have run before anything is
 * asserted.
 */
package com.example.mapdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The main screen's jobs, and the rules they rest on, on the shipped database. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * The only item the farm spinner holds when an under-forestry has no farm split; the database
	 * queries take this same text as their farm argument.
	 */
	private static final String NO_HOZ = "Нет деления на хозяйства";
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void start() {
		// setup() runs create, start, resume and visible, and idling the looper lets the spinner
		// selections posted during start-up finish before a test reads any view.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		ShadowLooper.idleMainLooper();
		activity = controller.get();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private Spinner spinner(int id) {
		return (Spinner) activity.findViewById(id);
	}

	/**
	 * A missing item leaves the selection unchanged, so the assertion fails instead of letting the
	 * test go on with the wrong pick; idling first lets onItemSelected refill the spinners below.
	 */
	private void select(int id, String item) {
		Spinner spinner = spinner(id);
		for (int i = 0; i < spinner.getCount(); i++) {
			if (item.equals(spinner.getItemAtPosition(i))) spinner.setSelection(i);
		}
		ShadowLooper.idleMainLooper();
		assertEquals(item, spinner.getSelectedItem());
	}

	/**
	 * The cast requires every spinner adapter to hold Strings.
	 */
	private static List<String> items(Spinner spinner) {
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < spinner.getCount(); i++) items.add((String) spinner.getItemAtPosition(i));
		return items;
	}

	/** Sets the six bars as a user would drag them, as degrees, minutes and seconds. */
	private void setBars(int ng, int nm, int ns, int eg, int em, int es) {
		((SeekBar) activity.findViewById(R.id.seekBarNG)).setProgress(ng - 51);
		((SeekBar) activity.findViewById(R.id.seekBarNM)).setProgress(nm);
		((SeekBar) activity.findViewById(R.id.seekBarNS)).setProgress(ns);
		((SeekBar) activity.findViewById(R.id.seekBarEG)).setProgress(eg - 81);
		((SeekBar) activity.findViewById(R.id.seekBarEM)).setProgress(em);
		((SeekBar) activity.findViewById(R.id.seekBarES)).setProgress(es);
	}

	/**
	 * The result has the north degree, minute and second, then " / ", then the east ones, the
	 * shape every bars assertion uses.
	 */
	private String bars() {
		return text(R.id.textViewNG) + " " + text(R.id.textViewNM) + " " + text(R.id.textViewNS) + " / "
				+ text(R.id.textViewEG) + " " + text(R.id.textViewEM) + " " + text(R.id.textViewES);
	}

	@Test
	public void startShowsTheStartingPointAndItsNearestQuarter() {
		assertEquals("56 57 13 / 95 35 50", bars());
		assertEquals(Arrays.asList("Большемуртинское", "Енисейское"), items(spinner(R.id.sp_lesn)));
		assertEquals("Большемуртинское", text(R.id.textView_lesn));
		assertEquals("Юксеевское", text(R.id.textView_ulesn));
		assertEquals("3", text(R.id.textView_KV));
		assertEquals("Авиа  зона контроля", text(R.id.textView_zone));
		assertEquals(" 435 метров", text(R.id.textView410));
	}

	@Test
	public void seekBarsUpdateTheirLabels() {
		// setBars subtracts 51 from the north degree and 81 from the east degree, so 73 and 81
		// become progress 22 and 0, and the labels must add the offsets back to read 73 and 81.
		setBars(73, 60, 0, 81, 1, 59);
		assertEquals("73 60 0 / 81 1 59", bars());
		// Progress 0 on both degree bars, and 60 for minutes and seconds, are each shown as set.
		setBars(51, 0, 60, 113, 60, 0);
		assertEquals("51 0 60 / 113 60 0", bars());
	}

	@Test
	public void findShowsTheNearestQuarterToTheBarsPoint() {
		setBars(62, 0, 0, 90, 0, 0);
		// button1 looks up the quarter nearest to the bars' point and fills the result labels;
		// this point is in Енисейское, with no farm shown.
		activity.findViewById(R.id.button1).performClick();
		assertEquals("Енисейское", text(R.id.textView_lesn));
		assertEquals("Подтёсовское", text(R.id.textView_ulesn));
		assertEquals("", text(R.id.textView_hoz));
		assertEquals("9", text(R.id.textView_KV));
		assertEquals(" 62°0' 0\" с.ш.", text(R.id.textView36));
		assertEquals(" 90°0' 0\" в.д.", text(R.id.textView310));
		assertEquals(" 0 метров", text(R.id.textView410));
		// The picked quarter is still 5, at 56.8 N 96.1 E.
		int dist = (int) activity.GEtDirectRouteLong(62, 90, MainActivity.n0, MainActivity.e0);
		// The cast truncates the metres exactly as the label does, so the strings match.
		assertEquals(" " + dist + " метров", text(R.id.textView_dist));
	}

	@Test
	public void cascadeFillsEachSpinnerFromTheOneAbove() {
		// With the default forestry, Межовское comes first in the under-forestry spinner, and its
		// farms fill sp_hoz.
		assertEquals(Arrays.asList("Межовское", "Юксеевское"), items(spinner(R.id.sp_ulesn)));
		assertEquals(Arrays.asList("Колхоз Заря", "Совхоз Рассвет"), items(spinner(R.id.sp_hoz)));
		select(R.id.sp_hoz, "Совхоз Рассвет");
		assertEquals(Arrays.asList("2", "44"), items(spinner(R.id.sp_kv)));
		// textView13 shows the first and last items of sp_kv: items 2 and 44 give " ( 2 - 44 )".
		assertEquals(" ( 2 - 44 )", text(R.id.textView13));

		select(R.id.sp_ulesn, "Юксеевское");
		// This under-forestry has no farm split, so the farm spinner holds only NO_HOZ, and the
		// quarter list comes from that name.
		assertEquals(Arrays.asList(NO_HOZ), items(spinner(R.id.sp_hoz)));
		assertEquals(Arrays.asList("3", "12", "101"), items(spinner(R.id.sp_kv)));
		assertEquals(" ( 3 - 101 )", text(R.id.textView13));
		select(R.id.sp_kv, "101");
		// Quarter 101's centre 57.2 N 95.9 E is shown in degrees and minutes: 0.2 × 60 = 12 and
		// 0.9 × 60 = 54.
		assertEquals("  57°12' 0\" с.ш. ", text(R.id.textView6));
		assertEquals("  95°54' 0\" в.д.", text(R.id.textView10));
		assertEquals("  Космомониторинг ", text(R.id.textView12));
		int dist = (int) activity.GEtDirectRouteLong(MainActivity.n, MainActivity.e, 57.2f, 95.9f);
		assertEquals(" " + dist + " метров", text(R.id.textView_dist));

		// A new forestry refills both levels below it; Енисейское has a single under-forestry.
		select(R.id.sp_lesn, "Енисейское");
		assertEquals(Arrays.asList("Подтёсовское"), items(spinner(R.id.sp_ulesn)));
		assertEquals(Arrays.asList("1", "9", "20"), items(spinner(R.id.sp_kv)));
	}

	@Test
	public void quarterNumberSelectsTheQuarter() {
		select(R.id.sp_ulesn, "Юксеевское");
		EditText field = (EditText) activity.findViewById(R.id.editText1);
		field.performClick();
		field.setText("12");
		// Enter submits the typed number, and the idle lets the spinner's selection callback run
		// before the check.
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		ShadowLooper.idleMainLooper();
		assertEquals("12", spinner(R.id.sp_kv).getSelectedItem());
		assertEquals("  57°0' 0\" с.ш. ", text(R.id.textView6));

		// An empty number changes nothing, so the coordinate label keeps quarter 12's value.
		field.setText("");
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals("  57°0' 0\" с.ш. ", text(R.id.textView6));
		field.setText("44");
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		// A number missing from sp_kv writes the message into the coordinate label and leaves the
		// selection on 12.
		assertEquals("Нет такого квартала 44", text(R.id.textView6));
		assertEquals("12", spinner(R.id.sp_kv).getSelectedItem());
	}

	@Test
	public void rotationKeepsTheForestryPick() {
		select(R.id.sp_lesn, "Енисейское");
		Bundle state = new Bundle();
		controller.saveInstanceState(state);
		// The forestry is saved as its spinner index under "l", and Енисейское is item 1.
		assertEquals(1, state.getInt("l"));
		controller.recreate();
		// The rebuilt activity must rerun the cascade from the restored index before its spinners
		// are read.
		ShadowLooper.idleMainLooper();
		activity = controller.get();
		assertEquals("Енисейское", spinner(R.id.sp_lesn).getSelectedItem());
		assertEquals("Подтёсовское", spinner(R.id.sp_ulesn).getSelectedItem());
		assertEquals(Arrays.asList("1", "9", "20"), items(spinner(R.id.sp_kv)));
	}

	@Test
	public void returningFromTheMapShowsItsNewPoint() {
		activity.findViewById(R.id.show_map).performClick();
		// Robolectric only records the started intent, so the test builds the map screen from it
		// by hand.
		Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(VisibleRegionDemoActivity.class.getName(), intent.getComponent().getClassName());
		VisibleRegionDemoActivity map = Robolectric.buildActivity(VisibleRegionDemoActivity.class, intent).setup().get();
		GoogleMap googleMap = ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		map.findViewById(R.id.checkBox1).performClick();
		googleMap.getOnMapLongClickListener().onMapLongClick(new LatLng(58.375, 92.5));
		map.findViewById(R.id.save_button).performClick();
		map.finish();

		// The result carries no data, yet the bars show the saved point, so the main screen must
		// take it from state the save sets, such as MainActivity's static fields.
		shadowOf(activity).receiveResult(intent, Activity.RESULT_CANCELED, null);
		// 58.375 N is 58° plus 0.375 × 60 = 22.5 minutes, which is 22' 30"; 92.5 E is 92° 30' 0".
		assertEquals("58 22 30 / 92 30 0", bars());
		assertEquals("20", text(R.id.textView_KV));
		assertEquals("Космомониторинг  зона контроля", text(R.id.textView_zone));
	}

	@Test
	public void optionsMenuInflates() {
		// RoboMenu gives the activity a menu to inflate into without a real window.
		assertTrue(activity.onCreateOptionsMenu(new RoboMenu(activity)));
	}

	@Test
	public void degreesMinutesSecondsAndDistance() {
		// GeoCoord truncates each part: 0.5973598 × 60 = 35.84 gives 35', and 0.84 × 60 ≈ 50.5
		// gives 50".
		assertEquals("95°35' 50\"", activity.GeoCoord("95.5973598"));
		// One degree along a meridian is 6,371 km × π / 180 ≈ 111,195 m, within 1 m.
		assertEquals(111195, activity.GEtDirectRouteLong(56, 95, 57, 95), 1);
		// A degree of longitude shrinks with the cosine of the latitude.
		assertEquals(111195 * Math.cos(Math.toRadians(60)), activity.GEtDirectRouteLong(60, 95, 60, 96), 20);
	}

	@Test
	public void databaseQueries() {
		MyDatabase db = new MyDatabase(activity);
		// X is the east coordinate and Y the north, both given as strings, and the cursor is read
		// without moveToFirst, so the query returns it already on its first row.
		Cursor c = db.get_by_XY("96.29", "56.71");
		assertEquals("7", c.getString(c.getColumnIndex("KV")));
		c.close();
		// Quarters come back in numeric order 3, 12, 101, not text order, which would put "101"
		// first.
		c = db.getKV("Большемуртинское", "Юксеевское", NO_HOZ);
		assertEquals(3, c.getCount());
		assertEquals("3", c.getString(c.getColumnIndex("KV")));
		c.moveToLast();
		assertEquals("101", c.getString(c.getColumnIndex("KV")));
		c.close();
		c = db.getKV("Большемуртинское", "Межовское", "Колхоз Заря");
		assertEquals(2, c.getCount());
		c.close();
		c = db.getPt_X("Большемуртинское", "Юксеевское", NO_HOZ, "12");
		// POINT_Y holds the latitude.
		assertEquals(57.0, c.getDouble(c.getColumnIndex("POINT_Y")), 1e-9);
		c.close();
		db.close();
	}

	@Test
	public void zoneAndControlLabels() {
		int[][] points = { // degrees and minutes of each sample quarter, north then east
				{56, 57, 95, 36}, {57, 0, 95, 42}, {57, 12, 95, 54}, {56, 48, 96, 6}, {56, 42, 96, 18}, {58, 36, 92, 12}};
		String[] zones = {"Авиа  зона контроля", "Наземная  ", "Космомониторинг  ", "ГосЗемЗапас  зона контроля",
				"Заповедник  ", "ОЗУ  "};
		// Seconds are set to 0, and each press of button1 makes a new lookup, so all six samples
		// can be checked in one activity.
		for (int i = 0; i < points.length; i++) {
			setBars(points[i][0], points[i][1], 0, points[i][2], points[i][3], 0);
			activity.findViewById(R.id.button1).performClick();
			assertEquals(zones[i], text(R.id.textView_zone));
		}
	}
}
