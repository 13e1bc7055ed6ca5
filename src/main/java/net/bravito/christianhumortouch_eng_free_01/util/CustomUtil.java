/*
 * Keeps string settings in one private SharedPreferences file named after the class, applies a
 * stored brightness level to an activity's window, and formats timestamps. settingInit relies on
 * setAppPreferences having earlier stored a numeric "brightness" index into
 * SettingData.BRIGHTNESS.
 */
package net.bravito.christianhumortouch_eng_free_01.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import net.bravito.christianhumortouch_eng_free_01.data.SettingData;

public class CustomUtil {

    private static final String TAG = CustomUtil.class.getSimpleName();
    /**
     * Bound to the looper of the thread that loads this class, so posted work runs on that thread.
     */
    static Handler mHandler = new Handler();


    /**
     * SharedPreferences setString()
     */
    public static void setAppPreferences(Context context, String key, String val){

        SharedPreferences prefs = context.getSharedPreferences(TAG, Activity.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();

        prefEditor.putString(key, val);
        // commit() writes synchronously before returning.
        prefEditor.commit();
    }

    /**
     * SharedPreferences getString()
     */
    public static String getAppPreferences(Context context, String key){

        SharedPreferences pref = context.getSharedPreferences(TAG, Activity.MODE_PRIVATE);
        return pref.getString(key, "");
    }

    /**
     * 설정 초기화
     */
    public static void settingInit(final Activity activity){

        Log.w(TAG, "settingInit()");

        // The window change is deferred to the handler's thread rather than run inline.
        mHandler.post(new Runnable() {
            public void run() {

                WindowManager.LayoutParams param = activity.getWindow().getAttributes();
                // The stored string must parse as an integer inside BRIGHTNESS's bounds, or
                // parseInt or the array index throws here.
                param.screenBrightness = SettingData.BRIGHTNESS[Integer.parseInt(CustomUtil.getAppPreferences(activity, "brightness"))];
                activity.getWindow().setAttributes(param);
            }
        });
    }

    /**
     * 해당 날짜를 지정한 패턴의 문자열로 변환해서 반환해 줍니다.
     */
    public String changeDateFormat(long date, String pattern) {

        // param
        // date : 바꾸고자 하는 날짜
        // pattern : 날짜의 타입

        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.KOREA);
        // Output is fixed to Seoul time whatever the device zone: date 0 with pattern "HH" gives
        // "09".
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));

        return sdf.format(new Date(date));
    }
}
