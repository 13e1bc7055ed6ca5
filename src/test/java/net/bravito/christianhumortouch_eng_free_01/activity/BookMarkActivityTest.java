/*
 * Tests the bookmark screen reached from the reader's bookmark button. In these tests, row 0 of
 * the list is the current page with a save button, and saved bookmarks follow it with a date and a
 * delete button. The tests save a page, reject a duplicate save and open a saved bookmark in the
 * reader. They also delete with confirmation, check newest-first order, and check the title given
 * when no chapter covers the page.
 */
package net.bravito.christianhumortouch_eng_free_01.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import net.bravito.christianhumortouch_eng_free_01.R;
import net.bravito.christianhumortouch_eng_free_01.database.DBManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class BookMarkActivityTest extends AppTest {

	/** The bookmark screen opened from the reader's bottom bar at page_idx. */
	private BookMarkActivity fromPage(int page_idx) {
		// Follows the reader's own intent so the screen gets the extras the bottom bar sends.
		ViewActivity view = openPage(page_idx);
		view.findViewById(R.id.btn_bookmark).performClick();
		return start(BookMarkActivity.class, next(view));
	}

	private static LinearLayout rows(BookMarkActivity bookmark) {
		return bookmark.findViewById(R.id.ll_bookmark);
	}

	private static View button(BookMarkActivity bookmark, int row, int id) {
		return rows(bookmark).getChildAt(row).findViewById(id);
	}

	@Test
	public void saveListOpenAndDeleteABookmark() {
		BookMarkActivity bookmark = fromPage(4);
		assertEquals(1, rows(bookmark).getChildCount());
		// Titles join the 1-based page with the chapter that holds it: index 4 becomes "p.5 Sunday
		// School".
		assertEquals("p.5 Sunday School", text(rows(bookmark).getChildAt(0), R.id.tv_bookmark_title));

		button(bookmark, 0, R.id.btn_bookmark_save).performClick();
		assertEquals("Saved.", toast());
		assertEquals(2, rows(bookmark).getChildCount());
		View saved = rows(bookmark).getChildAt(1);
		assertEquals("p.5 Sunday School", text(saved, R.id.tv_bookmark_title));
		// The saved date is shown as yyyy.MM.dd in the Asia/Seoul zone, so today is formatted the
		// same way for the comparison.
		SimpleDateFormat day = new SimpleDateFormat("yyyy.MM.dd", Locale.KOREA);
		day.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
		assertEquals(day.format(new Date()), text(saved, R.id.tv_bookmark_date));
		assertEquals(View.VISIBLE, saved.findViewById(R.id.btn_bookmark_delete).getVisibility());
		assertEquals(View.GONE, saved.findViewById(R.id.btn_bookmark_save).getVisibility());

		// Saving the same page again is refused with a toast and adds no row.
		button(bookmark, 0, R.id.btn_bookmark_save).performClick();
		assertEquals("This page already exists.", toast());
		assertEquals(2, rows(bookmark).getChildCount());

		rows(bookmark).getChildAt(1).performClick();
		// Clicking the saved row starts the reader at that bookmark, which shows page 5.
		assertEquals(5, shownPage(start(ViewActivity.class, next(bookmark))));

		button(bookmark, 1, R.id.btn_bookmark_delete).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to delete this page?", shadowOf(dialog).getMessage());
		// The row is removed only after the dialog is confirmed; idle drains the main looper
		// before rows are counted.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(1, rows(bookmark).getChildCount());
	}

	@Test
	public void bookmarksNewestFirstUnderTheChapterHoldingThePage() throws InterruptedException {
		BookMarkActivity bookmark = fromPage(3);
		assertEquals("p.4 Church Life", text(rows(bookmark).getChildAt(0), R.id.tv_bookmark_title));
		button(bookmark, 0, R.id.btn_bookmark_save).performClick();
		// The short sleep keeps the two saves' timestamps apart, so their newest-first order is
		// fixed.
		Thread.sleep(5);
		bookmark = fromPage(0);
		assertEquals("p.1 Church Life", text(rows(bookmark).getChildAt(0), R.id.tv_bookmark_title));
		button(bookmark, 0, R.id.btn_bookmark_save).performClick();
		// Newest first: page 1, saved last, sits in row 1 above page 4 in row 2.
		assertEquals("p.1 Church Life", text(rows(bookmark).getChildAt(1), R.id.tv_bookmark_title));
		assertEquals("p.4 Church Life", text(rows(bookmark).getChildAt(2), R.id.tv_bookmark_title));
	}

	@Test
	public void pageWithoutChapterIsSavedUnderADash() {
		// With the chapter table emptied, no chapter covers the page and the title falls back to "
		// - " after the page: index 2 gives "p.3  - ".
		new DBManager(main).getWritableDatabase().execSQL("DELETE FROM tbl_index");
		BookMarkActivity bookmark = fromPage(2);
		button(bookmark, 0, R.id.btn_bookmark_save).performClick();
		assertEquals("p.3  - ", text(rows(bookmark).getChildAt(1), R.id.tv_bookmark_title));
	}
}
