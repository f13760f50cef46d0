/*
 * Builds the main menu from a layout, adds it over the activity's content and fades it in. Its
 * new-game and load-game buttons open the matching screens, and a tap elsewhere on it fades it
 * out. The menu view is kept in a static field, so a repeat show detaches the previous menu and
 * hide can find it. Three nested image buttons each step an index through a fixed set of
 * background drawables on every click, so the index always matches the image shown.
 */
package com.melrozo.kingscastle27.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastlelib.KingsCastle;
import com.melrozo.kingscastlelib.Rpg;

public class MainMenuScreen extends RelativeLayout {
	/**
	 * Last menu view added by showNewGameScreen. Hide reads it, and the next show detaches it
	 * first.
	 */
	static View mainMenuScreen;
	
	public MainMenuScreen(Context context) {
		super(context);
	}
	public MainMenuScreen(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public MainMenuScreen(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public static void showNewGameScreen(final KingsCastle kc) {
		kc.runOnUiThread(new Runnable() {public void run() {
			// Detaching the earlier menu keeps repeated calls from stacking menus on the window.
			if (mainMenuScreen != null) {
				ViewGroup vg = (ViewGroup) mainMenuScreen.getParent();
				if (vg != null) {
					vg.removeView(mainMenuScreen);
				}
			}
			
			
			// Inflated with no parent, then added as a content view that fills the window.
			final View tmpView = kc.getLayoutInflater().inflate(R.layout.main_menu, null);
			
			ImageButton newGame = (ImageButton) tmpView.findViewById(R.id.imageButtonNewGame);
			newGame.setOnClickListener(new OnClickListener() {public void onClick(View v) {
				// Both buttons pass the menu's root view to the screen they open.
				NewGameScreen.showNewGameScreen(kc, tmpView);
			}});
			ImageButton loadGame = (ImageButton) tmpView.findViewById(R.id.imageButtonLoadGame);
			loadGame.setOnClickListener(new OnClickListener() {public void onClick(View v) {
				LoadGameScreen.showLoadGameScreen(kc, tmpView);
			}});
			
			
			// A tap outside its buttons closes it.
			tmpView.setOnClickListener(new OnClickListener() {public void onClick(View v) {
				hide();
			}});
			
			MainMenuScreen.mainMenuScreen = tmpView;
			// addContentView layers the menu above the existing content instead of replacing it.
			kc.getWindow().addContentView(tmpView, new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			tmpView.requestLayout();

			// Scales and fades in from 0 to 1 over 150 ms, a little faster than the 200 ms
			// fade-out in hide.
			ValueAnimator a = ValueAnimator.ofFloat(0, 1);
			a.setDuration(150L);
			a.addUpdateListener(new AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					float value = (Float)animation.getAnimatedValue();
					tmpView.setScaleX(value);
					tmpView.setScaleY(value);
					tmpView.setAlpha(value);
				}
			});
			a.start();
		}});
	}
	/**
	 * Steps through four race images on each click. The index holds the position of the image
	 * shown, starting at 0 with the human image.
	 */
	public static class RaceSelector extends ImageButton {
		int index = 0;
		
		public RaceSelector(Context context) {
			super(context);
			setBackgroundResource(R.drawable.human);
			setOnClickListener(new OnClickListener() {public void onClick(View v) {
				// Worked example: from index 3, a click gives 4 % 4 = 0 and shows the human image
				// again. The same listener is repeated in all three constructors, so a change to
				// the cycle must be made in each one.
				++index;
				index = index % 4;
				switch (index) {
				case 0: setBackgroundResource(R.drawable.human); break;
				case 1: setBackgroundResource(R.drawable.dwarf); break;
				case 2: setBackgroundResource(R.drawable.holy); break;
				case 3: setBackgroundResource(R.drawable.undead); break;
				}
			}});
		}
		public RaceSelector(Context context, AttributeSet attrs) {
			super(context, attrs);
			setBackgroundResource(R.drawable.human);
			setOnClickListener(new OnClickListener() {public void onClick(View v) {
				++index;
				index = index % 4;
				switch (index) {
				case 0: setBackgroundResource(R.drawable.human); break;
				case 1: setBackgroundResource(R.drawable.dwarf); break;
				case 2: setBackgroundResource(R.drawable.holy); break;
				case 3: setBackgroundResource(R.drawable.undead); break;
				}
			}});
		}
		public RaceSelector(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			setBackgroundResource(R.drawable.human);
			setOnClickListener(new OnClickListener() {public void onClick(View v) {
				++index;
				index = index % 4;
				switch (index) {
				case 0: setBackgroundResource(R.drawable.human); break;
				case 1: setBackgroundResource(R.drawable.dwarf); break;
				case 2: setBackgroundResource(R.drawable.holy); break;
				case 3: setBackgroundResource(R.drawable.undead); break;
				}
			}});
		}
		
	}
	
	/**
	 * Same pattern with three difficulty images. From index 2, a click gives 3 % 3 = 0 and shows
	 * easy again; all three constructors repeat the listener.
	 */
	public static class DifficultySelector extends ImageButton {
		int index = 0;
		
		public DifficultySelector(Context context) {
			super(context);
			setBackgroundResource(R.drawable.easy);
			setOnClickListener(new OnClickListener() {public void onClick(View v) {
				++index;
				index = index % 3;
				switch (index) {
				case 0: setBackgroundResource(R.drawable.easy); break;
				case 1: setBackgroundResource(R.drawable.medium); break;
				case 2: setBackgroundResource(R.drawable.hard); break;
				}
			}});
		}
		public DifficultySelector(Context context, AttributeSet attrs) {
			super(context, attrs);
			setBackgroundResource(R.drawable.easy);
			setOnClickListener(new OnClickListener() {public void onClick(View v) {
				++index;
				index = index % 3;
				switch (index) {
				case 0: setBackgroundResource(R.drawable.easy); break;
				case 1: setBackgroundResource(R.drawable.medium); break;
				case 2: setBackgroundResource(R.drawable.hard); break;
				}
			}});
		}
		public DifficultySelector(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			setBackgroundResource(R.drawable.easy);
			setOnClickListener(new OnClickListener() {public void onClick(View v) {
				++index;
				index = index % 3;
				switch (index) {
				case 0: setBackgroundResource(R.drawable.easy); break;
				case 1: setBackgroundResource(R.drawable.medium); break;
				case 2: setBackgroundResource(R.drawable.hard); break;
				}
			}});
		}
		
	}
	
	/**
	 * Two-state toggle: each click flips the index between 0 and 1, showing the playing or the
	 * not_playing image.
	 */
	public static class PlayingSelector extends ImageButton {
		int index = 0;
		
		public PlayingSelector(Context context) {
			super(context);
			setBackgroundResource(R.drawable.playing);
			setOnClickListener(new OnClickListener() {public void onClick(View v) {
				++index;
				index = index % 2;
				switch (index) {
				case 0: setBackgroundResource(R.drawable.playing); break;
				case 1: setBackgroundResource(R.drawable.not_playing); break;
				}
			}});
		}
		public PlayingSelector(Context context, AttributeSet attrs) {
			super(context, attrs);
			setBackgroundResource(R.drawable.playing);
			setOnClickListener(new OnClickListener() {public void onClick(View v) {
				++index;
				index = index % 2;
				switch (index) {
				case 0: setBackgroundResource(R.drawable.playing); break;
				case 1: setBackgroundResource(R.drawable.not_playing); break;
				}
			}});
		}
		public PlayingSelector(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			setBackgroundResource(R.drawable.playing);
			setOnClickListener(new OnClickListener() {public void onClick(View v) {
				++index;
				index = index % 2;
				switch (index) {
				case 0: setBackgroundResource(R.drawable.playing); break;
				case 1: setBackgroundResource(R.drawable.not_playing); break;
				}
			}});
		}
		
	}
	
	public static void hide() {
		// Same thread check as in LoadGameScreen.hide: run now if on the UI thread, otherwise post
		// through Rpg.getGame().
		if (KingsCastle.uiThreadName.equals(Thread.currentThread().getName())) {
			hide.run();
		} else {
			Rpg.getGame().runOnUiThread(hide);
		}
	}
	private final static Runnable hide = new Runnable() {public void run() {
		// Captures the current menu view when the runnable runs, and a null field does nothing.
		// The view is removed from its parent only after the 200 ms fade ends.
		final View sdisp = mainMenuScreen;
		if (sdisp != null) {
			final ValueAnimator anim = ValueAnimator.ofFloat(1, 0);
			anim.setDuration(200L);
			anim.addUpdateListener(new AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					sdisp.setScaleX((Float)anim.getAnimatedValue());
					sdisp.setScaleY((Float)anim.getAnimatedValue());
					sdisp.setAlpha((Float)anim.getAnimatedValue());
				}
			});
			anim.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					ViewGroup vg = (ViewGroup) sdisp.getParent();
					if (vg != null) {
						vg.removeView(sdisp);
					}
				}
			});
			anim.start();
		}
	}};
}
