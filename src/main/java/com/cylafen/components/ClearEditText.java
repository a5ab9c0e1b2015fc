/*
 * Keeps a clear icon in the right compound drawable slot in step with the text: init reads the
 * icon, a TextWatcher reruns updateClearIcon after every edit, and onTouchEvent empties the field
 * when a release lands on the icon, which in turn hides it.
 */
package com.cylafen.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.evvavel.translatorlib.R;

/**
 * An EditText that shows the iconClear drawable at its right end while it holds text; a tap on
 * the icon empties the field.
 */
public class ClearEditText extends EditText {
	private Drawable clearIcon;

	public ClearEditText(Context context) {
		super(context);
		init(null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	private void init(AttributeSet attrs) {
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ClearEditText);
		clearIcon = a.getDrawable(R.styleable.ClearEditText_iconClear);
		a.recycle();

		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateClearIcon();
			}
		});
		// Run once here so that text set before the watcher was added still shows the icon.
		updateClearIcon();
	}

	/** Shows the icon while there is text, hides it otherwise. */
	private void updateClearIcon() {
		Drawable[] d = getCompoundDrawables();
		Drawable right = length() > 0 ? clearIcon : null;
		setCompoundDrawablesWithIntrinsicBounds(d[0], d[1], right, d[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Drawable right = getCompoundDrawables()[2];
		if (event.getAction() == MotionEvent.ACTION_UP && right != null
				&& event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
			setText("");
		}
		return super.onTouchEvent(event);
	}
}
