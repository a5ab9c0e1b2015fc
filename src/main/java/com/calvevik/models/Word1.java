/*
 * Binds the inherited Word columns to the words table and adds nothing else.
 */
package com.calvevik.models;

import com.lidroid.xutils.db.annotation.Table;

@Table(name="words")
public class Word1 extends Word {
}
