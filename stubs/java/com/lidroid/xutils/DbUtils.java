/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no package registry serves: only the members
 * this app calls, written for it.
 */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores annotated entities in the SQLite database "xUtils.db". An entity's table is named by
 * its @Table, its key is the int field marked @Id (auto-increment) and its other columns are the
 * fields marked @Column, of type int, long, String or java.sql.Date (stored as
 * epoch millis). The table is created on the first save; until then it reads as no rows.
 * Values are always bound as parameters.
 */
public class DbUtils {

	public static final String DB_NAME = "xUtils.db";

	private final SQLiteDatabase db;

	private DbUtils(SQLiteDatabase db) {
		this.db = db;
	}

	public static DbUtils create(Context context) {
		return new DbUtils(context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null));
	}

	/** Inserts the entity and sets the new row's id on its @Id field. */
	public void save(Object entity) throws DbException {
		try {
			Class<?> type = entity.getClass();
			createTableIfNotExists(type);
			ContentValues values = new ContentValues();
			for (Field field : columnFields(type)) {
				put(values, field, entity);
			}
			long rowId = db.insertOrThrow(tableName(type), null, values);
			idField(type).set(entity, (int) rowId);
		} catch (DbException e) {
			throw e;
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	/** The first row the selector finds, or null when there is none. */
	public <T> T findFirst(Selector selector) throws DbException {
		List<T> rows = findAll(selector.limit(1));
		return rows.isEmpty() ? null : rows.get(0);
	}

	/** The rows the selector finds; empty when the table does not exist yet. */
	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Selector selector) throws DbException {
		List<T> rows = new ArrayList<T>();
		Class<?> type = selector.getEntityType();
		try {
			String table = tableName(type);
			if (!tableExists(table)) {
				return rows;
			}
			Cursor cursor = db.rawQuery(selector.toSql(table), selector.getArgs());
			try {
				while (cursor.moveToNext()) {
					Object entity = type.getDeclaredConstructor().newInstance();
					read(cursor, idField(type), entity);
					for (Field field : columnFields(type)) {
						read(cursor, field, entity);
					}
					rows.add((T) entity);
				}
			} finally {
				cursor.close();
			}
			return rows;
		} catch (DbException e) {
			throw e;
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	/** Writes the given columns (all of them when none are named) to the entity's row, found by id. */
	public void update(Object entity, String... columns) throws DbException {
		try {
			Class<?> type = entity.getClass();
			ContentValues values = new ContentValues();
			for (Field field : columnFields(type)) {
				if (columns.length == 0 || contains(columns, field.getAnnotation(Column.class).column())) {
					put(values, field, entity);
				}
			}
			Field id = idField(type);
			db.update(tableName(type), values, "\"" + id.getAnnotation(Id.class).column() + "\" = ?",
					new String[] { String.valueOf(id.get(entity)) });
		} catch (DbException e) {
			throw e;
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	/** Deletes every row of the class's table; does nothing when the table does not exist. */
	public void deleteAll(Class<?> type) throws DbException {
		try {
			String table = tableName(type);
			if (tableExists(table)) {
				db.delete(table, null, null);
			}
		} catch (DbException e) {
			throw e;
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	/** Deletes the row with that id; does nothing when the table does not exist. */
	public void deleteById(Class<?> type, Object id) throws DbException {
		try {
			String table = tableName(type);
			if (tableExists(table)) {
				db.delete(table, "\"" + idField(type).getAnnotation(Id.class).column() + "\" = ?",
						new String[] { String.valueOf(id) });
			}
		} catch (DbException e) {
			throw e;
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	private void createTableIfNotExists(Class<?> type) throws DbException {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(tableName(type))
				.append("\" (\"").append(idField(type).getAnnotation(Id.class).column())
				.append("\" INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field field : columnFields(type)) {
			sql.append(", \"").append(field.getAnnotation(Column.class).column()).append("\" ")
					.append(field.getType() == String.class ? "TEXT" : "INTEGER");
		}
		db.execSQL(sql.append(')').toString());
	}

	private boolean tableExists(String table) {
		Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
				new String[] { table });
		try {
			return cursor.moveToFirst() && cursor.getInt(0) > 0;
		} finally {
			cursor.close();
		}
	}

	private static String tableName(Class<?> type) throws DbException {
		Table table = type.getAnnotation(Table.class);
		if (table == null) {
			throw new DbException(type.getName() + " has no @Table");
		}
		return table.name();
	}

	private static Field idField(Class<?> type) throws DbException {
		for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (field.isAnnotationPresent(Id.class)) {
					field.setAccessible(true);
					return field;
				}
			}
		}
		throw new DbException(type.getName() + " has no @Id field");
	}

	private static List<Field> columnFields(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (field.isAnnotationPresent(Column.class)) {
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
		return fields;
	}

	private static void put(ContentValues values, Field field, Object entity) throws Exception {
		String column = field.getAnnotation(Column.class).column();
		Object value = field.get(entity);
		if (value == null) {
			values.putNull(column);
		} else if (value instanceof String) {
			values.put(column, (String) value);
		} else if (value instanceof java.util.Date) {
			values.put(column, ((java.util.Date) value).getTime());
		} else if (value instanceof Integer) {
			values.put(column, (Integer) value);
		} else if (value instanceof Long) {
			values.put(column, (Long) value);
		} else {
			throw new DbException("unsupported column type " + field.getType().getName());
		}
	}

	private static void read(Cursor cursor, Field field, Object entity) throws Exception {
		Id id = field.getAnnotation(Id.class);
		int index = cursor.getColumnIndex(id != null ? id.column() : field.getAnnotation(Column.class).column());
		if (index < 0) {
			return;
		}
		Class<?> t = field.getType();
		if (t == int.class) {
			field.setInt(entity, cursor.getInt(index));
		} else if (t == long.class) {
			field.setLong(entity, cursor.getLong(index));
		} else if (cursor.isNull(index)) {
			field.set(entity, null);
		} else if (t == String.class) {
			field.set(entity, cursor.getString(index));
		} else if (t == java.sql.Date.class) {
			field.set(entity, new java.sql.Date(cursor.getLong(index)));
		} else {
			throw new DbException("unsupported column type " + t.getName());
		}
	}

	private static boolean contains(String[] columns, String column) {
		for (String c : columns) {
			if (c.equals(column)) {
				return true;
			}
		}
		return false;
	}
}
