/*
 * Chooses which dictionary table the word service reads, based on the saved language direction,
 * and warns when speech is unavailable for the target language. afterInjects gives CURRENT_LANG a
 * default as soon as languages is injected. initWordService later replaces it with the value
 * stored under CONFIG_LANG, and each call builds a fresh DBHelper and WordService.
 */
package cn.calrolix.enfr;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.calvevik.activies.TransBaseFragment;
import com.calvevik.utils.DBHelper;
import com.calvevik.models.IModelParser;
import com.cylafen.model.WordService;
import com.fentavel.common.DictConstants;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

@EFragment
public class BaseFragment extends TransBaseFragment {

    @Bean
    Languages languages;

    /**
     * One parser instance is passed to every WordService this class builds.
     */
    public IModelParser modelParser = new TrEnModelParser();

    @AfterInject
    void afterInjects() {
        CURRENT_LANG = languages.lang_from; // set default current language
    }

    public void initWordService() {
        CURRENT_LANG = getConfigLang();
        // The lang_from direction reads WORD_TABLE_NAME; any other saved value reads
        // WORD_TABLE_NAME_2.
        if (CURRENT_LANG.equals(languages.lang_from)) {
            wordService = new WordService(getActivity(), DictConstants.WORD_TABLE_NAME, initDbHelper(), modelParser);
        } else {
            wordService = new WordService(getActivity(), DictConstants.WORD_TABLE_NAME_2, initDbHelper(), modelParser);
        }
    }

    public DBHelper initDbHelper() {
        return new DBHelper(getActivity(), DictConstants.DATABASE_NAME, DictConstants.DATABASE_VERSION,
                DictConstants.APP_PATH, DictConstants.SDCARD_PATH, DictConstants.ASSETS_NAME);
    }

    public String getConfigLang() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        return prefs.getString("CONFIG_LANG", languages.lang_from);
    }

    /**
     * Returns true, after showing a toast, only when DictConstants.IS_TTS_TO is false and lang
     * equals lang_to. Callers skip playback when it returns true.
     */
    public boolean isShowNotSupport(String lang) {
        boolean flag = false;

        if (!DictConstants.IS_TTS_TO && !flag) {

            if (lang.equals(languages.lang_to)) {
                flag = true;
                Toast.makeText(
                        getActivity(),
                        String.format(getString(R.string.tts_is_not_supported),
                                getString(R.string.lang_to_full)), Toast.LENGTH_SHORT).show();
            }
        }
        return flag;
    }

}
