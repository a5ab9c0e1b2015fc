/*
 * Tests the word list screen, its search, the language swap, the favourites screen and the two
 * model parsers. They work through the app's activities and the SQLite word file that the app
 * copies into its files directory. fav() marks favourites by writing fav = 1 straight into
 * enfr.sqlite, and lang() reads the saved direction from the CONFIG_LANG preference. type()
 * depends on tvOnlineSearch repeating the typed text once that search has run. The asserted
 * counts, 22 English rows and 21 French rows, come from the bundled word file.
 */
package cn.calrolix.enfr;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.calvevik.models.Word;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class WordListTest extends AppTestSupport {

	@Test
	public void firstStartCopiesTheWordFileThenLaterStartsListAtOnce() {
		MainActivity_ first = start(MainActivity_.class);
		// On the first start a ProgressDialog is shown while the word file is copied.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog);
		// The test waits for both the full list and the dialog to close.
		waitUntil(() -> words(first).size() == 22 && !progress.isShowing());
		assertEquals("book", words(first).get(0));

		MainActivity_ later = start(MainActivity_.class);
		waitUntil(() -> words(later).size() == 22);
		// The later start opens no new dialog, so the latest dialog is still the same object.
		assertSame(progress, ShadowDialog.getLatestDialog());
	}

	@Test
	public void searchListsWordsStartingWithTheTextAndOffersOnlineSearch() {
		MainActivity_ main = startMain();
		View online = main.findViewById(R.id.layoutSearchOnline);
		// The upper-case CAT still matches cat, so the search ignores case.
		type(main, "CAT");
		assertEquals(asList("cat", "catch", "category"), words(main));
		// The online row stays hidden for CAT and ca, but shows for cate and for xyz, which
		// matches no word at all.
		assertEquals(View.GONE, online.getVisibility());
		type(main, "ca");
		assertEquals(9, words(main).size());
		assertEquals(View.GONE, online.getVisibility());

		type(main, "cate");
		assertEquals(asList("category"), words(main));
		assertEquals(View.VISIBLE, online.getVisibility());
		type(main, "xyz");
		assertEquals(0, words(main).size());
		assertEquals(View.VISIBLE, online.getVisibility());

		// Empty text lists all 22 words again.
		type(main, "");
		assertEquals(22, words(main).size());
	}

	@Test
	public void swapReloadsTheOtherTableSavesTheDirectionAndSwapsFlags() {
		MainActivity_ main = startMain();
		ImageButton from = main.findViewById(R.id.from), to = main.findViewById(R.id.to);
		main.findViewById(R.id.btnSwap).performClick();
		// The swap loads the French table (words2), which has 21 rows, and saves fr.
		waitUntil(() -> words(main).contains("ami"));
		assertEquals(21, words(main).size());
		assertEquals("fr", lang(main));
		// The two flags are exchanged; each is checked by the resource it was created from.
		assertEquals(R.drawable.flag_to, shadowOf(from.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.flag_from, shadowOf(to.getDrawable()).getCreatedFromResId());
		main.findViewById(R.id.btnSwap).performClick();
		waitUntil(() -> words(main).contains("book"));
		assertEquals("en", lang(main));
		assertEquals(R.drawable.flag_from, shadowOf(from.getDrawable()).getCreatedFromResId());

		// words is the English table and words2 the French one, and both are marked before
		// FavActivity starts.
		fav(main, "words", "cat");
		fav(main, "words2", "chaton");
		FavActivity_ fav = start(FavActivity_.class);
		assertEquals(asList("cat"), words(fav));
		// The favourites screen's own swap shows the French favourites with no wait, and it also
		// saves fr.
		fav.findViewById(R.id.button_swap).performClick();
		assertEquals(asList("chaton"), words(fav));
		assertEquals("fr", lang(fav));
	}

	@Test
	public void favouriteButtonAndCheckboxToggleTheWord() {
		MainActivity_ main = startMain();
		View page = open(main, "cat").getView();
		// For each control, the first click adds the word and the second removes it, so the next
		// control starts with the word not a favourite.
		for (int id : new int[] { R.id.btnFav, R.id.btnFavCB }) {
			page.findViewById(id).performClick();
			assertEquals(main.getString(R.string.success_add_to_fav), ShadowToast.getTextOfLatestToast());
			page.findViewById(id).performClick();
			assertEquals(main.getString(R.string.success_remove_from_fav), ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void favouritesScreenListsOpensRemovesAndLeaves() {
		MainActivity_ main = startMain();
		fav(main, "words", "cat");
		fav(main, "words", "dog");
		fav(main, "words2", "chat");
		main.findViewById(R.id.btnFav).performClick();
		ActivityController<FavActivity_> c = Robolectric
				.buildActivity(FavActivity_.class, shadowOf(main).getNextStartedActivity()).setup();
		controllers.add(c);
		FavActivity_ fav = c.get();
		View header = fav.findViewById(R.id.header), detail = fav.findViewById(R.id.layoutDetail);
		// Only favourites from the English table are listed, so chat from words2 is left out.
		assertEquals(asList("cat", "dog"), words(fav));

		TextView shown = open(fav, "dog").getView().findViewById(R.id.tvLangFrom);
		assertEquals("dog", shown.getText().toString());
		// Opening a word hides the header and shows the detail layout; btnBack reverses this and
		// puts the list fragment back.
		assertEquals(View.VISIBLE, detail.getVisibility());
		assertEquals(View.GONE, header.getVisibility());
		fav.findViewById(R.id.btnBack).performClick();
		idle();
		assertTrue(fav.getFragmentManager().findFragmentById(R.id.fragment_container) instanceof FavFragment_);
		assertEquals(View.VISIBLE, header.getVisibility());
		assertEquals(View.GONE, detail.getVisibility());

		ListView list = list(fav);
		// Calls the long-click listener directly with a null view at position 0, which is cat; the
		// confirm button then removes cat.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(asList("dog"), words(fav));

		fav.findViewById(R.id.btnBackHeader).performClick();
		assertTrue(fav.isFinishing());
	}

	@Test
	public void modelsStripTheLeadingFontTag() {
		Word w = new Word();
		w.langTo = "<font color=\"blue\">n.</font> chat <font>x</font>";
		// Only a leading font element with its closing tag is stripped. The second call gives the
		// same result, and a font tag with no closing tag is kept as it is.
		assertEquals(" chat <font>x</font>", w.getLangTo());
		assertEquals(" chat <font>x</font>", w.getLangTo());
		w.langTo = "chat";
		assertEquals("chat", w.getLangTo());
		w.langTo = "<font>chat";
		assertEquals("<font>chat", w.getLangTo());
		TrEnModelParser p = new TrEnModelParser();
		// TrEnModelParser follows the same rule as Word.getLangTo.
		assertEquals(" y", p.parse("<font color=\"blue\">x</font> y"));
		assertEquals("plain", p.parse("plain"));
		assertEquals("<font>x", p.parse("<font>x"));
	}

	/** Types into the search field and waits for that search's result. */
	static void type(MainActivity_ main, String text) {
		((TextView) main.findViewById(R.id.edtSearch)).setText(text);
		// The test waits on the label repeating the text, because the list alone may look the same
		// before and after the search.
		TextView label = main.findViewById(R.id.tvOnlineSearch);
		waitUntil(() -> label.getText().toString().equals(text));
	}

	static String lang(Activity a) {
		// Gives null when no direction has been saved yet.
		return PreferenceManager.getDefaultSharedPreferences(a).getString("CONFIG_LANG", null);
	}

	/** Marks a word as favourite in the copied word file. */
	static void fav(Activity a, String table, String word) {
		// Opens the copied file directly, outside the app's own database code.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(a.getFilesDir() + "/enfr.sqlite", null,
				SQLiteDatabase.OPEN_READWRITE);
		// Only the table name is joined into the SQL; the word is bound as a parameter and must
		// equal lang_from.
		db.execSQL("UPDATE " + table + " SET fav = 1 WHERE lang_from = ?", new Object[] { word });
		db.close();
	}
}
