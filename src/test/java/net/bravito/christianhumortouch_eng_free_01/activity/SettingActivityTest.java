/*
 * Checks the settings screen. The brightness bar starts at the stored step, and releasing it
 * stores the new step and applies its BRIGHTNESS value to this window. Each sound button flips
 * only its own on/off preference.
 */
package net.bravito.christianhumortouch_eng_free_01.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.SeekBar;

import net.bravito.christianhumortouch_eng_free_01.R;
import net.bravito.christianhumortouch_eng_free_01.util.CustomUtil;

import org.junit.Test;

public class SettingActivityTest extends AppTest {

	@Test
	public void brightnessAndSoundTogglesAreStoredAndApplied() {
		SettingActivity setting = start(SettingActivity.class, new Intent(main, SettingActivity.class));
		SeekBar sbar_brightness = setting.findViewById(R.id.sbar_brightness);
		assertEquals(7, sbar_brightness.getProgress());
		// Step 2 is stored as "2" and applied as BRIGHTNESS[2] = 0.3F.
		seek(sbar_brightness, 2);
		idle();
		assertEquals("2", CustomUtil.getAppPreferences(setting, "brightness"));
		assertEquals(0.3F, setting.getWindow().getAttributes().screenBrightness, 0.001F);

		setting.findViewById(R.id.btn_toggle_laugh_sound_on_off).performClick();
		assertEquals("off", CustomUtil.getAppPreferences(setting, "laugh_sound"));
		setting.findViewById(R.id.btn_toggle_page_sound_on_off).performClick();
		assertEquals("off", CustomUtil.getAppPreferences(setting, "page_sound"));
		// The second click turns page sound back on while laugh sound stays off, so the two
		// toggles are independent.
		setting.findViewById(R.id.btn_toggle_page_sound_on_off).performClick();
		assertEquals("on", CustomUtil.getAppPreferences(setting, "page_sound"));
		assertEquals("off", CustomUtil.getAppPreferences(setting, "laugh_sound"));
	}
}
