/*
 * Keeps source ids, each with a type text, in the SOURCES table of the same SQLite file used by
 * NewsDb, and reads them back as SourceEntity objects. The constructor opens a writable handle at
 * once, so on a fresh file onCreate runs during construction and creates both SOURCES and NEWS.
 * Rows are added with createRow and removed by id and type with deleteRow. They are read back as a
 * list filtered by source id, an unfiltered list, or a raw cursor the caller owns.
 */
package com.jalrevex.mipais.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;

public class SourcesDb extends SQLiteOpenHelper {

	private static SQLiteDatabase.CursorFactory factory;

	public static final String DATABASE_NAME = "mipais-db";
	private static final String DATABASE_TABLE = "SOURCES";
	public static final String SOURCE_ID = "sourceId";
	public static final String SOURCE_TYPE = "sourceType";

	public static final String DATABASE_CREATE =
			"create table "+DATABASE_TABLE+" ("+
			"_id integer primary key autoincrement, "+
					SOURCE_ID+" integer not null default 0," +
					SOURCE_TYPE+"  text not null);";

	private SQLiteDatabase db;

	private Context context;
	
	private static final String TAG = "MiPais";
	
	/**
	 * Inner, non-static class, so each instance belongs to a SourcesDb. _Id holds the table row
	 * key and sourceId the stored source id.
	 */
	public class SourceEntity
	{
		public long _Id;
		public int sourceId;
		public String sourceType;
	}

	public SourcesDb(Context ctx) {
		// Same file name and version as NewsDb, so both helpers open one database file.
		super(ctx, DATABASE_NAME, factory, 1);
		this.context = ctx;
		db = this.getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.i(TAG, "onCreate");
		db.execSQL(DATABASE_CREATE);
		// Creating NEWS here as well is needed because only the onCreate of whichever helper opens
		// the file first ever runs.
		db.execSQL(NewsDb.DATABASE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i(TAG, "onUpgrade");
	}

	public void close() {
		db.close();
	}

	public long createRow(long sourceId, String sourceType) {
		Log.i(TAG, "Inserting new row in SOURCES");
		ContentValues initialValues = new ContentValues();
		initialValues.put(SOURCE_ID, sourceId);
		initialValues.put(SOURCE_TYPE, sourceType);
		// Returns the new _id, or -1 if the insert fails.
		return db.insert(DATABASE_TABLE, null, initialValues);

	}

	/**
	 * Deletes rows whose sourceId and type match, not rows selected by the _id key.
	 */
	public void deleteRow(long sourceId, String type) {
		int affected=db.delete(DATABASE_TABLE, SOURCE_ID + " = " + sourceId + " AND " + SOURCE_TYPE + " = ?", new String[]{String.valueOf(type)});
		Log.i(TAG,"The delete affected "+affected+" rows");
	}

	public List<SourceEntity> fetchSources(int sourceId) {
		Cursor c = null;
		List<SourceEntity> ret = new LinkedList<SourceEntity>();
		try {
			// The source id is written into the clause as text. The result comes in no set order
			// and is empty when nothing matches or the query fails.
			c = db.query(DATABASE_TABLE, new String[] { "_id", SOURCE_ID, SOURCE_TYPE }, SOURCE_ID + " = " + sourceId, null, null, null, null);
			int numRows = c.getCount();
			c.moveToFirst();
			for (int i = 0; i < numRows; ++i) {
				SourceEntity row = new SourceEntity();
				// Index 0 is _id because it comes first in the projection.
				row._Id = c.getLong(0);
				row.sourceId = c.getInt(c.getColumnIndex(SOURCE_ID));
				row.sourceType = c.getString(c.getColumnIndex(SOURCE_TYPE));
				ret.add(row);
				c.moveToNext();
			}
		} catch (SQLException e) {
			Log.e("Exception on query", e.toString());
		} finally {
			if (c != null){
				c.close();
			}
		}
		return ret;
	}
	
	public List<SourceEntity> fetchAllSources() {
		Cursor c = null;
		List<SourceEntity> ret = new LinkedList<SourceEntity>();
		try {
			c = db.query(DATABASE_TABLE, new String[] { "_id", SOURCE_ID, SOURCE_TYPE }, null, null, null, null, null);
			int numRows = c.getCount();
			c.moveToFirst();
			for (int i = 0; i < numRows; ++i) {
				SourceEntity row = new SourceEntity();
				row._Id = c.getLong(0);
				row.sourceId = c.getInt(c.getColumnIndex(SOURCE_ID));
				row.sourceType = c.getString(c.getColumnIndex(SOURCE_TYPE));
				ret.add(row);
				c.moveToNext();
			}
		} catch (SQLException e) {
			Log.e("Exception on query", e.toString());
		} finally {
			if (c != null){
				c.close();
			}
		}
		return ret;
	}

	/**
	 * Returns the open cursor, which the caller must close. Returns null if the query throws.
	 */
	public Cursor GetAllRows() {
		Cursor c = null;
		try {
			c = db.query(DATABASE_TABLE, new String[] { "_id", SOURCE_ID, SOURCE_TYPE }, null, null, null, null, null);
		} catch (SQLException e) {
			Log.e("Exception on query", e.toString());
		}
		return c;
	}

}
