package com.melmelia.cerebralcoach.balloon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator;
import com.google.example.games.basegameutils.GameHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** What Robolectric needs to host the app, and the steps the tests share. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	final Context app = RuntimeEnvironment.getApplication();
	final SharedPreferences prefs = app.getSharedPreferences("MyPreferences", 0);
	private final List<ActivityController<?>> started = new ArrayList<>();

	@Before
	public void host() {
		// MediaPlayer.create needs media info; a duration far longer than any test keeps the
		// looping music from piling up completion events.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100_000_000, 0));
		// Parc's endless pulse never lets the looper idle under inline vsync.
		ShadowChoreographer.setPaused(true);
		ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
		new GameHelper(null).signOut();
	}

	@After
	public void stop() {
		for (ActivityController<?> c : started) c.destroy();
		ValueAnimator.clearAllAnimations();
	}

	void put(String key, Object value) {
		SharedPreferences.Editor e = prefs.edit();
		if (value instanceof Integer) e.putInt(key, (Integer) value);
		else if (value instanceof Boolean) e.putBoolean(key, (Boolean) value);
		else e.putString(key, (String) value);
		e.commit();
	}

	<T extends Activity> T start(Class<T> c) {
		return start(c, new Intent(app, c));
	}

	<T extends Activity> T start(Class<T> c, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(c, intent).setup();
		started.add(controller);
		idle(16);
		return controller.get();
	}

	/** Starts the activity that a sends next, after checking its class. */
	<T extends Activity> T follow(Activity a, Class<T> c) {
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(c.getName(), next.getComponent().getClassName());
		return start(c, next);
	}

	/** Closes a started activity as the system does once it has finished. */
	void destroy(Activity a) {
		for (ActivityController<?> c : started)
			if (c.get() == a) {
				c.pause().stop().destroy();
				started.remove(c);
				return;
			}
	}

	/** In 10 ms steps: an ABS animation takes its start time from its first frame. */
	static void idle(long ms) {
		for (long t = 0; t < ms; t += 10) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
	}

	/** Real time for the board's spawning thread and Jeu's timers, idling the looper between. */
	static void play(long ms) throws InterruptedException {
		for (long t = 0; t < ms; t += 50) {
			Thread.sleep(50);
			idle(50);
		}
	}

	static List<Level> levels(Parc a) {
		ViewGroup park = a.findViewById(R.id.relativeparc);
		List<Level> levels = new ArrayList<>();
		for (int i = 0; i < park.getChildCount(); i++)
			if (park.getChildAt(i) instanceof Level) levels.add((Level) park.getChildAt(i));
		return levels;
	}

	/** The drawable resource an image view shows. */
	static int shown(View v) {
		return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
	}

	/** The drawable resource behind a view. */
	static int drawable(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	static void back(Activity a) {
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle(16);
	}

	static void click(Activity a, int id) {
		View v = a.findViewById(id);
		v.performClick();
		idle(16);
	}
}
