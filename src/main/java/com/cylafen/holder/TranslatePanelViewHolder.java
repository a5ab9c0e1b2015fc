package com.cylafen.holder;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The views of the online translation panel, kept in the panel's tag.
 */
public class TranslatePanelViewHolder {
	public TextView tvTranslateSource;
	public TextView tvContent;
	public RelativeLayout layoutTitle;
	public TextView tvLabelDictionary;
	public TextView tvDefinitions;
	public ImageButton btnSoundOnline;
	public LinearLayout layoutContent;
	public ImageButton btnFaSearch;
}
