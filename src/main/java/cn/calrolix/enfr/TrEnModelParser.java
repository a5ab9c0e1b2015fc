package cn.calrolix.enfr;

import com.calvevik.models.IModelParser;

public class TrEnModelParser implements IModelParser {

	@Override
	public String parse(String inputString) {
		// When a <font tag is present, returns the text after the first "</font>"; +7 skips that
		// 7-character tag. For example, "<font color=\"blue\">x</font> y" gives " y". Text without
		// a closing tag is kept whole, as in Word.parseLangTo.
		if (inputString.indexOf("<font") != -1 && inputString.indexOf("</font>") != -1) {
			int lastIndex = inputString.indexOf("</font>");
			return inputString.substring(lastIndex + 7, inputString.length());
		}
		return inputString;
	}

	@Override
	public String parseSynonym(String inputString) {
		// Always returns an empty string, whatever the input.
		return "";
	}

	public String getPronounceLangTo(String inputString) {

		return inputString;
	}

}
