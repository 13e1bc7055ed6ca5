/*
 * Manages the app's SQLite file: it creates the bookmark, index and coordinate tables, seeds the
 * last two once from the index.xls and coordinate.xls assets, and answers page-based queries from
 * them. Each public method opens the database into the shared db field, runs its SQL, then closes
 * both the helper and db before returning, so no connection stays open between calls. insertIndex
 * and insertCoordinate must run before the title and coordinate lookups can return anything.
 * insertBookMark reads tbl_index to give each new bookmark its section title.
 */
package net.bravito.christianhumortouch_eng_free_01.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import jxl.Sheet;
import jxl.Workbook;

import net.bravito.christianhumortouch_eng_free_01.data.BookMarkModel;
import net.bravito.christianhumortouch_eng_free_01.data.CoordinateModel;
import net.bravito.christianhumortouch_eng_free_01.data.IndexModel;

/**
 * Detail : DB 조작 class
 */
public class DBManager extends SQLiteOpenHelper{
	private static final String TAG = DBManager.class.getSimpleName();
	
	/**
	 * Overwritten by every public method and closed at its end; it holds no open connection
	 * between calls.
	 */
	SQLiteDatabase db;
	ContentValues row;
	
	// construct method
	public DBManager(Context ctx) {
		super(ctx, ConstsDB.DB_NAME, null, ConstsDB.DB_VERSION);

		// Kept for the asset reads in insertIndex and insertCoordinate.
		this.ctx = ctx; 
	}
	Context ctx;

	/*=======================================================
	 * public method 
	 =======================================================*/
	
	// 북마크 삽입
	public String insertBookMark(int page_idx) {
		// Returns a message for the user: the already-exists text when the page has a bookmark,
		// "Saved." after inserting one, or an empty string only if the count query yields no row.
		// A page is thus bookmarked at most once through this method.
		Log.w(TAG, "insertBookMark("+page_idx+")");
		
		// getReadableDatabase is also used for the writes here and in deleteBookMarks;
		// SQLiteOpenHelper normally returns a writable database from it.
		db = this.getReadableDatabase();
		String rs = "";
		
		String sql = " SELECT COUNT(*) cnt " + " FROM tbl_bookmark WHERE bookmark_page = "+page_idx;
		Cursor cursor = db.rawQuery(sql, null);
		
		if(cursor.moveToFirst()){
			if(cursor.getInt(0)>0)		// 해당페이지에 북마크가 이미 존재할 경우에 
				{ rs = "This page already exists."; }
			else { 						// 해당페이지에 북마크가 존재하지 않을 경우에 
				SimpleDateFormat sdfFormat = new SimpleDateFormat("yyyy.MM.dd ");
				Date date = new Date();
				// The bookmark time is stored as milliseconds since the epoch, not as formatted
				// text.
				long this_time = date.getTime();
				
				// 제목을 구하기
				sql = " INSERT INTO tbl_bookmark (bookmark_id, bookmark_page, bookmark_date, bookmark_title) VALUES ("
					 +"\t(SELECT IFNULL(MAX(bookmark_id) + 1, 0) bookmark_id FROM tbl_bookmark), " +page_idx+", " +this_time+", "
					 +" (SELECT index_title FROM tbl_index WHERE start_page =" 
					 +" (SELECT MAX(start_page) start_page FROM tbl_index WHERE start_page <= "+(page_idx + 1)+" ) "
					 +") "
					 +")";
				// The new id is the current maximum plus one, or 0 when the table is empty because
				// MAX then gives NULL. The title comes from the entry whose start_page is the
				// largest not above page_idx + 1: with start pages 1, 5 and 12, page_idx 4 looks
				// up 5 and gets that entry's title, while a page before the first start page gets
				// a NULL title.
				rs = "Saved.";
				db.execSQL(sql);
			}
		}
		cursor.close();
		// The helper is closed before returning, so the next call reopens the database.
		this.close();
		db.close();
		return rs;
	}
	
