/*
 * Shows a window listing saved games as rows in a radio group, and lets the player load or delete
 * the selected row after a confirmation dialog. The list view is kept in a static field, so a
 * later show first detaches the old list and hide knows which view to fade away. The selected row
 * is found from each row's own selected flag, not from the group's checked id. Loading hides this
 * screen and the main menu, shows a progress bar and does the level work on a new thread.
 */
package com.melrozo.kingscastle27.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.fileIO.SavedGame;
import com.melrozo.kingscastle27.fileIO.SavedGameLoader;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.map.level.Level;
import com.melrozo.kingscastlelib.KingsCastle;
import com.melrozo.kingscastlelib.Rpg;

import java.util.ArrayList;

public class LoadGameScreen extends RelativeLayout {
	/**
	 * Last list built by showLoadGameScreen. Hide reads it, and the next show detaches it from its
	 * parent before replacing it.
	 */
	static View loadGameScreen;
	
	public LoadGameScreen(Context context) {
		super(context);
	}
	public LoadGameScreen(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public LoadGameScreen(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public static void showLoadGameScreen(final KingsCastle kc, final View tmpView) {
		// Everything below builds or changes views, so it is posted to the UI thread whatever
		// thread calls this.
		kc.runOnUiThread(new Runnable() {public void run() {
			if (loadGameScreen != null) {
				ViewGroup vg = (ViewGroup) loadGameScreen.getParent();
				if (vg != null) {
					vg.removeView(loadGameScreen);
				}
			}


			final RadioGroup gamesList = new RadioGroup(kc);
			loadGameScreen = gamesList;
			addSavedGames(kc, gamesList);
			// An empty save list adds no children, so the else branch shows a message with gray
			// buttons that have no listeners.
			if (gamesList.getChildCount() > 0) {
				gamesList.getChildAt(0).setSelected(true);

				OnClickListener loadOcl, deleteOcl;
				loadOcl = new OnClickListener() {public void onClick(View v) {
					final SavedGame fsg = getSelectedGame(gamesList);
					if (fsg == null) {
						return;
					}
					new AlertDialog.Builder(kc)
						.setTitle("Load Game?")
						.setMessage("Do you want to load this game?")
						.setPositiveButton("Yes", new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int which) {
							MainMenuScreen.hide();
							LoadGameScreen.hide();
							final ProgressBar pb = LoadingScreen.show(kc);
							pb.setProgress(25);
							// The new level is read before the current one is cleared. The bar
							// steps 25, 50 and 75 around each stage, and all of this runs on a
							// background thread.
							new Thread(new Runnable() {public void run() {
								Level level = SavedGameLoader.loadLevelFromFile(fsg, kc.getFileIO(), new MM());
								pb.setProgress(50);
								kc.clearCurrentLevel();
								pb.setProgress(75);
								kc.startThisLevel(level);
							}}).start();
						}})
						.setNegativeButton("No thanks", null)
						.show();
				}};

				deleteOcl = new OnClickListener() {public void onClick(View v) {
					final SavedGame fsg = getSelectedGame(gamesList);
					if (fsg == null) {
						return;
					}
					new AlertDialog.Builder(kc)
						.setTitle("Delete Game?")
						.setMessage("Do you want to delete this game?")
						.setPositiveButton("Yes", new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int which) {
							// Deletes the save through kc, then removes the row that is still
							// flagged as selected from the list.
							kc.deleteThisGame(fsg);

							gamesList.removeView(getSelectedGameBar(gamesList));
						}})
						.show();
				}};

				new WindowBuilder(kc)
					.setContent(gamesList)
					.setTitle("Load Game")
					.setPositiveButton("Start Game", R.drawable.blue_150x38, loadOcl)
					.setNegativeButton("Delete Game", R.drawable.red_150x38, deleteOcl)
					.show();
			} else {
				new WindowBuilder(kc)
					.setContent(new CTextView2(kc, " You have no saved games to load or delete, try starting a new game."))
					.setTitle("Load Game")
					.setPositiveButton("Start Game", R.drawable.gray_150x38, null)
					.setNegativeButton("Delete Game", R.drawable.gray_150x38, null)
					.show();
			}
		}});
	}

	// get selected game Radio Button
	static SavedGameBar getSelectedGameBar(RadioGroup sgrg) {
		SavedGameBar res = null;
		// Scans the children in order and returns the first SavedGameBar whose selected flag is
		// set. Other child types are skipped, and an empty group or no selected bar gives null.
		final int n = sgrg.getChildCount();
		for (int i=0; i<n; ++i) {
			View gb = sgrg.getChildAt(i);
			if (gb instanceof SavedGameBar) {
				SavedGameBar sgb = (SavedGameBar) gb;
				if (sgb.isSelected()) {
					res = sgb;
					break;
				}
			}
		}
		return res;
	}
	static SavedGame getSelectedGame(RadioGroup sgrg) {
		SavedGame res = null;
		// Null when no row is selected, which the load and delete handlers treat as a no-op.
		SavedGameBar sgb = getSelectedGameBar(sgrg);
		if (sgb != null) {
			res = sgb.getSavedGame();
		}
		return res;
	}
	protected static void addSavedGames(KingsCastle kc, RadioGroup sgrg) {
		ArrayList<SavedGame> savedGames = kc.getSavedGameFiles();
		// One LayoutParams instance is shared by every row.
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		boolean first = true;

		for (SavedGame sg: savedGames) {
			SavedGameBar sgb = new SavedGameBar(kc, sg.toString());
			// Only the first row is flagged as selected, so with saves [a, b] the bar for a starts
			// as the pick.
			if (first) {
				sgb.setSelected(true);
				first = false;
			}
			sgb.setSavedGame(sg);
			sgb.setLayoutParams(lParams);

			sgrg.addView(sgb);
		}
	}
	
	public static void hide() {
		// Runs hide directly when the current thread's name matches the stored UI thread name.
		// Otherwise it posts hide to the UI thread through the game returned by Rpg.getGame().
		if (KingsCastle.uiThreadName.equals(Thread.currentThread().getName())) {
			hide.run();
		} else {
			Rpg.getGame().runOnUiThread(hide);
		}
	}
	private final static Runnable hide = new Runnable() {public void run() {
		// The field is read when the runnable runs. The view captured here is the one that gets
		// faded and removed, even if a later show replaces the field. A null field does nothing.
		final View sdisp = loadGameScreen;
		if (sdisp != null) {
			// Scale and alpha go from 1 to 0 over 200 ms. The view is removed from its parent only
			// when the animation ends.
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
