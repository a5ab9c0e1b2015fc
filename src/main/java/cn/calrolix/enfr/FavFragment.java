/*
 * Lists the user's favourite words from the word database and lets the user open or remove one.
 * getFavList loads the list into the searchList field and attaches a fresh DictAdapter, which
 * reads that same field for its rows. A tap sends the chosen Word to a DetailFragment_ pushed onto
 * the back stack. A long press asks for confirmation, removes the word by id and reloads. Row
 * positions map straight to searchList indexes, so the list has to be reloaded after every change.
 */
package cn.calrolix.enfr;

import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cylafen.common.IDBHelper;
import com.cylafen.holder.ViewHolder;
import com.calvevik.models.Word;
import com.solroria.abase.kit.media.KeybardKit;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ItemLongClick;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_fav)
public class FavFragment extends BaseFragment {
	@ViewById(R.id.lvSearch)
	ListView lvSearch;
	DictAdapter dictAdapter;
	List<Word> searchList;

	@AfterViews
	public void initViews() {
	
		getFavList();

	}

	/**
	 * initWordService must run first so that wordService is ready. If the database check fails or
	 * throws, searchList keeps its previous value, so the list shows the last loaded favourites or
	 * nothing at all.
	 */
	public void getFavList() {
		initWordService();
		try {
			IDBHelper service = initDbHelper();
			if (service.checkDataBase())
				searchList = wordService.getFav();
		} catch (Exception ex) {

		}
		if (searchList != null) {
			// A new adapter is set each time so the ListView rereads the replaced searchList.
			dictAdapter = new DictAdapter();
			lvSearch.setAdapter(dictAdapter);
		}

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
		// This uses add, not replace, so the favourites view stays underneath. The back stack
		// entry lets Back remove the detail view again.
		transaction.add(R.id.fragment_container, fragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	

	@ItemLongClick(R.id.lvSearch)
	public void listViewOnItemLongClickListener(final int index) {
		// index is final so the dialog's listener can still read it after this method has
		// returned.
		new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.remove))
				.setMessage(getString(R.string.removeconfirm)).setNegativeButton(R.string.no, null)
				.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						removeFromFavList(index);
						getFavList();
					}
				}).show();
	}

	private void removeFromFavList(int index) {
		Word m = searchList.get(index);
		// Deletes by the Word's id, then reloads so that positions match the shortened list.
		wordService.removeFromFav(m.id);
		getFavList();
	}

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
			return pos;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			inflater = LayoutInflater.from(getActivity());

			// Rows are recycled. A new view stores its ViewHolder as its tag, and a reused view
			// gets it back, which avoids repeating the findViewById calls.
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

			// A missing translation clears the row's text; other binding errors are swallowed.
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
}
