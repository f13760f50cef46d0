/*
 * A text button that cycles through three map sizes on each tap, showing the matching label, and
 * reports the current choice as a LevelSizes value. All three constructors set the same font,
 * background and click handler, so a change to one must be repeated in the other two.
 */
package com.melrozo.kingscastle27.ui.buttons;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.map.level.LevelSizes;
import com.melrozo.kingscastle27.ui.CTextView2;
import com.melrozo.kingscastlelib.Rpg;

public class SMLSelector extends CTextView2 {

	/**
	 * Starts at SMALL, but the label is only set on a tap, so any text before the first tap is
	 * whatever the view already had.
	 */
	private int size = SMALL;
	private static final int SMALL = 0;
	private static final int MEDIUM = 1;
	private static final int LARGE = 2;

	public SMLSelector(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setTypeface(Rpg.getCooperBlack());
		setBackgroundResource(R.drawable.blue_150x38);

		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Increment then wrap: SMALL 0 goes to MEDIUM 1, then LARGE 2, then 3 % 3 gives
				// SMALL 0 again.
				size++;
				size = size % 3;
				switch (size) {
				case SMALL:
					setText("  Small");
					break;
				case MEDIUM:
					setText(" Medium ");
					break;
				case LARGE:
					setText("  Large");
					break;
				}
			}
		});
	}

	public SMLSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(Rpg.getCooperBlack());
		setBackgroundResource(R.drawable.blue_150x38);

		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				size++;
				size = size % 3;
				switch (size) {
				case SMALL:
					setText("  Small");
					break;
				case MEDIUM:
					setText(" Medium ");
					break;
				case LARGE:
					setText("  Large");
					break;
				}
			}
		});
	}

	public SMLSelector(Context context) {
		super(context);
		setTypeface(Rpg.getCooperBlack());
		setBackgroundResource(R.drawable.blue_150x38);

		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				size++;
				size = size % 3;
				switch (size) {
				case SMALL:
					setText("  Small");
					break;
				case MEDIUM:
					setText(" Medium ");
					break;
				case LARGE:
					setText("  Large");
					break;
				}
			}
		});
	}

	/**
	 * Maps the stored index to a LevelSizes value; the default branch is only reached for index 1,
	 * which gives MEDIUM.
	 */
	public LevelSizes getSize() {
		LevelSizes ls;
		switch (size) {
		case SMALL:
			ls = LevelSizes.SMALL;
			break;
		case LARGE:
			ls = LevelSizes.LARGE;
			break;
		default:
			ls = LevelSizes.MEDIUM;
			break;
		}
		return ls;
	}
}
