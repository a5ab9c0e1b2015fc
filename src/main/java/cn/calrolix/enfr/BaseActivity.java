/*
 * Runs the shared screen logic for the translator activities. It shows the translation direction
 * as two flag buttons and keeps the online-translate checkbox tied to a stored setting. It also
 * rebuilds a banner ad and offers a rate prompt that opens the store listing. CURRENT_LANG must be
 * set, usually from getConfigLang, before initFlag runs. initAdLayout may be called again at any
 * time, because it first releases the banner it built before.
 */
package cn.calrolix.enfr;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.calvevik.activies.TransBaseActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.solroria.abase.kit.ConfigKit;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EActivity
public class BaseActivity  extends TransBaseActivity {

   
    @StringRes(R.string.admob_banner_key)
    String ADMOB_BANNER_KEY;

    @ViewById(R.id.to)
    ImageButton btnTo;
    @ViewById(R.id.from)
    ImageButton btnFrom;
    @ViewById(R.id.button_swap)
    ImageButton btnSwap;
    
    @ViewById(R.id.adLayout)
    RelativeLayout adLayout;

    @ViewById(R.id.cbGoogle)
    CheckBox cbGoogle;

    @Bean
    Languages languages;

    /**
     * Current source language. It must be non-null before initFlag, which calls equals on it.
     */
    public String CURRENT_LANG;

    /**
     * If CURRENT_LANG equals lang_from, the buttons show flag_from then flag_to. Otherwise the
     * drawables trade places, so flipping CURRENT_LANG and calling this again redraws the flags.
     */
    public void initFlag() {
        if (CURRENT_LANG.equals(languages.lang_from)) {
            btnFrom.setImageResource(R.drawable.flag_from);
            btnTo.setImageResource(R.drawable.flag_to);

        } else {
            btnFrom.setImageResource(R.drawable.flag_to);
            btnTo.setImageResource(R.drawable.flag_from);
        }
    }

    @CheckedChange(R.id.cbGoogle)
    void cbGoogleChanged(boolean isChecked) {
        // Every toggle is stored at once under the key that initCheckBoxGoogle reads, so the next
        // screen opens with this choice.
        ConfigKit.setValue(K_AUTO_ONLINE_TRANSLATE, isChecked);
    }

    public void initCheckBoxGoogle() {
        // With no stored value this defaults to true. Setting the checkbox here can fire
        // cbGoogleChanged, which only writes the same value back.
        isAutoOnlineTranslate = ConfigKit.getBoolean(K_AUTO_ONLINE_TRANSLATE, true);
        cbGoogle.setChecked(isAutoOnlineTranslate);
    }

    protected String getConfigLang() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Reads the saved direction from the default preferences, falling back to lang_from when
        // none is stored.
        return prefs.getString("CONFIG_LANG", languages.lang_from);
    }

    /**
     * Kept in a field so the next initAdLayout call can destroy this banner before creating
     * another.
     */
    protected AdView adView;
    public void initAdLayout() {

        // Destroying the old banner and emptying the container first keeps at most one banner
        // alive.
        if (adView != null) {
            adView.destroy();
            adLayout.removeAllViews();
        }

        adView = new AdView(this);
        adView.setAdUnitId(ADMOB_BANNER_KEY);
        adView.setAdSize(AdSize.SMART_BANNER);
        AdRequest adRequest = new AdRequest.Builder().build();
        
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The banner joins the layout only after a load succeeds. The child-count check
                // stops a later reload from adding it a second time.
                if (adLayout.getChildCount() == 0)
                    adLayout.addView(adView);
                adView.bringToFront();
                super.onAdLoaded();
            }

        });

    }

    void showRateDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.rate_it));
        // Cancel just closes the dialog; OK opens the store listing.
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                launchMarket();

            }
        });
        builder.show();

    }

    public void launchMarket() {
        // Builds a market-scheme link to this app's own package. If no app can open it, a long
        // toast replaces the crash.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }

}
