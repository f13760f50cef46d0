package com.melrozo.kingscastle27.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal progress bar for the HUD's resource levels (the layouts declare it with a
 * horizontal progress style).
 */
public class MProgressBar extends ProgressBar {

	public MProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
	}
}
