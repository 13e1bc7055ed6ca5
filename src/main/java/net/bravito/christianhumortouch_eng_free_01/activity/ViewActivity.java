/*
 * Shows one humor page image at a time in a touch-zoomable image view and overlays a tappable tag
 * on a region whose coordinates come from the database for that page. page_idx is the shared
 * cursor: onCreate reads it from the intent, the seek bar and next/previous image events change
 * it, and movePage clamps it, swaps the image and rebuilds the tag through checkTagExists and
 * createTag. Tapping the tag toggles hide and show animations and, when the laugh preference is
 * "on", plays a laugh after a delay. The bottom-bar buttons open other screens with the current
 * page, and the back key returns to MainActivity; both finish this activity.
 */
package net.bravito.christianhumortouch_eng_free_01.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import net.bravito.christianhumortouch_eng_free_01.MainActivity;
import net.bravito.christianhumortouch_eng_free_01.R;
import net.bravito.christianhumortouch_eng_free_01.control.OnImageViewTouchEventListener;
import net.bravito.christianhumortouch_eng_free_01.control.TouchImageView;
import net.bravito.christianhumortouch_eng_free_01.data.Const;
import net.bravito.christianhumortouch_eng_free_01.data.CoordinateModel;
import net.bravito.christianhumortouch_eng_free_01.database.DBManager;
import net.bravito.christianhumortouch_eng_free_01.util.CustomUtil;

public class ViewActivity extends Activity {

    private static final String TAG = ViewActivity.class
	    .getSimpleName();

	/**
	 * Status bar heights in pixels for each density bucket; createTag picks one by densityDpi but
	 * only writes it to the log.
	 */
	private static final int LOW_DPI_STATUS_BAR_HEIGHT = 19;
	private static final int MEDIUM_DPI_STATUS_BAR_HEIGHT = 25;
	private static final int HIGH_DPI_STATUS_BAR_HEIGHT = 38;

	/**
	 * Created with the activity on the main thread, so posted runnables run on the UI thread; it
	 * carries the delayed laugh start and the posted tag rebuild, and onDestroy clears it.
	 */
	private Handler mHandler = new Handler();

	CustomUtil util;
	DBManager dbm;
	TouchImageView imageView;
	/**
	 * Zero-based index into Const.page_list; the database lookup and the page toast both use
	 * page_idx + 1.
	 */
	private int page_idx = 0;
	MediaPlayer mp; // laugh
	MediaPlayer mp_page_sound; // page sound

	LinearLayout ll_bottom;
	Button btn_home, btn_bookmark, btn_index, btn_setting;
	SeekBar sbar_page;
	RelativeLayout rl_tag;

	Animation ani_tag_appear;
	Animation ani_tag_text_appear;
	Animation ani_tag_disappear;
	Animation ani_tag_text_disappear;
	Animation ani_shake_finger;
	Animation ani_bottom_appear;
	/**
	 * False while the current tag is showing and true after a tap has hidden it; one flag serves
	 * whichever tag exists, and movePage resets it for each new page.
	 */
	private boolean show = false;
	
    @Override
    
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

	    setContentView(R.layout.view);
	    dbm = new DBManager(this);
	    util = new CustomUtil();

	    // Both players are created once and reused, so every page turn and every laugh calls
	    // start() on the same instance.
	    mp = MediaPlayer.create(this, R.raw.laugh);
	    mp_page_sound = MediaPlayer.create(this, R.raw.page2);
	    // The caller's page defaults to the first page and is not checked here; movePage clamps it
	    // before use.
	    page_idx = getIntent().getIntExtra("page_idx", 0);

