/*
 * Shows the new-game setup window and, when the player confirms, builds and starts a level from
 * the choices made there. showNewGameScreen runs on the UI thread: it detaches any earlier copy of
 * the screen, inflates a fresh one into the static newGameScreen field, styles its labels and
 * attaches a "Start Game" handler. That handler shows a loading screen, hides this screen and the
 * main menu, and then a worker thread reads every selector into GameParameters, creates the level,
 * clears the current one and starts the new one. hide() later shrinks and fades whichever view the
 * static field holds.
 */
package com.melrozo.kingscastle27.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.map.level.Level;
import com.melrozo.kingscastle27.newGameCreation.AIParameters;
import com.melrozo.kingscastle27.newGameCreation.GameParameters;
import com.melrozo.kingscastle27.newGameCreation.NewGameCreator;
import com.melrozo.kingscastle27.ui.buttons.LMHSelector;
import com.melrozo.kingscastle27.ui.buttons.SMLSelector;
import com.melrozo.kingscastlelib.KingsCastle;
import com.melrozo.kingscastlelib.Rpg;

import java.util.ArrayList;

public class NewGameScreen extends RelativeLayout{
	
	public NewGameScreen(Context context) {
		super(context);
	}

	public NewGameScreen(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NewGameScreen(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	
	/**
	 * Shared between showNewGameScreen and the hide runnable; holds the most recently inflated
	 * screen and stays null until the first show.
	 */
	static View newGameScreen;
	
	public static void showNewGameScreen(final KingsCastle kc, View tmpView){
		kc.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
				// Detaching the earlier instance first means a repeated call never leaves two
				// copies of the screen in the view tree.
				if(NewGameScreen.newGameScreen != null){
					ViewGroup vg = (ViewGroup) NewGameScreen.newGameScreen.getParent();
					if(vg != null)
						vg.removeView(NewGameScreen.newGameScreen);
				}
				
				// Inflated with no parent, so the view is only attached once
				// WindowBuilder.setContent receives it.
				newGameScreen = kc.getLayoutInflater().inflate(
						R.layout.new_game_screen, null);
				
				CTextView2 you = (CTextView2) newGameScreen.findViewById(
						R.id.cTextViewYou);
					you.setTypeface(Rpg.getCooperBlack());
					
				CTextView2 aiText = (CTextView2) newGameScreen.findViewById(
						R.id.cTextViewAI);
					aiText.setTypeface(Rpg.getCooperBlack());
					
				final RaceSelector humanRaceSelector = (RaceSelector) newGameScreen.
						findViewById(R.id.raceSelectorHuman);
					
				final LinearLayout ai1 = (LinearLayout) newGameScreen.
						findViewById(R.id.aiOptions1);
				final LinearLayout ai2 = (LinearLayout) newGameScreen.
						findViewById(R.id.aiOptions2);
				final LinearLayout ai3 = (LinearLayout) newGameScreen.
						findViewById(R.id.aiOptions3);
				
				// The three AI option rows, in fixed order; the worker walks this list, so each
				// row adds at most one AI opponent.
				final ArrayList<LinearLayout> ais = new ArrayList<LinearLayout>();
				ais.add(ai1);
				ais.add(ai2);
				ais.add(ai3);
					
				CTextView2 resourcesText = (CTextView2) newGameScreen.
						findViewById(R.id.newGameScreenResources);
					resourcesText.setTypeface(Rpg.getCooperBlack());
				CTextView2 levelText = (CTextView2) newGameScreen.
						findViewById(R.id.newGameScreenLevel);
					levelText.setTypeface(Rpg.getCooperBlack());
				CTextView2 sizeText = (CTextView2) newGameScreen.
						findViewById(R.id.newGameScreenSize);
					sizeText.setTypeface(Rpg.getCooperBlack());
				CTextView2 mapResourcesText = (CTextView2) newGameScreen.
						findViewById(R.id.newGameScreenMapResources);
					mapResourcesText.setTypeface(Rpg.getCooperBlack());

				final SMLSelector mapSizeSelector = (SMLSelector) newGameScreen.
						findViewById(R.id.newGameScreenSMLSelectorMapSize);
				
				final LMHSelector playerResourcesSelector = (LMHSelector) newGameScreen.
						findViewById(R.id.newGameScreenLMHSelectorPlayers);
				
				final LMHSelector mapResourcesSelector = (LMHSelector) newGameScreen.
						findViewById(R.id.newGameScreenLMHSelectorMapResources);
				
				View.OnClickListener pcl = new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// The worker thread advances this bar to 20, 25, 50 and 95 as each stage
						// of game creation finishes.
						final ProgressBar pb = LoadingScreen.show(kc);

						hide();
						MainMenuScreen.hide();
						
						// Level creation runs on a new thread, so the click handler returns at
						// once while NewGameCreator works.
						new Thread() {

							@Override
							public void run() {
								pb.setProgress(20);
								GameParameters gParams = new GameParameters();
								
								gParams.setLevelSize(mapSizeSelector.getSize());
								gParams.setLevelResources(mapResourcesSelector.getAmount());
								gParams.setStartingResources(playerResourcesSelector.getAmount());
								gParams.setPlayersRace(humanRaceSelector.getRace());
								
								// Rows switched off return null and are skipped; for example, if
								// only rows one and three are playing, two AIParameters are added
								// in that order.
								for(LinearLayout ll : ais){
									AIParameters aiParams = getAIParams(ll);
									if(aiParams != null)
										gParams.addAiParams(aiParams);
								}
								pb.setProgress(25);
								
								Level level = NewGameCreator.createNewGame(gParams);
								pb.setProgress(50);
								
								// The old level is cleared only after the new one has been built,
								// and just before startThisLevel.
								kc.clearCurrentLevel();
								pb.setProgress(95);

								kc.startThisLevel(level);
							}
							
							// Every row must contain views with the ids playingSelector,
							// raceSelector and difSelector; the result is a new AIParameters
							// holding that row's difficulty and race, or null if the row is not
							// playing.
							final AIParameters getAIParams(LinearLayout ll) {
								AIParameters aiParams;
								
								PlayingSelector aiPlaying = (PlayingSelector) ll.
										findViewById(R.id.playingSelector);
								if(!aiPlaying.isPlaying())
									aiParams = null;
								else {
									RaceSelector aiRace = (RaceSelector) ll.
											findViewById(R.id.raceSelector);
									DifficultySelector aiDif = (DifficultySelector) ll.
											findViewById(R.id.difSelector);
									
									aiParams= new AIParameters();
									aiParams.setDifficulty(aiDif.getDif());
									aiParams.setRace(aiRace.getRace());
								}
								return aiParams;
							}

						}.start();
						
						
					}
					

				};
					
				// Places the inflated screen in a titled window whose single positive button runs
				// the start handler above.
				WindowBuilder builder = new WindowBuilder(kc);
				builder.setContent(newGameScreen).setTitle("New Game").
					setPositiveButton("Start Game", R.drawable.blue_150x38, pcl).
					show();
			}
		});

	}
	
	/**
	 * Animates one value from 1 to 0 over 200 ms and uses it as both scale and alpha, so the
	 * screen shrinks and fades at the same time; when the animation ends the view is removed from
	 * its parent. The field is copied into a local first, so the view removed at the end is the
	 * one that started animating, even if a later show replaces the field.
	 */
	private static final Runnable hide = new Runnable() {
		
		@Override
		public void run() {
			final View screen = newGameScreen;
			if(screen != null){
				final ValueAnimator anim = ValueAnimator.ofFloat(1.0f, 0f);
				anim.setDuration(200);
				
				anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						// All three properties read the same value; for example, halfway through,
						// at 100 ms, the screen is drawn at 0.5 scale and 0.5 alpha.
						screen.setScaleX((Float)anim.getAnimatedValue());
						screen.setScaleY((Float)anim.getAnimatedValue());
						screen.setAlpha((Float)anim.getAnimatedValue());
					}
				});
				anim.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						ViewGroup vg = (ViewGroup) screen.getParent();
						if(vg != null)
							vg.removeView(screen);
					}
				});
				anim.start();
			}
		}
	};
		
	 /**
	  * Detects the UI thread by comparing the current thread's name with KingsCastle.uiThreadName;
	  * on that thread the animation starts at once, and from any other thread it is posted through
	  * the game's runOnUiThread.
	  */
	 public static void hide() {
		if (KingsCastle.uiThreadName.equals(Thread.currentThread().getName()))
			hide.run();
		else
			Rpg.getGame().runOnUiThread(hide);
	}
}
