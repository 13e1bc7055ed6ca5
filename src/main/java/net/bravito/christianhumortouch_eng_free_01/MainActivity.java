/*
 * Shows the start screen and prepares app state before it. On creation it runs the database
 * manager's index and coordinate inserts. It then writes defaults for the brightness, laugh_sound
 * and page_sound preferences when they are missing or empty, and applies settings through
 * CustomUtil.settingInit. A tap on ll_main opens ViewActivity and closes this screen. The back key
 * does not leave directly: it opens a dialog whose two buttons both finish the activity and end
 * the process.
 */
package net.bravito.christianhumortouch_eng_free_01;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import net.bravito.christianhumortouch_eng_free_01.activity.ViewActivity;
import net.bravito.christianhumortouch_eng_free_01.data.SettingData;
import net.bravito.christianhumortouch_eng_free_01.database.DBManager;
import net.bravito.christianhumortouch_eng_free_01.util.CustomUtil;

public class MainActivity extends Activity {
    
    private static final String TAG = MainActivity.class.getSimpleName();
    
    CustomUtil util;
    DBManager dbm;
    LinearLayout ll_main;
    boolean mFlag = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
      
        dbm = new DBManager(this);
        util = new CustomUtil();
                
        // The database inserts run first, before any preference defaults are written and before
        // the tap handler can open ViewActivity.
        dbm.insertIndex();
        dbm.insertCoordinate();
        
        String brightness = CustomUtil.getAppPreferences(MainActivity.this, "brightness");
        // A null or empty value counts as unset. The default is the index three from the end of
        // SettingData.BRIGHTNESS, so with ten entries "7" is stored, as a string like every
        // preference here.
        if(brightness == null || brightness.equals("")) {
            CustomUtil.setAppPreferences(MainActivity.this, "brightness", String.valueOf(SettingData.BRIGHTNESS.length - 3));
        }
        
        String laugh_sound = CustomUtil.getAppPreferences(MainActivity.this, "laugh_sound");
        if(laugh_sound == null || laugh_sound.equals("")) {
        	CustomUtil.setAppPreferences(MainActivity.this, "laugh_sound", "on");
        }
        
        String page_sound = CustomUtil.getAppPreferences(MainActivity.this, "page_sound");
        if(page_sound == null || page_sound.equals("")) {
        	CustomUtil.setAppPreferences(MainActivity.this, "page_sound", "on");
        }
        
        // This runs only after all three defaults exist, so settingInit sees filled-in values on
        // first launch.
        CustomUtil.settingInit(MainActivity.this);
        
        layout_init();
    }
    
    private void layout_init() {
        // Only an empty value is tested here, so this relies on onCreate having already replaced a
        // null brightness; called before that, equals would throw on null.
        if(CustomUtil.getAppPreferences(getApplicationContext(), "brightness").equals("")) {
            CustomUtil.setAppPreferences(getApplicationContext(), "brightness", String.valueOf(SettingData.BRIGHTNESS.length - 3));
        }
        
        CustomUtil.settingInit(MainActivity.this);

        ll_main = (LinearLayout)findViewById(R.id.ll_main);
        ll_main.setOnClickListener(mClickListener);
    }
    
    OnClickListener mClickListener = new OnClickListener() {
        
        @Override
        public void onClick(View v) {
            switch(v.getId()) {
            case R.id.ll_main:
                Intent intent = new Intent(MainActivity.this, ViewActivity.class);
                startActivity(intent);
                // Finishing takes the start screen off the back stack, so it is not shown again on
                // leaving ViewActivity.
                finish();
                break;
            }
        }
    };
    
    /**
     * Resets mFlag to false when a message whose what is 0 arrives.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 0) {
                mFlag = false;
            }
        }
    };
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			alertMessage("Would you like to buy full version?", 90);
			// Returning true consumes the back key, so the default finish does not run and leaving
			// happens only through the dialog.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
    
    /**
     * Builds and shows the dialog and returns it. Only type 90 is handled, and for it both OK and
     * Quit call finish and then System.exit(0), which ends the whole process rather than just this
     * activity. For any other type the buttons only dismiss the dialog.
     */
    public AlertDialog alertMessage(String msg, final int type) {
		return new AlertDialog.Builder(MainActivity.this).setTitle(
				getString(R.string.msg_alert_e)).setMessage(msg).setPositiveButton(
				getString(R.string.txt_ok_e),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (type) {
						case 90:
							// the store link is empty in this build
							if (!"".equals("")) {
								Intent marketLaunch = new Intent(
										Intent.ACTION_VIEW);
								marketLaunch.setData(Uri
										.parse(""));
								startActivity(marketLaunch);
							}
							finish();
							System.exit(0);
							break;

						default:
							break;
						}
					}
				}).setNegativeButton(getString(R.string.txt_quit_e),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (type) {
						case 90:
							finish();
							System.exit(0);
							break;
						}
					}
				}).show();
	}
}
