/*
 * One row of the history list, inflated from the history_item_light layout. bind puts the entry's
 * query into its text view.
 */
package cn.calrolix.enfr;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylafen.model.History;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.history_item_light)
public class HistoryItemView extends RelativeLayout {

	@ViewById(R.id.tvWord)
	TextView tvWord;

	public HistoryItemView(Context context) {
		super(context);
	}

	public void bind(History item) {
		tvWord.setText(item.query);
	}
}
