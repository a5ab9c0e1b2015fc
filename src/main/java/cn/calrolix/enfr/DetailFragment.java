/*
 * Shows one word in detail: its source and target text, a favourite toggle, copy, sound playback
 * and an online translation panel. initViews reads the setting and language, records the word in
 * history, builds the panel and may start a search. search cancels pending tasks, shows the panel
 * spinner on the UI thread, then runs doGoogleTranslate in the background. That method hands its
 * raw result to onFinishGoogleTranslate, which fills the panel on the UI thread. onResume and
 * onPause switch the host activity between its detail and list headers, and changeHeaderEvent
 * supplies the header event to new subscribers.
 */
package cn.calrolix.enfr;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvevik.event.HeaderChangedEvent;
import com.cylafen.common.GoogleTranslate;
import com.cylafen.holder.TranslatePanelViewHolder;
import com.cylafen.model.TranslateResult;
import com.calvevik.models.Word;
import com.cylafen.service.HistoryService;
import com.solroria.abase.core.Abase;
import com.solroria.abase.kit.ConfigKit;
import com.solroria.abase.kit.common.T;
import com.squareup.otto.Produce;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.IgnoreWhen;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EFragment(R.layout.fragment_detail_trans)
public class DetailFragment extends BaseFragment {

    /**
     * This is the value the producer below sends. onResume resets it to HIDE_SEARCH, which
     * FavActivity handles by showing the detail header.
     */
    int event_arg = HeaderChangedEvent.HIDE_SEARCH;

    @ViewById(R.id.tvLangFrom)
    TextView tvLangFrom;

    @ViewById(R.id.tvLangTo)
    TextView tvLangTo;

    @ViewById(R.id.btnFavCB)
    CheckBox cbFav;

    @ViewById(R.id.btnSound)
    ImageButton btnSound;

    @ViewById(R.id.btnCopy)
    ImageButton btnCopy;

    @ViewById(R.id.progressSound)
    ProgressBar progressSound;

    @ViewById(R.id.layoutOnlineTranslate)
    LinearLayout layoutOnlineTranslate;

    @ViewById(R.id.btnFav)
    ImageButton btnFav;

    @ViewById(R.id.btnBack)
    ImageButton btnBack;

    /**
     * The word to display. An id of -1 forces an online search even when auto translate is off.
     */
    @FragmentArg("word")
    Word word;

    @FragmentArg("ONLINE_SEARCH_WORD")
    String onlineSearchWord;

