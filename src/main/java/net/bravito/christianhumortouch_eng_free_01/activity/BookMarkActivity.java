/*
 * Lists saved bookmarks and lets the user add, open or delete them. getData rebuilds the list from
 * the database. When the launching intent carries a page_idx of 0 or more, a first row offers to
 * save that page, followed by one row per stored bookmark with a delete button. Saving and
 * confirmed deletion both go through DBManager and then call getData again, so the list shows the
 * change. Leaving through the on-screen back button or the back key goes to ViewActivity at the
 * incoming page when the "from" extra names ViewActivity, and to MainActivity otherwise.
 */
package net.bravito.christianhumortouch_eng_free_01.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import net.bravito.christianhumortouch_eng_free_01.MainActivity;
import net.bravito.christianhumortouch_eng_free_01.R;
import net.bravito.christianhumortouch_eng_free_01.data.BookMarkModel;
import net.bravito.christianhumortouch_eng_free_01.database.DBManager;
import net.bravito.christianhumortouch_eng_free_01.util.CustomUtil;

public class BookMarkActivity extends Activity {
	
    private static final String TAG = BookMarkActivity.class.getSimpleName();
	
	Button btn_back;
	TextView tv_title;
	LinearLayout ll_bookmark;
	
	DBManager dbm;
	CustomUtil util;
	
