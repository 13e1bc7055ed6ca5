/*
 * Checks the chapter list. It shows six rows numbered and titled from tbl_index, each with its
 * start page. Choosing a row opens the reader on that start page, which is confirmed by the page
 * number the reader's tap toasts.
 */
package net.bravito.christianhumortouch_eng_free_01.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import net.bravito.christianhumortouch_eng_free_01.R;

import org.junit.Test;

public class IndexActivityTest extends AppTest {

	@Test
	public void listsChaptersAndOpensTheirStartPage() {
		IndexActivity index = start(IndexActivity.class, new Intent(main, IndexActivity.class));
		ListView list = index.findViewById(R.id.lv_index_list);
		assertEquals(6, list.getChildCount());
		assertEquals("1. Church Life", text(list.getChildAt(0), R.id.tv_index_title));
		assertEquals("3. Prayer Time", text(list.getChildAt(2), R.id.tv_index_title));
		// The start page shown here ("9 page") is the page the reader opened from this row must
		// show.
		assertEquals("9 page", text(list.getChildAt(2), R.id.tv_index_start_page));
		assertEquals("5. The Pastor's Study", text(list.getChildAt(4), R.id.tv_index_title));

		list.getChildAt(2).performClick();
		Intent intent = next(index);
		assertEquals(ViewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(9, shownPage(start(ViewActivity.class, intent)));
	}
}
