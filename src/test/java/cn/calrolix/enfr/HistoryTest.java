/*
 * Drives the history screen from the main screen: words reach the history either by being opened
 * or through HistoryService directly, history taps the history button and builds the activity
 * asked for from its recorded intent, and rows reads each listed query; results are handed back to
 * main by hand with receiveResult.
 */
package cn.calrolix.enfr;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.cylafen.model.History;
import com.cylafen.service.HistoryService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

public class HistoryTest extends AppTestSupport {

	IntentForResult started;

	/** Taps the main screen's history button and starts the activity it asks for. */
	HistoryActivity_ history(MainActivity_ main) {
		main.findViewById(R.id.btnHistory).performClick();
		started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(MainActivity.REQUEST_HISTORY_CODE, started.requestCode);
		// Robolectric only records the start, so the activity is built from the recorded intent
		// and kept in controllers for closeActivities to tear down.
		controllers.add(Robolectric.buildActivity(HistoryActivity_.class, started.intent).setup());
		return (HistoryActivity_) controllers.get(controllers.size() - 1).get();
	}

	static List<String> rows(HistoryActivity_ h) {
		List<String> rows = new ArrayList<String>();
		ListView lv = h.lvWords;
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			rows.add(((History) lv.getAdapter().getItem(i)).query);
		return rows;
	}

	static void seed(MainActivity_ main, String... words) throws InterruptedException {
		for (String w : words) {
			new HistoryService(main).addHistory(w);
			// Spaces entries a few milliseconds apart so their dates order them.
			Thread.sleep(3);
		}
	}

	static void openAndBack(MainActivity_ main, String word) throws InterruptedException {
		open(main, word);
		main.findViewById(R.id.btnBack).performClick();
		Thread.sleep(3);
	}

	@Test
	public void openedWordsAreRecordedTrimmedOnceAndMoveToTop() throws Exception {
		MainActivity_ main = startMain();
		openAndBack(main, "cat");
		openAndBack(main, "dog");
		openAndBack(main, "cat");
		main.edtSearch.setText(" apple ");
		// Nothing starts with the padded text, so the list empties before the online search is
		// pressed.
		waitUntil(() -> words(main).isEmpty());
		main.findViewById(R.id.btnSearchOnline).performClick();
		idle();
		// Apple was added last; cat, opened twice, is kept once and placed above dog.
		assertEquals(Arrays.asList("apple", "cat", "dog"), rows(history(main)));
	}

	@Test
	public void historyButtonListsLast20NewestFirst() throws Exception {
		MainActivity_ main = startMain();
		List<String> newest = new ArrayList<String>();
		// Seeds w0 to w21; newest ends as w21 down to w0, so the list must stop at w2.
		for (int i = 0; i < 22; i++) {
			seed(main, "w" + i);
			newest.add(0, "w" + i);
		}
		HistoryActivity_ h = history(main);
		assertEquals(HistoryActivity_.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(newest.subList(0, 20), rows(h));
	}

	@Test
	public void tappedWordIsSearchedAndBackChangesNothing() throws Exception {
		MainActivity_ main = startMain();
		seed(main, "dog", "cat");
		HistoryActivity_ h = history(main);
		// Row 0 is cat, seeded last.
		h.lvWords.performItemClick(null, 0, 0);
		assertTrue(h.isFinishing());
		Intent data = shadowOf(h).getResultIntent();
		assertEquals("cat", data.getStringExtra("query"));
		// Hands the history result back to main as Android would.
		shadowOf(main).receiveResult(started.intent, shadowOf(h).getResultCode(), data);
		assertEquals("cat", main.edtSearch.getText().toString());
		// A search for cat lists every word starting with it.
		waitUntil(() -> words(main).equals(Arrays.asList("cat", "catch", "category")));

		h = history(main);
		h.findViewById(R.id.btnBack).performClick();
		assertTrue(h.isFinishing());
		assertNull(shadowOf(h).getResultIntent());
		shadowOf(main).receiveResult(started.intent, shadowOf(h).getResultCode(), null);
		// Back sets no result intent, so the search field keeps cat.
		assertEquals("cat", main.edtSearch.getText().toString());
	}

	@Test
	public void longPressAsksThenDeletesAndClearEmpties() throws Exception {
		MainActivity_ main = startMain();
		seed(main, "cat", "dog");
		HistoryActivity_ h = history(main);
		// Long press on row 0, which is dog; the row stays until the dialog is confirmed.
		h.lvWords.getOnItemLongClickListener().onItemLongClick(h.lvWords, null, 0, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(Arrays.asList("dog", "cat"), rows(h));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Arrays.asList("cat"), rows(h));
		h.btnClear.performClick();
		assertTrue(rows(h).isEmpty());
	}
}
