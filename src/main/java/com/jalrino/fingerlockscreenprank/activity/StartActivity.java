/*
 * Loads the saved hold time into the field and into the static unlockSeconds, and save writes the
 * trimmed text back under the same "count" key. The other click handlers open the background and
 * preview screens or start and stop LockScreenService. Because unlockSeconds is static, it
 * reflects whichever StartActivity last ran onCreate or save, and it is null before either runs.
 */
package com.jalrino.fingerlockscreenprank.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.jalrino.fingerlockscreenprank.R;
import com.jalrino.fingerlockscreenprank.service.LockScreenService;

/**
 * Launcher screen: sets the hold time in seconds, opens the background and preview screens, and
 * turns the prank lock on and off.
 */
public class StartActivity extends AppCompatActivity {
	/** The hold time in seconds, as text; PreviewActivity compares the hold with it. */
	public static String unlockSeconds;
	EditText secondsField;
	SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		// The field must be found before the saved value is written into it below.
		secondsField = findViewById(R.id.seconds);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// LockActivity's default when nothing is saved
		unlockSeconds = preferences.getString("count", "2");
		// The field shows exactly what is stored, so the user edits the real value.
		secondsField.setText(unlockSeconds);
	}

	public void save(View view) {
		String seconds = secondsField.getText().toString();
		// When the field is empty, both the preference and unlockSeconds keep their previous
		// value.
		if (seconds.isEmpty()) {
			Toast.makeText(this, "Enter the seconds to hold", Toast.LENGTH_SHORT).show();
			return;
		}
		// The hold time is compared as text, so "02" is saved as "2".
		unlockSeconds = seconds.replaceFirst("^0+(?=.)", "");
		preferences.edit().putString("count", unlockSeconds).apply();
		// Writes the trimmed text back so that the field matches what was saved.
		secondsField.setText(unlockSeconds);
		Toast.makeText(this, "Saved", Toast.LENGTH_SHORT).show();
	}

	public void chooseBackground(View view) {
		startActivity(new Intent(this, BackgroungActivity.class));
	}

	public void preview(View view) {
		startActivity(new Intent(this, PreviewActivity.class));
	}

	public void lockOn(View view) {
		// A second start while the service runs reaches onStartCommand, not onCreate.
		startService(new Intent(this, LockScreenService.class));
	}

	public void lockOff(View view) {
		// A single stop ends the service however many times lockOn was pressed.
		stopService(new Intent(this, LockScreenService.class));
	}
}
