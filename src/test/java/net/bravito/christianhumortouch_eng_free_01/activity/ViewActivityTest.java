/*
 * Tests the reader screen. It covers page turns by flick and by seek bar, the page toast and
 * bottom bar shown on a tap, and the tag button laid over each page from tbl_coordinate with its
 * laugh sound. It also covers pinch zoom with a double-tap reset, and bottom-bar navigation that
 * carries page_idx. Sounds are judged from the activity's players: mp for the laugh, mp_page_sound
 * for page turns. STARTED means the sound played; PREPARED means it was loaded but not started.
 * Delayed work is run by advancing the main looper's clock with idleFor.
 */
package net.bravito.christianhumortouch_eng_free_01.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import java.time.Duration;
import java.util.List;

import net.bravito.christianhumortouch_eng_free_01.MainActivity;
import net.bravito.christianhumortouch_eng_free_01.R;
import net.bravito.christianhumortouch_eng_free_01.control.TouchImageView;
import net.bravito.christianhumortouch_eng_free_01.database.DBManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer.State;

public class ViewActivityTest extends AppTest {

	/**
	 * Enters the reader as the user does, from the main screen at index 0.
	 */
	private ViewActivity fromMain() {
		main.findViewById(R.id.ll_main).performClick();
		return start(ViewActivity.class, next(main));
	}

	/** Turns a sound off with its toggle in the settings and comes back to the reader. */
	private ViewActivity soundOff(int toggle) {
		// Opening settings with "from" set to "ViewActivity" makes its back button start the
		// reader, and the reader started from that intent sees the changed preference.
		Intent intent = new Intent(main, SettingActivity.class);
		intent.putExtra("from", "ViewActivity");
		SettingActivity setting = start(SettingActivity.class, intent);
		setting.findViewById(toggle).performClick();
		setting.findViewById(R.id.btn_back).performClick();
		return start(ViewActivity.class, next(setting));
	}

	private static void idleFor(long ms) {
		// Advances the main looper's clock by ms and runs the delayed tasks that fall due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void flickTurnsThePageWithItsSound() {
		ViewActivity view = fromMain();
		// A leftward flick turns to index 1; the seek bar holds the 0-based index while the toast
		// shows 1-based pages.
		flick(view.findViewById(R.id.image_view), 300, 100);
		assertEquals(State.STARTED, shadowOf(view.mp_page_sound).getState());
		assertEquals(1, ((SeekBar) view.findViewById(R.id.sbar_page)).getProgress());
		assertEquals(2, shownPage(view));
		flick(view.findViewById(R.id.image_view), 100, 300);
		assertEquals(1, shownPage(view));
	}

	@Test
	public void pageSoundOffTurnsSilently() {
		ViewActivity view = soundOff(R.id.btn_toggle_page_sound_on_off);
		flick(view.findViewById(R.id.image_view), 300, 100);
		assertEquals(2, shownPage(view));
		// PREPARED rather than STARTED: the page sound was loaded but never played.
		assertEquals(State.PREPARED, shadowOf(view.mp_page_sound).getState());
	}

	@Test
	public void firstAndLastPageStopTheFlick() {
		ViewActivity view = openPage(0);
		// A rightward flick on index 0, or a leftward one on index 23, stays on the page and
		// toasts instead.
		flick(view.findViewById(R.id.image_view), 100, 300);
		assertEquals("First page.", toast());
		assertEquals(1, shownPage(view));

		view = openPage(23);
		flick(view.findViewById(R.id.image_view), 300, 100);
		assertEquals("Last page.", toast());
		assertEquals(24, shownPage(view));
	}

