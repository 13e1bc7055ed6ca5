package net.bravito.christianhumortouch_eng_free_01.data;

/**
 * 환경설정 값 클래스
 */
public class SettingData {
	// 화면 밝기 단계 (설정 화면의 SeekBar 0 ~ 9)
	public static final float[] BRIGHTNESS = { 0.1F, 0.2F, 0.3F, 0.4F, 0.5F, 0.6F, 0.7F, 0.8F, 0.9F, 1.0F };
}