	    // layout_init must run first because movePage uses imageView and sbar_page, and
	    // checkTagExists uses rl_tag and the loaded animations.
	    layout_init();
	    movePage();
	}
    
    @Override

	protected void onDestroy() {
	    super.onDestroy();
	    // Pending runnables are dropped before the players are released, so a delayed mp.start()
	    // or tag rebuild cannot run on a released player; nulling the players makes a second pass
	    // skip them.
	    mHandler.removeCallbacksAndMessages(null);

	    if (mp != null) {
	    	mp.stop();
	    	mp.release();
	    	mp = null;
	    }

	    if (mp_page_sound != null) {
	    	mp_page_sound.stop();
	    	mp_page_sound.release();
	    	mp_page_sound = null;
	    }
	}
    
	private void layout_init() {
	    // SharedPreferences 에 환경설정값이 저장 되어 있는지 검사, 기본값 없으면 수동으로 저장
	    CustomUtil.settingInit(this);

	    imageView = (TouchImageView) findViewById(R.id.image_view);
	    imageView.setOnTouchEventListener(imgViewListener);

	    rl_tag = (RelativeLayout) findViewById(R.id.rl_tag);

	    ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
	    ll_bottom.setVisibility(View.GONE);

	    btn_home = (Button) findViewById(R.id.btn_home);
	    btn_home.setOnClickListener(mClickListener);
	    
	    
	    sbar_page = (SeekBar)findViewById(R.id.sbar_page);
	    // Progress maps one to one onto page index, so the maximum is the last index; for example,
	    // 30 pages give progress 0 to 29.
	    sbar_page.setMax(Const.page_list.length - 1);
	    sbar_page.setOnSeekBarChangeListener(mSeekBarListener);
	    // A programmatic setProgress only reaches the empty onProgressChanged, so it loads no
	    // page; onCreate loads it through movePage.
	    sbar_page.setProgress(page_idx);
	    
	    btn_bookmark = (Button) findViewById(R.id.btn_bookmark);
	    btn_bookmark.setOnClickListener(mClickListener);
	    
	    btn_index = (Button) findViewById(R.id.btn_index);
	    btn_index.setOnClickListener(mClickListener);
	    
	    btn_setting = (Button) findViewById(R.id.btn_setting);
	    btn_setting.setOnClickListener(mClickListener);

	    // animation
	    ani_bottom_appear = AnimationUtils.loadAnimation(this,
		    R.anim.bottom_appear);
	    // The bottom bar is visible only while this animation runs: the start shows it and the end
	    // hides it again, so each run flashes the controls briefly, and callers start it only when
	    // the bar is GONE so a running flash is not restarted.
	    ani_bottom_appear.setAnimationListener(new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
		    ll_bottom.setVisibility(View.VISIBLE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
		    ll_bottom.setVisibility(View.GONE);
		}
	    });
	    // Flashes the controls once when the screen opens.
	    ll_bottom.startAnimation(ani_bottom_appear);

	    ani_tag_appear = AnimationUtils.loadAnimation(this,
		    R.anim.tag_appear_to_right);
	    // Fill-after keeps each tag animation's end state, so a hidden tag stays hidden and a
	    // shown one stays in place instead of snapping back.
	    ani_tag_appear.setFillAfter(true);
	   
	    ani_tag_text_appear = AnimationUtils.loadAnimation(this,
		    R.anim.tag_appear);
	    ani_tag_text_appear.setFillAfter(true);

	    ani_tag_disappear = AnimationUtils.loadAnimation(this,
		    R.anim.tag_disappear_to_left);
	    ani_tag_disappear.setFillAfter(true);
	   
	    ani_tag_text_disappear = AnimationUtils.loadAnimation(this,
		    R.anim.tag_disappear);
	    ani_tag_text_disappear.setFillAfter(true);

	    ani_shake_finger = AnimationUtils.loadAnimation(this,
		    R.anim.shake_finger);
	    ani_shake_finger.setFillAfter(true);

	}

    /**
     * Each button opens its screen with "from" set to this class's simple name and the current
     * page_idx, then finishes, so returning means opening this screen again with that page.
     */
    View.OnClickListener mClickListener = new View.OnClickListener()
    {
    	@Override
    	public void onClick(View v)
    	{
    		switch (v.getId()) {
    		case R.id.btn_home:
    			Intent it_main = new Intent(ViewActivity.this,
    					MainActivity.class);
    			it_main.putExtra("from", ViewActivity.class.getSimpleName());
    			it_main.putExtra("page_idx", page_idx);
    			startActivity(it_main);
    			finish();
    			break;
    		case R.id.btn_bookmark:
    			Intent it_book = new Intent(ViewActivity.this,
    					BookMarkActivity.class);
    			it_book.putExtra("from", ViewActivity.class.getSimpleName());
    			it_book.putExtra("page_idx", page_idx);
    			startActivity(it_book);
    			finish();
    			break;
    		case R.id.btn_index:
    			Intent it_index = new Intent(ViewActivity.this,
    					IndexActivity.class);
    			it_index.putExtra("from", ViewActivity.class.getSimpleName());
    			it_index.putExtra("page_idx", page_idx);
    			startActivity(it_index);
    			finish();
    			break;
    		case R.id.btn_setting:
    			Intent it_setting = new Intent(ViewActivity.this,
    					SettingActivity.class);
    			it_setting.putExtra("from", ViewActivity.class.getSimpleName());
    			it_setting.putExtra("page_idx", page_idx);
    			startActivity(it_setting);
    			finish();
    			break;
    		}
    	}
    };

    private SeekBar.OnSeekBarChangeListener mSeekBarListener = new SeekBar.OnSeekBarChangeListener()
    {
    	@Override
    	public void onStopTrackingTouch(SeekBar seekBar)
    	{
    		// The page loads only when the thumb is released, not on every progress step, so a
    		// drag does not load each image in between; unlike a swipe, this path plays no page
    		// sound.
    		page_idx = seekBar.getProgress();
    		movePage();
    	}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
		}
    
    };


    /**
     * Of the image view's events, only RESIZE, SETCTZ, GONEXT, GOPREV and CLICK change anything;
     * the rest are only logged.
     */
    private OnImageViewTouchEventListener imgViewListener = new OnImageViewTouchEventListener() {

	@Override
	public void onStatusChanged(View v, int nEventType, float nParam,
		float nParam2) {

	    if (nEventType == TouchImageView.TIMGVIEW_EVT_TYPE_MIN) {
		Log.d(TAG,
			"onStatusChanged() : TIMGVIEW_EVT_TYPE_MIN");
	    } else if (nEventType == TouchImageView.TIMGVIEW_EVT_TYPE_HIDE) {
		Log.d(TAG,
			"onStatusChanged() : TIMGVIEW_EVT_TYPE_HIDE");
	    } else if (nEventType == TouchImageView.TIMGVIEW_EVT_TYPE_RESIZE) {
		Log.d(TAG,
			"onStatusChanged() : TIMGVIEW_EVT_TYPE_RESIZE");
		// A resize changes how image coordinates map to the screen, so the tag is rebuilt at the
		// new mapped position.
		checkTagExists();
	    } else if (nEventType == TouchImageView.TIMGVIEW_EVT_TYPE_NOMIN) {
		Log.d(TAG,
			"onStatusChanged() : TIMGVIEW_EVT_TYPE_NOMIN");
	    } else if (nEventType == TouchImageView.TIMGVIEW_EVT_TYPE_MOVE) {
		Log.d(TAG,
			"onStatusChanged() : TIMGVIEW_EVT_TYPE_MOVE");
	    } else if (nEventType == TouchImageView.TIMGVIEW_EVT_TYPE_GONEXT) {
		Log.d(TAG,
			"onStatusChanged() : TIMGVIEW_EVT_TYPE_GONEXT");

		if (ll_bottom.getVisibility() == View.GONE) {
		    ll_bottom.startAnimation(ani_bottom_appear);
		}

		// At the last index the page stays the same and only a toast appears; the page sound plays
		// only when the index really changes.
		if (page_idx < Const.page_list.length - 1) {
		    page_idx++;
		    playPageSound();
		    movePage();
		} else {
		    Toast.makeText(getApplicationContext(), "Last page.",
			    Toast.LENGTH_SHORT).show();
		}

	    } else if (nEventType == TouchImageView.TIMGVIEW_EVT_TYPE_GOPREV) {
		Log.d(TAG,
			"onStatusChanged() : TIMGVIEW_EVT_TYPE_GOPREV");

		if (ll_bottom.getVisibility() == View.GONE) {
		    ll_bottom.startAnimation(ani_bottom_appear);
		}

		if (page_idx > 0) {
		    page_idx--;
		    playPageSound();
		    movePage();
		} else {
		    Toast.makeText(getApplicationContext(), "First page.",
			    Toast.LENGTH_SHORT).show();
		}

	    } else if (nEventType == TouchImageView.TIMGVIEW_EVT_TYPE_SETCTZ) {
		Log.d(TAG,
			"onStatusChanged() : TIMGVIEW_EVT_TYPE_SETCTZ");
		// 이미지 크기가 정해진 뒤(레이아웃 후) 태그를 다시 만든다.
		mHandler.post(new Runnable() {

		    @Override
		    public void run() {
			checkTagExists();
		    }
		});
	    } else if (nEventType == TouchImageView.TIMGVIEW_EVT_TYPE_CLICK) {
		Log.d(TAG,
			"onStatusChanged() : TIMGVIEW_EVT_TYPE_CLICK");

		// Shows the one-based page number, so page_idx 0 reads "1 page".
		Toast.makeText(getApplicationContext(), (page_idx + 1) + " page",
			Toast.LENGTH_SHORT).show();

		if (ll_bottom.getVisibility() == View.GONE) {
		    ll_bottom.startAnimation(ani_bottom_appear);
		}
	    }
	}
    };
    

    /**
     * Back always opens MainActivity with no extras and finishes, then still passes the key on to
     * the default Activity handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	switch (keyCode) {
	case KeyEvent.KEYCODE_BACK:
	    Intent it = new Intent(this, MainActivity.class);
		startActivity(it);
	    finish();
	    break;

	}
	return super.onKeyDown(keyCode, event);

    }

    /**
     * Builds, shows and returns an alert with the given message, a Korean title and confirm and
     * cancel buttons.
     */
    public AlertDialog alertMessage(String msg, final int type) {
	return new AlertDialog.Builder(ViewActivity.this)
		.setTitle("알림")
		.setMessage(msg)
		.setPositiveButton("확인", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int i) {
			if (type == 0) {
			}

		    }
		})
		.setNegativeButton("취소", new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		    }
		}).show();
    }


    public void movePage() {
	// Out-of-range values are clamped, e.g. -1 becomes 0 and page_list.length becomes its last
	// index, so a bad extra cannot index past the array.
	if( page_idx < 0 )	page_idx = 0;
	else if( page_idx >= Const.page_list.length)	page_idx = Const.page_list.length -1;
	
    imageView.setImageResource(Const.page_list[page_idx]);
    // Keeps the seek bar in step when the page changed by swipe; this call does not reach
    // onStopTrackingTouch, so it does not loop back here.
    sbar_page.setProgress(page_idx);

	// Every newly loaded page starts with its tag showing, so the first tap hides it.
	show = false;

	checkTagExists();
    }
    
	private void playPageSound()
	{
		// 공통 환경설정의 페이지 소리 설정값을 불러옴.
		String page_sound = CustomUtil.getAppPreferences(this,
				"page_sound");
		// The preference is a string and only an exact "on" plays; a missing value (null) stays
		// silent. start() on a finished player replays from the beginning.
		if (page_sound != null && page_sound.equals("on")) {
			mp_page_sound.start();
		}
	}

    private void checkTagExists() {
	Log.w(TAG, "checkTagExists()");

	// Old tag views have their animations cleared and are removed before any new tag is added, so
	// rl_tag never holds more than one tag pair.
	for (int i = 0; i < rl_tag.getChildCount(); i++) {
	    rl_tag.getChildAt(i).clearAnimation();
	}
	rl_tag.removeAllViews();
	
	// 해당 페이지의 태그 좌표를 DB 에서 읽어온다.
	CoordinateModel model = dbm.selectCoordinateByPage(page_idx + 1);
	// A page with no stored row gets no tag; each page has at most one tag rectangle because one
	// model is read.
	if (model != null) {
	    createTag(model.getX(), model.getY(), model.getW(), model.getH());
	}
    }

    /**
     * Database coordinates are first scaled by a density factor (1 for low, medium and high, 2 for
     * xhigh, displayMetrics.density for any other) and then passed to the image view, with true
     * for positions and false for sizes; e.g. at xhigh x = 100 is passed as 200, and at density
     * 3.0 it is passed as 300.
     */
    private void createTag(int x, int y, int w, int h) {
	Log.w(TAG, "createTag()");

	int nX = 0, nY = 0, nW = 0, nH = 0;

	// get density dpi
	DisplayMetrics displayMetrics = new DisplayMetrics();
	((WindowManager) getSystemService(Context.WINDOW_SERVICE))
		.getDefaultDisplay().getMetrics(displayMetrics);

	// 상태바 높이는 로그로만 남긴다.
	int statusBarHeight = 0;

	switch (displayMetrics.densityDpi) {
	case DisplayMetrics.DENSITY_LOW:
	    Log.w(TAG, "DisplayMetrics.DENSITY_LOW");
	    statusBarHeight = LOW_DPI_STATUS_BAR_HEIGHT;

	    nX = imageView.getRelativePosiXW(x, true);
	    nY = imageView.getRelativePosiYH(y, true);
	    nW = imageView.getRelativePosiXW(w, false);
	    nH = imageView.getRelativePosiYH(h, false);

	    break;
	case DisplayMetrics.DENSITY_MEDIUM:
	    Log.w(TAG, "DisplayMetrics.DENSITY_MEDIUM");
	    statusBarHeight = MEDIUM_DPI_STATUS_BAR_HEIGHT;

	    nX = imageView.getRelativePosiXW(x, true);
	    nY = imageView.getRelativePosiYH(y, true);
	    nW = imageView.getRelativePosiXW(w, false);
	    nH = imageView.getRelativePosiYH(h, false);

	    break;
	case DisplayMetrics.DENSITY_HIGH:
	    Log.w(TAG, "DisplayMetrics.DENSITY_HIGH");
	    statusBarHeight = HIGH_DPI_STATUS_BAR_HEIGHT;

	    nX = imageView.getRelativePosiXW(x, true);
	    nY = imageView.getRelativePosiYH(y, true);
	    nW = imageView.getRelativePosiXW(w, false);
	    nH = imageView.getRelativePosiYH(h, false);

	    break;
	case DisplayMetrics.DENSITY_XHIGH:
	    Log.w(TAG, "DisplayMetrics.DENSITY_XHIGH");

	    nX = imageView.getRelativePosiXW(x * 2, true);
	    nY = imageView.getRelativePosiYH(y * 2, true);
	    nW = imageView.getRelativePosiXW(w * 2, false);
	    nH = imageView.getRelativePosiYH(h * 2, false);

	    break;
	default:
	    statusBarHeight = MEDIUM_DPI_STATUS_BAR_HEIGHT;

	    nX = imageView.getRelativePosiXW((int) (x * displayMetrics.density), true);
	    nY = imageView.getRelativePosiYH((int) (y * displayMetrics.density), true);
	    nW = imageView.getRelativePosiXW((int) (w * displayMetrics.density), false);
	    nH = imageView.getRelativePosiYH((int) (h * displayMetrics.density), false);

	    break;
	}

	Log.w("StatusBarTest", "onCreate StatusBar Height= " + statusBarHeight);

	Display dis = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
		.getDefaultDisplay();
	int screenWidth = dis.getWidth();
	int screenHeight = dis.getHeight();

	Log.w(TAG, "screenWidth : " + screenWidth);
	Log.w(TAG, "screenHeight : " + screenHeight);

	// Both ratios are computed here only for the log below.
	double ratioX = screenWidth / Const.RESOLUTION_X;
	double ratioY = screenHeight / Const.RESOLUTION_Y;

	Log.w(TAG, "ratioX : " + ratioX);
	Log.w(TAG, "ratioY : " + ratioY);

	// TEST LOG
	Log.w(TAG, "nX : " + nX);
	Log.w(TAG, "nY : " + nY);
	Log.w(TAG, "nW : " + nW);
	Log.w(TAG, "nH : " + nH);

	// make tag and tag image
	RelativeLayout.LayoutParams relParam = new RelativeLayout.LayoutParams(nW, nH);
	relParam.setMargins(nX, nY, 0, 0);

	// create tag text
	final ImageView iv_tag_text = new ImageView(this);
	iv_tag_text.setImageDrawable(getResources().getDrawable(
		R.drawable.humor_pattern_finger));
	iv_tag_text.setScaleType(ImageView.ScaleType.FIT_START);
	
	// The finger starts shaking as soon as the tag is built, before any tap.
	iv_tag_text.startAnimation(ani_shake_finger);
	// create tag button
	final Button btn_tag = new Button(this);
	btn_tag.setBackgroundDrawable(getResources().getDrawable(
		R.drawable.humor_pattern_bg4));
	btn_tag.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		String sound_setting = CustomUtil
			.getAppPreferences(getApplicationContext(),
				"laugh_sound");
		Log.w(TAG,
			"Const.PREF_KEY_SETTING_LAUGH_SOUND_ON_OFF : "
				+ sound_setting);
		
		// The first tap on a tag hides it and may laugh; the next tap shows it again, alternating
		// on show.
		if( show == false )
		{
		    btn_tag.startAnimation(ani_tag_disappear);
		    iv_tag_text.startAnimation(ani_tag_text_disappear);
		    show = true;
		    // A laugh is scheduled only when none is playing and the preference is "on"; it goes
		    // through mHandler so onDestroy can cancel it before it fires.
		    if (mp.isPlaying() == false) {
			
		    if (sound_setting.equals("on")) {
			
					// animation 후 1.5 초 뒤에 웃음소리 재생
					mHandler.postDelayed(new Runnable() {
					    
					    @Override
					    public void run() {
						mp.start();
					    }
					}, 1500);
		    	}
			} 
		}
		else
		{
		    btn_tag.startAnimation(ani_tag_appear);
		    iv_tag_text.startAnimation(ani_tag_text_appear);
		    
		    // After 300 ms the shake animation replaces the finger's appear animation, so the
		    // finger resumes shaking once the tag is back.
		    new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					iv_tag_text.startAnimation(ani_shake_finger);
				}
			}, 300);
			
		    show = false;
		}

	    }
	
    });

    // 태그 버튼과 태거 text 를 붙입니다.
    rl_tag.addView(btn_tag, relParam);
    // Added after the button, so the finger image draws on top of the tag background.
    rl_tag.addView(iv_tag_text, relParam);

    }
}