	// 북마크 리스트 가져오기
	public ArrayList<BookMarkModel> selectBookMarkList(){
		// Reads every bookmark, newest stored time first; an empty table gives an empty list.
		Log.w(TAG, "selectBookMarkList()");
		
		ArrayList<BookMarkModel> arr_bookmark = new ArrayList<BookMarkModel>();
		db = this.getReadableDatabase();
		
		String sql = " SELECT bookmark_id, bookmark_page, bookmark_date, bookmark_title"
				   + " FROM tbl_bookmark"
				   + " ORDER BY bookmark_date DESC ";
		Cursor cursor = db.rawQuery(sql, null);
		
		if(cursor.moveToFirst()){
			do{
				BookMarkModel model = new BookMarkModel();
				model.setBookmark_id(cursor.getInt(0));
				model.setBookmark_page(cursor.getInt(1));
				// The time was stored as milliseconds, so this string holds those digits rather
				// than a formatted date.
				model.setBookmark_date(cursor.getString(2));
				model.setBookmark_title(cursor.getString(3));
				arr_bookmark.add(model);
			}while(cursor.moveToNext());
		}
		cursor.close();
		this.close();
		db.close();
		return arr_bookmark;
	}
	
	// 북마크 리스트 삭제하기
	public void deleteBookMarks(ArrayList<Integer> arr_bookmark_id){
		// Deletes every bookmark whose id is in the list, in one statement.
		Log.w(TAG, "deleteBookMarks("+arr_bookmark_id.toString()+")");
		
		db = this.getReadableDatabase();
		String instr = "";
		for(int bookmark_id : arr_bookmark_id){
			// Joins the ids with commas, so [3, 7] becomes "3, 7" and the query reads IN (3, 7).
			instr += (instr.equals("") ? bookmark_id : ", "+bookmark_id);
		}
		String sql = " DELETE FROM tbl_bookmark WHERE bookmark_id IN ("+instr+")";
		db.execSQL(sql);
		this.close();
		db.close();
	}
	
	// 색인 타이틀 가져오기
	public String selectIndexTitleByPage(int page_idx) {
		// Returns the title of the index entry with the greatest start_page not above page_idx +
		// 1, the same rule insertBookMark uses for bookmark titles.
		Log.w(TAG, "selectIndexTitleByPage("+page_idx+")");
		
		String index_title = "";
		db = this.getReadableDatabase();
		String sql = " SELECT index_title"
				+ " FROM tbl_index"
				+	" WHERE start_page ="
				+		" (SELECT MAX(start_page) start_page "
				+		" FROM tbl_index"	
				+		" WHERE start_page <= "+(page_idx + 1)
				+	")"; 		
		Cursor cursor = db.rawQuery(sql, null);
		// When no start_page is low enough, MAX yields NULL, the equality matches no row, and the
		// empty string is returned.
		if(cursor.moveToFirst()){
			index_title = cursor.getString(0);
		}
		cursor.close();
		this.close();
		db.close();
		
		return index_title;
	}
	
	// 인덱스 insert
	public void insertIndex(){
		// Seeds tbl_index from the first sheet of the index.xls asset, but only while the table is
		// empty, so calls after a successful load do nothing.
		Log.w(TAG, "insertIndex()");
		
		db = this.getReadableDatabase();
		String sql = " SELECT COUNT(index_id) cnt " + " FROM tbl_index";
		Cursor cursor = db.rawQuery(sql, null);
		
		if(cursor.moveToFirst()){
			if(cursor.getInt(0)==0){
				Workbook workbook = null;
				InputStream is = null;
				db.beginTransaction();
				try {
					AssetManager as = ctx.getResources().getAssets();
					is = as.open( "index.xls" );
					workbook = Workbook.getWorkbook( is );
			        if ( workbook != null ) {
			            Sheet sheet = workbook.getSheet( 0 ); 
			            if ( sheet != null ) {
			                int nRowStartIndex = 0;
			                // The row count is the number of cells jxl reports in column 3, the
			                // title column; every row from 0 up to that count is inserted, row 0
			                // included.
			                int nRowEndIndex = sheet.getColumn(3).length - 1;
			                int nColumnStartIndex = 0;
			                int nColumnEndIndex = sheet.getRow( 4 ).length - 1;

			                for ( int nRow = nRowStartIndex; nRow <= nRowEndIndex; nRow ++ ) {
			                    // Columns 0 to 3 hold id, chapter id, start page and title, passed
			                    // as bound arguments in the table's column order.
			                    String id = sheet.getCell( nColumnStartIndex, nRow ).getContents();
			                    String chapter_id = sheet.getCell( nColumnStartIndex + 1, nRow + 0 ).getContents();
			                    String start_page = sheet.getCell( nColumnStartIndex + 2, nRow + 0 ).getContents();
			                    String title = sheet.getCell( nColumnStartIndex + 3, nRow + 0 ).getContents();
			                    String insert_query = " INSERT INTO tbl_index VALUES (?, ?, ?, ?)";
			                    db.execSQL(insert_query, new Object[] { id, chapter_id, start_page, title });
			                    Log.w(TAG, "index >>> "+insert_query);
			                }
			            }
			        }
					// Reached only when every row was inserted; any exception skips it, so
					// endTransaction rolls back all rows, the table stays empty, and the next call
					// tries the whole load again.
					db.setTransactionSuccessful();
				}catch(Exception e){
					e.printStackTrace();
				}finally{
					db.endTransaction();
					if(workbook != null){
						workbook.close();
					}
					if(is != null){
						try { is.close(); } catch(IOException e) {}
					}
				}				
			}
		}
		cursor.close();
		this.close();
		db.close();
	}
	
