/*
 * Runs the same fingerprint hold game inside an ordinary activity screen, with an up button, a
 * banner ad and the scan, rotation and sound effects. PreviewTouchListener times each press in
 * whole seconds and compares the result with the string in StartActivity.unlockSeconds. A match
 * plays the accepted sound and shows an unlock toast without closing the screen, and any other
 * hold shows the denied image and plays the denied sound. The three players live from onCreate
 * until onDestroy.
 */
package com.jalrino.fingerlockscreenprank.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalrino.fingerlockscreenprank.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class PreviewActivity extends AppCompatActivity {
	ImageView fingerprintImg,imgRotation,imgRotation1 ;
	MediaPlayer accepted, denied;
	ImageView line;
	private AdView mAdView;
	private InterstitialAd mInterstitialAd;
	private TranslateAnimation animation;
	MediaPlayer scantone;
	private long touchStartTime,touchDuration;
	private String touchDurationText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preview);

		// getSupportActionBar is dereferenced directly, so the activity's theme must supply an
		// action bar.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		imgRotation1 = findViewById(R.id.imgRotation1);
		imgRotation = findViewById(R.id.imgRotation);
		fingerprintImg = findViewById(R.id.fingerprintImg);
		line=findViewById(R.id.line);
		mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		// The scan line starts hidden and becomes visible only while a press is in progress.
		line.setVisibility(View.GONE);
		scantone = MediaPlayer.create(this, R.raw.scanone);
		accepted = MediaPlayer.create(this, R.raw.access);
		denied = MediaPlayer.create(this, R.raw.denied);

		fingerprintImg.setOnTouchListener(new PreviewTouchListener(this));
	}
	/**
	 * Each call creates and loads a new interstitial and shows it from onAdLoaded, so it appears
	 * only after a successful load.
	 */
	public void showfullad() {
		mInterstitialAd = new InterstitialAd(this);

		mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);

		mInterstitialAd.setAdListener(new AdListener() {
			public void onAdLoaded() {
				showInterstitial();
			}
		});

	}
	private void showInterstitial() {
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// All three players are released here, and after this point the touch listener must not
		// start them again.
		scantone.release();
		accepted.release();
		denied.release();
	}
	class PreviewTouchListener implements View.OnTouchListener {
		/**
		 * The argument is not stored; the listener reads and writes the enclosing activity's
		 * fields directly.
		 */
		PreviewTouchListener(PreviewActivity previewActivity) {
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					scantone.start();
					fingerprintImg.setImageResource(R.drawable.fingerprint_area);
					touchStartTime = System.currentTimeMillis();
					Log.e("tag","s"+touchStartTime);
					line.setVisibility(View.VISIBLE);
					animation = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
							Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f);
					animation.setDuration(1000);
					animation.setRepeatCount(Animation.INFINITE);
					animation.setRepeatMode(Animation.REVERSE);
					animation.setInterpolator(new LinearInterpolator());
					line.setAnimation(animation);
					line.startAnimation(animation);

					RotateAnimation rotationAnimation;
					rotationAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, 0.5f);
					rotationAnimation.setInterpolator(new LinearInterpolator());
					rotationAnimation.setDuration(500);
					rotationAnimation.setRepeatCount(Animation.INFINITE);
					imgRotation.startAnimation(rotationAnimation);
					return true;
				case MotionEvent.ACTION_UP:
					// Truncated to whole seconds, so holding for 3.4 s yields "3", which matches
					// only if unlockSeconds is exactly "3".
					touchDuration = (System.currentTimeMillis() - touchStartTime)/1000;
					touchDurationText = Long.toString(touchDuration);
					Log.e("tag","s"+touchDurationText);
					line.clearAnimation();
					imgRotation.clearAnimation();
					line.setVisibility(View.GONE);
					// On a match, the screen stays open so the user can press again, and the pad
					// keeps the scanning image.
					if(touchDurationText.equals(StartActivity.unlockSeconds)) {
						Log.e("tag", "s1" + touchDurationText);
						Log.e("tag", "s1" + StartActivity.unlockSeconds);
						accepted.start();
						Toast.makeText(getApplicationContext(), "Your Smart Phone Is Unlocked", Toast.LENGTH_SHORT).show();

					}
					else {
						fingerprintImg.setImageResource(R.drawable.fingerprint_acces_denied);
						Toast.makeText(getApplicationContext(), "Access Denied...", Toast.LENGTH_SHORT).show();
						denied.start();
					}
					return true;
			}
			return false;
		}
	}
}
