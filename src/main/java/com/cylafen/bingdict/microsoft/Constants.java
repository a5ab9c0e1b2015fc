/*
 * Shared log tag, message codes and text encoding for the translation code.
 */
package com.cylafen.bingdict.microsoft;

public class Constants {

	public static final String TAG = "TRANSLATE";
	public static final int MSG_TRANS_SUCC = 1;
	public static final int MSG_TRANS_ERR = 2;
	public static final String ENCODING = "UTF-8";
	

	
}
