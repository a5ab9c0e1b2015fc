/*
 * Wraps a Bing result fragment in a full UTF-8 HTML page whose styles cover the dictI and dictBI
 * classes, doubling each line break. For example, "a<br />b" becomes "a<br /><br />b" inside the
 * body.
 */
package com.calvevik.utils;

public class OnlineResultHelper {
	public static String formatBingResult(String result) {
		String paragraph = result.replace("<br />", "<br /><br />");
		StringBuilder sb = new StringBuilder();
		String headerHtml = "<html><head><meta content=\"text/html; charset=utf-8\" http-equiv=\"content-type\" />" +
				"<style type='text/css'>" +
					".dictI{font-style:italic;color:#999;}" +
					".dictBI{font-weight:bold;font-style:italic;color:#999;}" +
				"</style></head><body>";
		sb.append(headerHtml);
		sb.append(paragraph);
		sb.append("</body></html>");
		return sb.toString();
	}
}
