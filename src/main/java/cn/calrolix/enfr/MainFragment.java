/*
 * Shows local dictionary results for the current keyword and offers an online lookup when the
 * results look thin. On first display it copies a missing database on its own thread and fills the
 * list from the handler message that follows. Otherwise it lists every word through search(null).
 * search stores the keyword, cancels pending searches and runs doSearch in the background task
 * "search_local", whose results reach onFinishSearch on the UI thread. That method swaps
 * searchList, rebinds the adapter and decides whether the online panel shows, and tapping a row or
 * the online button pushes a DetailFragment_ onto the back stack.
 */
package cn.calrolix.enfr;

import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylafen.common.IDBHelper;
import com.cylafen.holder.ViewHolder;
import com.calvevik.models.Word;
import com.solroria.abase.core.Abase;
import com.solroria.abase.kit.media.KeybardKit;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EFragment(R.layout.fragment_main_trans)
public class MainFragment extends BaseFragment {

	@ViewById(R.id.lvSearch)
	ListView lvSearch;
	DictAdapter dictAdapter;
	List<Word> searchList;
	ProgressDialog progressInitDialog;

	/**
	 * Set up before installDatabase so the install thread has a handler to post its completion
	 * message to.
	 */
	Handler messageHandler;

	/**
	 * Text of the latest search call, possibly null. It is shown in the online panel and used as
	 * the word for an online lookup.
	 */
	String keyword;

	@ViewById(R.id.layoutSearchOnline)
	RelativeLayout layoutSearchOnline;
	@ViewById(R.id.btnSearchOnline)
	Button btnSearchOnline;
	@ViewById(R.id.tvOnlineSearch)
	TextView tvOnlineSearch;

	@ViewById(R.id.progressbar_search)
	ProgressBar progressBar;
	String lastSearch;

