/*
 * Shows a fake fingerprint lock in an overlay window above the lock screen, and removes it once
 * the fingerprint pad is held for the configured number of seconds. onCreate builds the overlay
 * from the preview layout and reads the hold duration and background choice from default shared
 * preferences. It also starts a banner ad and prepares three sound players. LockTouchListener
 * times each press from ACTION_DOWN to ACTION_UP and runs the scan and rotation animations in
 * between. A hold that matches in whole seconds finishes the activity and requests an interstitial
 * ad, and onDestroy then detaches the overlay and releases the players.
 */
package com.jalrino.fingerlockscreenprank.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jalrino.fingerlockscreenprank.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class LockActivity extends AppCompatActivity {
	/**
	 * Sound players created in onCreate and released in onDestroy; accepted plays on a matching
	 * hold and denied plays on any other hold.
	 */
	MediaPlayer accepted, denied;
	int pressCount = 0;
	static int launchCount = 0;
	WindowManager windowManager;
	RelativeLayout rootLayout;
	private LinearLayout backgroundLayout;
	private AdView mAdView;
	/**
	 * Hold duration in seconds, as text from the "count" preference and defaulting to "2"; it is
	 * compared as a string, so it must be written exactly as Long.toString would write it, e.g.
	 * "2" and not "02".
	 */
	private String requiredDuration;
	private InterstitialAd mInterstitialAd;
	ImageView fingerprintImage, rotationImage, secondRotationImage,scanLine;
	MediaPlayer scantone;
	/**
	 * Press timing: touchStartTime is set in milliseconds on ACTION_DOWN, touchDuration holds
	 * whole seconds computed on ACTION_UP, and touchDurationText is that number's decimal text,
	 * used for the comparison.
	 */
	private long touchStartTime,touchDuration;
	private String touchDurationText;
	private TranslateAnimation scanAnimation;

	@Override
	@SuppressLint("WrongConstant")
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Overlay window placed above the system lock screen
		WindowManager.LayoutParams localLayoutParams;
		// Marshmallow and later use a toast-type window, while older releases use a system-alert
		// window and also request full screen; both carry the flags to show over the keyguard and
		// dismiss it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			localLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_TOAST,
					WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
							| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT);
		} else {
			localLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
					WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
							| WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
					PixelFormat.TRANSLUCENT);
		}
		windowManager =  (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		// The overlay's content lives in its own RelativeLayout, so every view lookup below goes
		// through rootLayout rather than the activity's content view.
		rootLayout = new RelativeLayout(getBaseContext());
		getWindow().setAttributes(localLayoutParams);
		View.inflate(this, R.layout.activity_preview, rootLayout);
		// The overlay is added through the application's WindowManager, so onDestroy must remove
		// this same rootLayout instance.
		windowManager.addView(rootLayout, localLayoutParams);
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(LockActivity.this);
		requiredDuration = preferences.getString("count", "");
		BackgroungActivity.selectedBackground =preferences.getString("bg", "");
		// An empty duration is taken to mean no saved settings, so the background is also reset to
		// "0", even if "bg" held a value.
		if (requiredDuration.equalsIgnoreCase("")) {
			requiredDuration = "2";
			BackgroungActivity.selectedBackground = "0";
		}
		backgroundLayout = rootLayout
				.findViewById(R.id.linearBg);

		Log.e("tag", "asd" + BackgroungActivity.selectedBackground);
		// The values "0" to "7" pick bg1 to bg8; any other string leaves the layout's own
		// background in place.
		if (BackgroungActivity.selectedBackground != null) {
			if (BackgroungActivity.selectedBackground.equals("0")) {
				backgroundLayout.setBackgroundResource(R.drawable.bg1);
			} else if (BackgroungActivity.selectedBackground.equals("1")) {
				backgroundLayout.setBackgroundResource(R.drawable.bg2);
			} else if (BackgroungActivity.selectedBackground.equals("2")) {

				backgroundLayout.setBackgroundResource(R.drawable.bg3);
			} else if (BackgroungActivity.selectedBackground.equals("3")) {

				backgroundLayout.setBackgroundResource(R.drawable.bg4);
			} else if (BackgroungActivity.selectedBackground.equals("4")) {

				backgroundLayout.setBackgroundResource(R.drawable.bg5);
			} else if (BackgroungActivity.selectedBackground.equals("5")) {

				backgroundLayout.setBackgroundResource(R.drawable.bg6);
			} else if (BackgroungActivity.selectedBackground.equals("6")) {

				backgroundLayout.setBackgroundResource(R.drawable.bg7);
			} else if (BackgroungActivity.selectedBackground.equals("7")) {

				backgroundLayout.setBackgroundResource(R.drawable.bg8);
			}
		}
		Log.e("tag", "fc" + requiredDuration);
		scanLine = rootLayout.findViewById(R.id.line);
		rotationImage = rootLayout.findViewById(R.id.imgRotation);
		secondRotationImage = rootLayout.findViewById(R.id.imgRotation1);
		fingerprintImage = rootLayout.findViewById(R.id.fingerprintImg);

		mAdView = rootLayout.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		// The scan line stays hidden until a press begins, and it is hidden again on release.
		scanLine.setVisibility(View.GONE);
		scantone = MediaPlayer.create(this, R.raw.scanone);
		accepted = MediaPlayer.create(this, R.raw.access);
		denied = MediaPlayer.create(this, R.raw.denied);
		fingerprintImage.setOnTouchListener(new LockTouchListener(this));
	}

	/**
	 * Builds and loads a new interstitial on each call; the listener shows it only from
	 * onAdLoaded, so nothing appears if the load does not complete.
	 */
	public void showfullad() {
		mInterstitialAd = new InterstitialAd(LockActivity.this);
		mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);

		mInterstitialAd.setAdListener(new AdListener() {
			public void onAdLoaded() {
				showInterstitial();
			}
		});

	}
	/**
	 * show() is guarded by isLoaded(), and this method is reached from the load callback.
	 */
	private void showInterstitial() {
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the overlay before the sound players are released, uncovering the screen first.
		windowManager.removeView(rootLayout);
		rootLayout.removeAllViews();
		scantone.release();
		denied.release();
		// An unlock finishes the activity while its sound plays, so that player is let finish first.
		if (accepted.isPlaying()) {
			accepted.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer player) {
					player.release();
				}
			});
		} else {
			accepted.release();
		}
	}

	/**
	 * Built with the enclosing activity itself, so lockActivity and the outer fields it touches
	 * belong to the same instance.
	 */
	class LockTouchListener implements View.OnTouchListener {
		final LockActivity lockActivity;

		LockTouchListener(LockActivity lockActivity) {
			this.lockActivity = lockActivity;
		}
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			// Only down and up are consumed; any other action falls through and returns false.
			switch (motionEvent.getAction()) {
				case MotionEvent.ACTION_DOWN:
					scantone.start();
					lockActivity.fingerprintImage.setImageResource(R.drawable.fingerprint_area);
					lockActivity.touchStartTime = System.currentTimeMillis();
					Log.e("tag","s"+lockActivity.touchStartTime);
					scanLine.setVisibility(View.VISIBLE);
					// The scan line sweeps from the top to the bottom of its parent and back, one
					// second each way, repeating until release; only its vertical position moves.
					scanAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
							Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f);
					scanAnimation.setDuration(1000);
					scanAnimation.setRepeatCount(Animation.INFINITE);
					scanAnimation.setRepeatMode(Animation.REVERSE);
					scanAnimation.setInterpolator(new LinearInterpolator());
					scanLine.setAnimation(scanAnimation);
					scanLine.startAnimation(scanAnimation);

					RotateAnimation rotationAnimation;
					// The rotation image spins a full turn every 500 ms about its own centre until
					// the press ends.
					rotationAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, 0.5f);
					rotationAnimation.setInterpolator(new LinearInterpolator());
					rotationAnimation.setDuration(500);
					rotationAnimation.setRepeatCount(Animation.INFINITE);
					rotationImage.startAnimation(rotationAnimation);
					return true;
				case MotionEvent.ACTION_UP:
					// Hold time in whole seconds must match the configured duration
					lockActivity.touchDuration = (System.currentTimeMillis() - lockActivity.touchStartTime)/1000;
					lockActivity.touchDurationText = Long.toString(lockActivity.touchDuration);
					Log.e("tag","s"+lockActivity.touchDurationText);
					scanLine.clearAnimation();
					rotationImage.clearAnimation();
					scanLine.setVisibility(View.GONE);
					// On a match, the accepted sound starts and the activity finishes, which later
					// runs onDestroy and removes the overlay; an interstitial is then requested.
					if(lockActivity.touchDurationText.equals(requiredDuration)) {
						Log.e("tag", "s1" + lockActivity.touchDurationText);
						Log.e("tag", "s1" + requiredDuration);
						accepted.start();
						Toast.makeText(lockActivity, "Your Smart Phone Is Unlocked", Toast.LENGTH_SHORT).show();
						lockActivity.finish();
						showfullad();

					}else{
						// On a mismatch, the pad keeps the denied image until the next press swaps
						// it back to the scanning image.
						lockActivity.fingerprintImage.setImageResource(R.drawable.fingerprint_acces_denied);
						denied.start();
						Toast.makeText(lockActivity, "Access Denied...", Toast.LENGTH_SHORT).show();
					}
					return true;
			}
			return false;
		}
	}
}
