/*
 * Stores news articles in the NEWS table of a local SQLite file and reads them back as NewsEntity
 * objects. The constructor opens a writable handle at once, so a fresh file gets its tables during
 * construction, and every later method uses that one handle until close. Rows are written by
 * createRow and found again by the pair of news id and headline, both in deleteRow and in
 * fetchNewsEntitiyWithBitmap. fetchAllRows lists every row without its image bytes, so only the
 * single-row fetch fills the image.
 */
package com.jalrevex.mipais.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.jalrevex.mipais.common.model.NewsEntity;

import java.util.LinkedList;
import java.util.List;

/**
 * Shares the "mipais-db" file with SourcesDb at version 1, so on a fresh install whichever helper
 * opens it first runs its onCreate, which creates the tables of both.
 */
public class NewsDb extends SQLiteOpenHelper {

	private static SQLiteDatabase.CursorFactory factory;

	private static final String DATABASE_NAME = "mipais-db";
	private static final String DATABASE_TABLE = "NEWS";
	public static final String NEWS_ID = "id";
	public static final String NEWS_SOURCE_ID = "sourceId";
	public static final String NEWS_SECTION_ID = "sectionId";
	public static final String NEWS_HEADLINE = "headline";
	public static final String NEWS_SUPERHEAD = "superhead";
	public static final String NEWS_LEAD = "lead";
	public static final String NEWS_DATE = "date";
	public static final String NEWS_CONTENT = "content";
	public static final String NEWS_DETAIL_CONTENT = "detailContent";
	public static final String NEWS_IMAGE_URL = "imageUrl";
	public static final String NEWS_VIDEO_URL = "videoUrl";
	private static final String NEWS_URL = "newsUrl";
	public static final String NEWS_IMAGE = "image";

	/**
	 * The _id column is the SQLite row key that insert returns. The id column holds the news id
	 * and has no unique constraint, so the same article can be stored more than once.
	 */
	public static final String DATABASE_CREATE =
			"create table " + DATABASE_TABLE + "("
					+"_id integer primary key autoincrement, "
					+ NEWS_ID + " integer not null default 0," +
					NEWS_SOURCE_ID + " integer not null default 0,"+
					NEWS_SECTION_ID + " integer not null default 0,"+
					NEWS_HEADLINE + " text," +
					NEWS_LEAD + " text," +
					NEWS_SUPERHEAD + " text," +
					NEWS_DATE + " text," +
					NEWS_CONTENT + " text," +
					NEWS_DETAIL_CONTENT + " text," +
					NEWS_IMAGE_URL + " text," +
					NEWS_VIDEO_URL + " text," +
					NEWS_URL + " text," +
					NEWS_IMAGE + " blob);";

	private SQLiteDatabase db;

	private static final String TAG = "MiPais";

