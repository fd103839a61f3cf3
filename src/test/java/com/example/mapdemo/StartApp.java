/*
 * Launches MainActivity under Robolectric, idles the looper so start-up selections finish, then
 * walks the content view tree depth-first and prints each spinner's selected item and each text
 * view's text under its id name; other leaf views print nothing.
 */
package com.example.mapdemo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as Android's launcher would and prints the main screen. Run only by name:
 * mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		print(activity.findViewById(android.R.id.content));
	}

	private static void print(View view) {
		if (view instanceof Spinner) {
			System.out.println(name(view) + ": " + ((Spinner) view).getSelectedItem());
		} else if (view instanceof TextView) {
			// Buttons and edit fields are TextViews too, so their text is printed here.
			System.out.println(name(view) + ": " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
		}
	}

	private static String name(View view) {
		// Views without an id print as "?", because getResourceEntryName needs a real id.
		return view.getId() == View.NO_ID ? "?" : view.getResources().getResourceEntryName(view.getId());
	}
}
