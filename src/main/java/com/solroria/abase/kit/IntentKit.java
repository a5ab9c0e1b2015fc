package com.solroria.abase.kit;

import android.content.Context;
import android.content.Intent;

public class IntentKit {

	/** Starts the activity of the given class. */
	public static void startIntent(Context context, Class<?> cls) {
		context.startActivity(new Intent(context, cls));
	}
}
