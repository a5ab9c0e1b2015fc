/*
 * Records searched queries in a local xUtils database, one row per distinct query, each stamped
 * with its latest search time. addHistory uses findByWord to choose between refreshing the date
 * through update and saving a new row, and list returns the newest entries. Database errors are
 * never passed on to callers.
 */
package com.cylafen.service;

import android.content.Context;

import com.cylafen.model.History;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

public class HistoryService {

	public Context context;
	DbUtils db;
	
	public HistoryService(Context context) {
		this.context= context;
		db = DbUtils.create(this.context);
	}
	
	public void addHistory(String query){
		History exist = findByWord(query);
		if(exist!=null){
			// Searching a known query again only moves its timestamp, so it rises to the top of
			// list without adding a duplicate row.
			exist.date = new Date(new java.util.Date().getTime());
			update(exist);
		}else{
			try {
				History history = new History();
				history.query = query;
				history.date = new Date(new java.util.Date().getTime());
				db.save(history);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}
	
	public History findByWord(String word){
		History history = null;
		try {
			// Returns null both when no row has this query and when the lookup fails.
			history = db.findFirst(Selector.from(History.class).where("query", "=", word));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return history;
	}
	
	public void update(History history){
		try {
			// Writes only the date column of the given entity.
			db.update(history, "date");
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	
	public List<History> list(){
		List<History> histories = new ArrayList<History>();
		try {
			// true sorts by date descending, so this yields the 20 most recent searches; a failure
			// or an empty table leaves the returned list empty, never null.
			List<History> tmp = db.findAll(Selector.from(History.class).orderBy("date",true).limit(20));
			if(tmp!=null){
				histories.addAll(tmp);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return histories;
	}
	
	public void clearHistories(){
		try {
			db.deleteAll(History.class);
		} catch (Exception e) {
			
		}
	}
	
	public void delete(int id){
		try {
			db.deleteById(History.class, id);
		} catch (Exception e) {
		}
	}
}
