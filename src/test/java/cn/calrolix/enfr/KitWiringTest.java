/*
 * Each test starts activities through AppTestSupport, acts on them with clicks and touches, and
 * checks the results in Robolectric's shadows of the keyboard, clipboard, toasts and started
 * intents; settle waits for the detail page's network progress bar to go, so a background
 * translation ends before the activities are closed.
 */
package cn.calrolix.enfr;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The kit (abase), the bus, the search field's clear icon, the banner and the rate dialog, through the activities. */
public class KitWiringTest extends AppTestSupport {

	static CheckBox cbGoogle(Activity a) {
		return (CheckBox) a.findViewById(R.id.cbGoogle);
	}

	static InputMethodManager imm(Activity a) {
		return (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	static void showKeyboard(Activity a) {
		imm(a).showSoftInput(a.findViewById(R.id.edtSearch), 0);
		// Checked here so that a keyboard found hidden later proves something hid it.
		assertTrue(shadowOf(imm(a)).isSoftInputVisible());
	}

	/** Waits until the detail page's online translation has come back. */
	static void settle(DetailFragment_ detail) {
		waitUntil(() -> detail.getView().findViewById(R.id.progressNet).getVisibility() == View.GONE);
	}

	@Test
	public void autoOnlineTranslateKeepsItsStateAcrossScreens() {
		// on by default (the layouts leave it off), on both screens
		assertTrue(cbGoogle(startMain()).isChecked());
		FavActivity_ fav = start(FavActivity_.class);
		assertTrue(cbGoogle(fav).isChecked());
		cbGoogle(fav).performClick();
		// A freshly started main screen reads the state that was unchecked on the favourites
		// screen.
		assertFalse(cbGoogle(startMain()).isChecked());
		assertFalse(cbGoogle(start(FavActivity_.class)).isChecked());
	}

	@Test
	public void copyPutsTheTranslationOnTheClipboard() {
		MainActivity_ main = startMain();
		DetailFragment_ detail = open(main, "cat");
		settle(detail);
		CharSequence langTo = ((TextView) detail.getView().findViewById(R.id.tvLangTo)).getText();
		detail.getView().findViewById(R.id.btnCopy).performClick();
		ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
		// The clip's first item must equal the shown translation text.
		assertEquals(langTo.toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals(main.getString(R.string.copied_to_clipboard), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void favButtonOpensFavouritesAndListTapHidesKeyboard() {
		MainActivity_ main = startMain();
		main.findViewById(R.id.btnFav).performClick();
		assertEquals(FavActivity_.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		showKeyboard(main);
		// The tap on cat alone must hide the keyboard.
		list(main).performItemClick(null, words(main).indexOf("cat"), 0);
		// before the detail page comes up (its header event hides the keyboard too)
		assertFalse(shadowOf(imm(main)).isSoftInputVisible());
		idle();
		// Lets the detail page's online translation finish before teardown.
		settle((DetailFragment_) main.getFragmentManager().findFragmentById(R.id.fragment_container));
	}

	@Test
	public void detailHeaderFollowsTheDetailPageThroughTheBus() {
		MainActivity_ main = startMain();
		list(main).performItemClick(null, words(main).indexOf("cat"), 0);
		// only the bus subscriber hides the keyboard once the detail page resumes
		showKeyboard(main);
		// Running the looper brings up the detail page, whose resume event must hide the keyboard
		// shown after the tap.
		idle();
		assertFalse(shadowOf(imm(main)).isSoftInputVisible());
		View search = main.findViewById(R.id.layoutSearch);
		assertEquals(View.GONE, search.getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.layoutDetail).getVisibility());
		settle((DetailFragment_) main.getFragmentManager().findFragmentById(R.id.fragment_container));

		main.findViewById(R.id.btnBack).performClick();
		idle();
		assertEquals(View.VISIBLE, search.getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.layoutDetail).getVisibility());
		// Back leaves the container without the detail fragment.
		assertFalse(main.getFragmentManager().findFragmentById(R.id.fragment_container) instanceof DetailFragment);
	}

	@Test
	public void clearIconEmptiesTheSearchFieldAndListsEveryWord() throws InterruptedException {
		MainActivity_ main = startMain();
		EditText edt = (EditText) main.findViewById(R.id.edtSearch);
		assertNull(edt.getCompoundDrawables()[2]);
		edt.setText("cat");
		// the search's progress bar moves the list: a layout pass before the result comes back
		// must find the list as it was (it changes on the UI thread only)
		Thread.sleep(300);
		ListView l = list(main);
		// Shifts the list down one pixel to force a layout pass while the search is still running.
		l.layout(l.getLeft(), l.getTop() + 1, l.getRight(), l.getBottom());
		// The cat search lists three words.
		waitUntil(() -> words(main).size() == 3);
		idle();
		int icon = edt.getCompoundDrawables()[2].getBounds().width();
		// Taps the icon's horizontal centre: with width 400, padding 10 and icon 40, x is 370,
		// inside the hit area that starts at 350.
		float x = edt.getWidth() - edt.getPaddingRight() - icon / 2f;
		edt.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, edt.getHeight() / 2f, 0));
		assertEquals("", edt.getText().toString());
		// Emptying the text runs the watcher, which removes the icon.
		assertNull(edt.getCompoundDrawables()[2]);
		// An empty search lists all 22 words again.
		waitUntil(() -> words(main).size() == 22);
	}

	@Test
	public void bannerShowsOnceLoaded() {
		MainActivity_ main = startMain();
		idle();
		RelativeLayout ad = (RelativeLayout) main.findViewById(R.id.adLayout);
		// Once loaded, the ad layout holds exactly one child, an AdView.
		assertEquals(1, ad.getChildCount());
		assertTrue(ad.getChildAt(0) instanceof AdView);
	}

	static void rateOk(Activity main) {
		// Presses rate and confirms the dialog, then runs the looper so the dialog's action takes
		// effect.
		main.findViewById(R.id.btnRate).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void rateOpensTheMarketPageOrSaysNoAppCan() {
		MainActivity_ main = startMain();
		rateOk(main);
		Intent market = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// The first confirm starts a view intent for the app's market page.
		assertEquals("market://details?id=cn.calrolix.enfr", market.getDataString());

		// With activity checking on, Robolectric fails a start that no activity can resolve, so
		// the second confirm takes the no-app path.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		rateOk(main);
		// No activity starts; a toast says so instead.
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
	}
}
