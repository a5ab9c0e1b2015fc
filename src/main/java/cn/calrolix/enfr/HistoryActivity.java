/*
 * Shows the saved search history and hands a chosen query back to the screen that started it. The
 * injected HistoryAdapter supplies the rows. A tap returns the entry's query and closes the
 * screen, a long press confirms and then deletes that entry, and the clear button deletes every
 * entry. After each deletion, reloadData refreshes the adapter and reattaches it.
 */
package cn.calrolix.enfr;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;

import com.cylafen.model.History;
import com.cylafen.service.HistoryService;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ItemLongClick;
import org.androidannotations.annotations.WindowFeature;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EActivity(R.layout.activity_history)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class HistoryActivity extends Activity {

	HistoryService historyService;
	@ViewById(R.id.lvWords)
	ListView lvWords;
	@ViewById(R.id.btnBack)
	ImageButton btnBack;
	@ViewById(R.id.btnClear)
	ImageButton btnClear;
	@Bean
	HistoryAdapter historyAdapter;

	@StringRes(R.string.no)
	String no;

	@StringRes(R.string.remove)
	String title_remove;

	@StringRes(R.string.removeconfirm)
	String str_remove_confirm;

	@StringRes(R.string.yes)
	String yes;
	List<History> histories;

	@AfterViews
	void initViews() {
		// Created here, after the views are bound, so every click handler below finds it set.
		historyService = new HistoryService(this);
		lvWords.setAdapter(historyAdapter);
	}

	@ItemLongClick(R.id.lvWords)
	void lvWordsItemLongClick(final History history) {
		new AlertDialog.Builder(this).setTitle(title_remove).setMessage(str_remove_confirm)
				.setNegativeButton(no, null).setPositiveButton(yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						historyService.delete(history.id);
						reloadData();
					}
				}).show();

	}

	@ItemClick(R.id.lvWords)
	void lvWordsItemClick(History history) {
		Intent intent = new Intent();
		intent.putExtra("query", history.query);
		// The result code is REQUEST_HISTORY_CODE rather than a standard OK code. The caller reads
		// the query from the intent extra.
		setResult(MainActivity.REQUEST_HISTORY_CODE, intent);
		finish();
	}

	@Click(R.id.btnBack)
	void btnBackClicked() {
		finish();
	}

	@Click(R.id.btnClear)
	void btnClearClicked() {
		// Unlike a single deletion, clearing runs without a confirmation dialog.
		historyService.clearHistories();
		reloadData();

	}

	private void reloadData() {
		historyAdapter.refreshData();
		// Setting the adapter again makes the list redraw from the refreshed data.
		lvWords.setAdapter(historyAdapter);
	}

}
