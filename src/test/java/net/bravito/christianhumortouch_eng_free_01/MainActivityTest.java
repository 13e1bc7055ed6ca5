/*
 * Robolectric tests of the launch screen, run on the MainActivity that AppTest has already started
 * before each test. They check what the first start leaves behind: table row counts, default
 * preferences stored as strings, and the window brightness. They also check that a second start
 * keeps stored values, what tapping the screen opens, and that the back key offers the full
 * version instead of quitting. State is read through the same database helper and preference
 * helper the app uses.
 */
package net.bravito.christianhumortouch_eng_free_01;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import net.bravito.christianhumortouch_eng_free_01.activity.AppTest;
import net.bravito.christianhumortouch_eng_free_01.activity.ViewActivity;
import net.bravito.christianhumortouch_eng_free_01.database.DBManager;
import net.bravito.christianhumortouch_eng_free_01.util.CustomUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainActivityTest extends AppTest {

	/**
	 * Opens its own readable handle on the app's database for each count and closes it after.
	 */
	private long rows(String table) {
		SQLiteDatabase db = new DBManager(main).getReadableDatabase();
		long n = DatabaseUtils.queryNumEntries(db, table);
		db.close();
		return n;
	}

	@Test
	public void firstStartLoadsAssetsStoresSettingsAndOpensPageOne() {
		// 6 chapter rows and 24 coordinate rows come from the first-start load; 24 is also the
		// page count the reader tests treat as the last page (index 23).
		assertEquals(6, rows("tbl_index"));
		assertEquals(24, rows("tbl_coordinate"));
		// Preferences hold strings; brightness "7" is a SeekBar step, and
		// SettingData.BRIGHTNESS[7] is 0.8F, which the window attribute below must equal.
		assertEquals("7", CustomUtil.getAppPreferences(main, "brightness"));
		assertEquals("on", CustomUtil.getAppPreferences(main, "laugh_sound"));
		assertEquals("on", CustomUtil.getAppPreferences(main, "page_sound"));
		assertEquals(0.8F, main.getWindow().getAttributes().screenBrightness, 0.001F);

		// Tapping the main layout opens the reader at page index 0 and finishes the launch screen.
		main.findViewById(R.id.ll_main).performClick();
		Intent intent = next(main);
		assertEquals(ViewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(0, intent.getIntExtra("page_idx", 0));
		assertTrue(main.isFinishing());
	}

	@Test
	public void laterStartsKeepTablesAndSettings() {
		// Stored step 2 maps to BRIGHTNESS[2] = 0.3F; the second start must apply it rather than
		// reset to the default step 7.
		CustomUtil.setAppPreferences(main, "brightness", "2");
		CustomUtil.setAppPreferences(main, "page_sound", "off");
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Drains queued main-looper tasks so any work queued by the second start has run before
		// the checks.
		idle();
		// Unchanged counts show the second start does not load the rows again.
		assertEquals(6, rows("tbl_index"));
		assertEquals(24, rows("tbl_coordinate"));
		assertEquals("off", CustomUtil.getAppPreferences(again, "page_sound"));
		assertEquals(0.3F, again.getWindow().getAttributes().screenBrightness, 0.001F);
	}

	@Test
	public void backKeyOffersTheFullVersion() {
		// Back does not finish this build; it shows a dialog with OK and Quit buttons.
		pressBack(main);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertFalse(main.isFinishing());
		assertEquals("Would you like to buy full version?", shadowOf(dialog).getMessage());
		assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals("Quit", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
	}
}
