/*
 * Adapts the History rows read through HistoryService to a list: once AndroidAnnotations injects
 * the context, initAdapter loads them, getView binds each one to a recycled or newly built
 * HistoryItemView, and refreshData reloads the rows and tells the list to redraw.
 */
package cn.calrolix.enfr;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cylafen.model.History;
import com.cylafen.service.HistoryService;

import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Lists the search history, newest first; each row is a HistoryItemView and getItem returns its
 * History.
 */
@EBean
public class HistoryAdapter extends BaseAdapter {

	@RootContext
	Context context;

	List<History> histories;

	@AfterInject
	void initAdapter() {
		histories = new HistoryService(context).list();
	}

	public void refreshData() {
		initAdapter();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return histories.size();
	}

	@Override
	public History getItem(int position) {
		return histories.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, not History.id, so it changes when rows above are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HistoryItemView historyItemView;
		if (convertView == null) {
			historyItemView = HistoryItemView_.build(context);
		} else {
			historyItemView = (HistoryItemView) convertView;
		}
		historyItemView.bind(getItem(position));
		return historyItemView;
	}
}
