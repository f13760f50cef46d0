/*
 * Every constructor ends in init, which sets the Cooper Black typeface from Rpg when one is
 * loaded; the text-taking constructor goes through the one-argument one and then sets the text.
 */
package com.melrozo.kingscastle27.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.melrozo.kingscastlelib.Rpg;

/**
 * TextView with the game's Cooper Black typeface; layouts use it for their labels.
 */
public class CTextView2 extends TextView {

	public CTextView2(Context context) {
		super(context);
		init();
	}

	public CTextView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CTextView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public CTextView2(Context context, String text) {
		this(context);
		setText(text);
	}

	private void init() {
		// With no typeface loaded yet, the view keeps the platform default.
		if (Rpg.getCooperBlack() != null) {
			setTypeface(Rpg.getCooperBlack());
		}
	}
}