	@AfterViews
	public void initViews() {
		Abase.setContext(getActivity());
		layoutSearchOnline.setVisibility(View.GONE);
		// If the database is missing, it is copied on a separate thread. The list is then filled
		// by the DB_INSTALL_COMPLETE message rather than by search(null).
		initMessageHandler();
		installDatabase();
		initWordService();
		try {

			IDBHelper service = initDbHelper();
			if (service.checkDataBase())
				search(null);

		} catch (Exception ex) {

		}
		// search(null) above shows the bar and this line hides it straight away. onFinishSearch
		// hides it again when the results arrive.
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	private void initMessageHandler() {
		// Created on the UI thread, so handleMessage runs there. Only DB_INSTALL_COMPLETE acts, and
		// msg.obj must be non-null.
		messageHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (msg.obj.toString().equals(UPDATE_UI)) {

				} else if (msg.obj.toString().equals(SEARCH_COMPLETE)) {

				} else if (msg.obj.toString().equals(DB_INSTALL_COMPLETE)) {
					try {
						// After the copy, every word is listed. A failure here leaves the list as
						// it was.
						searchList = wordService.getAll();
						dictAdapter = new DictAdapter();
						lvSearch.setAdapter(dictAdapter);
					} catch (Exception e) {
					}

					// installDatabase shows progressInitDialog before starting the thread that
					// sends this message, so the dialog is set here.
					progressInitDialog.cancel();
				}

			}
		};
	}

	/**
	 * Shows a spinner while the database is created. The completion message is sent even when the
	 * copy fails, so the spinner closes.
	 */
	public void installDatabase() {
		
		final IDBHelper dbHelper = initDbHelper();
		// Only a missing database triggers the dialog and the copy thread. An existing database
		// returns at once.
		if (!dbHelper.checkDataBase()) {

			progressInitDialog = new ProgressDialog(getActivity());
			progressInitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

			progressInitDialog.setTitle(getString(R.string.load));
			progressInitDialog.setMessage(getString(R.string.prepare_data));
			progressInitDialog.setIndeterminate(false);
			progressInitDialog.show();

			new Thread() {

				public void run() {
					try {
						dbHelper.createDataBase();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					Message msg = Message.obtain();
					msg.obj = DB_INSTALL_COMPLETE;
					messageHandler.sendMessage(msg);
				};
			}.start();
		} 
	}

	@Override
	public void onResume() {
		// Resets the header to search mode each time the fragment resumes. The host must be a
		// MainActivity, or the cast throws.
		super.onResume();
		((MainActivity) getActivity()).toggleDetailLayout(false);
	}

	public void search(String keyword) {
		// Stored before the background run so that onFinishSearch and the online button use the
		// newest text.
		this.keyword = keyword;
		onPrepareSearch();
		// Both task ids are cancelled with interruption so an older search does not keep running
		// behind the new one.
		BackgroundExecutor.cancelAll("search_local", true);
		BackgroundExecutor.cancelAll("search_google", true);
		doSearch(new String[] { keyword });
	}

	@ItemClick(R.id.lvSearch)
	public void listViewOnItemClickListener(int index) {
		KeybardKit.hideKeybard(getActivity());
		Word wordModel = searchList.get(index);
		DetailFragment_ fragment = new DetailFragment_();
		Bundle data = new Bundle();
		data.putSerializable("word", wordModel);
		fragment.setArguments(data);
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		transaction.add(R.id.fragment_container, fragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	@Click(R.id.btnSearchOnline)
	public void btnSearchOnlineClick() {
		KeybardKit.hideKeybard(getActivity());
		DetailFragment_ fragment = new DetailFragment_();
		Bundle data = new Bundle();
		// A Word built from the typed keyword alone, with id -1 and an empty translation.
		Word w = new Word();
		w.langFrom = keyword;
		w.id = -1;
		w.langTo = "";
		data.putSerializable("word", w);
		fragment.setArguments(data);
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		transaction.add(R.id.fragment_container, fragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	/**
	 * Reads the outer searchList, so onFinishSearch changes its contents by reassigning that
	 * field.
	 */
	class DictAdapter extends BaseAdapter {

		LayoutInflater inflater;
		ViewHolder holder;

		@Override
		public int getCount() {
			return searchList.size();
		}

		@Override
		public Object getItem(int pos) {
			return searchList.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			// The position doubles as the row id.
			return pos;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			inflater = LayoutInflater.from(getActivity());

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_item_trans, null);
				holder = new ViewHolder();

				TextView langFrom = (TextView) convertView.findViewById(R.id.tvLangFrom);
				TextView langto = (TextView) convertView.findViewById(R.id.tvLangTo);
				holder.tvLangFrom = langFrom;
				holder.tvLangTo = langto;

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			try {
				Word wordModel = searchList.get(pos);
				holder.tvLangFrom.setText(wordModel.langFrom);
				if (wordModel.langTo == null)
					holder.tvLangTo.setText("");
				else if (wordModel.langTo.length() > ITEM_TXT_LENGTH)
					holder.tvLangTo.setText(Html.fromHtml(wordModel.langTo));
				else
					holder.tvLangTo.setText(Html.fromHtml(wordModel.langTo));
			} catch (Exception e) {

			}

			return convertView;
		}
	}

	// ////////// SEARCH LOCAL
	// //////////////////////////////////////////////////////

	@Background(id = "search_local")
	public void doSearch(String[] params) {
		// An empty array does nothing. A null or empty keyword lists every word and passes a null
		// query, which never counts as an exact match.
		if (params.length > 0) {
			if (!TextUtils.isEmpty(params[0])) {
				setLastSearch(params[0]);
				// setLastSearch records only non-empty keywords.
				onFinishSearch(wordService.search(params[0]), params[0]);
			} else {
				onFinishSearch(wordService.getAll(), null);
			}
		}

	}

	void onPrepareSearch() {
		// Runs on the caller's thread before the background task starts.
		progressBar.setVisibility(View.VISIBLE);
	}

	@UiThread
	void onFinishSearch(List<Word> result, String query) {
		// The list the adapter reads changes only here, on the UI thread.
		searchList = result;

		progressBar.setVisibility(View.GONE);
		// The adapter is built once. Setting it again makes the ListView reread the new
		// searchList.
		if (dictAdapter == null) {
			dictAdapter = new DictAdapter();
		}
		lvSearch.setAdapter(dictAdapter);
		// Shows the keyword field rather than query, so the panel names the latest text typed.
		tvOnlineSearch.setText(keyword);
		// check if exact match
		boolean isExactMatch;
		// The online panel appears when there are no results, or at most 5 with none equal to
		// query ignoring case. For example, "chat" returning "chateau" and "chaton" shows it. A
		// null query never matches. Any other result hides it.
		layoutSearchOnline.setVisibility(View.GONE);
		if (searchList == null || searchList != null && searchList.size() == 0) {
			layoutSearchOnline.setVisibility(View.VISIBLE);
		} else if (searchList.size() <= MINITEM_SHOWONLINESEARCH) {
			isExactMatch = false;
			for (Word w : searchList) {
				// For example, query "Chat" and a result with langFrom "chat" match, so the panel
				// stays hidden.
				if (w.langFrom.equalsIgnoreCase(query)) {
					isExactMatch = true;
				}
			}
			if (!isExactMatch)
				layoutSearchOnline.setVisibility(View.VISIBLE);
		}

		progressBar.setVisibility(View.GONE);

	}

	////////////// Copy DB ///////////////
	@UiThread
	public void copyDBSuccess() {
		// Runs on the UI thread whichever thread calls it, and stops and hides the progress bar.
		progressBar.setIndeterminate(false);
		progressBar.setVisibility(View.GONE);
	}
}
