/*
 * Turns stored text into display text; Word calls parseSynonym on its langTo.
 */
package com.calvevik.models;

public interface IModelParser {
	public String parse(String data);
	public String parseSynonym(String data);
}
