/*
 * Builds and runs a full-screen overlay for invading an enemy level: a 30-second scouting
 * countdown, then a three-minute attack round in which the player drops units from their army onto
 * the map, plus won/lost messages and exit or next-level actions. Each public entry point runs its
 * work on the UI thread, either directly when already on it or posted through runOnUiThread. The
 * overlay on screen is kept in a static field that hide, the win/lose runnables and ShowInvadeView
 * all read. The countdown is swapped through setCountDownTimer, so only one timer set that way
 * runs at a time. Unit placement flows from the SoldierPlacer callback, which moves a unit out of
 * the army and its button and into the game objects.
 */
package com.melrozo.kingscastle27.map.levels;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.RectF;
import android.animation.ValueAnimator;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.content.DialogInterface;

import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.effects.animations.TemporalShockAnim;
import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.livingThings.Unit;
import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.managment.ListPkg;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.map.level.CD;
import com.melrozo.kingscastle27.map.level.PR;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.teams.Army;
import com.melrozo.kingscastle27.teams.Team;
import com.melrozo.kingscastle27.ui.LoadingScreen;
import com.melrozo.kingscastle27.ui.SoldierPlacer;
import com.melrozo.kingscastle27.ui.UI;
import com.melrozo.kingscastle27.ui.UIUtil;
import com.melrozo.kingscastle27.ui.buttons.UnitButton;
import com.melrozo.kingscastle27.ui.buttons.ViewArmyButton;
import com.melrozo.kingscastlelib.KingsCastle;
import com.melrozo.kingscastlelib.Rpg;

import java.util.ArrayList;
import java.util.HashMap;

public class InvadeLevelView {
	private static final String TAG = "InvadeLevelView";
	/**
	 * The overlay most recently built, or null before the first show; replaced on each
	 * ShowInvadeView run and still referenced after hide detaches it, so win/lose screens can
	 * update it.
	 */
	private static View invadeView;
	/**
	 * The running countdown, kept so a new timer or a win/lose screen can cancel it.
	 */
	private static CountDownTimer cdt;
	
	/**
	 * Detaches the current overlay from its parent if attached; the static reference itself is
	 * left in place.
	 */
	private static Runnable hide = new Runnable() {
		@Override
		public void run() {
			final View v = invadeView;
			if (v != null) {
				ViewGroup vg = (ViewGroup) v.getParent();
				if (vg != null) {
					vg.removeView(v);
				}
			}
		}
	};
	
	/**
	 * Shows the invaded level screen for the given arguments. Call this method
	 * from any thread, as it will run itself on the ui thread.
	 * 
	 * @param goodTeam - your team
	 * @param army - your teams army
	 * @param evilTeam - all the enemy things
	 * @param mm - your game objects
	 * @param iLevel - the level to invade
	 * @param ui - the ui for your game
	 * @param rhl - what to do if they successfully get back home. PLEASE DO NOT
	 * HOLD A REFERENCE TO YOUR GOOD TEAM! ... or any of your game objects!
	 */
	public static void showInvadeLevelView ( Team goodTeam, Army army,
			
			Team evilTeam, MM mm,
			
			InvadeLevel iLevel, UI ui, OnReturnHomeListener rhl) {
		
	
		// Detects the UI thread by comparing thread names; off it, the build is posted and this
		// call returns before the overlay exists.
		if (KingsCastle.uiThreadName.equals(Thread.currentThread().getName())) {
			new ShowInvadeView(goodTeam, army, evilTeam, mm, iLevel, ui, rhl).run();
		} else {
			Rpg.getGame().runOnUiThread(new ShowInvadeView(goodTeam, army, evilTeam, mm, iLevel, ui, rhl));
		}
	}
	
	/**
	 * Cancels the previous timer before starting the new one, which is how the attack timer stops
	 * the scouting timer; passing null only stops the current timer.
	 */
	protected static void setCountDownTimer(CountDownTimer timer) {
		if (cdt != null)
			cdt.cancel();
		cdt = timer;
		if (timer != null)
			timer.start();
	}
	
	/**
	 * Same thread dispatch as showInvadeLevelView, so callers on any thread may use it.
	 */
	public static void hide() {
		if (KingsCastle.uiThreadName.equals(Thread.currentThread().getName())) {
			hide.run();
		} else {
			Rpg.getGame().runOnUiThread(hide);
		}		
	}
	
