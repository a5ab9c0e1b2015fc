/*
 * Holds the two language names from string resources and flips between them.
 */
package cn.calrolix.enfr;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.res.StringRes;

@EBean
public class Languages {

	@StringRes(R.string.lang_from)
	public String lang_from;

	@StringRes(R.string.lang_to)
	public String lang_to;

	public String otherLang(String cur) {
		// Any value other than lang_from, including unknown ones, yields lang_from. A null cur
		// throws.
		return cur.equals(lang_from) ? lang_to : lang_from;
	}
}
