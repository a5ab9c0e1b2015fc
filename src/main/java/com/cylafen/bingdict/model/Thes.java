/*
 * Groups one part of speech with its synonyms and OPTS-prefixed antonyms, built by Result.
 */
package com.cylafen.bingdict.model;

import java.util.ArrayList;

public class Thes {
	public String pos;
	public ArrayList<String> thes = new ArrayList<String>();
}
