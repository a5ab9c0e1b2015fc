/*
 * Same Word columns as Word1, but bound to the words2 table.
 */
package com.calvevik.models;

import com.lidroid.xutils.db.annotation.Table;

@Table(name="words2")
public class Word2 extends Word {

}
