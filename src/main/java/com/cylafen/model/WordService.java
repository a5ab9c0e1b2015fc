package com.cylafen.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.calvevik.models.IModelParser;
import com.calvevik.models.Word;
import com.cylafen.common.IDBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and marks the words of one table. The database is opened when a call needs it, since the
 * file may still be copying when the service is made.
 */
public class WordService {

	String table;
	IDBHelper dbHelper;
	IModelParser modelParser;

	public WordService(Context context, String table, IDBHelper dbHelper, IModelParser modelParser) {
		this.table = table;
		this.dbHelper = dbHelper;
		this.modelParser = modelParser;
	}

	public List<Word> getAll() {
		return select(null, null);
	}

	/** Words whose lang_from starts with keyword, ignoring case. */
	public List<Word> search(String keyword) {
		return select("lang_from LIKE ?", new String[] { keyword + "%" });
	}

	public List<Word> getFav() {
		return select("fav = ?", new String[] { "1" });
	}

	/** A blank word, not a favourite, when no row has this id (the online search's id -1). */
	public Word getByIdWithFav(int id) {
		List<Word> words = select("id = ?", new String[] { Integer.toString(id) });
		return words.isEmpty() ? new Word() : words.get(0);
	}

	public void addToFav(int id) {
		setFav(id, 1);
	}

	public void removeFromFav(int id) {
		setFav(id, 0);
	}

	private void setFav(int id, int fav) {
		dbHelper.getReadableDataBase();
		ContentValues values = new ContentValues();
		values.put("fav", fav);
		// DBHelper.update puts "1=1 " before the where.
		dbHelper.update(table, values, "AND id = ?", new String[] { Integer.toString(id) });
	}

	private List<Word> select(String selection, String[] selectionArgs) {
		dbHelper.getReadableDataBase();
		List<Word> words = new ArrayList<Word>();
		Cursor c = dbHelper.select(table, selection, selectionArgs, "lang_from", null);
		try {
			while (c.moveToNext()) {
				Word word = new Word();
				word.id = c.getInt(c.getColumnIndexOrThrow("id"));
				word.langFrom = c.getString(c.getColumnIndexOrThrow("lang_from"));
				word.langTo = modelParser.parse(c.getString(c.getColumnIndexOrThrow("lang_to")));
				word.updateDate = c.getInt(c.getColumnIndexOrThrow("update_date"));
				word.fav = c.getInt(c.getColumnIndexOrThrow("fav"));
				words.add(word);
			}
		} finally {
			c.close();
		}
		return words;
	}
}
