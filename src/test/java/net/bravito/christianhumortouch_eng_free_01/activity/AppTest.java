/*
 * Base for the app's Robolectric tests: before each test it registers media info for the two raw
 * sounds and starts MainActivity, so every subclass test begins after the app's first start. The
 * static helpers act as a user would. They start activities from intents, follow the intent an
 * activity last started, drain the main looper, and send key presses, touches, flicks and seek-bar
 * releases. shownPage reads the reader's current 1-based page back from the toast a tap raises.
 */
package net.bravito.christianhumortouch_eng_free_01.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import net.bravito.christianhumortouch_eng_free_01.MainActivity;
import net.bravito.christianhumortouch_eng_free_01.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Starts the app as the launcher does; helpers that act as the user.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * The launch activity started in launch; subclasses use it as a Context and as the starting
	 * point of navigation.
	 */
	protected MainActivity main;

	@Before
	public void launch() {
		// the device's decoder for the two sounds
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		// The shadow media player needs MediaInfo for each data source it is given; here each
		// sound lasts 1000 ms with no preparation delay.
		for (int id : new int[] { R.raw.laugh, R.raw.page2 }) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + pkg + "/" + id),
					new ShadowMediaPlayer.MediaInfo(1000, 0));
		}
		// setup runs create, start and resume and makes the activity visible, so the first-start
		// work happens here.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Builds and fully sets up an activity for the intent; tests usually pass an intent taken from
	 * next to follow the app's own navigation.
	 */
	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	protected static ViewActivity openPage(int page_idx) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewActivity.class);
		intent.putExtra("page_idx", page_idx);
		return start(ViewActivity.class, intent);
	}

	/**
	 * Returns and removes the next intent this activity started, or null if there is none, so a
	 * second call does not return the same intent.
	 */
	protected static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void pressBack(Activity activity) {
		// A down and an up together make the complete key press the activity's back handling
		// reacts to.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	protected static void touch(View v, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// A one-pointer event whose down time and event time are both now.
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** A finger moved across the page from fromX to toX. */
	protected static void flick(View v, float fromX, float toX) {
		// Down, one move and up at y 300; in the reader, 300 to 100 moves left to the next page
		// and 100 to 300 moves right to the previous one.
		touch(v, MotionEvent.ACTION_DOWN, fromX, 300);
		touch(v, MotionEvent.ACTION_MOVE, toX, 300);
		touch(v, MotionEvent.ACTION_UP, toX, 300);
	}

	protected static void tap(View v) {
		// Down and up at the same point with no move, which the page view takes as a tap.
		touch(v, MotionEvent.ACTION_DOWN, 160, 200);
		touch(v, MotionEvent.ACTION_UP, 160, 200);
	}

	/** The user lets go of a seek bar at the given position. */
	protected static void seek(SeekBar bar, int progress) {
		// setProgress alone does not call onStopTrackingTouch, so the registered listener is
		// called directly to mimic the finger lifting.
		bar.setProgress(progress);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The page the reader shows, as its tap says it. */
	protected static int shownPage(ViewActivity view) {
		// A tap toasts text such as "5 page"; the text before the first space is the page number,
		// and the rest must be exactly " page".
		tap(view.findViewById(R.id.image_view));
		String said = toast();
		assertEquals(" page", said.substring(said.indexOf(' ')));
		return Integer.parseInt(said.substring(0, said.indexOf(' ')));
	}
}