	// 인덱스 전체 가져오기
	public ArrayList<IndexModel> selectIndex(){
		Log.w(TAG, "selectIndex()");
		
		ArrayList<IndexModel> arr_index = new ArrayList<IndexModel>();
		db = this.getReadableDatabase();
		
		String sql = " SELECT index_id, chapter_id, start_page, index_title"
				   + " FROM tbl_index"
				   + " ORDER BY index_id";
		Cursor cursor = db.rawQuery(sql, null);
		
		if(cursor.moveToFirst()){
			do{
				IndexModel model = new IndexModel();
				model.setIndex_id(cursor.getInt(0));
				model.setChapter_id(cursor.getInt(1));
				model.setStart_page(cursor.getInt(2));
				model.setTitle(cursor.getString(3));
				arr_index.add(model);
			}while(cursor.moveToNext());
		}
		cursor.close();
		this.close();
		db.close();
		return arr_index;
	}

	
	// 좌표 insert
	public void insertCoordinate() {
		// Seeds tbl_coordinate from the coordinate.xls asset in the same way as insertIndex, only
		// while the table is empty.
		Log.w(TAG, "insertCoordinate()");
		
		db = this.getReadableDatabase();
		String sql = " SELECT COUNT(coord_page) cnt " + " FROM tbl_coordinate";
		Cursor cursor = db.rawQuery(sql, null);
		
		if(cursor.moveToFirst()){
			if(cursor.getInt(0)==0){
				Workbook workbook = null;
				InputStream is = null;
				db.beginTransaction();
				try {
					AssetManager as = ctx.getResources().getAssets();
					is = as.open( "coordinate.xls" );
					workbook = Workbook.getWorkbook( is );
			        if ( workbook != null ) {
			            Sheet sheet = workbook.getSheet( 0 ); 
			            if ( sheet != null ) {
			                int nRowStartIndex = 0;
			                int nRowEndIndex = sheet.getColumn(3).length - 1;
			                int nColumnStartIndex = 0;
			                int nColumnEndIndex = sheet.getRow( 4 ).length - 1;

			                for ( int nRow = nRowStartIndex; nRow <= nRowEndIndex; nRow ++ ) {
			                    // Columns 0 to 4 hold page, x, y, w and h; they are placed
			                    // straight into the SQL text, so each cell must read as a number
			                    // for the statement to parse.
			                    String page = sheet.getCell( nColumnStartIndex, nRow ).getContents();
			                    String x = sheet.getCell( nColumnStartIndex + 1, nRow + 0 ).getContents();
			                    String y = sheet.getCell( nColumnStartIndex + 2, nRow + 0 ).getContents();
			                    String w = sheet.getCell( nColumnStartIndex + 3, nRow + 0 ).getContents();
			                    String h = sheet.getCell( nColumnStartIndex + 4, nRow + 0 ).getContents();
			                    String insert_query = " INSERT INTO tbl_coordinate VALUES ("+page+", "+x+", "+y +", "+ w + ", " +h+ ")";			                    
			                    db.execSQL(insert_query);
			                    Log.w(TAG, "coordinate >>> "+insert_query);
			                }
			            }
			        }
					// As in insertIndex, a failure on any row rolls back every row of the load.
					db.setTransactionSuccessful();
				}catch(Exception e){
					e.printStackTrace();
				}finally{
					db.endTransaction();
					if(workbook != null){
						workbook.close();
					}
					if(is != null){
						try { is.close(); } catch(IOException e) {}
					}
				}				
			}
		}
		cursor.close();
		this.close();
		db.close();
	}

