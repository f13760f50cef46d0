/*
 * Image button that cycles through four race pictures on each click and reports the race that
 * matches the picture shown.
 */
package com.melrozo.kingscastle27.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.races.Races;

/**
 * This {@link ImageButton} shows rotating race pictures and lets the player select a race
 * It uses instances of {@link Races}
 * @see Races
 */
public class RaceSelector extends ImageButton{
	
	/**
	 * Index values in click order; the picture drawn for each value must match the mapping in
	 * getRace.
	 */
	private static final int 
		HUMAN 	= 0,
		DWARF	= 1,
		UNDEAD	= 2,
		HOLY	= 3;
	private int index = HUMAN;
	private OnClickListener ocl = new OnClickListener(){
		@Override
		public void onClick(View v){
			// Advances and wraps modulo 4: from HOLY, 3 becomes 4 and wraps to 0, which is HUMAN.
			index++;
			index %= 4;
			switch(index){
				case HUMAN:
					setBackgroundResource(R.drawable.human);
					break;
				case DWARF:
					setBackgroundResource(R.drawable.dwarf);
					break;
				case UNDEAD:
					setBackgroundResource(R.drawable.undead);
					break;
				case HOLY:
					setBackgroundResource(R.drawable.holy);
					break;
			}
		}
	};
	
	/**
	 * Every constructor shows the human picture, so the image matches the starting index.
	 */
	public RaceSelector(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		setBackgroundResource(R.drawable.human);
		setOnClickListener(ocl);
	}
	public RaceSelector(Context context, AttributeSet attrs){
		super(context, attrs);
		setBackgroundResource(R.drawable.human);
		setOnClickListener(ocl);
	}

	public RaceSelector(Context context){
		super(context);
		setBackgroundResource(R.drawable.human);
		setOnClickListener(ocl);
	}

	public Races getRace(){
		Races ecr;
		switch(index){
			case HUMAN:
			// The default branch is reached only if index leaves 0..3, which the modulo prevents.
			default:
				ecr = Races.HUMAN;
				break;
			case DWARF:
				ecr = Races.DWARF;
				break;
			case UNDEAD:
				ecr = Races.UNDEAD;
				break;
			case HOLY:
				ecr = Races.HOLY;
				break;
		}
		return ecr;
	}
}