	@Test
	public void tapShowsPageNumberAndBottomBar() {
		ViewActivity view = openPage(4);
		final View bottom = view.findViewById(R.id.ll_bottom);
		assertEquals(View.GONE, bottom.getVisibility());
		// The bar is shown only briefly, so a layout listener records whether it was ever laid out
		// visible with a height; after idle it is gone again.
		final boolean[] shown = { false };
		bottom.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			public void onGlobalLayout() {
				shown[0] |= bottom.getVisibility() == View.VISIBLE && bottom.getHeight() > 0;
			}
		});
		tap(view.findViewById(R.id.image_view));
		assertEquals("5 page", toast());
		idle();
		assertTrue(shown[0]);
		assertEquals(View.GONE, bottom.getVisibility());
	}

	@Test
	public void seekBarJumpsToThePage() {
		ViewActivity view = fromMain();
		// Progress 9 is index 9, shown as page 10, and the tag layer is rebuilt for it with one
		// button and one image.
		seek((SeekBar) view.findViewById(R.id.sbar_page), 9);
		assertEquals(10, shownPage(view));
		assertEquals(2, ((RelativeLayout) view.findViewById(R.id.rl_tag)).getChildCount());
	}

	@Test
	public void tagHidesWithLaughAndShowsBack() {
		ViewActivity view = fromMain();
		RelativeLayout rl_tag = view.findViewById(R.id.rl_tag);
		assertEquals(2, rl_tag.getChildCount());
		Button tag = (Button) rl_tag.getChildAt(0);
		assertTrue(rl_tag.getChildAt(1) instanceof ImageView);
		// page 1's rectangle (280, 600, 160, 80) on the 480 x 800 page, drawn 470 px high and centred
		float scale = 470F / 800F;
		assertEquals(19 + 280 * scale, tag.getLeft(), 2);
		assertEquals(600 * scale, tag.getTop(), 2);
		assertEquals(160 * scale, tag.getWidth(), 2);
		assertEquals(80 * scale, tag.getHeight(), 2);

		// The first click plays the disappear animation; the laugh is delayed, still PREPARED at
		// 1400 ms and STARTED by 1600 ms.
		tag.performClick();
		assertSame(view.ani_tag_disappear, lastAnimation(tag));
		idleFor(1400);
		assertEquals(State.PREPARED, shadowOf(view.mp).getState());
		idleFor(200);
		assertEquals(State.STARTED, shadowOf(view.mp).getState());

		// A second click on the hidden tag plays the appear animation.
		tag.performClick();
		assertSame(view.ani_tag_appear, lastAnimation(tag));
	}

	@Test
	public void leavingBeforeTheLaughCancelsIt() {
		// Leaves the reader while the laugh is still pending; the test passes if destroying it and
		// running the next 2000 ms throw nothing.
		main.findViewById(R.id.ll_main).performClick();
		ActivityController<ViewActivity> reader = Robolectric.buildActivity(ViewActivity.class, next(main)).setup();
		((RelativeLayout) reader.get().findViewById(R.id.rl_tag)).getChildAt(0).performClick();
		reader.pause().stop().destroy();
		idleFor(2000);
	}

	@Test
	@Config(qualifiers = "xxhdpi")
	public void tagFitsThePageOnOtherDensities() {
		ViewActivity view = fromMain();
		View tag = ((RelativeLayout) view.findViewById(R.id.rl_tag)).getChildAt(0);
		// At xxhdpi the view's height differs, so the expected scale comes from the actual view
		// height; the tag still tracks the drawn page size.
		float scale = view.findViewById(R.id.image_view).getHeight() / 800F;
		assertEquals(160 * scale, tag.getWidth(), 2);
		assertEquals(80 * scale, tag.getHeight(), 2);
	}

	private static Object lastAnimation(View v) {
		// The shadow records each animation started on the view; the last one is the most recent.
		List<?> list = shadowOf(v).getAnimations();
		return list.get(list.size() - 1);
	}

	@Test
	public void laughSoundOffHidesTheTagSilently() {
		// With laugh sound off the tag still hides, but the player stays PREPARED even after 2000
		// ms.
		ViewActivity view = soundOff(R.id.btn_toggle_laugh_sound_on_off);
		((RelativeLayout) view.findViewById(R.id.rl_tag)).getChildAt(0).performClick();
		idleFor(2000);
		assertEquals(State.PREPARED, shadowOf(view.mp).getState());
	}

	@Test
	public void pageWithoutCoordinateRowHasNoTag() {
		// coord_page is 1-based: deleting page 3's row leaves index 2 without a tag, while the
		// next page still gets its button and image.
		new DBManager(main).getWritableDatabase().execSQL("DELETE FROM tbl_coordinate WHERE coord_page = 3");
		ViewActivity view = openPage(2);
		RelativeLayout rl_tag = view.findViewById(R.id.rl_tag);
		assertEquals(0, rl_tag.getChildCount());
		flick(view.findViewById(R.id.image_view), 300, 100);
		assertEquals(2, rl_tag.getChildCount());
	}

	@Test
	public void zoomedPageDragsUntilDoubleTapResetsIt() {
		ViewActivity view = openPage(0);
		ImageView image = view.findViewById(R.id.image_view);
		// Spreading two fingers from 40 to 120 px apart pushes the scale well past 1.5 times the
		// fit scale.
		pinch(image, 40, 120);
		assertTrue(scale(image) > 470F / 800F * 1.5F);

		SeekBar sbar_page = view.findViewById(R.id.sbar_page);
		// While the page is zoomed, a flick drags the image instead of turning the page.
		flick(image, 300, 100);
		assertEquals(0, sbar_page.getProgress());
		assertTrue(scale(image) > 470F / 800F * 1.5F);

		// Two quick taps make a double tap, which restores the fit scale 470/800 so that flicks
		// turn pages again.
		tap(image);
		tap(image);
		assertEquals(470F / 800F, scale(image), 0.001F);
		flick(image, 300, 100);
		assertEquals(1, sbar_page.getProgress());
	}

	@Test
	public void pageViewDeclaredWithAnImageFitsItOnLayout() {
		// A page view given its drawable through the src attribute fits that drawable when it is
		// laid out at 320 × 470.
		AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.src, "@drawable/page_001").build();
		TouchImageView image = new TouchImageView(main, attrs);
		assertNotNull(image.getDrawable());
		image.layout(0, 0, 320, 470);
		assertEquals(470F / 800F, scale(image), 0.001F);
	}

	private static float scale(ImageView image) {
		// MSCALE_X of the image matrix is the horizontal scale at which the page is drawn.
		float[] values = new float[9];
		image.getImageMatrix().getValues(values);
		return values[Matrix.MSCALE_X];
	}

	/** Two fingers spread from gap to gap2 apart around the middle of the page. */
	private static void pinch(View v, float gap, float gap2) {
		long now = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(fingers(now, MotionEvent.ACTION_DOWN, 1, gap));
		// The second finger goes down as pointer index 1, encoded in the action's pointer-index
		// bits.
		v.dispatchTouchEvent(fingers(now, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, gap));
		v.dispatchTouchEvent(fingers(now, MotionEvent.ACTION_MOVE, 2, gap2));
		v.dispatchTouchEvent(fingers(now, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, gap2));
		v.dispatchTouchEvent(fingers(now, MotionEvent.ACTION_UP, 1, gap2));
	}

	private static MotionEvent fingers(long time, int action, int count, float gap) {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			// The fingers straddle x 160, gap apart; y 235 is the vertical middle of a 470 px
			// view.
			coords[i].x = 160 + (i == 0 ? -gap : gap) / 2;
			coords[i].y = 235;
		}
		// After the pointer arrays come meta state, button state, x and y precision of 1, device
		// id, edge flags, source and flags.
		return MotionEvent.obtain(time, time, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void bottomBarOpensScreensThatReturnToThePage() {
		ViewActivity view = openPage(6);
		// For the bookmark, index and settings screens, the intent must carry from "ViewActivity"
		// and page_idx 6, and both the screen's back button and the back key must reopen the
		// reader at 6.
		int[] buttons = { R.id.btn_bookmark, R.id.btn_index, R.id.btn_setting };
		Class<? extends Activity>[] screens = new Class[] { BookMarkActivity.class, IndexActivity.class, SettingActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			view.findViewById(buttons[i]).performClick();
			Intent intent = next(view);
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			assertEquals("ViewActivity", intent.getStringExtra("from"));
			assertEquals(6, intent.getIntExtra("page_idx", -1));

			Activity screen = start(screens[i], intent);
			screen.findViewById(R.id.btn_back).performClick();
			assertReader(next(screen), 6);
			screen = start(screens[i], intent);
			pressBack(screen);
			assertReader(next(screen), 6);
		}
		// Home also passes page_idx to MainActivity, and the back key in the reader returns to
		// MainActivity.
		view.findViewById(R.id.btn_home).performClick();
		Intent home = next(view);
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(6, home.getIntExtra("page_idx", -1));

		view = openPage(6);
		pressBack(view);
		assertEquals(MainActivity.class.getName(), next(view).getComponent().getClassName());
	}

	private static void assertReader(Intent intent, int page_idx) {
		assertEquals(ViewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(page_idx, intent.getIntExtra("page_idx", -1));
	}
}
