/*
 * Turns a dictionary JSON response into public fields that other code reads directly. parse finds
 * the ROOT object and keeps it in root, then runs one private parser per section: input and
 * language, pronunciations, definitions, example sentences, inflections, thesaurus and
 * collocations. Several sections may arrive either as an array or as a single object, so the
 * parsers try the array form first and then wrap or fall back to the object. Each parser catches
 * its own exceptions, so a missing or malformed section leaves its fields empty or unset while
 * later sections are still read.
 */
package com.cylafen.bingdict.model;

import android.util.Log;

import com.cylafen.bingdict.microsoft.Constants;
import com.cylafen.bingdict.microsoft.Params;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Result {

	/**
	 * Set by parse before any section parser runs; parseTHES, parseDEF and parseCOLLS read this
	 * field rather than their parameter.
	 */
	public JSONObject root;

	public String rawString;
	public String pros;
	public HashSet<String> infSet;
	// cs
	public ArrayList<HashMap<String, String>> csArray;

	// sens2
	public ArrayList<HashMap<String, String>> sensArray2;

	// sens
	public ArrayList<HashMap<String, String>> sensArray;
	// pros_L
	public String pros_L_US;
	public String pros_L_UK;

	// $spell
	public String pros_spell_US;
	public String pros_spell_UK;

	// def
	public ArrayList<HashMap<String, String>> defArray;

	// $input
	public String input;
	// $lang
	public String lang;

	public ArrayList<Sent> sentArray;
	/**
	 * HTML label put in front of each antonym string so it shows apart from the synonyms in the
	 * same Thes list.
	 */
	public static final String OPTS = "(<font color='#898AAF'>Antonym</font>)";
	public ArrayList<Thes> thesArray;

	public Result() {

	}

	public Result(String rawString) {
		this.rawString = rawString;
	}

	public void parse(String rawString) {
		// Uses "cn" as the language passed on to parseDEF.
		parse(rawString, "cn");
	}

	/**
	 * parse the result
	 * 
	 * @param rawString
	 * @param lang
	 */
	public void parse(String rawString, String lang) {
		this.rawString = rawString;
		try {
			// If ROOT is missing or the text is not JSON, the catch below skips every parser, and
			// all fields keep their previous values.
			root = new JSONObject(this.rawString).getJSONObject(Params.R_ROOT);
			// root must be assigned before these calls, because several of the parsers below read
			// the field and not their argument.
			parseInput(root);
			parsePROS(root);
			parseDEF(root, lang);
			parseSENTS(root);
			parseINFS(root);
			parseTHES(root);
			parseCOLLS(root);
		} catch (JSONException e) {
			Log.v(Constants.TAG, e.toString());
			e.printStackTrace();

		}

	}

	private void parseTHES(JSONObject rootObject) {
		// Reset on each call. Entries added before an exception stay in the list.
		thesArray = new ArrayList<Thes>();
		JSONArray theArray = null;
		try {
			JSONObject jsonThes = root.getJSONObject("THES");
			theArray = jsonThes.optJSONArray(Params.R_THE);
			// THE can be a single object rather than an array, so it is wrapped as a one-item
			// array. If THE is absent, the wrapped null fails at getJSONObject and is logged.
			if (theArray == null) {
				theArray = new JSONArray();
				JSONObject theObject = jsonThes.optJSONObject(Params.R_THE);
				theArray.put(theObject);
			}
			for (int i = 0; i < theArray.length(); i++) {
				JSONObject the = theArray.getJSONObject(i);
				Thes thes = new Thes();
				thes.pos = the.getString(Params.R_POS);
				// S
				JSONArray sArray = the.optJSONArray(Params.R_S);
				if (sArray != null && sArray.length() > 0) {
					for (int j = 0; j < sArray.length(); j++) {
						JSONObject item = sArray.getJSONObject(j);
						thes.thes.add(item.getString(Params.R_$));
					}

				}
				// A
				JSONArray aArray = the.optJSONArray(Params.R_A);
				if (aArray != null && aArray.length() > 0) {
					for (int j = 0; j < aArray.length(); j++) {
						JSONObject item = aArray.getJSONObject(j);
						thes.thes.add(OPTS + item.getString(Params.R_$));
					}

				}

				// S
				JSONObject sObject = the.optJSONObject(Params.R_S);
				if (sObject != null) {
					thes.thes.add(sObject.getString(Params.R_$));
				}

				// A
				JSONObject aObject = the.optJSONObject(Params.R_A);
				if (aObject != null) {
					thes.thes.add(OPTS + aObject.getString(Params.R_$));
				}
				thesArray.add(thes);

			}

		} catch (Exception e) {
			Log.v(Constants.TAG, e.toString());
			e.printStackTrace();

		}
	}

	private void parseInput(JSONObject rootObject) {
		try {
			// Any failure is ignored. If $INPUT is missing, $LANG is not read either.
			this.input = rootObject.getString("$INPUT");
			this.lang = rootObject.getString("$LANG");
		} catch (Exception e) {

		}
	}

	private void parseINFS(JSONObject root) {

		try {
			JSONArray inf = root.getJSONObject(Params.R_INFS).getJSONArray(
					Params.R_INF);

			// infSet is replaced only after the INF array is found, so without INFS it keeps its
			// previous value. The set drops duplicate inflection strings.
			this.infSet = new HashSet<String>();
			for (int i = 0; i < inf.length(); i++) {
				JSONObject item = inf.getJSONObject(i);
				this.infSet.add(item.getJSONObject(Params.R_I_E).getString(
						Params.R_$));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * parse the pros and store the US and UK pronunciations and spellings
	 * 
	 * @param root
	 */
	private void parsePROS(JSONObject root) {
		try {
			// First try: PRO is a single object, which fills only the US fields.
			JSONObject jPro = root.getJSONObject(Params.R_PROS).getJSONObject(
					Params.R_PRO);
			this.pros_L_US = jPro.getString(Params.R_$L);
			this.pros_spell_US = jPro.getString(Params.R_$);
		} catch (JSONException e) {

			try {
				// Fallback: PRO is an array. Only a length of exactly two is used, with item 0 as
				// US and item 1 as UK. Any other length assigns nothing, and fields not assigned
				// keep their earlier values.
				JSONArray jPro = root.getJSONObject(Params.R_PROS)
						.getJSONArray(Params.R_PRO);
				if (jPro != null && jPro.length() == 2) {
					this.pros_L_US = jPro.getJSONObject(0).getString(
							Params.R_$L);
					this.pros_spell_US = jPro.getJSONObject(0).getString(
							Params.R_$);
					this.pros_L_UK = jPro.getJSONObject(1).getString(Params.R_$L);
					this.pros_spell_UK = jPro.getJSONObject(1).getString(
							Params.R_$);
				}
			} catch (Exception e1) {
				e.printStackTrace();
			}
			e.printStackTrace();
		}

	}

	private void parseSENTS(JSONObject root) {
		try {
			sentArray = new ArrayList<Sent>();
			JSONArray senArray = root.getJSONObject(Params.R_SENTS)
					.getJSONArray(Params.R_SEN);
			for (int i = 0; i < senArray.length(); i++) {
				// Each SEN item needs CN and EN, each with D and S. The first missing key ends the
				// loop, keeping the sentences already added.
				JSONObject senItem = senArray.getJSONObject(i);

				Sent sent = new Sent();
				sent.cn_d = senItem.getJSONObject(Params.R_CN)
						.getJSONObject(Params.R_D).getString(Params.R_$);
				sent.cn_s = senItem.getJSONObject(Params.R_CN)
						.getJSONObject(Params.R_S).getString(Params.R_$);
				sent.en_d = senItem.getJSONObject(Params.R_EN)
						.getJSONObject(Params.R_D).getString(Params.R_$);
				sent.en_s = senItem.getJSONObject(Params.R_EN)
						.getJSONObject(Params.R_S).getString(Params.R_$);

				sentArray.add(sent);

			}

		} catch (JSONException e) {
			Log.v(Constants.TAG, e.toString());
		}
	}

	private void parseDEF(JSONObject rootObject, String lang) {
		// Only the first two DEF entries are read: entry 0 fills sensArray and entry 1 fills
		// sensArray2. Later entries are ignored.
		sensArray = new ArrayList<HashMap<String, String>>();
		sensArray2 = new ArrayList<HashMap<String, String>>();

		try {

			JSONArray jsonDef = root.getJSONArray(Params.R_DEF);
			JSONArray jsonSens = null;
			JSONArray jsonSens2 = null;
			if (jsonDef.length() > 0) {
				try {
					jsonSens = jsonDef.getJSONObject(0).optJSONArray("SENS");
				} catch (Exception e) {
					e.printStackTrace();
				}
				// SENS can be a single object, so it is wrapped in a one-item array.
				if (jsonSens == null) {
					jsonSens = new JSONArray();
					JSONObject optJSONObject = jsonDef.getJSONObject(0)
							.optJSONObject("SENS");
					jsonSens.put(optJSONObject);

				}
				if (jsonDef.length() > 1) {

					try {
						jsonSens2 = jsonDef.getJSONObject(1)
								.optJSONArray("SENS");

					} catch (Exception e) {
					}
					if (jsonSens2 == null) {
						jsonSens2 = new JSONArray();
						JSONObject optJSONObject = jsonDef.getJSONObject(1)
								.optJSONObject("SENS");
						jsonSens2.put(optJSONObject);
					}
				}

				for (int i = 0; i < jsonSens.length(); i++) {
					JSONObject jsonSen = jsonSens.getJSONObject(i);
					HashMap<String, String> senMap = new HashMap<String, String>();
					initSenMap(jsonSen, senMap);
					sensArray.add(senMap);
				}
				// Stays null when DEF has a single entry, leaving sensArray2 empty.
				if (jsonSens2 != null) {

					for (int i = 0; i < jsonSens2.length(); i++) {
						JSONObject jsonSen = jsonSens2.getJSONObject(i);
						HashMap<String, String> senMap = new HashMap<String, String>();
						initSenMap(jsonSen, senMap);
						sensArray2.add(senMap);
					}
				}

			}

		} catch (Exception e) {
			Log.v(Constants.TAG, e.toString());

		}
	}

	private void initSenMap(JSONObject jsonSen,
			HashMap<String, String> senMap) throws JSONException {
		// A missing $POS throws to parseDEF, which ends the whole definition loop.
		String pos = jsonSen.getString("$POS");
		try {
			JSONArray jsenArray = jsonSen.optJSONArray("SEN");
			String jSens = "";
			// For an array SEN, each D text is followed by a newline, so items "a" and "b" give
			// "a\nb\n". A non-array SEN makes jsenArray null, and the NullPointerException here
			// sends control to the single-object branch.
			for (int j = 0; j < jsenArray.length(); j++) {

				JSONObject jsenObject = (JSONObject) jsenArray.get(j);
				jSens += jsenObject.getJSONObject("D").getString("$") + "\n";
			}
			senMap.put("$POS", pos);
			senMap.put("SEN", jSens);
		} catch (Exception e) {
			try {
				JSONObject jsenObject = jsonSen.optJSONObject("SEN");
				String jSens = "";
				jSens += jsenObject.getJSONObject("D").getString("$") + "\n";
				senMap.put("$POS", pos);
				senMap.put("SEN", jSens);
			} catch (Exception e2) {
			}
		}
	}

	private void parseCOLLS(JSONObject rootObject) {

		csArray = new ArrayList<HashMap<String, String>>();
		JSONArray jsonCS = null;
		boolean isArray = false;
		try {
			/**
			 * try whether it's an Array
			 */
			jsonCS = root.getJSONObject(Params.R_COLLS).optJSONArray(
					Params.R_CS);
			if (jsonCS != null) {
				// Set before the loop, so a failure partway through the array does not also run
				// the single-object fallback below.
				isArray = true;
			}
			// When CS is not an array, jsonCS is null and this throws; the swallowed exception
			// leads to the fallback.
			for (int i = 0; i < jsonCS.length(); i++) {
				JSONObject row = (JSONObject) jsonCS.get(i);
				String rel = row.getString(Params.R_REL);
				JSONArray cArray = row.getJSONArray(Params.R_C);
				String c = "";
				for (int j = 0; j < cArray.length(); j++) {
					JSONObject cObject = cArray.getJSONObject(j);
					// Each C entry becomes "$T1 $T2" plus a newline, so T1 "make" and T2
					// "decision" give "make decision\n".
					c += cObject.getString(Params.R_T1) + " "
							+ cObject.getString(Params.R_T2);
					c += "\n";
				}
				HashMap<String, String> csMap = new HashMap<String, String>();
				csMap.put(Params.R_REL, rel);
				csMap.put(Params.R_C, c);
				this.csArray.add(csMap);
			}

		} catch (Exception e) {

		}
		// The single-object form stores only $REL, with no C key in the map.
		if (!isArray) {
			try {
				JSONObject jsonCSObject = root.getJSONObject(Params.R_COLLS)
						.optJSONObject(Params.R_CS);
				if (jsonCSObject != null) {
					String rel = jsonCSObject.getString(Params.R_REL);
					HashMap<String, String> csMap = new HashMap<String, String>();
					csMap.put(Params.R_REL, rel);
					csArray.add(csMap);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}
}
