/*
 * Holds one example sentence: the CN and EN D and S texts read by Result.
 */
package com.cylafen.bingdict.model;

public class Sent {
	public String cn_s;
	public String cn_d;
	public String en_s;
	public String en_d;

}
