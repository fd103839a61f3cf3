/*
 * Robolectric tests of the map screen, which check what it hands to the GoogleMap stub: markers,
 * overlays, camera, type, settings and listeners. Each test first sets up the main screen, clicks
 * its map button and builds the map activity from the captured intent, so it starts with the main
 * screen's current point and quarter. Markers are read back by index in the order they were added,
 * so counts and indexes show what each action adds or clears. Taps, long clicks and drags are
 * played by calling the listeners the activity registered.
 */
package com.example.mapdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The map screen's jobs, opened from the main screen's "Карта" button. */
@RunWith(RobolectricTestRunner.class)
public class VisibleRegionDemoActivityTest {
	private MainActivity main;
	private ActivityController<VisibleRegionDemoActivity> controller;
	private VisibleRegionDemoActivity activity;
	private GoogleMap map;

	@Before
	public void openMap() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		main.findViewById(R.id.show_map).performClick();
		Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
		controller = Robolectric.buildActivity(VisibleRegionDemoActivity.class, intent).setup();
		ShadowLooper.idleMainLooper();
		activity = controller.get();
		map = mapOf(activity);
	}

	private static GoogleMap mapOf(FragmentActivity activity) {
		// The fragment makes its map on first request, so a recreated activity gets a new map
		// object.
		return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void assertAt(double lat, double lng, LatLng point) {
		assertEquals(lat, point.latitude, 1e-9);
		assertEquals(lng, point.longitude, 1e-9);
	}

	@Test
	public void openSetsUpTheMapAndPlacesThreeMarkers() {
		assertTrue(map.getUiSettings().isCompassEnabled());
		assertTrue(map.getUiSettings().isRotateGesturesEnabled());
		assertTrue(map.getUiSettings().isTiltGesturesEnabled());
		assertTrue(map.isMyLocationEnabled());
		assertEquals(10, map.getPadding()[0]);
		assertAt(55.9879, 92.7674, map.getCamera().getTarget());
		assertEquals(13f, map.getCamera().getZoom(), 0);
		// Three markers in the order they were added: the city, the quarter at n0/e0 with the
		// arrow icon, and the point at n/e with arrow2.
		assertEquals(3, map.getMarkers().size());
		assertEquals("Красноярск, Академгородок", map.getMarkers().get(0).getTitle());
		Marker kv = map.getMarkers().get(1);
		assertAt(MainActivity.n0, MainActivity.e0, kv.getPosition());
		assertEquals("Большемуртинское кв.5", kv.getTitle());
		assertEquals(R.drawable.arrow, kv.getIcon().getResourceId());
		Marker point = map.getMarkers().get(2);
		assertAt(MainActivity.n, MainActivity.e, point.getPosition());
		assertEquals("Большемуртинское кв.3", point.getTitle());
		assertEquals(R.drawable.arrow2, point.getIcon().getResourceId());

		controller.recreate();
		// The recreated screen's map gets no moveCamera call, so its camera stays null.
		assertNull("only the first open centres the camera", mapOf(controller.get()).getCamera());
	}

	@Test
	public void mapTypeSpinnerSetsTheType() {
		Spinner spinner = (Spinner) activity.findViewById(R.id.spin1);
		// The map starts as type 3; spinner positions 0 to 3 give types 3, 4, 1 and 2, and the
		// loop starts at 1 because position 0 is already selected.
		assertEquals(3, map.getMapType());
		int[] types = {3, 4, 1, 2};
		for (int i = 1; i < types.length; i++) {
			spinner.setSelection(i);
			ShadowLooper.idleMainLooper();
			assertEquals(types[i], map.getMapType());
		}
	}

	@Test
	public void buttonsMoveTheCamera() {
		activity.findViewById(R.id.vr_normal_button).performClick();
		assertAt(MainActivity.n0, MainActivity.e0, map.getCamera().getTarget());
		assertEquals(11f, map.getCamera().getZoom(), 0);
		// This button adds a fourth marker at the quarter without clearing the first three.
		assertEquals(R.drawable.arrow, map.getMarkers().get(3).getIcon().getResourceId());

		activity.findViewById(R.id.vr_more_padded_button).performClick();
		assertAt(MainActivity.n, MainActivity.e, map.getCamera().getTarget());
		assertEquals(R.drawable.arrow2, map.getMarkers().get(4).getIcon().getResourceId());
		// The second button also lays the composite image over the map.
		assertEquals(R.drawable.composite, map.getGroundOverlays().get(0).getImage().getResourceId());
		assertAt(56.33125935839999, 95.41501819199999, map.getGroundOverlays().get(0).getBounds().southwest);

		activity.findViewById(R.id.vr_soh_button).performClick();
		// The third button adds two more markers and fits the camera to a box around the point and
		// the quarter.
		assertEquals(7, map.getMarkers().size());
		// The quarter (56.8, 96.1) lies south-east of the point (56.953611, 95.597222).
		double n0 = MainActivity.n0, e0 = MainActivity.e0, n = MainActivity.n, e = MainActivity.e;
		// Half the sum of both spans, times 0.2: with an east span of about 0.5028 and a north
		// span of about 0.1536, the offset is (0.6564 / 2) × 0.2 ≈ 0.0656 degrees.
		double offset = ((e0 - e + n - n0) / 2) * 0.2;
		assertAt(n0 - offset, e - offset, map.getCamera().getBounds().southwest);
		assertAt(n + offset, e0 + offset, map.getCamera().getBounds().northeast);
	}

	@Test
	public void tapShowsTheNearestQuarter() {
		map.getOnMapClickListener().onMapClick(new LatLng(57.19, 95.91));
		// The coordinates text is LatLng.toString of the tapped point.
		assertEquals("(57.19, 95.91)", text(R.id.textbycoord));
		// The quarter line runs forestry, under-forestry, farm, "кв." and quarter, then zone; the
		// farm is empty here, so the spaces run together.
		assertEquals("Большемуртинское Юксеевское   кв. 101 Космомониторинг  ", text(R.id.textbykv));
	}

	@Test
	public void newPointIsPlacedDraggedAndSaved() {
		activity.findViewById(R.id.checkBox1).performClick();
		assertEquals("Поставте новый маркер длинным нажатием", ShadowToast.getTextOfLatestToast());
		map.getOnMapLongClickListener().onMapLongClick(new LatLng(57.0, 95.7));
		// Two long clicks still leave one new draggable cross, at index 3.
		map.getOnMapLongClickListener().onMapLongClick(new LatLng(58.0, 96.0));
		assertEquals(4, map.getMarkers().size());
		Marker cross = map.getMarkers().get(3);
		assertEquals(R.drawable.krest, cross.getIcon().getResourceId());
		assertTrue(cross.isDraggable());
		assertTrue(text(R.id.textbykv).contains("кв. 12 Наземная"));

		GoogleMap.OnMarkerDragListener drag = map.getOnMarkerDragListener();
		drag.onMarkerDragStart(cross);
		cross.setPosition(new LatLng(56.81, 96.09));
		// During a drag only the coordinates text follows the marker; the quarter text still shows
		// 12 until the drag ends.
		drag.onMarkerDrag(cross);
		assertEquals("(56.81, 96.09)", text(R.id.textbycoord));
		assertTrue(text(R.id.textbykv).contains("кв. 12"));
		drag.onMarkerDragEnd(cross);
		assertEquals("Большемуртинское Межовское Колхоз Заря кв. 5 ГосЗемЗапас  зона контроля", text(R.id.textbykv));

		// Save copies the point and its quarter into MainActivity's static fields and redraws the
		// map with two markers, the new point second.
		activity.findViewById(R.id.save_button).performClick();
		assertEquals(56.81, MainActivity.n, 1e-9);
		assertEquals(96.09, MainActivity.e, 1e-9);
		assertEquals("5", MainActivity.KV2);
		assertEquals(2, map.getMarkers().size());
		assertAt(56.81, 96.09, map.getMarkers().get(1).getPosition());
	}

	@Test
	public void saveWithoutANewPointChangesNothing() {
		double n = MainActivity.n;
		// With no new point placed, Save leaves the three markers untouched.
		activity.findViewById(R.id.save_button).performClick();
		assertEquals(3, map.getMarkers().size());

		activity.findViewById(R.id.checkBox1).performClick();
		map.getOnMapLongClickListener().onMapLongClick(new LatLng(57.0, 95.7));
		// Unchecking after a long click leaves the cross on the map, but Save then changes no
		// point.
		activity.findViewById(R.id.checkBox1).performClick();
		activity.findViewById(R.id.save_button).performClick();
		assertEquals(n, MainActivity.n, 0);
		assertEquals(4, map.getMarkers().size());
	}
}
