/*
 * An Activity subclass that adds nothing to Activity.
 */
package com.solroria.abase.core.activity;

import android.app.Activity;

public class AActivity extends Activity {
}
