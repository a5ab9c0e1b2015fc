/*
 * Calls Microsoft Translator endpoints by building GET URLs from language codes and the class-wide
 * app ID, fetching them through the inherited getJsonString and reshaping the reply. translate
 * delegates to translateSimple, getDictionary fetches dictionary examples and unwraps them with
 * decodeExample, and getTTSUrl builds a speech URL that doTextToSpeech downloads and plays through
 * an AudioTrack. Failed requests in the text methods turn into an empty string or null instead of
 * an exception.
 */
package com.cylafen.service;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.cylafen.common.TranslateBase;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class MSTranslate extends TranslateBase{

	/**
	 * Sent as appId on every request URL built here except the dictionary one.
	 */
	private static String bingKey = "YOUR_BING_APP_ID";
	private static final String URL_GET_TRANSLATIONS_AJAX = "http://api.microsofttranslator.com/V2/Ajax.svc/GetTranslations";
	private static final String URL_TRANSLATE_AJAX = "http://api.microsofttranslator.com/V2/Ajax.svc/Translate";
	private static final String URL_TRANSLATE_ARRAY_AJAX = "http://api.microsofttranslator.com/V2/Ajax.svc/TranslateArray";
	private static final String URL_DICTIONARY = "http://www.microsofttranslator.com/dictionary.ashx";
	AudioTrack audioTrack = null;
	byte[] byteData = null;


	/**
	 * The AsyncTask is passed through unchanged to getJsonString.
	 */
	public  String translate(String text, String from, String to, AsyncTask task) throws Exception {
		return translateSimple(text, from, to, task);
	}
	
	public  String getDictionary(String text, String from, String to, AsyncTask asyncTask){
		// Language codes are inserted without encoding; only the text is encoded.
		String url = URL_DICTIONARY+"?from="+from+"&to="+to+"&text="+Uri.encode(text);
		try {
			// Any failure here, in the request or in decoding, makes the method return null.
			String result = getJsonString(url, asyncTask);
			return decodeExample(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 *  Return all possible translations for a given text.
	 */
	private static String getTranslations(String text, String from, String to, AsyncTask task){
		if (TextUtils.isEmpty(text)) throw new IllegalArgumentException("No translation for empty string");
	
		String url = "";
		try {
			// Requests up to five alternative translations, with options sent empty.
			url = URL_GET_TRANSLATIONS_AJAX + "?appId=" + bingKey + "&from=" + from + "&to=" + to + "&text=" + URLEncoder.encode(text, "UTF-8") + "&maxTranslations=5" + "&options=";
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		String result = "";
		try {
			result = getJsonString(url, task);
		} catch (Exception e) {
		}
		return result;
	}


	/**
	 * 解析例句
	 */
	private static String decodeExample(String example){
		// Strips the callback wrapper: onDictComplete(decodeURIComponent("a%20b")); becomes a%20b,
		// which decodes to "a b". Each replace removes every occurrence, so the same substrings
		// inside the payload would be removed too.
		example = example.replace("onDictComplete", "");
		example = example.replace("(decodeURIComponent(\"", "");
		example = example.replace("\"));", "");
		String example2 = null;
		try {
			example2 = URLDecoder.decode(example, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return example2;
	}
	

	/**
	 * Translate array of strings from one language to another.
	 */
	private static String translateArray(String text, String from, String to, AsyncTask task) {
		if (TextUtils.isEmpty(text)) throw new IllegalArgumentException("No translation for empty string");

		StringBuilder sb = new StringBuilder();
		sb.append(URL_TRANSLATE_ARRAY_AJAX);
		sb.append("?appId=" + bingKey);
		sb.append("&from=" + from);
		sb.append("&to=" + to);
		// The caller's string is sent as the texts value exactly as formatted, only
		// percent-encoded with Uri.encode.
		sb.append("&texts=" + Uri.encode(text));
		String url = sb.toString();
		String json = "";
		try {
			json = getJsonString(url, task);
		} catch (Exception e) {
		}
		return json;

	}

	/**
	 * Translate a string from one language to another.
	 */
	private static String translateSimple(String text, String from, String to, AsyncTask task) throws Exception {
		// Empty or null text is rejected before any URL is built.
		if (TextUtils.isEmpty(text)) throw new IllegalArgumentException("No translation for empty string");

		StringBuilder sb = new StringBuilder();
		sb.append(URL_TRANSLATE_AJAX);
		sb.append("?appId=" + bingKey);
		sb.append("&from=" + from);
		sb.append("&to=" + to);
		sb.append("&text=" + URLEncoder.encode(text, "UTF-8"));
		String url = sb.toString();
		String result = "";
		try {
			// The reply is a quoted JSON string; removing every double quote turns "hola" into
			// hola, but also drops quotes inside the translation. A failed request returns the
			// empty string.
			result = getJsonString(url, task).replace("\"", "");
		} catch (Exception e) {
		}
		return result;
	}

	public static String getTTSUrl(String text, String lang) throws UnsupportedEncodingException{
		text = URLEncoder.encode(text, "UTF-8");
		// Asks the Speak endpoint for MP3 audio with the MinSize and female options; the language
		// code is appended unencoded.
		String url = "http://api.microsofttranslator.com/v2/Http.svc/Speak?appId="+bingKey+"&text="+text+"&language="+lang+"&format=audio/mp3&options=MinSize|female";
		return url;
	}
	
	public static void doTextToSpeech(String url) throws Exception
	{
	    // bytes skipped at the start of the downloaded audio
	    int headerOffset = 126;

	    final int sampleRate = 8000;
	    final int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
	    final int audioFormat = AudioFormat.ENCODING_PCM_8BIT;
	    
			URI uri=new URI(url);
			HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(uri);
			HttpResponse response = client.execute(get);
			StatusLine status = response.getStatusLine();

			// Any status other than 200 returns without playing anything and without an error.
			if (status.getStatusCode() == 200) {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				response.getEntity().writeTo(bos);
				bos.close();
				// The whole response is buffered in memory before playback; this local array hides
				// the byteData field.
				byte[] byteData = bos.toByteArray();    	
	        
	        final int minBufSize = AudioTrack.getMinBufferSize(sampleRate,
	                                                           channelConfig,
	                                                           audioFormat);

	        // Stream mode with the minimum buffer size lets write hand data over in chunks as
	        // playback consumes it.
	        AudioTrack audioTrack = new AudioTrack
	            (AudioManager.STREAM_MUSIC, sampleRate, channelConfig,
	             audioFormat, minBufSize, AudioTrack.MODE_STREAM);

	        if (audioTrack != null)
	        {
	            // play comes before write so queued data is played as it arrives; in stream mode
	            // write blocks until all bytes are queued, after which stop and release free the
	            // track.
	            audioTrack.play();
	            audioTrack.write(byteData, headerOffset, byteData.length - headerOffset);
	            audioTrack.stop();
	            audioTrack.release();
	        }
		    }

	}
}
