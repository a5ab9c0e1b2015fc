/*
 * Declares the database calls services make: createDataBase and checkDataBase for the copied file,
 * openDatabase or getReadableDataBase before use, then raw SQL, inserts, filtered selects, updates
 * and deletes.
 */
package com.cylafen.common;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Access to a prebuilt database that is copied from assets on first use.
 */
public interface IDBHelper {
	public void createDataBase() throws Exception;

	public boolean checkDataBase();

	public SQLiteDatabase getReadableDataBase();

	public void openDatabase();

	public Cursor rawQuery(String sql);

	public long insert(String table, ContentValues values);

	public Cursor select(String table, String selection, String[] selectionArgs, String orderBy, String limit);

	public void execute(String sql);

	public int update(String table, ContentValues values, String where, String[] whereArgs);

	/**
	 * Deletes one row of table by its integer id.
	 */
	public int delete(String table, int id);
}
