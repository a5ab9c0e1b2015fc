/*
 * Static settings for a dictionary SQLite database: file and asset names, version, table names,
 * storage directories and the IS_TTS_TO flag.
 */
package com.fentavel.common;

import android.os.Environment;

public class DictConstants {
	public static final String DATABASE_NAME = "enfr.sqlite";
	public static final int DATABASE_VERSION = 3;
	public static String PACKAGE_NAME = "cn.calrolix.enfr";
	/**
	 * Computed once when the class loads, so reassigning PACKAGE_NAME later leaves this path
	 * unchanged.
	 */
	public static String APP_PATH = "/data/data/" + PACKAGE_NAME
			+ "/databases/";;
	public static String SDCARD_PATH = Environment
			.getExternalStorageDirectory().getPath() + "/enfr/";
	public static String ASSETS_NAME = "enfr.sqlite";
	public static final String DB_ASSETS[] = {"enfr.sqlite"};
	public static String WORD_TABLE_NAME = "words";
	public static String WORD_TABLE_NAME_2 = "words2";
	public static boolean IS_TTS_TO = true;
}
