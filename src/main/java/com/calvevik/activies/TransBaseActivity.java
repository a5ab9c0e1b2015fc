/*
 * Base activity that joins the shared event bus only while it is resumed. It also keeps two small
 * settings: the chosen language in default shared preferences, and the last search through
 * ConfigKit.
 */
package com.calvevik.activies;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import com.solroria.abase.core.activity.AActivity;
import com.solroria.abase.kit.ConfigKit;

public class TransBaseActivity extends AActivity {
	public static String K_AUTO_ONLINE_TRANSLATE = "AUTO_ONLINE_TRANSLATE";
	public boolean isAutoOnlineTranslate = true;
	
	public boolean rate = false; 
	
	/** configuration value*/
	public static final String CONFIG_LANG = "CONFIG_LANG";
	
	/** last search string */
	public static final String LAST_SEARCH = "last_search";
	public String K_RATE = "K_RATE";

	@Override
	protected void onResume() {
		super.onResume();
		// Registering here and unregistering in onPause keeps the two calls paired, so bus events
		// reach the activity only while it is in the foreground.
		BusProvider.getInstance().register(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		BusProvider.getInstance().unregister(this);
	}
	
	
	
	public void saveLangToConfig(String shortName) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(CONFIG_LANG, shortName);
		// commit writes synchronously and blocks until the value is stored.
		editor.commit();
	}

	/**
	 * Set the last search
	 * @param text
	 */
	public void setLastSearch(String text){
		ConfigKit.setValue(LAST_SEARCH, text);
	}
	
	public String getLastSearch() {
		return ConfigKit.getString(LAST_SEARCH, "");
	}
	
	/**
	 * Return true when Device is Tablet otherwise false
	 * @return
	 */
    public boolean isTablet() {
        // Masking keeps only the size bits of screenLayout, so both LARGE and XLARGE count: XLARGE
        // (4) >= LARGE (3).
        return (this.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
