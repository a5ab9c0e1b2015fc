package com.solroria.abase.core;

import android.content.Context;

/**
 * Holds the context that the kits (ConfigKit, T) work with.
 */
public class Abase {
	private static Context context;

	public static void setContext(Context context) {
		Abase.context = context;
	}

	public static Context getContext() {
		return context;
	}
}