	// 좌표 가져오기 get coordinate by page
	public CoordinateModel selectCoordinateByPage(int page_idx) {
		// Returns the first stored rectangle for the page, or null when the page has none, so
		// callers must check for null.
		Log.w(TAG, "selectCoordinateByPage("+page_idx+")");
		
		CoordinateModel model = new CoordinateModel();;
		db = this.getReadableDatabase();
		String sql = " SELECT coord_x, coord_y, coord_w, coord_h"
				+ " FROM tbl_coordinate"
				+ " WHERE coord_page = "+page_idx; 		
		Cursor cursor = db.rawQuery(sql, null);
		if(cursor.moveToFirst()){
			model.setPage_idx(page_idx);
			model.setX(cursor.getInt(0));
			model.setY(cursor.getInt(1));
			model.setW(cursor.getInt(2));
			model.setH(cursor.getInt(3));
			
			cursor.close();
			this.close();
			db.close();
		} else {
			cursor.close();
			this.close();
			db.close();		
			
			model = null;
		}
		
		
		return model;
	}

	/*=======================================================
	 * override method 
	 =======================================================*/
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Creates the three tables empty, leaving the index and coordinate data to insertIndex and
		// insertCoordinate.
		Log.w(TAG, "onCreate()");
		
		db.execSQL("CREATE TABLE "+ConstsDB.TABLE_NAME_BOOKMARK+" ("
				+ConstsDB.COL_BOOKMARK_ID+" INTEGER PRIMARY KEY NOT NULL, "
				+ConstsDB.COL_BOOKMARK_PAGE+" INTEGER NOT NULL, "
				+ConstsDB.COL_BOOKMARK_DATE+" TEXT, "
				+ConstsDB.COL_BOOKMARK_TITLE+" TEXT "
				+")");
		
		db.execSQL("CREATE TABLE "+ConstsDB.TABLE_NAME_INDEX+" ("
				+ConstsDB.COL_INDEX_ID+" INTEGER PRIMARY KEY NOT NULL, "
				+ConstsDB.COL_INDEX_CHAPTER_ID+" INTEGER NOT NULL, "
				+ConstsDB.COL_INDEX_START_PAGE+" INTEGER NOT NULL, "
				+ConstsDB.COL_INDEX_TITLE+" TEXT "
				+")");

		// Unlike the other two tables, this one has no primary key, so a page may have several
		// rows.
		db.execSQL("CREATE TABLE "+ConstsDB.TABLE_NAME_COORDINATE+" ("
				+ConstsDB.COL_COORD_PAGE+" INTEGER NOT NULL, "
				+ConstsDB.COL_COORD_X+" INTEGER NOT NULL, "
				+ConstsDB.COL_COORD_Y+" INTEGER NOT NULL, "
				+ConstsDB.COL_COORD_W+" INTEGER NOT NULL, "
				+ConstsDB.COL_COORD_H+" INTEGER NOT NULL "
				+")");

	}

	/**
	 * Called when DB_VERSION rises: drops all three tables, user bookmarks included, and recreates
	 * them empty, so the index and coordinate seeding must run again.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS "+ConstsDB.TABLE_NAME_BOOKMARK);
		db.execSQL("DROP TABLE IF EXISTS "+ConstsDB.TABLE_NAME_INDEX);
		db.execSQL("DROP TABLE IF EXISTS "+ConstsDB.TABLE_NAME_COORDINATE);
		onCreate(db);
	}
}