	/**
	 * Type code passed to alertMessage so that its OK handler knows to delete the ids it received.
	 */
	private final int DELETE_PROCESS = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.bookmark);
		
		dbm = new DBManager(this);
    	util = new CustomUtil();
    	
    	layout_init();
    	getData();
	}
	
	private void layout_init() {
		
		// Settings are applied before the views are looked up and filled.
		CustomUtil.settingInit(BookMarkActivity.this);
		
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
	
		btn_back = (Button)findViewById(R.id.btn_back);
		btn_back.setOnClickListener(mClickListener);
				
		ll_bookmark = (LinearLayout)findViewById(R.id.ll_bookmark);
	}
	
	private void getData() {
		// Clearing first lets getData be called again after a save or delete without duplicating
		// rows.
		ll_bookmark.removeAllViews();
		
		Intent intent = getIntent();
		// -1 is the default when no page was passed, and it hides the save row; index 0 is a valid
		// page.
		final int new_page_idx = intent.getIntExtra("page_idx", -1);
		
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// the page the user came from can be saved as a new bookmark
		if(new_page_idx > -1) {
			LinearLayout ll = (LinearLayout)inflater.inflate(R.layout.bookmark_list_item, null);
			
			TextView tv_bookmark_title = (TextView)ll.findViewById(R.id.tv_bookmark_title);
			String new_bookmark_title = dbm.selectIndexTitleByPage(new_page_idx);
			// Pages are shown one-based: a page_idx of 4 displays as "p.5", followed by the
			// database's index title for that page.
			tv_bookmark_title.setText("p." + (new_page_idx + 1) + " " + new_bookmark_title);
			
			// The date view of this row keeps what the layout gives it, since the page is not
			// saved yet.
			TextView tv_bookmark_date = (TextView)ll.findViewById(R.id.tv_bookmark_date);
			
			Button btn_bookmark_save = (Button)ll.findViewById(R.id.btn_bookmark_save);
			btn_bookmark_save.setText("SAVE");
			btn_bookmark_save.setTextColor(this.getResources().getColor(R.color.COL_WHITE));
			btn_bookmark_save.setVisibility(View.VISIBLE);
			btn_bookmark_save.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// insertBookMark returns the text shown in the toast. The list is then
					// rebuilt, and because the intent still carries page_idx, the save row appears
					// again at the top.
					String msg = dbm.insertBookMark(new_page_idx);
					Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
					getData();					
				}
			});
			
			Button btn_bookmark_delete = (Button)ll.findViewById(R.id.btn_bookmark_delete);
			btn_bookmark_delete.setText("DEL");
			btn_bookmark_delete.setVisibility(View.GONE);
					
			ll_bookmark.addView(ll);
		}		
		
		ArrayList<BookMarkModel> items = dbm.selectBookMarkList();
		for(int i = 0; i < items.size(); i++) {
			// The values are copied into final locals so that the listeners created in this pass
			// capture this bookmark's id and page.
			final int tmp_bookmark_id = items.get(i).getBookmark_id();
			final int tmp_bookmark_page = items.get(i).getBookmark_page();
			String tmp_bookmark_title = items.get(i).getBookmark_title();
			String tmp_bookmark_date = items.get(i).getBookmark_date();
			
			LinearLayout ll = (LinearLayout)inflater.inflate(R.layout.bookmark_list_item, null);
			ll.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(BookMarkActivity.this, ViewActivity.class);
					intent.putExtra("page_idx", tmp_bookmark_page);
					startActivity(intent);
					finish();
				}
			});
			
			TextView tv_bookmark_title = (TextView)ll.findViewById(R.id.tv_bookmark_title);
			// A missing title, an empty one or the literal text "null" is shown as " - ".
			if(tmp_bookmark_title == null || tmp_bookmark_title.equals("") || tmp_bookmark_title.equals("null")) {
				tmp_bookmark_title = " - ";
			} 
			tv_bookmark_title.setText("p." + (tmp_bookmark_page + 1) + " " + tmp_bookmark_title);
			
			TextView tv_bookmark_date = (TextView)ll.findViewById(R.id.tv_bookmark_date);
			// The stored date must be a numeric string. Otherwise Long.parseLong throws
			// NumberFormatException and the list stops building at this row.
			tv_bookmark_date.setText(util.changeDateFormat(Long.parseLong(tmp_bookmark_date), "yyyy.MM.dd"));
			
			Button btn_bookmark_save = (Button)ll.findViewById(R.id.btn_bookmark_save);
			btn_bookmark_save.setText("SAVE");
			btn_bookmark_save.setTextColor(this.getResources().getColor(R.color.COL_WHITE));
			btn_bookmark_save.setVisibility(View.GONE);
			
			Button btn_bookmark_delete = (Button)ll.findViewById(R.id.btn_bookmark_delete);
			btn_bookmark_delete.setText("DEL");
			btn_bookmark_delete.setVisibility(View.VISIBLE);
			btn_bookmark_delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// deleteBookMarks takes a list, so the single id is wrapped; nothing is
					// deleted until the dialog's OK is pressed.
					ArrayList<Integer> arr_delete_list = new ArrayList<Integer>();
					arr_delete_list.add(tmp_bookmark_id);
					alertMessage("Do you want to delete this page?", DELETE_PROCESS, arr_delete_list);
				}
			});
			
			ll_bookmark.addView(ll);
		}
	}
		
	OnClickListener mClickListener = new OnClickListener() {
		public void onClick(View v) {
			switch(v.getId()) {
			case R.id.btn_back:
				// If "from" equals ViewActivity's simple name, this returns there with the same
				// page_idx, which is -1 if none was passed. Any other or missing value goes to
				// MainActivity.
				Intent intent = getIntent();
				String from = intent.getStringExtra("from");
				int page_idx = intent.getIntExtra("page_idx", -1);
				
				Intent new_intent = null;
				if(from != null && from.equals(ViewActivity.class.getSimpleName())) {
					new_intent = new Intent(BookMarkActivity.this, ViewActivity.class);		
					new_intent.putExtra("page_idx", page_idx);
				} else {
					new_intent = new Intent(BookMarkActivity.this, MainActivity.class);		
				}
				startActivity(new_intent);
				finish();
				break;
			}
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Same routing as the on-screen back button; other keys skip the switch and go
			// straight to the default handling.
			Intent intent = getIntent();
			String from = intent.getStringExtra("from");
			int page_idx = intent.getIntExtra("page_idx", -1);
			
			Intent new_intent = null;
			if(from != null && from.equals(ViewActivity.class.getSimpleName())) {
				new_intent = new Intent(BookMarkActivity.this, ViewActivity.class);		
				new_intent.putExtra("page_idx", page_idx);
			} else {
				new_intent = new Intent(BookMarkActivity.this, MainActivity.class);		
			}
			startActivity(new_intent);
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Shows a confirmation dialog and returns it. On OK with DELETE_PROCESS, the ids in arr are
	 * deleted and the list is rebuilt, while Cancel only dismisses.
	 */
	public AlertDialog alertMessage(String msg, final int type, final ArrayList<Integer> arr) {
        return new AlertDialog.Builder(this)
		        .setTitle(getString(R.string.msg_alert_e))
		        .setMessage(msg)
		        .setPositiveButton(getString(R.string.txt_ok_e), new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		            	switch(type) {
		            	case DELETE_PROCESS:
		                	dbm.deleteBookMarks(arr);
		                	getData();                 		
		            		break;
		            	}
		            }
		        })
		        .setNegativeButton(getString(R.string.txt_cancel_e), new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {}
		        }).show();
    }
}