	public NewsDb(Context ctx) {
		super(ctx, DATABASE_NAME, factory, 1);
		// Opening here rather than on first use means a failure to open or create surfaces from
		// the constructor, and db is never null once an instance exists.
		db = this.getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.i(TAG, "onCreate");
		// Without the second statement, SOURCES would be missing whenever this helper is the one
		// that opens the file first.
		db.execSQL(DATABASE_CREATE);
		db.execSQL(SourcesDb.DATABASE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Nothing is migrated here. Both helpers open the file at version 1, so this callback is
		// not reached unless the version passed in both constructors is raised.
		Log.i(TAG, "onUpgrade");
	}

	public void close() {
		db.close();
	}

	public long createRow(long id,
			long sourceId,
			long sectionId,
			String headline,
			byte[] libraryImage,
			String lead,
			String superhead,
			String date,
			String newsDesc,
			String detailDesc,
			String smallImageUrl,
			String videoUrl,
			String newsUrl) {
		Log.i(TAG, "Inserting new row in NEWS");
		ContentValues initialValues = new ContentValues();
		initialValues.put(NEWS_ID, id);
		initialValues.put(NEWS_SOURCE_ID, sourceId);
		initialValues.put(NEWS_SECTION_ID, sectionId);
		initialValues.put(NEWS_HEADLINE, headline);
		initialValues.put(NEWS_LEAD, lead);
		initialValues.put(NEWS_SUPERHEAD, superhead);
		initialValues.put(NEWS_DATE, date);
		initialValues.put(NEWS_CONTENT, newsDesc);
		initialValues.put(NEWS_DETAIL_CONTENT, detailDesc);
		initialValues.put(NEWS_IMAGE_URL, smallImageUrl);
		initialValues.put(NEWS_VIDEO_URL, videoUrl);
		initialValues.put(NEWS_URL, newsUrl);
		// Leaving the key out when there is no image stores NULL in the blob column. getBlob in
		// fetchNewsEntitiyWithBitmap then returns null for that row.
		if(libraryImage != null){
			initialValues.put(NEWS_IMAGE, libraryImage);
		}
		// Returns the new _id, or -1 if the insert fails.
		return db.insert(DATABASE_TABLE, null, initialValues);

	}

	public void deleteRow(long newsId, String headline) {
		// The id is written into the clause as text, while the headline is bound as an argument. A
		// null headline becomes the string "null" through String.valueOf. Every row sharing both
		// values is removed, not just one.
		int affected=db.delete(DATABASE_TABLE, NEWS_ID + " = " + newsId + " AND " + NEWS_HEADLINE + " = ?", new String[]{String.valueOf(headline)});
		Log.i(TAG,"The delete affected "+affected+" rows");
	}

	public List<NewsEntity> fetchAllRows() {
		Cursor c = null;
		List<NewsEntity> ret = new LinkedList<NewsEntity>();
		try {
			c = db.query(DATABASE_TABLE, new String[] { "_id", NEWS_ID, NEWS_SOURCE_ID, NEWS_SECTION_ID, NEWS_HEADLINE, NEWS_LEAD, NEWS_SUPERHEAD, NEWS_DATE, NEWS_CONTENT, NEWS_DETAIL_CONTENT, NEWS_IMAGE_URL, NEWS_VIDEO_URL, NEWS_URL }, null, null, null, null, null);
			// The row count drives the loop, so an empty table skips it and returns an empty list.
			// The image column is not in this projection, so bitmap stays unset on every entity
			// returned here.
			int numRows = c.getCount();
			c.moveToFirst();
			for (int i = 0; i < numRows; ++i) {
				NewsEntity row = new NewsEntity();
				row.id = c.getLong(c.getColumnIndex(NEWS_ID));
				row.headline = c.getString(c.getColumnIndex(NEWS_HEADLINE));
				row.lead = c.getString(c.getColumnIndex(NEWS_LEAD));
				row.superhead = c.getString(c.getColumnIndex(NEWS_SUPERHEAD));
				row.date = c.getString(c.getColumnIndex(NEWS_DATE));
				row.content = c.getString(c.getColumnIndex(NEWS_CONTENT));
				row.detailContent = c.getString(c.getColumnIndex(NEWS_DETAIL_CONTENT));
				row.imageurl = c.getString(c.getColumnIndex(NEWS_IMAGE_URL));
				row.videourl = c.getString(c.getColumnIndex(NEWS_VIDEO_URL));
				row.sourceId = c.getLong(c.getColumnIndex(NEWS_SOURCE_ID));
				row.sectionId = c.getLong(c.getColumnIndex(NEWS_SECTION_ID));
				row.newsUrl = c.getString(c.getColumnIndex(NEWS_URL));
				ret.add(row);
				c.moveToNext();
			}
		} catch (SQLException e) {
			Log.e("Exception on query", e.toString());
		}
		finally {
			if (c !=null){
				c.close();
			}
		}
		return ret;
	}

	public NewsEntity fetchNewsEntitiyWithBitmap(long id, String headline){
		Cursor c = null;
		try {
			String selection = NEWS_ID + " = " + id + " AND " + NEWS_HEADLINE + " = ?";
			Log.i(TAG, "Querying news with selection "+ selection);
			// Uses the same id-plus-headline selection as deleteRow, with the headline bound as an
			// argument.
			c = db.query(DATABASE_TABLE, new String[]{"_id", NEWS_ID, NEWS_SOURCE_ID, NEWS_SECTION_ID, NEWS_HEADLINE, NEWS_LEAD, NEWS_SUPERHEAD, NEWS_DATE, NEWS_CONTENT, NEWS_DETAIL_CONTENT, NEWS_IMAGE_URL, NEWS_VIDEO_URL, NEWS_IMAGE, NEWS_URL}, selection, new String[]{String.valueOf(headline)}, null, null, null);
			int numRows = c.getCount();
			// No match returns null. With several matches, only the first row in query order is
			// read.
			if (numRows==0){
				return null;
			}
			c.moveToFirst();
			NewsEntity row = new NewsEntity();
			row.id = c.getLong(c.getColumnIndex(NEWS_ID));
			row.headline = c.getString(c.getColumnIndex(NEWS_HEADLINE));
			row.lead = c.getString(c.getColumnIndex(NEWS_LEAD));
			row.superhead = c.getString(c.getColumnIndex(NEWS_SUPERHEAD));
			row.date = c.getString(c.getColumnIndex(NEWS_DATE));
			row.content = c.getString(c.getColumnIndex(NEWS_CONTENT));
			row.detailContent = c.getString(c.getColumnIndex(NEWS_DETAIL_CONTENT));
			row.imageurl = c.getString(c.getColumnIndex(NEWS_IMAGE_URL));
			row.videourl = c.getString(c.getColumnIndex(NEWS_VIDEO_URL));
			row.sourceId = c.getLong(c.getColumnIndex(NEWS_SOURCE_ID));
			row.sectionId = c.getLong(c.getColumnIndex(NEWS_SECTION_ID));
			row.newsUrl = c.getString(c.getColumnIndex(NEWS_URL));
			// The stored bytes are returned as they are in the bitmap field, and they are null
			// when createRow got no image.
			byte[] blob = c.getBlob(c.getColumnIndex(NEWS_IMAGE));
			row.bitmap = blob;
			return row;
		} catch (SQLException e){
			Log.e("Exception on query", e.toString());
			return null;
		} finally {
			// The finally block also runs on the early returns, so the cursor is closed on every
			// path.
			if (c != null){
				c.close();
			}
		}
	}
}
