package com.cylafen.model;

import java.util.ArrayList;
import java.util.List;

/**
 * An online translation: the translated text, the dictionary (alternatives by part of speech) and
 * the definitions as HTML.
 */
public class TranslateResult {

	/** One dictionary line: a part of speech and its alternative translations. */
	public static class DictEntry {
		public String pos;
		public List<String> terms = new ArrayList<String>();
	}

	public String trans;
	public List<DictEntry> dict = new ArrayList<DictEntry>();
	public String definitions;

	/**
	 * The dictionary as HTML, one "pos: alt1, alt2" line per part of speech with the part of
	 * speech in color; "" when there is none.
	 */
	public String dictToString(String color) {
		StringBuilder sb = new StringBuilder();
		for (DictEntry entry : dict) {
			if (sb.length() > 0) {
				sb.append("<br/>");
			}
			sb.append("<font color=\"").append(color).append("\"><b>").append(entry.pos).append("</b></font>: ");
			for (int i = 0; i < entry.terms.size(); i++) {
				if (i > 0) {
					sb.append(", ");
				}
				sb.append(entry.terms.get(i));
			}
		}
		return sb.toString();
	}
}
