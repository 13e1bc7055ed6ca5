/*
 * Shared constants for the page images: the size they were made at and their drawable resource ids
 * in reading order. Index 0 of page_list is page_001 and index 23 is page_024, so each index is
 * the page number minus one.
 */
package net.bravito.christianhumortouch_eng_free_01.data;

import net.bravito.christianhumortouch_eng_free_01.R;

/**
 * 앱 공통 상수 클래스
 */
public class Const {
	// 페이지 이미지의 원본 크기
	public static final int RESOLUTION_X = 480;
	/**
	 * Together with RESOLUTION_X this gives a 480 by 800 portrait page, the pixel size the images
	 * were drawn at.
	 */
	public static final int RESOLUTION_Y = 800;

	// 페이지 이미지 목록
	public static final int[] page_list = {
		R.drawable.page_001, R.drawable.page_002, R.drawable.page_003, R.drawable.page_004,
		R.drawable.page_005, R.drawable.page_006, R.drawable.page_007, R.drawable.page_008,
		R.drawable.page_009, R.drawable.page_010, R.drawable.page_011, R.drawable.page_012,
		R.drawable.page_013, R.drawable.page_014, R.drawable.page_015, R.drawable.page_016,
		R.drawable.page_017, R.drawable.page_018, R.drawable.page_019, R.drawable.page_020,
		R.drawable.page_021, R.drawable.page_022, R.drawable.page_023, R.drawable.page_024
	};
}
