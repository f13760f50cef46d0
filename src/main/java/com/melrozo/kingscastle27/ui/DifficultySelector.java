/*
 * An image button that steps through three difficulty levels on each click, swapping its
 * background to match, and reports the current choice as a Difficulty. Each constructor shows the
 * easy image first and installs the same click listener. The listener advances index and picks the
 * image. getDif maps index to the enum value when the choice is read.
 */
package com.melrozo.kingscastle27.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.newGameCreation.Difficulty;

public class DifficultySelector extends ImageButton {

	public DifficultySelector(Context context) {
		super(context);
		setBackgroundResource(R.drawable.easy);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Wraps with modulo 3: from HARD (2), 3 % 3 gives EASY (0), so clicks cycle easy,
				// medium, hard, easy.
				index++;
				index = index % 3;
				switch (index) {
				case EASY:
					setBackgroundResource(R.drawable.easy);
					break;
				case MEDIUM:
					setBackgroundResource(R.drawable.medium);
					break;
				case HARD:
					setBackgroundResource(R.drawable.hard);
					break;
				}
			}
		});
	}

	public DifficultySelector(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundResource(R.drawable.easy);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				index++;
				index = index % 3;
				switch (index) {
				case EASY:
					setBackgroundResource(R.drawable.easy);
					break;
				case MEDIUM:
					setBackgroundResource(R.drawable.medium);
					break;
				case HARD:
					setBackgroundResource(R.drawable.hard);
					break;
				}
			}
		});
	}

	public DifficultySelector(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setBackgroundResource(R.drawable.easy);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				index++;
				index = index % 3;
				switch (index) {
				case EASY:
					setBackgroundResource(R.drawable.easy);
					break;
				case MEDIUM:
					setBackgroundResource(R.drawable.medium);
					break;
				case HARD:
					setBackgroundResource(R.drawable.hard);
					break;
				}
			}
		});

	}

	/**
	 * The initializer runs right after super(...) in each constructor, so the choice starts at
	 * EASY to match the easy background.
	 */
	private int index = EASY;
	private static final int EASY = 0;
	private static final int MEDIUM = 1;
	private static final int HARD = 2;

	/**
	 * Any index outside 0..2 falls through the default label to MEDIUM, but the click handler
	 * keeps index within 0..2.
	 */
	public Difficulty getDif() {
		switch (index) {
		case EASY:
			return Difficulty.EASY;
		case HARD:
			return Difficulty.HARD;
		default:
		case MEDIUM:
			return Difficulty.MEDIUM;
		}
	}

}
