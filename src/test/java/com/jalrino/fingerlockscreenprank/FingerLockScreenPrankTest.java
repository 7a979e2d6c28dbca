/*
 * Robolectric tests drive the app from its real entry points: the launcher intent, button clicks,
 * the service's broadcast receiver, and touches on the fingerprint. The screens pass state through
 * the default shared preferences and static fields, so the tests seed and read those directly. A
 * hold is simulated as a down event, then a ShadowSystemClock advance, then an up event. The lock
 * screens are checked through the views added to the WindowManager.
 */
package com.jalrino.fingerlockscreenprank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.jalrino.fingerlockscreenprank.activity.BackgroungActivity;
import com.jalrino.fingerlockscreenprank.activity.LockActivity;
import com.jalrino.fingerlockscreenprank.activity.PreviewActivity;
import com.jalrino.fingerlockscreenprank.activity.StartActivity;
import com.jalrino.fingerlockscreenprank.service.LockScreenService;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** One test for each thing the app does, each run from where a user starts it. */
@RunWith(RobolectricTestRunner.class)
// Instrumented, the activities' System.currentTimeMillis follows ShadowSystemClock.
@Config(instrumentedPackages = "com.jalrino.fingerlockscreenprank.activity")
public class FingerLockScreenPrankTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * This is the same application's preference file that the activities use, so values written
	 * here are the ones they load.
	 */
	private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);

	@Before
	public void knowTheSoundsAndHoldTheClock() {
		// ShadowMediaPlayer rejects any data source that has no MediaInfo. Answering every source
		// with an empty one lets players created by the activities load.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
		// Else each frame that a press schedules moves the clock on by itself.
		ShadowChoreographer.setPaused(true);
	}

	@Test
	public void launcherOpensStartActivityWithItsControls() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		// Resolving the launcher from the manifest tests what the device would really open, rather
		// than naming StartActivity directly.
		String launcher = app.getPackageManager().resolveActivity(launch, 0).activityInfo.name;
		Activity start = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), launch)
				.setup().get();

		assertEquals(StartActivity.class, start.getClass());
		for (int control : new int[] {R.id.seconds, R.id.save, R.id.background, R.id.preview, R.id.lock_on, R.id.lock_off}) {
			// isShown is true only if the control and all its ancestors are visible and attached.
			assertTrue(start.findViewById(control).isShown());
		}
	}

	@Test
	public void holdTimeIsSavedAsPlainDigitsAndAnEmptyFieldIsRefused() {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		EditText seconds = start.findViewById(R.id.seconds);
		// "2" is LockActivity's default, since no "count" is saved at this point.
		assertEquals("2", seconds.getText().toString());

		seconds.setText("03");
		// "03" loses its leading zero in save, so both stores hold "3".
		start.findViewById(R.id.save).performClick();
		assertEquals("3", preferences.getString("count", null));
		assertEquals("3", StartActivity.unlockSeconds);

		seconds.setText("");
		start.findViewById(R.id.save).performClick();
		assertEquals("Enter the seconds to hold", ShadowToast.getTextOfLatestToast());
		assertEquals("3", preferences.getString("count", null));
		assertEquals("3", StartActivity.unlockSeconds);

		// A value written behind the screen's back appears in the next onCreate.
		preferences.edit().putString("count", "5").apply();
		StartActivity reopened = Robolectric.buildActivity(StartActivity.class).setup().get();
		assertEquals("5", reopened.<EditText>findViewById(R.id.seconds).getText().toString());
	}

	@Test
	public void pickingTheThirdBackgroundSavesItsIndexAndCloses() {
		// Building from the intent StartActivity actually fired also checks which class the button
		// opens.
		BackgroungActivity backgrounds = Robolectric.buildActivity(BackgroungActivity.class, open(R.id.background))
				.setup().get();

		// The third tile is child 2, and its tag "2" is the value expected below.
		backgrounds.<ViewGroup>findViewById(R.id.backgrounds).getChildAt(2).performClick();

		assertEquals("2", preferences.getString("bg", null));
		assertEquals("2", BackgroungActivity.selectedBackground);
		assertTrue(backgrounds.isFinishing());
	}

	@Test
	public void previewAcceptsOnlyTheSavedWholeSecondsAndStaysOpen() {
		// No "count" is saved, so the threshold is the default "2" that the StartActivity inside
		// open loaded.
		PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, open(R.id.preview)).setup().get();
		ImageView fingerprint = preview.findViewById(R.id.fingerprintImg);

		// At 1999 ms the hold is one millisecond short of 2 s.
		hold(fingerprint, 1999);
		assertEquals("Access Denied...", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.fingerprint_acces_denied, shownResource(fingerprint));

		hold(fingerprint, 2000);
		assertEquals("Your Smart Phone Is Unlocked", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.fingerprint_area, shownResource(fingerprint));

		// 3000 ms is denied too, so the check is an exact whole-second match, not a minimum.
		hold(fingerprint, 3000);
		assertEquals("Access Denied...", ShadowToast.getTextOfLatestToast());
		// Unlike LockActivity, the preview stays open after an unlock.
		assertFalse(preview.isFinishing());
	}

	@Test
	public void lockOnDisablesTheKeyguardAndWatchesTheScreenUntilLockOff() {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		start.findViewById(R.id.lock_on).performClick();
		// Robolectric records startService instead of running it, so the service is built from the
		// recorded intent.
		Intent started = shadowOf(start).getNextStartedService();
		assertEquals(LockScreenService.class.getName(), started.getComponent().getClassName());

		// Calling only create shows that onCreate alone disables the keyguard and registers the
		// receiver.
		ServiceController<LockScreenService> service = Robolectric.buildService(LockScreenService.class, started).create();
		KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
		// This reads back the state the service set, which depends on the shadow handing out the
		// same lock for any tag.
		assertFalse(shadowOf(keyguard.newKeyguardLock("test")).isEnabled());
		assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_OFF)));

		start.findViewById(R.id.lock_off).performClick();
		// The stop is only recorded; destroy below is what runs onDestroy and unregisters the
		// receiver.
		Intent stopped = shadowOf(start).getNextStoppedService();
		assertEquals(LockScreenService.class.getName(), stopped.getComponent().getClassName());
		service.destroy();
		assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_OFF)));
	}

	@Test
	public void screenOffShowsTheLockOverlayWithTheSavedBackground() {
		preferences.edit().putString("count", "3").putString("bg", "4").apply();
		// Preferences are saved before the service starts. The LockActivity that opens later reads
		// them, not the service.
		Robolectric.buildService(LockScreenService.class).create();

		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		// Broadcasts are delivered on the main looper, which stays idle until it is explicitly
		// run.
		shadowOf(Looper.getMainLooper()).idle();
		// SCREEN_ON must start nothing.
		assertNull(shadowOf(app).getNextStartedActivity());

		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		Intent lock = shadowOf(app).getNextStartedActivity();
		assertEquals(LockActivity.class.getName(), lock.getComponent().getClassName());
		assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		ActivityController<LockActivity> saved = Robolectric.buildActivity(LockActivity.class, lock).setup();
		// The saved index "4" shows bg5, because indexes start at 0 and drawable names start at 1.
		assertEquals(R.drawable.bg5, shadowOf(overlay().findViewById(R.id.linearBg).getBackground()).getCreatedFromResId());
		// Destroying this lock removes its overlay, so overlay() cannot return it in place of the
		// next lock's.
		saved.destroy();

		// With nothing saved, the lock shows bg1 and opens on a 2-second hold.
		preferences.edit().clear().apply();
		LockActivity unsaved = Robolectric.buildActivity(LockActivity.class).setup().get();
		View unsavedOverlay = overlay();
		assertEquals(R.drawable.bg1, shadowOf(unsavedOverlay.findViewById(R.id.linearBg).getBackground()).getCreatedFromResId());
		hold(unsavedOverlay.findViewById(R.id.fingerprintImg), 2000);
		assertTrue(unsaved.isFinishing());
	}

	@Test
	public void holdingTheSavedSecondsUnlocksAndRemovesTheOverlay() {
		preferences.edit().putString("count", "3").apply();
		ActivityController<LockActivity> lock = Robolectric.buildActivity(LockActivity.class).setup();
		View overlay = overlay();
		ImageView fingerprint = overlay.findViewById(R.id.fingerprintImg);

		// With "3" saved, 2999 ms is one millisecond short.
		hold(fingerprint, 2999);
		assertEquals("Access Denied...", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.fingerprint_acces_denied, shownResource(fingerprint));
		assertFalse(lock.get().isFinishing());
		// A failed hold leaves the overlay attached.
		assertTrue(windowViews().contains(overlay));

		hold(fingerprint, 3000);
		assertEquals("Your Smart Phone Is Unlocked", ShadowToast.getTextOfLatestToast());
		assertTrue(lock.get().isFinishing());
		// The overlay's absence is checked only after the lifecycle reaches destroy, not right
		// after finish.
		lock.pause().stop().destroy();
		assertFalse(windowViews().contains(overlay));
	}

	/** Clicks a control of a new start screen and answers the intent of the screen it opens. */
	private static Intent open(int control) {
		// Each call builds a fresh StartActivity, which also resets StartActivity.unlockSeconds
		// from the saved "count".
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		start.findViewById(control).performClick();
		return shadowOf(start).getNextStartedActivity();
	}

	/** Presses the fingerprint, holds it for the given time, then lets go. */
	private static void hold(View fingerprint, long millis) {
		// Both events carry time 0, so the activity can only measure the hold from the clock
		// advanced between them.
		fingerprint.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// Because of the package instrumentation, this also moves the activities'
		// System.currentTimeMillis.
		ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
		fingerprint.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	private static int shownResource(ImageView image) {
		// This gives the resource id the drawable was inflated from, which is how the test tells
		// the denied image from the normal one.
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	private List<View> windowViews() {
		// These are the views added with WindowManager.addView, in the order they were added.
		return Shadow.<ShadowWindowManagerImpl>extract(app.getSystemService(Context.WINDOW_SERVICE)).getViews();
	}

	/** The lock's overlay among the views added to the WindowManager. */
	private View overlay() {
		for (View view : windowViews()) {
			// The first added view that contains the fingerprint is taken as the lock overlay.
			if (view.findViewById(R.id.fingerprintImg) != null) {
				return view;
			}
		}
		throw new AssertionError("no lock overlay in the WindowManager");
	}
}
