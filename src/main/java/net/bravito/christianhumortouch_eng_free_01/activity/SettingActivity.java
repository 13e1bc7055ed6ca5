/*
 * Lets the user edit three stored preferences: a brightness level from 0 to 9, and laugh and page
 * sounds switched "on" or "off". All three are read and written as strings through `CustomUtil`'s
 * app preferences. Brightness is saved when the user releases the seek bar, and `settingInit` is
 * then re-applied so the change shows at once. Each toggle change is saved immediately. Back
 * navigation returns to `ViewActivity` with the received `page_idx` when the `from` extra names
 * it, otherwise to `MainActivity`.
 */
package net.bravito.christianhumortouch_eng_free_01.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import net.bravito.christianhumortouch_eng_free_01.MainActivity;
import net.bravito.christianhumortouch_eng_free_01.R;
import net.bravito.christianhumortouch_eng_free_01.util.CustomUtil;

public class SettingActivity extends Activity {
	private static final String TAG = SettingActivity.class.getSimpleName();
	
	TextView tv_title;
	Button btn_back;
	SeekBar sbar_brightness;
	ToggleButton btn_toggle_laugh_sound_on_off;
	ToggleButton btn_toggle_page_sound_on_off;
	
	CustomUtil util;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        
        util = new CustomUtil();
        
        layout_init();
	}
	
	private void layout_init() {
		// 화면 밝기 등을 지정
		CustomUtil.settingInit(this);
		
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0F);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(mClickListener);
		sbar_brightness = (SeekBar) findViewById(R.id.sbar_brightness);
		// Gives ten positions, 0 through 9, moved one step at a time.
		sbar_brightness.setMax(9);
		sbar_brightness.incrementProgressBy(1);
		String brightness = CustomUtil.getAppPreferences(SettingActivity.this, "brightness");
		// The stored value must parse as an integer; a non-numeric string makes `parseInt` throw
		// and stops the screen from opening.
		sbar_brightness.setProgress(Integer.parseInt(brightness));
		sbar_brightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
 			// Saves only when the finger lifts, not on every step of a drag; releasing at 7 stores
 			// "7" and then re-applies screen settings with it.
 			public void onStopTrackingTouch(SeekBar seekBar) {
 				CustomUtil.setAppPreferences(getApplicationContext(),
 						"brightness", String.valueOf(seekBar.getProgress()));
 				// 화면 밝기 등을 지정
 				CustomUtil.settingInit(SettingActivity.this);
 			}
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			// Left empty, so brightness is neither saved nor applied while the user drags.
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}
 		});
		
		btn_toggle_laugh_sound_on_off = (ToggleButton) findViewById(R.id.btn_toggle_laugh_sound_on_off);
		// The listener is attached before `setChecked`, so loading a stored "on" changes the
		// state, fires the listener and writes "on" back.
		btn_toggle_laugh_sound_on_off.setOnCheckedChangeListener(mCheckedChangeListener);
		String laugh_sound = CustomUtil.getAppPreferences(this, "laugh_sound");
		// Only the exact string "on" shows the toggle as checked; any other value shows it off.
		btn_toggle_laugh_sound_on_off.setChecked(laugh_sound.equals("on") ? true : false);
		btn_toggle_page_sound_on_off = (ToggleButton) findViewById(R.id.btn_toggle_page_sound_on_off);
		btn_toggle_page_sound_on_off.setOnCheckedChangeListener(mCheckedChangeListener);
		String page_sound = CustomUtil.getAppPreferences(this, "page_sound");
		btn_toggle_page_sound_on_off.setChecked(page_sound.equals("on") ? true : false);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Intent intent;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			intent = getIntent();
			String from = intent.getStringExtra("from");
			// Falls back to -1 when no `page_idx` extra was sent, and is passed on only when
			// returning to `ViewActivity`.
			int page_idx = intent.getIntExtra("page_idx", -1);
			if(from != null && from.equals(ViewActivity.class.getSimpleName())) {
				intent = new Intent(SettingActivity.this, ViewActivity.class);
				intent.putExtra("page_idx", page_idx);
			} else {
				intent = new Intent(SettingActivity.this, MainActivity.class);
			}
			startActivity(intent);
			// Removes the settings screen so it does not remain behind the destination.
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
	 * Handles the on-screen back button with the same destination rule as the back key.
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
					intent = new Intent(SettingActivity.this, ViewActivity.class);
					intent.putExtra("page_idx", page_idx);
				} else {
					intent = new Intent(SettingActivity.this, MainActivity.class);
				}
				startActivity(intent);
				finish();
				break;
			}
		}
	};

	/**
	 * Shared by both toggles, which are told apart by view id. There is no separate save step,
	 * since each change is written as soon as it happens.
	 */
	CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			switch (buttonView.getId()) {
			case R.id.btn_toggle_laugh_sound_on_off :
				CustomUtil.setAppPreferences(getApplicationContext(),
						"laugh_sound", isChecked ? "on" : "off");
				break;
			case R.id.btn_toggle_page_sound_on_off :
				CustomUtil.setAppPreferences(getApplicationContext(),
						"page_sound", isChecked ? "on" : "off");
				break;
			// Any other compound button that uses this listener changes nothing.
			default:
				break;
			}
		}
	};
}
