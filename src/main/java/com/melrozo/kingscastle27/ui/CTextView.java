package com.melrozo.kingscastle27.ui;

import android.content.Context;
import android.widget.TextView;

/**
 * A TextView in the game's style (Impact, light text with a dark shadow); used for labels placed
 * over the map, such as a building's garrison count.
 */
public class CTextView extends TextView {

	public CTextView(Context context) {
		super(context);
		UIUtil.applyKcStyle(this);
	}
}
