/*
 * Base fragment that joins the shared event bus while resumed, plays audio from a URL, toggles
 * favourites and formats results, and defines the string keys sent as handler messages. Playback
 * has two paths, the @Background play method and SpeechTask. Both use the shared mediaPlayer field
 * and put SOUND_DOWNLOAD_COMPLETE or SOUND_DOWNLOAD_ERROR into msg.obj through
 * soundMessageHandler. The public wordService and soundMessageHandler fields must be assigned
 * before those paths run, since nothing here sets them.
 */
package com.calvevik.activies;

import android.app.Fragment;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.cylafen.common.GoogleTranslate;
import com.calvevik.models.Word;
import com.cylafen.model.WordService;
import com.cylafen.service.MSTranslate;
import com.solroria.abase.kit.ConfigKit;

import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;

@EFragment
public class TransBaseFragment extends Fragment {
	public static final int MINITEM_SHOWONLINESEARCH = 5;
	public boolean isAutoOnlineTranslate = true; 
	
	/** messages sent by handler */
	public static String K_AUTO_ONLINE_TRANSLATE = "AUTO_ONLINE_TRANSLATE";
	public static String PROGRESS_START = "PROGRESS_START";
	public static String PROGRESS_END = "PROGRESS_END";
	public static String UPDATE_UI = "UPDATE_UI";
	public static String SEARCH_COMPLETE = "SEARCH_COMPLETE";
	public static String SEARCH_UNCOMPLETE = "SEARCH_UNCOMPLETE";
	public static String DB_INSTALL_COMPLETE = "DB_INSTALL_COMPLETE";
	public static String DETAIL_MODEL_ID = "DETAIL_MODEL_ID";
	public static String ONLINE_SEARCH_WORD = "ONLINE_SEARCH_WORD";
	public static String SOUND_DOWNLOAD_COMPLETE = "SOUND_DOWNLOAD_COMPLETE";
	public static String SOUND_DOWNLOAD_ERROR = "SOUND_DOWNLOAD_ERROR";
	public static String SEARCH_DICT_COMPLETE = "SEARCH_DICT_COMPLETE";
	
	
	/** message id control*/
	public static int ID_GOOGLE_CONTROL = 9001;
	
	/** message id for google example */
	public static int ID_GOOGLE_EXAMPLE_SENTENCE = 9003; 

	
	/** last search string */
	public static final String LAST_SEARCH = "last_search";

	public static final int ITEM_TXT_LENGTH = 50;
	
	//lang transfer
	public static final String FROM = "from";
	public static final String TO = "to";
	public static final String JSON_STRING = "json-string";
		
	//configuration value
		public static final String CONFIG_LANG = "CONFIG_LANG";
		
		public static String EXAMPLE_COMPLETE = "example_complete";
		public static String EXAMPLE_ERROR = "example_error";
		
		public static String K_EXAMPLE = "k_example";
	
		public String CURRENT_LANG;

		@Override
		public void onResume() {
			super.onResume();
			// Registration is paired with the unregister in onPause, so events are delivered only
			// while the fragment is resumed.
			BusProvider.getInstance().register(this);
		}

		@Override
		public void onPause() {
			super.onPause();
			BusProvider.getInstance().unregister(this);
		}
		
		//sound playing
		@Background(id="play_google")
		public void play(String url){
			// One player is kept in the shared field and reused; reset returns it to the idle
			// state so a new data source can be set.
			if(mediaPlayer == null){
				mediaPlayer = new MediaPlayer();
			}
			mediaPlayer.reset();
			try {
				mediaPlayer.setDataSource(url);
				// prepare blocks until the stream is ready, which the @Background annotation keeps
				// off the UI thread.
				mediaPlayer.prepare();
				mediaPlayer.start();
				Message msg=Message.obtain();
				// The outcome travels as a string in msg.obj, so the receiving handler compares
				// msg.obj against these constants.
				msg.obj=SOUND_DOWNLOAD_COMPLETE;
				soundMessageHandler.sendMessage(msg);
				
			} catch (Exception e) {
				// Any failure, from a bad URL to a failed prepare, is reported as
				// SOUND_DOWNLOAD_ERROR instead of being thrown.
				Message msg=Message.obtain();
				msg.obj=SOUND_DOWNLOAD_ERROR;
				soundMessageHandler.sendMessage(msg);
			} 
		}
		
