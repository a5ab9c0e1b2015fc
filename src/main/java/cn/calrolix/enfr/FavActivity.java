/*
 * Favourites screen. It adds the favourites list fragment, shows the language flags and the
 * online-translate checkbox, and can flip the translation direction. Exactly one of two headers is
 * visible at a time: the list header or the detail header. The back button, DetailFragment's
 * onResume and onPause, and Otto header events switch between them through toggleDetailLayout.
 */
package cn.calrolix.enfr;

import android.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.calvevik.event.HeaderChangedEvent;
import com.squareup.otto.Subscribe;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.WindowFeature;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_fav)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class FavActivity extends BaseActivity {

	/**
	 * Kept so a language swap can reload the list.
	 */
	FavFragment_ favFragment;

	@ViewById(R.id.header)
	RelativeLayout layoutHeader;

	@ViewById(R.id.layoutDetail)
	RelativeLayout layoutDetail;

	@AfterViews
	public void initViews() {
		layoutDetail.setVisibility(View.GONE);
		layoutHeader.setVisibility(View.VISIBLE);

		FragmentTransaction ft = getFragmentManager().beginTransaction();
		favFragment = new FavFragment_();
		// Added without the back stack, so the list stays as the base fragment.
		ft.add(R.id.fragment_container, favFragment);
		ft.commit();

		// CURRENT_LANG must come from the stored setting before initFlag compares it.
		CURRENT_LANG = getConfigLang();
		initFlag();
		initCheckBoxGoogle();
	}

	@Click(R.id.button_swap)
	public void btnSwapClicked() {
		// Flips the direction and saves it with saveLangToConfig, then redraws the flags and
		// reloads the favourites for that direction.
		CURRENT_LANG = languages.otherLang(CURRENT_LANG);
		Log.v("T",CURRENT_LANG);
		saveLangToConfig(CURRENT_LANG);
		initFlag();
		favFragment.getFavList();
	}

	// back button in the header: leaves the activity
	@Click(R.id.btnBackHeader)
	public void btnBackClick() {
		finish();
	}

	// back button in the detail header: returns to the list
	@Click(R.id.btnBack)
	void btnBackClicked() {
		// The header is switched here directly, alongside DetailFragment's own onPause.
		getFragmentManager().popBackStack();
		toggleDetailLayout(false);
	}

	@Subscribe
	public void handleChangeHeaderEvent(HeaderChangedEvent event) {
		// HIDE_DETAIL shows the list header and HIDE_SEARCH the detail header; other values change
		// nothing.
		if (event.type == HeaderChangedEvent.HIDE_DETAIL)
			toggleDetailLayout(false);
		else if (event.type == HeaderChangedEvent.HIDE_SEARCH) {
			toggleDetailLayout(true);
		}
	}

	/**
	 * true shows the detail header and hides the list header; false does the reverse.
	 */
	public void toggleDetailLayout(boolean b) {
		if (b) {
			layoutHeader.setVisibility(View.GONE);
			layoutDetail.setVisibility(View.VISIBLE);
		} else {
			layoutHeader.setVisibility(View.VISIBLE);
			layoutDetail.setVisibility(View.GONE);
		}
	}

}
