package com.cylafen.common;

import com.cylafen.model.TranslateResult;

import java.net.URLEncoder;

import org.json.JSONArray;

/**
 * Google Translate: the translate endpoint's JSON, its speech URL, and the JSON turned into a
 * TranslateResult.
 */
public class GoogleTranslate extends TranslateBase {

	/** The service's address; set at runtime to use another one. */
	public static String GOOGLE_TRANSLATE_URL = "https://translate.googleapis.com";

	/**
	 * Returns the raw JSON of the translate endpoint for text from language from into language to,
	 * asking for the translation, the dictionary and the definitions.
	 */
	public String translate2015(String text, String from, String to) throws Exception {
		String url = GOOGLE_TRANSLATE_URL + "/translate_a/single?client=gtx&sl=" + from + "&tl=" + to
				+ "&dt=t&dt=bd&dt=md&q=" + URLEncoder.encode(text, "UTF-8");
		return getJsonString(url, null);
	}

	/** The speech URL for word in language lang. */
	public static String parseURL2(String word, String lang) throws Exception {
		return GOOGLE_TRANSLATE_URL + "/translate_tts?ie=UTF-8&client=gtx&tl=" + lang + "&q="
				+ URLEncoder.encode(word, "UTF-8");
	}

	/**
	 * Reads the translate endpoint's JSON: [0] the sentences, [1] the dictionary (or null), [12]
	 * the definitions when present. In the definitions HTML, color1 marks each part of speech,
	 * color2 the gloss numbers and color3 the examples. Malformed JSON throws.
	 */
	public static TranslateResult convertJsonStringToTranslateResultV4(String json, String color1, String color2,
			String color3) throws Exception {
		JSONArray root = new JSONArray(json);
		TranslateResult result = new TranslateResult();

		StringBuilder trans = new StringBuilder();
		JSONArray sentences = root.getJSONArray(0);
		for (int i = 0; i < sentences.length(); i++) {
			JSONArray sentence = sentences.getJSONArray(i);
			if (!sentence.isNull(0)) {
				trans.append(sentence.getString(0));
			}
		}
		result.trans = trans.toString();

		if (root.length() > 1 && !root.isNull(1)) {
			JSONArray dict = root.getJSONArray(1);
			for (int i = 0; i < dict.length(); i++) {
				JSONArray item = dict.getJSONArray(i);
				TranslateResult.DictEntry entry = new TranslateResult.DictEntry();
				entry.pos = item.getString(0);
				JSONArray terms = item.getJSONArray(1);
				for (int j = 0; j < terms.length(); j++) {
					entry.terms.add(terms.getString(j));
				}
				result.dict.add(entry);
			}
		}

		StringBuilder definitions = new StringBuilder();
		if (root.length() > 12 && !root.isNull(12)) {
			JSONArray defs = root.getJSONArray(12);
			for (int i = 0; i < defs.length(); i++) {
				JSONArray item = defs.getJSONArray(i);
				definitions.append("<font color=\"").append(color1).append("\"><b>").append(item.getString(0))
						.append("</b></font><br/>");
				JSONArray glosses = item.getJSONArray(1);
				for (int j = 0; j < glosses.length(); j++) {
					JSONArray gloss = glosses.getJSONArray(j);
					definitions.append("<font color=\"").append(color2).append("\">").append(j + 1).append(".</font> ")
							.append(gloss.getString(0)).append("<br/>");
					if (gloss.length() > 2 && !gloss.isNull(2)) {
						definitions.append("<font color=\"").append(color3).append("\"><i>").append(gloss.getString(2))
								.append("</i></font><br/>");
					}
				}
			}
		}
		if (definitions.length() > 0) {
			definitions.setLength(definitions.length() - "<br/>".length());
		}
		result.definitions = definitions.toString();
		return result;
	}
}
