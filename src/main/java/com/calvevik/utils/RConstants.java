/*
 * Holds the relative paths of the font files, one static string per font, each under a fonts
 * folder.
 */
package com.calvevik.utils;

public class RConstants {
	//Path constants of fonts
	public static String FONT_GOTHAM_COND_LIGHT = "fonts/GothamCond_Light.otf";
	public static String FONT_GOTHAM_BOOK = "fonts/Gotham_Book.otf";
	public static String FONT_PT_SERIF = "fonts/PTF55F.ttf";
	
	public static String FONT_PTSF_CAPTION = "fonts/PTSF_Caption.ttf";
	public static String FONT_L_S_U = "fonts/Lsansuni.ttf";
}
