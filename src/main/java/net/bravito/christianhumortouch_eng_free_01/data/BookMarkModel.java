/*
 * Holds one bookmark as plain state: an id, a page number, a date kept as text and a title. Each
 * field has a getter and a setter and nothing is checked, so values come back exactly as they were
 * set.
 */
package net.bravito.christianhumortouch_eng_free_01.data;

/**
 * 북마크 항목 Model 클래스
 */
public class BookMarkModel {
	private int bookmark_id;			// 북마크 아이디
	private int bookmark_page;			// 북마크 페이지
	/**
	 * Stored as a String, so this class imposes no date format or ordering.
	 */
	private String bookmark_date;		// 북마크 날짜
	private String bookmark_title;		// 북마크 타이틀
	
	/**
	 * A new instance starts with id and page at 0 and date and title null until the setters fill
	 * them.
	 */
	public BookMarkModel() {
	}

	public int getBookmark_id() {
		return bookmark_id;
	}

	public void setBookmark_id(int bookmark_id) {
		this.bookmark_id = bookmark_id;
	}

	public int getBookmark_page() {
		return bookmark_page;
	}

	public void setBookmark_page(int bookmark_page) {
		this.bookmark_page = bookmark_page;
	}

	public String getBookmark_date() {
		return bookmark_date;
	}

	public void setBookmark_date(String bookmark_date) {
		this.bookmark_date = bookmark_date;
	}

	public String getBookmark_title() {
		return bookmark_title;
	}

	public void setBookmark_title(String bookmark_title) {
		this.bookmark_title = bookmark_title;
	}
}
