/*
 * Plain mutable holder for one table-of-contents row (id, chapter id, starting page, title),
 * filled through its setters by DBManager.selectIndex from the tbl_index columns.
 */
package net.bravito.christianhumortouch_eng_free_01.data;

/**
 * 목차 항목 Model 클래스
 */
public class IndexModel {
	private int index_id;		// 목차 아이디
	private int chapter_id;		// 챱터 아이디
	/**
	 * Compared against page_idx + 1 when DBManager looks up the title for a page.
	 */
	private int start_page;		// 시작페이지
	private String title;		// 목차내용
	
	public IndexModel() {
	}

	public int getIndex_id() {
		return index_id;
	}

	public void setIndex_id(int index_id) {
		this.index_id = index_id;
	}

	public int getChapter_id() {
		return chapter_id;
	}

	public void setChapter_id(int chapter_id) {
		this.chapter_id = chapter_id;
	}

	public int getStart_page() {
		return start_page;
	}

	public void setStart_page(int start_page) {
		this.start_page = start_page;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
