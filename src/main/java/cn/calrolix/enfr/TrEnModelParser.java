package cn.calrolix.enfr;

import com.calvevik.models.IModelParser;

public class TrEnModelParser implements IModelParser {

	@Override
	public String parse(String inputString) {
		int startIndex;
		// When a <font tag is present, returns the text after the first "</font>"; +7 skips that
		// 7-character tag. For example, "<font color=\"blue\">x</font> y" gives " y".
		if (inputString.indexOf("<font") != -1) {
			startIndex = inputString.indexOf("blue\">");
			int lastIndex = inputString.indexOf("</font>");
			String result = inputString.substring(lastIndex + 7, inputString.length());
			return result;
		}
		return inputString;
	}

	@Override
	public String parseSynonym(String inputString) {
		// Always returns an empty string, whatever the input.
		String result = "";
		return result;
	}

	public String getPronounceLangTo(String inputString) {

		return inputString;
	}

}
