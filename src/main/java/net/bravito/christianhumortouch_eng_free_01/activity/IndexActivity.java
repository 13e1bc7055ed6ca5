/*
 * Shows a numbered table of contents whose entries come from `DBManager.selectIndex()`. Tapping an
 * entry opens `ViewActivity` at that entry's start page. The hardware back key and the on-screen
 * back button share the same rule: go back to `ViewActivity`, passing on the received `page_idx`,
 * when the `from` extra names it, otherwise go to `MainActivity`. Every route finishes this
 * screen. `onCreate` must build `dbm` and find the views before `getData` fills the list.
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
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import net.bravito.christianhumortouch_eng_free_01.MainActivity;
import net.bravito.christianhumortouch_eng_free_01.R;
import net.bravito.christianhumortouch_eng_free_01.data.IndexModel;
import net.bravito.christianhumortouch_eng_free_01.database.DBManager;
import net.bravito.christianhumortouch_eng_free_01.util.CustomUtil;

public class IndexActivity extends Activity {
	private static final String TAG = IndexActivity.class.getSimpleName();
	
	TextView tv_title;
	Button btn_back;
	ListView lv_index_list;
	DBManager dbm;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.index);
        
        // Created before `getData` runs, because `getData` queries it.
        dbm = new DBManager(this);
        
        // Must run before `getData`, which sets the adapter on the `lv_index_list` found here.
        layout_init();
        getData();
	}
	
	private void layout_init() {
		// 화면크기 및 밝기지정
		CustomUtil.settingInit(this);
		
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0F);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(mClickListener);
		
		lv_index_list = (ListView) findViewById(R.id.lv_index_list);
		lv_index_list.setSelector(R.drawable.empty_selector);
	}
	
	private void getData() {
		// The returned list becomes the adapter's backing list; an empty list simply shows no
		// rows.
		ArrayList<IndexModel> arr_index = dbm.selectIndex();
		IndexListAdapter adapter = new IndexListAdapter(this, R.layout.index_list_item, arr_index); 
		lv_index_list.setAdapter(adapter); 
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Intent intent;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			intent = getIntent();
			String from = intent.getStringExtra("from");
			// Falls back to -1 when no `page_idx` extra was sent; the value is passed on unchanged
			// and only when returning to `ViewActivity`.
			int page_idx = intent.getIntExtra("page_idx", -1);
			// Compared with the class's simple name, so a caller must put exactly "ViewActivity"
			// in `from`; a missing or different value leads to `MainActivity`.
			if(from != null && from.equals(ViewActivity.class.getSimpleName())) {
				intent = new Intent(IndexActivity.this, ViewActivity.class);
				intent.putExtra("page_idx", page_idx);
			} else {
				intent = new Intent(IndexActivity.this, MainActivity.class);
			}
			startActivity(intent);
			// Removes this screen so it does not stay behind the activity just started.
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public AlertDialog alertMessage(String msg, final int type) {
		AlertDialog dialog = new AlertDialog.Builder(this).
			setTitle("알림").
			setMessage(msg).
			setPositiveButton("확인", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if(type == 1) {
						
					}
				}
			}).
			setNegativeButton("취소", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			}).
			show();
		return dialog;
	}
	
	/**
	 * Handles the on-screen back button with the same destination rule as the back key in
	 * `onKeyDown`.
	 */
	View.OnClickListener mClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
			case R.id.btn_back:
				intent = getIntent();
				String from = intent.getStringExtra("from");
				int page_idx = intent.getIntExtra("page_idx", -1);
				if(from != null && from.equals(ViewActivity.class.getSimpleName())) {
					intent = new Intent(IndexActivity.this, ViewActivity.class);
					intent.putExtra("page_idx", page_idx);
				} else {
					intent = new Intent(IndexActivity.this, MainActivity.class);
				}
				startActivity(intent);
				finish();
				break;
			}
		}
	};
	
	private class IndexListAdapter extends ArrayAdapter<IndexModel> {
		/**
		 * Kept so `getView` can read models by position from the same list given to the
		 * superclass.
		 */
		private ArrayList<IndexModel> items;
		
		public IndexListAdapter(Context context, int textViewResourceId, ArrayList<IndexModel> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// Reuses a recycled row when one is offered and inflates a new row only when none is.
			if(v == null) {
				LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.index_list_item, null);
			}
			final IndexModel model = items.get(position);
			// A null entry skips binding, so the row is returned with whatever text and listener
			// it already held.
			if(model != null) {
				TextView tv_index_title = (TextView) v.findViewById(R.id.tv_index_title);
				// Numbering is one-based: position 0 with title "Intro" shows "1. Intro".
				tv_index_title.setText((position+1) + ". " + model.getTitle());
				TextView tv_index_start_page = (TextView) v.findViewById(R.id.tv_index_start_page);
				tv_index_start_page.setText(String.valueOf(model.getStart_page()) + " page");
				// 이벤트 처리
				v.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(IndexActivity.this, ViewActivity.class);
						// Start pages are one-based while `page_idx` is zero-based: start page 12
						// opens `page_idx` 11.
						intent.putExtra("page_idx", model.getStart_page() - 1);
						startActivity(intent);
						finish();
				    }
				});
			}
			return v;
		}
	}
}