		/**
		 * add or remove from fav
		 * @param id
		 */
		public boolean addAndRemoveFav(int id) {
			// Returns true when the word is a favourite afterwards: false after a removal, and false
			// when adding failed; a failed removal leaves it a favourite.
			boolean result = true;
			// A fav value of 1 marks a favourite; any other value is treated as not a favourite
			// and leads to an add.
			Word model = wordService.getByIdWithFav(id);
			if(model.fav == 1) {
				try {
					wordService.removeFromFav(id);
					result = false;
				} catch (Exception ex) {
				}
			} else {
				try {
					wordService.addToFav(id);
				} catch (Exception ex) {
					result = false;
				}
			}
			
			return result;
		}		
		
		/**
		 * Collaborators assigned from outside: addAndRemoveFav needs wordService, and both
		 * playback paths need soundMessageHandler.
		 */
		public WordService wordService;
		public MediaPlayer mediaPlayer;
		public Handler soundMessageHandler;
		public SpeechTask speechTask;
		
		/**
		 * Plays the URL in params[0] on a fresh MediaPlayer that replaces the shared mediaPlayer
		 * field, releasing the one it held, and reports the outcome through soundMessageHandler.
		 */
		public class SpeechTask extends AsyncTask<String, String, String> {

	        @Override
	        protected String doInBackground(String... params) {
	            //The media player
	            if (mediaPlayer != null)
	            	mediaPlayer.release();
	            // Unlike play, the task releases the old player and builds a new one, so a sound
	            // started by an earlier call is stopped.
	            mediaPlayer = new MediaPlayer();
	            try {
	            	mediaPlayer.setDataSource(params[0]);
	            	
	                mediaPlayer.prepare();
	                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
	                    @Override
	                    public void onPrepared(MediaPlayer mp) {
	                        if (SpeechTask.this.isCancelled()) {
	                        }
	                    }
	                 
	                });
	                mediaPlayer.start();
	                
	        		Message msg=Message.obtain();
					msg.obj=SOUND_DOWNLOAD_COMPLETE;
					soundMessageHandler.sendMessage(msg);
	            }
	            catch (Exception e) {
	            	Message msg=Message.obtain();
					msg.obj=TransBaseFragment.SOUND_DOWNLOAD_ERROR;
					soundMessageHandler.sendMessage(msg);
	            }
	            return null;
	        }

 	    }
		
		
	/**
	 * Animation for ProgressBar
	 * @param pb
	 * @param visible
	 */
	public void toggleProgressBar(ProgressBar pb,int visible) {
		// Only VISIBLE and GONE are handled; any other value, such as INVISIBLE, leaves the bar
		// unchanged.
		if (visible == View.VISIBLE) {
			pb.setIndeterminate(true);
			pb.setVisibility(View.VISIBLE);
		} else if (visible == View.GONE) {
			pb.setIndeterminate(false);
			pb.setVisibility(View.GONE);
		}
	}

	/**
	 * Set the last search
	 * @param text
	 */
	public void setLastSearch(String text){
		ConfigKit.setValue(LAST_SEARCH, text);
	}
	
	public String getLastSearch() {
		// Returns an empty string when no search has been saved.
		return ConfigKit.getString(LAST_SEARCH, "");
	}
	
	/** google translate*/
	public String parseURL(String word, String lang) throws Exception {
		return GoogleTranslate.parseURL2(word, lang);
	}
	
	/** Microsoft*/
	public String parseMSURL(String word, String lang) throws Exception {
		return MSTranslate.getTTSUrl(word, lang);
	}
	
	/** format the multiple langTo to a string*/
	public String formatLangTo(List<Word> wordList) {
		StringBuffer sb = new StringBuffer();
		// Reads the raw langTo field rather than getLangTo, so any font prefix stays. Words "a"
		// and "b" give "a<br /><br />b<br /><br />", and an empty list gives "".
		for(Word wordModel : wordList) {
			sb.append(wordModel.langTo);
			sb.append("<br /><br />");
		}
		return sb.toString();
	}
	
	public boolean isShowNotSupportLang(Boolean isPlay,String format,String lang){
		boolean result=true;
		// When isPlay is false, shows a toast of format filled with lang and returns true; when it
		// is true, returns false silently. isPlay is unboxed, so it must not be null.
		if(!isPlay){
			 Toast.makeText(getActivity(), String.format(format, lang), Toast.LENGTH_SHORT).show();
		}else{
			result=false;
		}
		return result;
	}

}
