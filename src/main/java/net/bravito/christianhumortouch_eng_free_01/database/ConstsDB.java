package net.bravito.christianhumortouch_eng_free_01.database;

/**
 * Detail : Application DB 설정 변수 Class
 */
public class ConstsDB {
	/**
	 * Not final, so it can be reassigned; DBManager passes it to SQLiteOpenHelper in its
	 * constructor, so a new name only affects helpers created afterwards.
	 */
	public static String DB_NAME = "christianhumortouch_eng_free_01.sqlite";	// DB 파일명
	/**
	 * Raising this makes onUpgrade drop every table, user bookmarks included, and recreate them
	 * empty.
	 */
	public static final int DB_VERSION = 1;										// DB 버전

	// TABLE 이름 관련
	public static final String TABLE_NAME_BOOKMARK = "tbl_bookmark";				// 북마크 테이블 이름
	public static final String COL_BOOKMARK_ID = "bookmark_id";					// 북마크 아이디
	public static final String COL_BOOKMARK_PAGE = "bookmark_page";				// 북마크 페이지
	public static final String COL_BOOKMARK_DATE = "bookmark_date";				// 북마크 날짜
	public static final String COL_BOOKMARK_TITLE = "bookmark_title";  			// 북마크 타이틀

	public static final String TABLE_NAME_INDEX = "tbl_index";					// 색인 테이블 이름
	public static final String COL_INDEX_ID = "index_id";						// 색인 아이디
	public static final String COL_INDEX_CHAPTER_ID = "chapter_id";				// 색인 챕터 아이디
	public static final String COL_INDEX_START_PAGE = "start_page";				// 색인 시작 페이지
	public static final String COL_INDEX_TITLE = "index_title";					// 색인 타이틀

	/**
	 * Has no primary key, so more than one row per page can exist.
	 */
	public static final String TABLE_NAME_COORDINATE = "tbl_coordinate";			// 좌표 테이블 이름
	public static final String COL_COORD_PAGE = "coord_page";					// 좌표 페이지 번호
	public static final String COL_COORD_X = "coord_x";							// 좌표 X
	public static final String COL_COORD_Y = "coord_y";							// 좌표 Y
	public static final String COL_COORD_W = "coord_w";							// 좌표 W
	public static final String COL_COORD_H = "coord_h";							// 좌표 H

}
