package com.cylafen.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.sql.Date;

/**
 * One searched word, kept once, with the date it was last searched.
 */
@Table(name="history")
public class History {
	@Id(column="id")
	public int id;
	
	@Column(column="query")
	public String query;
	
	@Column(column="date")
	public Date date;
}