	/**
	 * Adds the loc objects themselves, not copies, so the list follows later movement of those
	 * things; each collection is locked while read. A null team yields an empty list.
	 */
	static ArrayList<Vector> getEnemyLocs(Team team) {
		ArrayList<Vector> locs = new ArrayList<Vector>();
		if (team != null) {
			ArrayList<LivingThing> army = team.getAm().getArmy();
			synchronized (army) {
				for (LivingThing lt : army) {
					locs.add(lt.loc);
				}				
			}

			ListPkg<Building> pkg = team.getBm().getBuildings();
			synchronized (pkg) {
				// Only the first size slots of the backing array are live entries.
				Building[] list = pkg.list;
				int size = pkg.size;
				for (int i = 0; i < size; i++) {
					locs.add(list[i].loc);	
				}
			}
		}

		return locs;
	}

	/**
	 * Its returned map is handed to YourBaseStarter.startYourBaseLevel when the player leaves the
	 * battle.
	 */
	public interface OnReturnHomeListener {
		public HashMap<String, Object> onReturnHome();
	}

	public static void showWonScreen(PR earnablePr) {
		if (KingsCastle.uiThreadName.equals(Thread.currentThread().getName())) {
			new ShowWonMsg(earnablePr).run();
		} else {
			Rpg.getGame().runOnUiThread(new ShowWonMsg(earnablePr));
		}
	}

	public static void showLoseScreen(PR earnablePr) {
		if (KingsCastle.uiThreadName.equals(Thread.currentThread().getName())) {
			new ShowLostMsg(earnablePr).run();
		} else {
			Rpg.getGame().runOnUiThread(new ShowLostMsg(earnablePr));
		}		
	}

	/**
	 * Builds one overlay instance; its fields are captured by the listeners below, and
	 * roundHasStarted turns true once the attack begins and picks the exit path.
	 */
	public static class ShowInvadeView implements Runnable {
		final Team goodTeam;
		final Army army;
		final MM mm;
		final OnReturnHomeListener rhl;
		final Team evilTeam;
		final InvadeLevel iLevel;
		final UI ui;
		boolean roundHasStarted = false;

		public ShowInvadeView(Team goodTeam, Army army,
				Team evilTeam, MM mm, InvadeLevel iLevel, 
				UI ui, OnReturnHomeListener rhl) {
			this.goodTeam = goodTeam;
			this.army = army;
			this.mm = mm;
			this.rhl = rhl;
			this.evilTeam = evilTeam;
			this.iLevel = iLevel;
			this.ui = ui;
		}

