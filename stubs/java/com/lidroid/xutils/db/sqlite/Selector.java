/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no package registry serves: only the members
 * this app calls, written for it.
 */
package com.lidroid.xutils.db.sqlite;

import java.util.Date;

/**
 * A query on one entity's table: at most one condition, one ordering and a row limit. The
 * condition's value is kept apart from the SQL and bound as a parameter.
 */
public class Selector {

	private final Class<?> entityType;
	private String whereColumn;
	private String whereOp;
	private Object whereValue;
	private String orderColumn;
	private boolean orderDesc;
	private int limit;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Selector where(String column, String op, Object value) {
		this.whereColumn = column;
		this.whereOp = op;
		this.whereValue = value;
		return this;
	}

	public Selector orderBy(String column, boolean desc) {
		this.orderColumn = column;
		this.orderDesc = desc;
		return this;
	}

	public Selector limit(int limit) {
		this.limit = limit;
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	/** The SELECT statement on the given table, with a ? in place of the condition's value. */
	public String toSql(String table) {
		StringBuilder sql = new StringBuilder("SELECT * FROM \"").append(table).append('"');
		if (whereColumn != null) {
			sql.append(" WHERE \"").append(whereColumn).append("\" ").append(whereOp).append(" ?");
		}
		if (orderColumn != null) {
			sql.append(" ORDER BY \"").append(orderColumn).append('"').append(orderDesc ? " DESC" : " ASC");
		}
		if (limit > 0) {
			sql.append(" LIMIT ").append(limit);
		}
		return sql.toString();
	}

	/** The values bound to toSql's parameters; a date is bound as its epoch millis. */
	public String[] getArgs() {
		if (whereColumn == null) {
			return null;
		}
		Object value = whereValue instanceof Date ? ((Date) whereValue).getTime() : whereValue;
		return new String[] { String.valueOf(value) };
	}
}
