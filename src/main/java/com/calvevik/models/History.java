/*
 * Maps rows of the histories table through xUtils annotations: a searched word, its language, and
 * an update time stored as a long.
 */
package com.calvevik.models;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * History of a search
 */
@Table(name="histories")
public class History {
	@Id(column="id")
	public int id;
	
	@Column(column="word")
	public String word;
	@Column(column="updated_time")
	public long updated_time;
	
	@Column(column="lang")
	public String lang;
}
