/*
 * Serves a prebuilt SQLite database that ships as an asset, not one built by SQL. createDataBase
 * tests the copy in the app's files folder with a one-row read of the words table. When that test
 * fails, it copies the asset there byte for byte. openDatabase or getReadableDataBase then opens
 * the file read-write into the shared db field, which the query, insert, update, delete and
 * execute methods use directly, and close releases it. The six-argument constructor must be used,
 * as only it sets the name, asset and folder these steps need.
 */
package com.calvevik.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.cylafen.common.IDBHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class DBHelper extends SQLiteOpenHelper implements IDBHelper{
	private SQLiteDatabase db;
	private String dbName;
	private Context myContext;
	private String sdcardPath;
	private String assetsName;
	private int databaseVersion;
	private String appPath;
	// Need a sql item to test database
	private static String TEST_SQL = "SELECT * FROM words LIMIT 1";
	
	private static final int DATABASE_VERSION = 3;
	/** Database Path */
    private String DB_PATH = "";
	
	/**
	 * Passes no cursor factory to SQLiteOpenHelper, whatever factory is given. The fields the file
	 * methods rely on are set only by the other constructor.
	 */
	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
	      super(context, name, null, version);
	}
	
	/**
	 * Using Constructor to pass data.
	 * @param context
	 * @param dbName
	 * @param version
	 * @param appPath
	 * @param sdcardPath
	 * @param assetsName
	 */
	public DBHelper(Context context, String dbName, int version, String appPath, String sdcardPath, String assetsName) {
		this(context, dbName, null, version);
	    myContext = context;
		this.dbName = dbName;
		databaseVersion = version;
		this.myContext = context;
		this.appPath = appPath;
		this.sdcardPath = sdcardPath;
		this.assetsName = assetsName;
		// Make sure the path has slash(/)
		DB_PATH = myContext.getFilesDir().getPath() + "/";
		Log.v("T", DB_PATH);
	}
	
	/**
	 * Create Database
	 * @throws Exception
	 */
	@Override
	public void createDataBase() throws Exception {
		 // A database that exists and answers TEST_SQL is kept. Otherwise any leftover file is
		 // deleted and the asset is copied in its place.
		 boolean dbExist = checkDataBase();
 	 
		 if(dbExist){
			 Log.v("T", "Db exits");
		 }else{
			 File dir = new File(DB_PATH);
			 if(!dir.exists()){
				 dir.mkdir();
			 }
			 // delete db ever create
			 File dbf = new File(DB_PATH + this.dbName);
			 // Deleting first drops a file that failed the check, such as one without a words
			 // table, so the copy starts from an empty file.
			 if(dbf.exists()){
				 dbf.delete();
			 }
			 
			 this.copyDataBase();
 
		 }
	}


	/** Check if have db */
	@Override
    public boolean checkDataBase(){
    	SQLiteDatabase checkDB = null;
    	boolean result = false;
 
    	String myPath = DB_PATH + this.dbName;
    	
    	File dbf = new File(myPath);
    	// Returns true only when the file exists, opens read-only and answers TEST_SQL. A missing
    	// file skips every check and returns false.
    	if(dbf.exists()){
	    	try{    		
	    		checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
	    		Cursor c = null;
	    		// Test a simple read query to validate the db
	    		try{
	    			// The query fails when the words table is absent, so a file of the wrong shape
	    			// counts as no database.
	    			c = checkDB.rawQuery(TEST_SQL, null);
	    			c.close();
	    		} catch(Exception ex) {
	    			checkDB.close();
	    			return false;
	    		}
	    	}catch(SQLiteException e){
	    		return false;
	    	} catch(Exception ex) {
	    		return false;
	    	}
	    		 
	    	if(checkDB != null){
	    		 checkDB.close();
	    	}
	    	
	    	result = checkDB == null ? false: true; 
    	}
 
    	return result;
    }
    
    @Override
    public SQLiteDatabase getReadableDataBase() {
    	// Reuses the connection and reopens it only when it is absent or closed; it opens
    	// read-write despite the method name.
    	if(db == null || !db.isOpen()) {
    		db = SQLiteDatabase.openDatabase(DB_PATH + this.dbName, null, SQLiteDatabase.OPEN_READWRITE);
    	}
    	return db;
    }
 
    @Override
    public void openDatabase() {
        try{
        	// A failed open is printed and swallowed, and db keeps its earlier value, so later
        	// queries work only if some open succeeded.
        	db = SQLiteDatabase.openDatabase(DB_PATH + this.dbName, null, SQLiteDatabase.OPEN_READWRITE);
        } catch(Exception ex) {
        	ex.printStackTrace();
        }
    }
    
    private void copyDataBase() throws Exception{
    	String outFileName = DB_PATH + this.dbName;
       	OutputStream myOutput = new FileOutputStream(outFileName);
       	File dir = new File(DB_PATH);
       	if(!dir.exists()){
       		dir.mkdir();
       	}
    	// Make a Database file if not exists
       	File dbFile = new File(DB_PATH, this.dbName);
       	dbFile.createNewFile();
       	
	    //Open your local db as the input stream
	    String[] assets=new String[]{this.assetsName};
        // Each listed asset is appended to the same output stream; here the list holds only
        // assetsName.
        for(String dbAsset : assets) {
    	    InputStream myInput = this.myContext.getAssets().open(dbAsset);
    	    byte[] buffer = new byte[1024];
    	    
    	    //transfer bytes from the inputfile to the outputfile
    	    int length;
			// read returns -1 at the end and may fill less than the buffer, so only length bytes
			// are written. A 2500-byte asset goes out as 1024, 1024 and 452 bytes.
			while((length = myInput.read(buffer)) != -1){
	    		myOutput.write(buffer, 0, length);
	    	}
    			    
    	    //Close the streams
    	    myInput.close();
    	    myOutput.flush();
        }
    	
 	    myOutput.close();
 
   }
    
    /**
     * Both callbacks are empty because the schema comes from the copied asset, not from SQL run
     * here.
     */
    @Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	@Override
	public Cursor rawQuery(String sql) {
		// This and the data methods below use db directly, so openDatabase or getReadableDataBase
		// must have run first.
		return db.rawQuery(sql, null);
	}

	@Override
	public long insert(String table, ContentValues values) {
		return db.insert(table, null, values);
	}

	@Override
	public Cursor select(String table, String selection, String[] selectionArgs, String orderBy,
			String limit) {
		// Selects all columns with no grouping. limit is text such as "10", and null means no
		// limit.
		return db.query(table, new String[]{"*"}, selection, selectionArgs, null, null, orderBy, limit);
	}
	
	/** use with pure Sql command*/
	@Override
	public void execute(String sql) {
		db.execSQL(sql);
	}
	
	@Override
	public synchronized void close(){
		// Closes the connection this class opened, then lets SQLiteOpenHelper close its own.
		if(db != null){
			db.close();
		}
		super.close();
	}
	
    @Override
    public int update(String table, ContentValues values, String where,
    		String[] whereArgs) {
    	// where is appended after "1=1 ", so it must begin with a connective: "AND id=?" gives
    	// "1=1 AND id=?".
    	return db.update(table, values, "1=1 " + where, whereArgs);
    }
    
	@Override
	public int delete(String table, int id) {
		String[] whereArgs = new String[]{Integer.toString(id)};
		// Deletes by the id column only. Id 42 becomes the bound argument "42", and the result is
		// the number of rows removed.
		return db.delete(table, "id=?", whereArgs);
	}	
}
