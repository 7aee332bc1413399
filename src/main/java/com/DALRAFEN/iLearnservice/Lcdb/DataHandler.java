package com.DALRAFEN.iLearnservice.Lcdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local key/value store. Values survive restarts; getData gives "" for a key that was
 * never set or was set to null.
 */
public class DataHandler extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "lcdb";
	private static final String TABLE = "data";

	public DataHandler(Context context) {
		super(context.getApplicationContext(), DATABASE_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (key TEXT PRIMARY KEY, value TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void addData(String key, String value) {
		ContentValues values = new ContentValues();
		values.put("key", key);
		values.put("value", value);
		getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public String getData(String key) {
		Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"value"}, "key = ?", new String[]{key}, null, null, null);
		try {
			if (cursor.moveToFirst() && !cursor.isNull(0)) {
				return cursor.getString(0);
			}
			return "";
		} finally {
			cursor.close();
		}
	}
}
