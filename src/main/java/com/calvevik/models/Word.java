package com.calvevik.models;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

public class Word implements Serializable{
	@Id(column="id")
	public int id;
	
	@Column(column="lang_from")
	public String langFrom;
	
	@Column(column="lang_to")
	public String langTo;
	
	@Column(column="update_date")
	public int updateDate;
	
	@Column(column="fav")
	public int fav;

	/** parser used for synonyms */
	private IModelParser parser;
	
	public void setParser(IModelParser parser) {
		this.parser = parser;
	}

	/**
	 * Strip everything up to and including the first </font>
	 * @param paramLangTo
	 * @return
	 */
	public String parseLangTo(String paramLangTo) {
		// Keeps the text after the first </font>, where 7 is its length. For example,
		// "a<font>x</font>y" becomes "y". Text without a closing tag is kept whole.
		if(paramLangTo.contains("<font") && paramLangTo.contains("</font>")){
	    	int lastIndex = paramLangTo.indexOf("</font>");
	    	paramLangTo = paramLangTo.substring(lastIndex + 7 , paramLangTo.length());
		}
		
		return paramLangTo;
	}
	
	public String getSynonym() {
		// The parser starts out null, so setParser must be called first.
		return parser.parseSynonym(langTo);
	}
	
	public String getLangTo() {
		// langTo itself is left as stored, so every call gives the same text.
		return parseLangTo(langTo);
	}
}
