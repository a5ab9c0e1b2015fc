package com.cylafen.holder;

import android.widget.TextView;

/**
 * The two text views of a word row, kept in the row's tag.
 */
public class ViewHolder {
	public TextView tvLangFrom;
	public TextView tvLangTo;
}
