package com.solroria.abase.kit.common;

import android.widget.Toast;

import com.solroria.abase.core.Abase;

public class T {

	/** A short toast of the given string resource, on the Abase context. */
	public static void ShortToast(int resId) {
		Toast.makeText(Abase.getContext(), resId, Toast.LENGTH_SHORT).show();
	}
}