		@Override
		public void run() {
			final KingsCastle kc = Rpg.getGame();

			// Removes any earlier overlay first, so repeated shows do not stack views.
			final View v = invadeView;
			if (v != null) {
				ViewGroup vg = (ViewGroup) v.getParent();
				if (vg != null) {
					vg.removeView(v);
				}
			}

			final View nInvadeView = kc.getLayoutInflater().inflate(R.layout.invadelevelview,null);
			final HorizontalScrollView sv = (HorizontalScrollView) nInvadeView.findViewById(R.id.horizontalScrollViewInvade);
			final LinearLayout unitScroller = (LinearLayout) nInvadeView.findViewById(R.id.linearLayoutInvade);
			final ArrayList<UnitButton> unitButtons = new ArrayList<UnitButton>();

			// Shared by the on-screen exit button and the system back key; the dialog cannot be
			// dismissed by tapping outside.
			final Runnable onBackPressedHandler = new Runnable() {
				@Override
				public void run() {
					new AlertDialog.Builder(kc)
					.setTitle("Really Exit?")
					.setMessage("Are you sure you want to exit this battle?")
					.setNegativeButton(android.R.string.no, null)
					.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							InvadeLevelView.hide();
							final ProgressBar pb = LoadingScreen.show(kc);
							// Before the attack, the attack on the enemy is cancelled and the home
							// base loads on a new thread; after it, iLevel.roundOver ends the
							// round and the home base starts from this click handler.
							if (!roundHasStarted) {
								new Thread() {
									@Override
									public void run() {
										Rpg.getGame().cancelAttackOnEnemy(iLevel);
										if (rhl != null) {
											YourBaseStarter.startYourBaseLevel(pb, 
													rhl.onReturnHome());
										} else {
											YourBaseStarter.startYourBaseLevel(pb);									
										}
									};
								}.start();
							} else {
								iLevel.roundOver();
								if (rhl != null) {
									YourBaseStarter.startYourBaseLevel(pb, rhl.onReturnHome());
								} else {
									YourBaseStarter.startYourBaseLevel(pb);									
								}
							}
							// Clears the back handler so later back presses no longer open this
							// battle's dialog.
							kc.setOnBackPressedHandler(null);
						}
					})
					.setCancelable(false)
					.create()			
					.show();
				}
			};

			final RelativeLayout back = (RelativeLayout) nInvadeView.findViewById(R.id.buttonExitBattle);
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressedHandler.run();
				}
			});

			kc.setOnBackPressedHandler(onBackPressedHandler);

			final ImageButton next = (ImageButton) nInvadeView.findViewById(R.id.imageButtonNext);
			// Skips this target: hides the overlay, resets the UI and searches for another level
			// starting from the level's cursor.
			next.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					InvadeLevelView.hide();
					ui.resetEverything();
					final ProgressBar pb = LoadingScreen.show(kc);
					InvadeLevelStarter.findNewLevelToInvade(goodTeam, army, pb, iLevel, iLevel.getCursor());
				}
			});


			final TextView countDown = (TextView) nInvadeView.findViewById(R.id.textViewCountDownTime);
			UIUtil.applyKcStyle(countDown);
			final ImageButton attack = (ImageButton) nInvadeView.findViewById(R.id.imageButtonAttack);
			// Starts the attack round; run by the attack button or by the scouting timer when it
			// finishes.
			final View.OnClickListener attackOcl = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					roundHasStarted = true;

					// 180,000 ms with one-second ticks; going through setCountDownTimer cancels
					// the scouting timer.
					setCountDownTimer(new CountDownTimer((long) (60f * 3f) * 1000, 1000) {
						@Override
						public void onTick(long millisUntilFinished) {
							// Formats as m:ss, e.g. 125,000 ms gives 125 s, then 2 min and 5 s,
							// shown as "2:05".
							long secUntilFinished = millisUntilFinished / 1000;
							long minUntilFinished = secUntilFinished / 60;
							secUntilFinished = secUntilFinished % 60;
							countDown.setText(new StringBuilder().append(minUntilFinished).append(":")
									.append(secUntilFinished < 10 ? "0" : "").append(secUntilFinished).toString());
						}

						@Override
						public void onFinish() {
							countDown.setText("00:00");
							// Running out of attack time ends the round.
							iLevel.roundOver();
						}
					});

					ui.showTroopSelectorButton();
					attack.setVisibility(View.GONE);
					sv.setVisibility(View.VISIBLE);
					next.setVisibility(View.INVISIBLE);					
					ui.enableTroopSelector();
					final TextView textViewInvadeViewInfo = (TextView) nInvadeView.findViewById(R.id.textViewInvadeViewInfo);
					textViewInvadeViewInfo.setVisibility(View.VISIBLE);
					
					// Placement is set up only when the army has units; with an empty army the
					// round runs without a soldier placer or touch listener.
					if (army != null && !army.isEmpty()) {
						ViewArmyButton.populateScroller(kc, army, unitButtons, unitScroller);
						// The unit scroller is sized to three quarters of the screen width.
						unitScroller.setLayoutParams(new FrameLayout.LayoutParams(
								(3 * Rpg.getWidth()) / 4,
								FrameLayout.LayoutParams.MATCH_PARENT));
						
						// Taken once when the attack starts; things that appear later are not in
						// the list.
						final ArrayList<Vector> enemyLocs = getEnemyLocs(evilTeam);
						float eightDp = Rpg.eightDp;
						// A square reaching eight dp on each side of the origin, passed to
						// SoldierPlacer with the level and CD.get().
						final RectF area = new RectF(-eightDp, -eightDp,
								eightDp, eightDp);
						final CD cd = CD.get();
						// A squared threshold, 100 * 100 times the squared dp factor, compared
						// with distanceSquared so no square root is needed.
						final float tooCloseDistance = 100 * 100 * Rpg.getDpSquared();
						
						// Created here on the UI thread so button removal can be posted back to it
						// from the placement callback.
						final Handler h = new Handler();						
						ui.setSoldierPlacer(new SoldierPlacer(new SoldierPlacer.SoldierPlacerCallback() {
							// Throttle stamps: the too-close alert shows at most every 2 s and
							// army saves run at most every 4 s.
							long tooCloseMessageBlockedTill;
							long nextPossibleArmyUpdate;
							
							@Override
							public boolean onPlacementFound(Vector loc) {
								boolean result = false;
								UnitButton alteredUb = null;

								ArrayList<Vector> copyLocs = null;
								l1: for (UnitButton ub : unitButtons) {
									if (ub.isSelected()) {
										copyLocs = enemyLocs;										
										for (Vector loc2: copyLocs) {
											if (loc2.distanceSquared(loc) < tooCloseDistance) {
												if (tooCloseMessageBlockedTill < System.currentTimeMillis()) {
													kc.alert(kc.getString(R.string.too_close), 
															0);
													tooCloseMessageBlockedTill = 
													System.currentTimeMillis() + 2000;
												}
												return false;
											}
										}
										alteredUb = ub;
										LivingThing ubUnit = ub.remove(0);
										if (ubUnit != null) {
											if (ubUnit == null) {
												continue;
											}
											// The unit is placed only if it was actually taken out
											// of the army, so it is not in the army and on the map
											// at once.
											if (army.remove((Unit) ubUnit)) {
												ubUnit.loc.set(loc);
												ubUnit.updateArea();
												// The shock animation and the throttled army save
												// follow only when mm accepted the unit.
												boolean addedToMM = mm.add(ubUnit);
												if (addedToMM) {
													mm.getEm().add(
															new TemporalShockAnim(
																	new Vector(ubUnit.loc)));
													if (nextPossibleArmyUpdate < System.currentTimeMillis()) {
														nextPossibleArmyUpdate = System.currentTimeMillis() + 4000;
														kc.updatePlayersArmyAsync(army);
													}
												}
												// Last unit placed: hides the info text, drops the
												// soldier placer and forces one final save;
												// Long.MAX_VALUE then blocks any further throttled
												// save.
												if (army.isEmpty()) {
													kc.runOnUiThread(new Runnable() {
														@Override
														public void run() {
															textViewInvadeViewInfo.setVisibility(View.GONE);														
														}
													});
													ui.setSoldierPlacer(null);
													if (nextPossibleArmyUpdate != Long.MAX_VALUE) {
														nextPossibleArmyUpdate = Long.MAX_VALUE;
														kc.updatePlayersArmyAsync(army);
													}
												}
											}
										}
										// Stops after the first selected button, whether or not a
										// unit was placed.
										break l1;

									}
								}
								
								// Result is true whenever a selected button passed the distance
								// check, even if no unit could be taken from the army.
								if (alteredUb != null) {									
									result = true;
									// Emptied buttons are removed through the handler so the view
									// changes run on the UI thread.
									if(alteredUb.getUnitCount() == 0) {
										final UnitButton removedButton = alteredUb;
										h.post(new Runnable() {
											
											@Override
											public void run() {
												unitScroller.removeView(removedButton);
												removedButton.setSelected(false);
												unitButtons.remove(removedButton);
											}
										});
									}
								}
								return result;
							}
						}, 
						iLevel
						, cd
						, area
						));

						// While any unit button is selected, touches disable the troop selector so
						// the tap goes to placement; otherwise it is re-enabled. Returning false
						// lets the touch continue on.
						nInvadeView.setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								for (UnitButton ub : unitButtons) {
									if (ub.isSelected()) {
										ui.disableTroopSelector();
										return false;
									}
								}
								ui.enableTroopSelector();
								return false;
							}
						});
					}
				}
			};

			attack.setOnClickListener(attackOcl);

			// Scouting countdown of 30 s; each tick hides the troop selector button, and the
			// finish starts the attack as if the button were pressed.
			setCountDownTimer(new CountDownTimer((long) (30f) * 1000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					long secUntilFinished = millisUntilFinished / 1000;
					long minUntilFinished = secUntilFinished / 60;
					secUntilFinished = secUntilFinished % 60;
					countDown.setText(new StringBuilder().append(minUntilFinished).append(":")
							.append(secUntilFinished < 10 ? "0" : "").append(secUntilFinished).toString());
					ui.hideTroopSelectorButton();
				}

				@Override
				public void onFinish() {
					countDown.setText("00:00");
					attackOcl.onClick(attack);
				}
			});
			ui.hideMenuButton();
			ui.disableTroopSelector();
			ui.hideTroopSelectorButton();
			// The overlay covers the whole activity.
			kc.addContentView(nInvadeView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			final ViewTreeObserver observer = nInvadeView.getViewTreeObserver();
			// Waits for layout so the resting Y positions are known, then slides the scroller and
			// exit button up from 90 dp below over 400 ms; the listener removes itself so this
			// runs once.
			observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() 
			{
				@Override
				public void onGlobalLayout() 
				{
					final float origY = sv.getY();
					ValueAnimator animation = 
							ValueAnimator.ofFloat((90 * Rpg.getDp()), 0); 
					animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() 
					{
						public void onAnimationUpdate(ValueAnimator animation) 
						{
							sv.setY(origY + (Float) animation.getAnimatedValue());
						}
					});

					animation.setDuration(400);
					animation.start();

					final float backOrigY = back.getY();
					animation = 
							ValueAnimator.ofFloat((90 * Rpg.getDp()), 0); 
					animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() 
					{
						public void onAnimationUpdate(ValueAnimator animation) 
						{
							back.setY(backOrigY + (Float) animation.getAnimatedValue());
						}
					});

					animation.setDuration(400);
					animation.start();
					observer.removeGlobalOnLayoutListener(this);				
				}
			});
			// Stored only after the view is attached and wired, so earlier hide calls act on the
			// previous overlay.
			invadeView = nInvadeView;
		}
	}

	/**
	 * Stops the countdown, dims the overlay with half-transparent black and shows the loss text
	 * plus what was taken; does nothing if no overlay was ever built.
	 */
	private static class ShowLostMsg implements Runnable {
		private final PR pr;

		public ShowLostMsg(PR pr) {
			this.pr = pr;
		}

		@Override
		public void run() {
			KingsCastle kc = Rpg.getGame();
			View v = invadeView;
			if (v != null) {
				if (cdt != null) {
					cdt.cancel();
				}
				v.setBackgroundColor(Color.argb(128, 0, 0, 0));
				TextView tView = (TextView) v.findViewById(R.id.textViewWinOrLoseMessage);
				UIUtil.applyKcStyle(tView);
				tView.setVisibility(View.VISIBLE);
				tView.setText(kc.getString(R.string.you_lost));
				TextView tView1 = (TextView) v.findViewById(R.id.textViewEarnings);
				UIUtil.applyKcStyle(tView1);
				tView1.setVisibility(View.VISIBLE);
				tView1.setText(new StringBuilder().append(kc.getString(R.string.but_you_stole))
						.append(" ").append(pr.toResString())
						.append(" ")
						.append(kc.getString(R.string.first))
						.toString());
			}				
		}
	}

	/**
	 * Same as the loss screen but with the win text and no trailing phrase after the resources
	 * taken.
	 */
	private static class ShowWonMsg implements Runnable {
		private final PR pr;

		public ShowWonMsg(PR pr) {
			this.pr = pr;
		}

		@Override
		public void run() {
			View v = invadeView;
			if (v != null) {
				v.setBackgroundColor(Color.argb(128, 0, 0, 0));
				if (cdt != null) {
					cdt.cancel();
				}
				TextView tView = (TextView) v.findViewById(R.id.textViewWinOrLoseMessage);
				UIUtil.applyKcStyle(tView);
				tView.setVisibility(View.VISIBLE);
				tView.setText(Rpg.getGame().getString(R.string.you_won));
				TextView tView1 = (TextView) v.findViewById(R.id.textViewEarnings);
				UIUtil.applyKcStyle(tView1);
				tView1.setVisibility(View.VISIBLE);
				tView1.setText(new StringBuilder().append(Rpg.getGame().getString(R.string.you_stole))
						.append(" ").append(pr.toResString())
						.toString());
			}				
		}
	}

}