    /**
     * Runs on every change of the checkbox. The toast treats a true result from addAndRemoveFav as
     * added and false as removed.
     */
    CompoundButton.OnCheckedChangeListener cbFavCheckedChangedListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            boolean result = addAndRemoveFav(word.id);
            if (result)
                T.ShortToast(R.string.success_add_to_fav);
            else
                T.ShortToast(R.string.success_remove_from_fav);
        }
    };

    /**
     * Speaks the panel's translation. It finds tvContent within the same parent layout as the
     * clicked button and uses the language opposite the saved one. Empty text does nothing, and
     * any exception is only printed.
     */
    private View.OnClickListener btnSoundOnlineClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            TextView tvContent = (TextView) ((RelativeLayout) v.getParent()).findViewById(R.id.tvContent);

            String text = tvContent.getText().toString();

            if (!TextUtils.isEmpty(text)) {
                try {
                    String lang = languages.otherLang(getConfigLang());
                    if (!isShowNotSupport(lang)) {
                        String url = parseURL(text, lang);
                        progressSound.setVisibility(View.VISIBLE);
                        speechTask = new SpeechTask();
                        speechTask.execute(new String[] { url });
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

        }
    };

    @AfterViews
    public void initViews() {
        // The sound handler is created before any playback can post to it.
        Abase.setContext(getActivity());
        progressSound.setVisibility(View.GONE);
        initSoundMessageHandler();

        isAutoOnlineTranslate = ConfigKit.getBoolean(K_AUTO_ONLINE_TRANSLATE, true);
        // This sets CURRENT_LANG from preferences, which doGoogleTranslate reads, so it must run
        // before search.
        initWordService();

        // The trimmed source text is added to history every time the view is built.
        new HistoryService(getActivity()).addHistory(word.langFrom.trim());

        cbFav.setOnCheckedChangeListener(cbFavCheckedChangedListener);
        tvLangFrom.setText(word.langFrom);
        tvLangTo.setText(word.langTo);

        // The panel must exist before search, because the prepare and finish steps find it by
        // ID_GOOGLE_CONTROL.
        addOnlineTranslatePanel();

        if (isAutoOnlineTranslate) {
            search();
        }
        // When auto translate is on and the id is -1, search runs twice, and the second call
        // cancels the first task by its id.
        if (word.id == -1) {
            search();
        }

    }

    @Click(R.id.btnCopy)
    void btnCopyClick() {
        ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(
                Context.CLIPBOARD_SERVICE);
        // Copies the target text exactly as tvLangTo shows it.
        clipboardManager.setText(tvLangTo.getText());
        T.ShortToast(R.string.copied_to_clipboard);
    }

    /**
     * Otto calls this producer when a subscriber registers, so that subscriber gets the current
     * event_arg at once.
     */
    @Produce
    public HeaderChangedEvent changeHeaderEvent() {
        return new HeaderChangedEvent(event_arg);
    }

    @Override
    public void onResume() {
        super.onResume();
        event_arg = HeaderChangedEvent.HIDE_SEARCH;
        // The host is matched against the generated subclasses MainActivity_ and FavActivity_. Any
        // other host keeps its header unchanged. onPause reverses this.
        if (getActivity().getClass().equals(MainActivity_.class)) {
            MainActivity mainActivity = ((MainActivity) getActivity());
            mainActivity.toggleDetailLayout(true);
        } else if (getActivity().getClass().equals(FavActivity_.class)) {
            FavActivity favActivity = ((FavActivity) getActivity());
            favActivity.toggleDetailLayout(true);
        }
    }

    private void search() {

        // Cancelling both task ids first means only the latest request can fill the panel or play
        // sound.
        BackgroundExecutor.cancelAll("search_google", true);
        BackgroundExecutor.cancelAll("play_google", true);
        onPrepareGoogleTranslate();
        doGoogleTranslate(word.langFrom);

    }

    private void addOnlineTranslatePanel() {
        // Inflates the result panel and stores its views in a holder set as the tag. The root gets
        // ID_GOOGLE_CONTROL so later lookups can find it.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dict_result_view_trans, null);
        TranslatePanelViewHolder holder = new TranslatePanelViewHolder();
        holder.tvTranslateSource = (TextView) v.findViewById(R.id.tvTranslateSource);
        holder.tvContent = (TextView) v.findViewById(R.id.tvContent);
        holder.tvTranslateSource.setText(getString(R.string.google_translate));
        holder.layoutTitle = (RelativeLayout) v.findViewById(R.id.layoutTitle);
        holder.tvLabelDictionary = (TextView) v.findViewById(R.id.label_dictionary);
        holder.tvDefinitions = (TextView) v.findViewById(R.id.tvDefinitions);
        holder.btnSoundOnline = (ImageButton) v.findViewById(R.id.btnSoundOnline);
        holder.btnSoundOnline.setOnClickListener(btnSoundOnlineClickListener);
        holder.layoutContent = (LinearLayout) v.findViewById(R.id.layoutContent);
        // The content stays hidden until a non-empty translation arrives.
        holder.layoutContent.setVisibility(View.GONE);

        holder.btnFaSearch = (ImageButton) v.findViewById(R.id.btnFaSearch);
        holder.btnFaSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                search();
            }
        });
        v.setTag(holder);
        v.setId(ID_GOOGLE_CONTROL);
        layoutOnlineTranslate.addView(v);
    }

    private void initSoundMessageHandler() {
        // The status is carried in msg.obj. Both complete and error hide the spinner, error also
        // shows a toast, and other values are ignored. isAdded drops messages that arrive after
        // the fragment is detached.
        soundMessageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (isAdded()) {
                    if (msg.obj.equals(SOUND_DOWNLOAD_COMPLETE)) {
                        progressSound.setVisibility(View.GONE);
                    } else if (msg.obj.equals(SOUND_DOWNLOAD_ERROR)) {
                        progressSound.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), getString(R.string.play_sound_error), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
    }

    @Click(R.id.btnFav)
    void btnFavClicked() {
        Log.v("T", "id:" + word.id);
        // Same toggle and toast rule as the checkbox listener.
        boolean result = addAndRemoveFav(word.id);
        if (result)
            T.ShortToast(R.string.success_add_to_fav);
        else
            T.ShortToast(R.string.success_remove_from_fav);
    }

    @Click(R.id.btnSound)
    void btnSoundClicked() {
        // Cancels any pending playback so quick repeated taps do not overlap.
        BackgroundExecutor.cancelAll("play_google", true);
        if (!TextUtils.isEmpty(word.langFrom)) {
            try {
                // The source text is spoken in the saved language itself.
                String lang = getConfigLang();
                if (!isShowNotSupport(lang)) {
                    String url = parseURL(word.langFrom, lang);
                    progressSound.setVisibility(View.VISIBLE);
                    play(url);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    @Click(R.id.btnSoundTo)
    void btnSoundToClicked() {
        BackgroundExecutor.cancelAll("play_google", true);
        if (word != null && !TextUtils.isEmpty(word.langTo)) {
            try {

                if (modelParser != null) {
                    // The target text is spoken in the language opposite the saved one.
                    String lang = languages.otherLang(getConfigLang());

                    if (!isShowNotSupport(lang)) {
                        String url = parseURL(word.langTo, lang);
                        progressSound.setVisibility(View.VISIBLE);
                        play(url);
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

    }

    /**
     * Skipped once the view is destroyed. Every view is looked up inside the panel by
     * ID_GOOGLE_CONTROL.
     */
    @UiThread
    @IgnoreWhen(IgnoreWhen.State.VIEW_DESTROYED)
    protected void onFinishGoogleTranslate(String result) {
        // hide progressBar
        ProgressBar pb = (ProgressBar) layoutOnlineTranslate.findViewById(ID_GOOGLE_CONTROL)
                .findViewById(R.id.progressNet);
        // The spinner is hidden before parsing, so it goes away even when parsing throws.
        toggleProgressBar(pb, View.GONE);

        TextView tvContent = (TextView) layoutOnlineTranslate.findViewById(ID_GOOGLE_CONTROL)
                .findViewById(R.id.tvContent);
        TextView tvLabelDictionary = (TextView) layoutOnlineTranslate.findViewById(ID_GOOGLE_CONTROL)
                .findViewById(R.id.label_dictionary);
        TextView tvDictionary = (TextView) layoutOnlineTranslate.findViewById(ID_GOOGLE_CONTROL)
                .findViewById(R.id.tvDictionary);

        LinearLayout layoutContent = (LinearLayout) layoutOnlineTranslate.findViewById(ID_GOOGLE_CONTROL)
                .findViewById(R.id.layoutContent);

        TextView tvDefinitions = (TextView) layoutOnlineTranslate.findViewById(ID_GOOGLE_CONTROL)
                .findViewById(R.id.tvDefinitions);
        TextView tvLabelDefinitions = (TextView) layoutOnlineTranslate.findViewById(ID_GOOGLE_CONTROL)
                .findViewById(R.id.label_definitions);
        try {
            // These colours go to the parser; color1 is also passed to dictToString.
            String color1 = "#F56C17";
            String color2 = "#bedce6";
            String color3 = "#bedce6";
            TranslateResult translateResult = GoogleTranslate.convertJsonStringToTranslateResultV4(result, color1,
                    color2, color3);
            // An empty translation hides the whole content area. Otherwise the dictionary and
            // definitions blocks each appear, with their label, only when their own text is
            // non-empty.
            if (!TextUtils.isEmpty(translateResult.trans)) {

                layoutContent.setVisibility(View.VISIBLE);
                tvContent.setText(Html.fromHtml(translateResult.trans));
                String translateResultStr = translateResult.dictToString("#F56C17");
                if (!TextUtils.isEmpty(translateResultStr)) {
                    tvDictionary.setText(Html.fromHtml(translateResultStr));
                    tvLabelDictionary.setVisibility(View.VISIBLE);
                    tvDictionary.setVisibility(View.VISIBLE);
                } else {
                    tvLabelDictionary.setVisibility(View.GONE);
                    tvDictionary.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(translateResult.definitions)) {
                    tvDefinitions.setText(Html.fromHtml(translateResult.definitions));
                    tvDefinitions.setVisibility(View.VISIBLE);
                    tvLabelDefinitions.setVisibility(View.VISIBLE);
                } else {
                    tvDefinitions.setVisibility(View.GONE);
                    tvLabelDefinitions.setVisibility(View.GONE);
                }

            } else {
                layoutContent.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
        }
    }

    @UiThread
    @IgnoreWhen(IgnoreWhen.State.VIEW_DESTROYED)
    protected void onPrepareGoogleTranslate() {
        ProgressBar pb = (ProgressBar) layoutOnlineTranslate.findViewById(ID_GOOGLE_CONTROL)
                .findViewById(R.id.progressNet);
        toggleProgressBar(pb, View.VISIBLE);
    }

    /**
     * Runs on the background executor under the id search_google, which search cancels.
     */
    @Background(id = "search_google")
    protected void doGoogleTranslate(final String s) {
        String result = "";

        try {
            GoogleTranslate translator = new GoogleTranslate();
            // Translates from CURRENT_LANG into the other language.
            result = translator.translate2015(s, CURRENT_LANG, languages.otherLang(CURRENT_LANG));
        } catch (Exception ex) {

        }
        // On failure the result stays empty but is still passed on, so the finish step runs and
        // hides the spinner.
        onFinishGoogleTranslate(result);
    }

    @Override
    public void onPause() {
        // Restores the list header before pausing, mirroring onResume.
        if (getActivity().getClass().equals(MainActivity_.class)) {
            MainActivity mainActivity = ((MainActivity) getActivity());
            mainActivity.toggleDetailLayout(false);
        } else if (getActivity().getClass().equals(FavActivity_.class)) {
            FavActivity favActivity = ((FavActivity) getActivity());
            favActivity.toggleDetailLayout(false);
        }
        super.onPause();
    }

}
