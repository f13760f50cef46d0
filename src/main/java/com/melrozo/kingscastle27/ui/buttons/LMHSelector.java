/*
 * A text view that moves through Low, Medium and High each time it is tapped, rewriting its own
 * text, and reports the current choice as a ResourceAmounts value. All three constructors apply
 * the same typeface, background and click handler. The starting value is Low, but no text is set
 * until the first tap.
 */
package com.melrozo.kingscastle27.ui.buttons;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.map.level.ResourceAmounts;
import com.melrozo.kingscastle27.ui.CTextView2;
import com.melrozo.kingscastlelib.Rpg;

/**
 * cycles through values Low, Medium, High
 * 
 */
public class LMHSelector extends CTextView2 {

	/**
	 * Index of the current choice: LOW, MEDIUM or HIGH.
	 */
	private int size = LOW;
	private static final int LOW = 0;
	private static final int MEDIUM = 1;
	private static final int HIGH = 2;
	
	public LMHSelector(Context context) {
		super(context);
		this.setTypeface(Rpg.getCooperBlack());
		this.setBackgroundResource(R.drawable.blue_150x38);

		this.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				size++;
				// Wraps the index around. Tapping from HIGH (2) gives 3 % 3 = 0, so the view shows
				// Low again.
				size = size % 3;

				switch (size) {
				case LOW:
					setText("   Low");
					break;
				case MEDIUM:
					setText(" Medium ");
					break;
				case HIGH:
					setText("   High");
					break;
				}
			}
		});
	}
	
	/**
	 * Used when the view is inflated from XML; sets up the same styling and cycling as the other
	 * constructors.
	 */
	public LMHSelector(Context context, AttributeSet as) {
		super(context, as);
		this.setTypeface(Rpg.getCooperBlack());
		this.setBackgroundResource(R.drawable.blue_150x38);

		this.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				size++;
				size = size % 3;
				
				switch (size) {
				case LOW:
					setText("   Low");
					break;
				case MEDIUM:
					setText(" Medium ");
					break;
				case HIGH:
					setText("   High");
					break;
				}
			}
		});
	}

	/**
	 * Also takes a default style; the setup matches the other constructors.
	 */
	public LMHSelector(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setTypeface(Rpg.getCooperBlack());
		this.setBackgroundResource(R.drawable.blue_150x38);

		this.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				size++;
				size = size % 3;

				switch (size) {
				case LOW:
					setText("   Low");
					break;
				case MEDIUM:
					setText(" Medium ");
					break;
				case HIGH:
					setText("   High");
					break;
				}
			}
		});
	}

	/**
	 * Maps the index to the matching amount. Because of the modulo, size stays 0 to 2, so the
	 * MEDIUM default is only a fallback.
	 */
	public ResourceAmounts getAmount(){
		switch (size){
		case LOW: return ResourceAmounts.LOW;
		case MEDIUM: return ResourceAmounts.MEDIUM;
		case HIGH: return ResourceAmounts.HIGH;
		default: return ResourceAmounts.MEDIUM;
		}
	}

}
