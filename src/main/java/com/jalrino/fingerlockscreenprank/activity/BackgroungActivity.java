/*
 * Copies the clicked tile's view tag into both a static field and the default shared preferences.
 * The lock screen later reads the choice from the preferences under "bg" and maps index "4" to
 * bg5.
 */
package com.jalrino.fingerlockscreenprank.activity;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.jalrino.fingerlockscreenprank.R;

/**
 * Shows the eight lock screen backgrounds. Picking one saves its index, "0" to "7", under "bg" and
 * closes the screen.
 */
public class BackgroungActivity extends AppCompatActivity {
	/**
	 * Null until a tile is clicked. It keeps the last pick only while the process lives.
	 */
	public static String selectedBackground;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_backgroung);
	}

	public void selectBackground(View view) {
		// Every tile's tag must be a String, or this cast throws ClassCastException.
		selectedBackground = (String) view.getTag();
		PreferenceManager.getDefaultSharedPreferences(this).edit()
				.putString("bg", selectedBackground).apply();
		finish();
	}
}
