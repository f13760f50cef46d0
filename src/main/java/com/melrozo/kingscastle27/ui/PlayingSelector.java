/*
 * Image button that switches between "playing" and "not playing" on each click, swapping its
 * background drawable to match. Each of the three constructors sets the playing background and
 * attaches the same toggle listener, and isPlaying reports the current state. The new-game screen
 * reads it to decide whether an AI row joins the game.
 */
package com.melrozo.kingscastle27.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.melrozo.kingscastle27.R;

public class PlayingSelector  extends ImageButton{
	
	private static final int PLAYING = 0;
	private static final int NOT_PLAYING = 1;
	
	public PlayingSelector(Context context) {
		super(context);
		this.setBackgroundResource(R.drawable.playing);
		this.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Counts modulo 2, so the state alternates 0, 1, 0 with each click: playing, then
				// not playing, then playing again.
				index++;
				index = index % 2;
				
				switch(index){
				case PLAYING:
					PlayingSelector.this.setBackgroundResource(R.drawable.playing);
					break;
				case NOT_PLAYING:
					PlayingSelector.this.setBackgroundResource(R.drawable.not_playing);
					break;
				}
			}
		});
	}

	public PlayingSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setBackgroundResource(R.drawable.playing);
		this.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				index++;
				index = index % 2;
				
				switch(index){
				case PLAYING:
					PlayingSelector.this.setBackgroundResource(R.drawable.playing);
					break;
				case NOT_PLAYING:
					PlayingSelector.this.setBackgroundResource(R.drawable.not_playing);
					break;
				}
			}
		});

	}

	public PlayingSelector(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setBackgroundResource(R.drawable.playing);
		this.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				index++;
				index = index % 2;
				
				switch(index){
				case PLAYING:
					PlayingSelector.this.setBackgroundResource(R.drawable.playing);
					break;
				case NOT_PLAYING:
					PlayingSelector.this.setBackgroundResource(R.drawable.not_playing);
					break;
				}
			}
		});
	}
	
	/**
	 * Field initializers run right after the superclass constructor, so every instance starts as
	 * playing, which matches the background the constructors set.
	 */
	private int index = PLAYING;

	/**
	 * Returns true until the first click, and again after every even number of clicks.
	 */
	public boolean isPlaying() {
		return index == PLAYING;
	}

}
