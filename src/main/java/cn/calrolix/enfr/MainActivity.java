/*
 * Main screen: it hosts MainFragment in fragment_container, swaps the header between the search
 * bar and the detail bar, and forwards typed text to the fragment's search. The header changes
 * only through toggleDetailLayout, which is called by the back button, by HeaderChangedEvent from
 * the Otto bus and by MainFragment's onResume. The swap button flips the language direction and
 * relists all words. A query picked in the history screen is written into edtSearch, and its
 * text-change handler then runs the search.
 */
package cn.calrolix.enfr;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calvevik.event.HeaderChangedEvent;
import com.cylafen.components.ClearEditText;
import com.solroria.abase.core.Abase;
import com.solroria.abase.kit.IntentKit;
import com.squareup.otto.Subscribe;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.WindowFeature;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_main)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class MainActivity extends BaseActivity {

	@ViewById(R.id.btnSearch)
	ImageButton btnSearch;

	@ViewById(R.id.btnFav)
	ImageButton btnFav;

	@ViewById(R.id.edtSearch)
	ClearEditText edtSearch;

	@ViewById(R.id.fragment_container)
	FrameLayout fragment_container;

	@ViewById(R.id.layoutSearch)
	LinearLayout layoutSearch;

	@Click(R.id.btnRate)
	void btnRateClicked() {
		showRateDialog();
	}

	@ViewById(R.id.layoutDetail)
	RelativeLayout layoutDetail;

	MainFragment_ mainFragment;
	FavFragment_ favFragment;

	public static final int REQUEST_HISTORY_CODE = 11;

	@AfterViews
	public void initView() {
		Abase.setContext(this);
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		mainFragment = new MainFragment_();
		fragmentTransaction.add(R.id.fragment_container, mainFragment);
		// The commit runs later, so mainFragment's views are not yet bound when this method
		// returns.
		fragmentTransaction.commit();
		initAdLayout();
		// The saved language is loaded before initFlag runs.
		CURRENT_LANG = getConfigLang();
		layoutSearch.setVisibility(View.VISIBLE);
		layoutDetail.setVisibility(View.GONE);
		initCheckBoxGoogle();
		initFlag();
	}

	@Click(R.id.btnBack)
	void btnBackClicked() {
		// Pops the detail fragment synchronously so the header resets only after it is gone. With
		// an empty back stack nothing is popped, but the search bar still shows.
		getFragmentManager().popBackStackImmediate();
		toggleDetailLayout(false);
	}

	public void toggleDetailLayout(boolean toggle) {
		if (toggle) {
			layoutSearch.setVisibility(View.GONE);
			layoutDetail.setVisibility(View.VISIBLE);
		} else {
			layoutSearch.setVisibility(View.VISIBLE);
			layoutDetail.setVisibility(View.GONE);
		}
	}

	@Click(R.id.btnSwap)
	public void btnSwapClicked() {
		// The order is: pick the other language, persist it, refresh the flags, rebind the
		// fragment's word service to the new direction, then call search(null) to list every word.
		CURRENT_LANG = languages.otherLang(CURRENT_LANG);
		Log.v("T", CURRENT_LANG);
		saveLangToConfig(CURRENT_LANG);
		initFlag();
		mainFragment.initWordService();
		mainFragment.search(null);
		hideVirtualKeyboard();
	}

	public void hideVirtualKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edtSearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Click(R.id.btnSearch)
	public void btnSearchClicked() {
		hideVirtualKeyboard();
		mainFragment.search(edtSearch.getText().toString());
	}

	@TextChange(R.id.edtSearch)
	public void edtSearchTextChanged() {
		// Runs on every edit. Each search cancels any background searches still pending.
		mainFragment.search(edtSearch.getText().toString());
	}

	@Click(R.id.btnFav)
	public void btnFavClick() {
		IntentKit.startIntent(this, FavActivity_.class);
	}

	@Subscribe
	public void handleChangeHeaderEvent(HeaderChangedEvent event) {
		// HIDE_DETAIL closes the detail header, HIDE_SEARCH opens it
		if (event.type == HeaderChangedEvent.HIDE_DETAIL) {
			hideVirtualKeyboard();
			toggleDetailLayout(false);
		} else if (event.type == HeaderChangedEvent.HIDE_SEARCH) {
			hideVirtualKeyboard();
			toggleDetailLayout(true);
		}
	}

	@OnActivityResult(REQUEST_HISTORY_CODE)
	void onResult(Intent data) {
		// data is null when the history screen closes without a choice, for example through its
		// back button.
		if (data != null) {
			String query = data.getStringExtra("query");
			// setText fires edtSearchTextChanged, which runs the search for this query.
			edtSearch.setText(query);
		}
	}

	@Click(R.id.btnHistory)
	void btnHistoryClicked() {
		HistoryActivity_.intent(this).startForResult(REQUEST_HISTORY_CODE);
	}

}
