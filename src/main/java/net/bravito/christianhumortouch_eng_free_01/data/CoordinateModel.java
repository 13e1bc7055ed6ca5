/*
 * Describes one rectangle on a page: x and y for the position, w and h for its size, plus the
 * index of the page it belongs to.
 */
package net.bravito.christianhumortouch_eng_free_01.data;

/**
 * 태그 좌표 Model 클래스
 */
public class CoordinateModel {
	private int page_idx;		// 페이지 번호
	private int x;				// 좌표 X
	private int y;				// 좌표 Y
	private int w;				// 너비
	private int h;				// 높이
	
	/**
	 * All five fields start at 0 until their setters are called.
	 */
	public CoordinateModel() {
	}

	public void setPage_idx(int page_idx) {
		this.page_idx = page_idx;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getW() {
		return w;
	}

	public void setW(int w) {
		this.w = w;
	}

	public int getH() {
		return h;
	}

	public void setH(int h) {
		this.h = h;
	}
}
