/*
 * Drives the word detail screen's online translation panel and sound buttons through the app's
 * activities, and checks the dictionary result parser directly. Most tests open a word with
 * translated(), then read the panel through panel(), which searches inside the translate control
 * view rather than the whole fragment. The sound tests go through speaks(), which clicks a button
 * and polls the fragment's current MediaPlayer until its shadow is playing the expected
 * translate_tts url. The expected translations, dictionary lines and definitions are the ones the
 * local translate server returns for each word.
 */
package cn.calrolix.enfr;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import com.calvevik.activies.TransBaseFragment;
import com.cylafen.bingdict.model.Result;

import java.io.IOException;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class OnlineTranslateTest extends AppTestSupport {

	/**
	 * Searches only inside the view with id TransBaseFragment.ID_GOOGLE_CONTROL under
	 * layoutOnlineTranslate; if the control or the id is not there this gives null, and text() and
	 * shown() then throw NullPointerException.
	 */
	static View panel(DetailFragment_ f, int id) {
		return f.layoutOnlineTranslate.findViewById(TransBaseFragment.ID_GOOGLE_CONTROL).findViewById(id);
	}

	static String text(DetailFragment_ f, int id) {
		return ((TextView) panel(f, id)).getText().toString();
	}

	static boolean shown(DetailFragment_ f, int id) {
		return panel(f, id).getVisibility() == View.VISIBLE;
	}

	/**
	 * Waits for the exact content text, so the assertions that follow run only after the panel has
	 * been filled.
	 */
	static DetailFragment_ translated(MainActivity_ main, String word, String trans) {
		DetailFragment_ f = open(main, word);
		waitUntil(() -> text(f, R.id.tvContent).equals(trans));
		return f;
	}

	/**
	 * q must already be percent-encoded as the app sends it; for example, fenêtre is passed as
	 * fen%C3%AAtre.
	 */
	String tts(String lang, String q) {
		return server.url() + "/translate_tts?ie=UTF-8&client=gtx&tl=" + lang + "&q=" + q;
	}

	/** Clicks the button, checks the progress shows, waits until the player plays the url. */
	void speaks(DetailFragment_ f, int button, String url) {
		f.getView().findViewById(button).performClick();
		// This is checked right after the click with no waiting, so the click handler itself must
		// show the progress.
		assertEquals(View.VISIBLE, f.progressSound.getVisibility());
		waitUntil(() -> {
			// f.mediaPlayer is read again on each poll because it may still be null, or still hold
			// the previous player, until the new one is set.
			MediaPlayer p = f.mediaPlayer;
			// toDataSource turns the url into the same key the shadow stores from setDataSource,
			// so this compares the source actually being played.
			return p != null && p.isPlaying() && DataSource.toDataSource(url).equals(shadowOf(p).getDataSource());
		});
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(f.mediaPlayer).getState());
		waitUntil(() -> f.progressSound.getVisibility() == View.GONE);
	}

	@Test
	public void panelShowsTranslationDictionaryAndDefinitionsAndRefreshAsksAgain() {
		// cat is translated to chat, and the server also returns a noun dictionary line and
		// definitions for it.
		DetailFragment_ f = translated(startMain(), "cat", "chat");
		assertTrue(shown(f, R.id.layoutContent));
		assertTrue(shown(f, R.id.label_dictionary) && shown(f, R.id.tvDictionary));
		assertTrue(text(f, R.id.tvDictionary), text(f, R.id.tvDictionary).contains("noun: chat, matou, minou"));
		assertTrue(shown(f, R.id.label_definitions) && shown(f, R.id.tvDefinitions));
		assertTrue(text(f, R.id.tvDefinitions).contains("small domesticated carnivorous"));
		// Once the content is shown, the network progress must be hidden.
		assertFalse(shown(f, R.id.progressNet));

		((TextView) panel(f, R.id.tvContent)).setText("");
		// The content was cleared just before, so the wait below only succeeds if btnFaSearch
		// fetched the translation again.
		panel(f, R.id.btnFaSearch).performClick();
		waitUntil(() -> text(f, R.id.tvContent).equals("chat"));
	}

	@Test
	public void wordTheServiceLacksComesBackAsItselfWithoutSections() {
		// The server has no entry for door, so it comes back unchanged, and both sections stay
		// hidden.
		DetailFragment_ f = translated(startMain(), "door", "door");
		assertTrue(shown(f, R.id.layoutContent));
		assertFalse(shown(f, R.id.label_dictionary) || shown(f, R.id.tvDictionary));
		assertFalse(shown(f, R.id.label_definitions) || shown(f, R.id.tvDefinitions));
	}

	@Test
	public void autoTranslateOffLeavesListedWordsPanelClosed() {
		MainActivity_ main = startMain();
		// This click turns automatic online translation off, so opening a listed word must leave
		// the panel closed.
		main.findViewById(R.id.cbGoogle).performClick();
		DetailFragment_ f = open(main, "cat");
		idle();
		assertFalse(shown(f, R.id.layoutContent));
		assertFalse(shown(f, R.id.progressNet));
	}

	@Test
	public void swappedDirectionTranslatesAndSpeaksFromFrench() {
		MainActivity_ main = startMain();
		// After the swap French is the source, so the test waits for chat to appear in the list
		// before opening it.
		main.findViewById(R.id.btnSwap).performClick();
		waitUntil(() -> words(main).contains("chat"));
		DetailFragment_ f = translated(main, "chat", "cat");
		assertTrue(text(f, R.id.tvDictionary).contains("nom: cat, pussy"));
		// The source word is spoken with tl=fr and the translation with tl=en, the reverse of the
		// default direction.
		speaks(f, R.id.btnSound, tts("fr", "chat"));
		speaks(f, R.id.btnSoundTo, tts("en", "cat"));
	}

	@Test
	public void searchOnlineOpensUnlistedWordTranslatedEvenWithAutoOff() {
		MainActivity_ main = startMain();
		main.findViewById(R.id.cbGoogle).performClick();
		((TextView) main.findViewById(R.id.edtSearch)).setText("apple");
		// apple is not in the list, so the online search row appears, and its label repeats the
		// typed text.
		View online = main.findViewById(R.id.layoutSearchOnline);
		waitUntil(() -> online.getVisibility() == View.VISIBLE);
		assertEquals("apple", ((TextView) main.findViewById(R.id.tvOnlineSearch)).getText().toString());

		main.findViewById(R.id.btnSearchOnline).performClick();
		idle();
		// The online search replaces fragment_container with a detail fragment, so the test looks
		// it up there instead of opening it through the list.
		DetailFragment_ f = (DetailFragment_) main.getFragmentManager().findFragmentById(R.id.fragment_container);
		assertEquals("apple", f.tvLangFrom.getText().toString());
		waitUntil(() -> text(f, R.id.tvContent).equals("pomme"));
		f.btnFav.performClick(); // a word with no row in the list: the toggle finds a blank one
	}

	@Test
	public void soundButtonsSpeakWordTranslationAndOnlineResult() {
		// the stand-in lacks "window", so its online result is "window" itself, unlike langTo
		DetailFragment_ f = translated(startMain(), "window", "window");
		// btnSoundTo speaks the listed translation, not the online result, so its url carries the
		// French word percent-encoded.
		speaks(f, R.id.btnSound, tts("en", "window"));
		speaks(f, R.id.btnSoundTo, tts("fr", "fen%C3%AAtre"));
		// Keeps the player from before the third click; playing a new sound must release the old
		// one, which leaves its shadow in END.
		MediaPlayer replaced = f.mediaPlayer;
		speaks(f, R.id.btnSoundOnline, tts("fr", "window"));
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(replaced).getState());
	}

	@Test
	public void soundThatFailsShowsError() {
		DetailFragment_ f = translated(startMain(), "cat", "chat");
		// Setting either of these two sources on a shadow player now throws IOException, which the
		// fragment has to report with a toast.
		ShadowMediaPlayer.addException(DataSource.toDataSource(tts("en", "cat")), new IOException());
		ShadowMediaPlayer.addException(DataSource.toDataSource(tts("fr", "chat")), new IOException());
		String error = f.getString(R.string.play_sound_error);
		// btnSound plays en/cat and btnSoundOnline plays fr/chat, the two sources made to fail
		// above.
		for (int button : new int[] { R.id.btnSound, R.id.btnSoundOnline }) {
			// Counts the toasts before each click, so the wait needs a new toast rather than the
			// one from the previous pass.
			int toasts = ShadowToast.shownToastCount();
			f.getView().findViewById(button).performClick();
			waitUntil(() -> ShadowToast.shownToastCount() > toasts);
			assertEquals(error, ShadowToast.getTextOfLatestToast());
			assertEquals(View.GONE, f.progressSound.getVisibility());
		}
	}

	@Test
	public void bingResultParsesEachSectionOnItsOwn() {
		Result r = new Result();
		// PRO is a single object here and SENS is both an array and a single object, so each of
		// these shapes has to parse.
		r.parse("{ROOT:{$INPUT:cat,$LANG:en,PROS:{PRO:{$L:US,$:'kat'}},DEF:["
				+ "{SENS:[{$POS:'n.',SEN:[{D:{$:a}},{D:{$:b}}]}]},{SENS:{$POS:'v.',SEN:{D:{$:c}}}}]}}");
		assertEquals("cat", r.input);
		assertEquals("US kat", r.pros_L_US + " " + r.pros_spell_US);
		assertNull(r.pros_L_UK);
		// The D.$ value of each SEN is followed by a newline, so the values a and b give "a\nb\n".
		assertEquals(map("n.", "a\nb\n"), r.sensArray.get(0));
		assertEquals(map("v.", "c\n"), r.sensArray2.get(0));
		// Sections that are absent leave the lists empty, but infSet stays null.
		assertTrue(r.sentArray.isEmpty() && r.thesArray.isEmpty());
		assertNull(r.infSet);

		r = new Result();
		// An array of PRO entries fills both the US and the UK pronunciation.
		r.parse("{ROOT:{PROS:{PRO:[{$L:US,$:u},{$L:UK,$:k}]}}}");
		assertEquals("US u UK k", r.pros_L_US + " " + r.pros_spell_US + " " + r.pros_L_UK + " " + r.pros_spell_UK);
		assertTrue(r.sensArray.isEmpty() && r.sensArray2.isEmpty());
		assertNull(r.input);
	}

	/**
	 * Builds one expected sensArray entry, keyed by $POS and SEN.
	 */
	static HashMap<String, String> map(String pos, String sen) {
		HashMap<String, String> m = new HashMap<String, String>();
		m.put("$POS", pos);
		m.put("SEN", sen);
		return m;
	}
}
