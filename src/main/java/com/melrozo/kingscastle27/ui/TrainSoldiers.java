/*
 * Shows a modal overlay for training units at a building: a strip of purchase buttons for new
 * units, a scrolling row of buttons for the units already in the building's build queue, and a
 * button that spends magic dust to finish the whole queue. showTrainingDisplay tears down any
 * previous overlay, inflates a fresh one, fills it from the queue and registers a queue listener
 * that keeps the row in step with later additions, completions and removals. The static
 * trainingDisplay field tracks one overlay at a time, and hide and reset unregister its listeners
 * and animate it away. View work is marshalled onto the UI thread.
 */
package com.melrozo.kingscastle27.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.gameElements.resources.Workable;
import com.melrozo.kingscastle27.livingThings.Unit;
import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.queueables.BuildQueue;
import com.melrozo.kingscastle27.queueables.Queueable;
import com.melrozo.kingscastle27.teams.Team;
import com.melrozo.kingscastle27.ui.buttons.SButton;
import com.melrozo.kingscastle27.ui.buttons.UnitButton;
import com.melrozo.kingscastle27.ui.buttons.ViewArmyButton;
import com.melrozo.kingscastlelib.KingsCastle;
import com.melrozo.kingscastlelib.Rpg;

import java.util.ArrayList;

public class TrainSoldiers extends RelativeLayout{

	protected static final String TAG = "TrainSoldiers";
	/**
	 * The overlay currently on screen, or null; shared by showTrainingDisplay, hide and isOpen, so
	 * every new overlay first dismantles the one stored here.
	 */
	static TrainSoldiers trainingDisplay;
	/**
	 * Queue this overlay listens to; set to null when the overlay is torn down so the listeners in
	 * quls are removed from it at most once.
	 */
	BuildQueue bq;
	/**
	 * Building last passed to showTrainingDisplay; a touch outside the window reselects this
	 * static value rather than the captured building.
	 */
	static Building selB;
	/**
	 * Every queue listener this overlay registered, kept so they can be detached from bq in one
	 * removeAll call on teardown or reopen.
	 */
	final ArrayList<BuildQueue.OnQueueUpdateListener> quls = new ArrayList<>();


	public TrainSoldiers(Context context) {
		super(context);
	}

	public TrainSoldiers(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TrainSoldiers(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * selB is set on the calling thread before posting, while all view building happens later
	 * inside the posted runnable.
	 */
	public static void showTrainingDisplay(Building b, UI ui, Team team) {
		selB = b;
		KingsCastle kc = Rpg.getGame();
		kc.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				TrainSoldiers v = trainingDisplay;
				if(v != null) {
					// Detaching the old overlay's listeners first stops stale callbacks from
					// editing views that are about to be discarded.
					if(v.bq != null) {
						v.bq.removeAll(v.quls);
					}
					v.bq = null;
					ViewGroup vg = (ViewGroup)v.getParent();
					if(vg != null) {
						vg.removeView(v);
					}
				}
				LayoutInflater inflater = kc.getLayoutInflater();
				TrainSoldiers tmpView = (TrainSoldiers)inflater.inflate(R.layout.train, null);
				tmpView.bq = b.getBuildQueue();
				final View window = tmpView.findViewById(R.id.relativeLayoutTrain);

				ImageButton closeButton = (ImageButton)tmpView.findViewById(R.id.imageButtonTrainCloseButton);
				closeButton.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View view) {
						hide();
						// Closing reselects the building so the regular selection UI for it comes
						// back.
						ui.selecter.setSelected(b);
					}
				});

				final ImageButton finishNowButton = (ImageButton)tmpView.findViewById(R.id.imageButtonTrainFinishNow);

				finishNowButton.setOnClickListener(new View.OnClickListener(){

					// Starts at zero, so the first press always passes; any press within 500 ms of
					// the last accepted one returns early.
					long pressedAt;
					@Override
					public void onClick(View v) {
						if(pressedAt + 500 <= System.currentTimeMillis()) {
							pressedAt = System.currentTimeMillis();
						} else {
							return;//too soon man!
						}

						LayoutInflater infl = Rpg.getGame().getLayoutInflater();
						final View rushWindow = infl.inflate(R.layout.spend_to_research, null);
						rushWindow.setVisibility(View.VISIBLE);
						final TextView msg = (TextView)rushWindow.findViewById(R.id.textViewSpendToResearch);
						msg.setTypeface(Rpg.getImpact());
						View sthstrh = rushWindow.findViewById(R.id.imageButtonSure);
						if(sthstrh instanceof ImageButton) {
							ImageButton ib = (ImageButton) sthstrh;
							ib.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The queue is read again at confirm time because it may have
									// advanced or emptied since the prompt opened.
									BuildQueue bq = b.getBuildQueue();
									long ms = bq.getSumOfBuildTimes();
									if(ms == 0) {
										closeThis(kc, rushWindow);
										finishNowButton.setVisibility(View.INVISIBLE);
									} else {
										//FINISH THINGS!!!!!!!!
										int magicDustToComplete = (int) Math.ceil(ms / (15f * 60000));
										// canAfford is checked first so a shortfall can show the
										// purchase prompt; the queue is finished only when spend
										// also reports success.
										if (team.getPR().canAfford(Workable.RT.MAGIC_DUST, magicDustToComplete)) {
											if (team.getPR().spend(Workable.RT.MAGIC_DUST, magicDustToComplete)) {
												bq.finishAll();
												finishNowButton.setVisibility(View.INVISIBLE);
											}
										} else {
											String message = "Sorry you do not have the " +
													magicDustToComplete + " Magic Dusts.\nWould you like to get some?";
											DialogBuilder db = new DialogBuilder(kc);
											db.setPositiveButton(0, new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													PurchaseScreen.showPurchaseScreen();
												}})
												.setNegativeButton(0, null).setText(message).show();
										}
										// The confirmation window closes whether the purchase
										// succeeded or the shortfall dialog was shown.
										closeThis(kc, rushWindow);
									}
								}
							});
						}

						sthstrh = rushWindow.findViewById(R.id.imageButtonNo);
						if(sthstrh instanceof ImageButton) {
							ImageButton ib = (ImageButton) sthstrh;
							ib.setOnClickListener(new View.OnClickListener(){
								@Override
								public void onClick(View v) {
									closeThis(kc, rushWindow);
								}
							});
						}

						BuildQueue bq = b.getBuildQueue();
						long ms = bq.getSumOfBuildTimes();
						// With nothing queued the button is hidden and the inflated prompt is
						// never added to the screen.
						if(ms == 0) {
							finishNowButton.setVisibility(View.INVISIBLE);
						} else {
							int magicDustToComplete = (int) Math.ceil(ms / (15f * 60000));
							// The empty string or "s" fills the plural suffix of the want_to_spend
							// text, so 1 reads singular and 2 or more plural.
							if(magicDustToComplete == 1)
								msg.setText(kc.getString(R.string.want_to_spend, magicDustToComplete, "", "everything"));
							else
								msg.setText(kc.getString(R.string.want_to_spend, magicDustToComplete, "s", "everything"));
							// The prompt width comes from measuring a sample sentence in the
							// message's paint, so it scales with the Impact typeface and font
							// size.
							final int width = (int) (msg.getPaint().measureText("   Do you want to spend 10000 magic  "));

							Rpg.getGame().addContentView(rushWindow, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));

							//Find the layouts size, then center the view on that point.
							final ViewTreeObserver observer = rushWindow.getViewTreeObserver();
							observer.addOnGlobalLayoutListener(
									new ViewTreeObserver.OnGlobalLayoutListener() {
										@Override
										public void onGlobalLayout() {
											// Centering needs the prompt's measured size, which
											// exists only after layout; the listener then removes
											// itself so it runs once.
											rushWindow.setX((Rpg.getWidth() - rushWindow.getWidth()) / 2);
											rushWindow.setY((Rpg.getHeight() - rushWindow.getHeight()) / 2);

											ValueAnimator animation = ValueAnimator.ofFloat(0, 1);
											animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
												@Override
												public void onAnimationUpdate(ValueAnimator animation) {
													rushWindow.setAlpha((Float) animation.getAnimatedValue());
													rushWindow.setScaleX((Float) animation.getAnimatedValue());
													rushWindow.setScaleY((Float) animation.getAnimatedValue());
												}
											});
											animation.setDuration(200L);
											animation.start();

											observer.removeGlobalOnLayoutListener(this);
										}
									});
						}
					}
				});//end of finishNowButton listener onClick implementation.

				TextView v1 = (TextView)(tmpView.findViewById(R.id.textViewTrainTitle));
				TextView v2 = (TextView)(tmpView.findViewById(R.id.textViewTrainTitle2));
				TextView v3 = (TextView)(tmpView.findViewById(R.id.textViewTrainTitle3));
				UIUtil.applyCooperBlack(v1, v2, v3);
				UIUtil.setUpForBacking(2, v1, v2, v3);
				final HorizontalScrollView queueScroller = (HorizontalScrollView)tmpView.findViewById(R.id.horizontalScrollViewBuildQueue);
				final LinearLayout queueLayout = (LinearLayout)queueScroller.findViewById(R.id.linearLayoutBuildQueue);
				queueLayout.removeAllViews();

				// 75 dp square params used for unit buttons created later by the queue listener.
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (75 * Rpg.getDp()), (int) (75 * Rpg.getDp()));
				BuildQueue bq = b.getBuildQueue();
				final ArrayList<Unit> units  = new ArrayList<>();
				final ArrayList<UnitButton> unitButtons = new ArrayList<>();

				// The cloned list lets the row be built without iterating the queue's own storage;
				// the in-progress item is read separately and placed first.
				ArrayList<Queueable> queue = bq.cloneTheQueued();
				Queueable cb = bq.getCurrentlyBuilding();
				// The finish-now button becomes visible only if at least one Unit is found in the
				// current or queued items.
				if(cb != null || !queue.isEmpty()){
					if(cb instanceof Unit) {
						finishNowButton.setVisibility(View.VISIBLE);
						units.add((Unit)cb);
					}
					for(Queueable q : queue){
						if(q instanceof Unit) {
							finishNowButton.setVisibility(View.VISIBLE);
							units.add((Unit)q);
						}
					}
				}

				// Shared by every red minus badge. With several units on a button it removes one,
				// but if that one is the unit currently building it takes a second one and puts
				// the first back, so the in-progress unit survives and a queued one is removed
				// instead. A button holding a single unit gives up that unit even if it is the one
				// in progress. The whole overlay is then rebuilt.
				final View.OnClickListener removeOcl = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(v instanceof UnitButton) {
							UnitButton ub = (UnitButton) v;
							// Locking on the button keeps the remove-and-put-back sequence from
							// interleaving with other code synchronised on the same button.
							synchronized (ub) {
								if (ub.getUnitCount() > 1) {
									Unit ubUnit = ub.removeAUnit();
									if (ubUnit == bq.getCurrentlyBuilding()) {
										Unit ubUnit2 = ub.removeAUnit();
										ub.addUnit(ubUnit);
										ubUnit = ubUnit2;
									}
									if (ubUnit != null) {
										bq.remove(ubUnit);
										if (ub != null && ub.getUnitCount() == 0) {
											queueLayout.removeView(ub);
										}
									}
								} else if (ub.getUnitCount() == 1) {
									Unit ubUnit = ub.removeAUnit();
									if (ubUnit != null) {
										bq.remove(ubUnit);
										if (ub != null && ub.getUnitCount() == 0) {
											queueLayout.removeView(ub);
										}
									}
								}
							}
							// the cost and the place came back: redrawn as after a purchase
							showTrainingDisplay(b, ui, team);
						}
					}
				};

				if(!units.isEmpty()) {
					ViewArmyButton.populateScroller(kc, units, unitButtons, queueLayout);

					for (UnitButton ub : unitButtons) {
						ub.addRedMinus(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								removeOcl.onClick(ub);
							}
						});
					}
				}
				// Keeps at most one unit button selected: when one reports selection, every other
				// selected button is cleared.
				UnitButton.OnSetSelectedListener ossl = new UnitButton.OnSetSelectedListener(){

					@Override
					public void onSelected(View v) {
						for(UnitButton ub : unitButtons){
							if(ub.isSelected() && ub != v) {
								ub.setSelected(false);
							}
						}
					}
				};


				// Created inside the UI-thread runnable, so it posts to the UI thread's looper;
				// queue callbacks are re-posted through it before touching views, whichever thread
				// the queue reports from.
				final Handler handler = new Handler();

				BuildQueue.OnQueueUpdateListener qul = new BuildQueue.OnQueueUpdateListener(){

					@Override
					public void onQueueableAdded(final Queueable q) {
						handler.post(new Runnable(){
							@Override
							public void run() {
								if(q instanceof Unit) {
									Unit u = (Unit) q;
									boolean wasFound = false;
									// A unit matching an existing button is stacked onto it, so
									// each kind of unit gets one button with a count rather than
									// one button per unit.
									for(UnitButton ub : unitButtons) {
										if(ub.isThisYourUnit(u)){
											wasFound = true;
											ub.addUnit(u);
											break;
										}
									}
									if (wasFound) {
										return;
									}

									// No match: a new button is built with the same size,
									// selection listener and minus badge as the initial ones, and
									// the finish-now button is shown again.
									UnitButton ub = UnitButton.getInstance(kc, u);
									ub.setLayoutParams(layoutParams);
									ub.setOnSetSelectedListener(ossl);
									unitButtons.add(ub);
									queueLayout.addView(ub);
									finishNowButton.setVisibility(View.VISIBLE);
									ub.addRedMinus(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											removeOcl.onClick(ub);
										}
									});
								}
							}
						});
					}

					@Override
					public void onQueueableCompleted(Queueable q) {
						adjustUnitButtonsForRemoval(q);
					}

					@Override
					public void onQueueableRemoved(Queueable q) {
						adjustUnitButtonsForRemoval(q);
					}

					// Completion and removal are handled alike: the unit leaves its button, an
					// emptied button leaves the row, and an empty queue hides the finish-now
					// button.
					private void adjustUnitButtonsForRemoval(final Queueable q) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (q instanceof Unit) {
									Unit u = (Unit) q;
									UnitButton alteredUb = null;
									for (UnitButton ub : unitButtons) {
										if (ub.isThisYourUnit(u)) {
											ub.removeUnit(u);
											alteredUb = ub;
											break;
										}
									}
									if (alteredUb != null && alteredUb.getUnitCount() == 0) {
										queueLayout.removeView(alteredUb);
									}
									if(bq.isEmpty())
										finishNowButton.setVisibility(View.INVISIBLE);
								}
							}
						});
					}
				};
				// The listener is recorded on the overlay before registration so teardown can
				// always find and detach it.
				tmpView.quls.add(qul);
				bq.addQul(qul);

				final HorizontalScrollView buildingOptions = (HorizontalScrollView)tmpView.findViewById(R.id.scrollViewTrainingOptions);
				LinearLayout ll = (LinearLayout)buildingOptions.findViewById(R.id.linearLayoutTrainingOptions);
				ll.removeAllViews();
				float dp = Rpg.getDp();
				BuildingOptions bo = ui.bo;
				LinearLayout.LayoutParams params= new LinearLayout.LayoutParams((int) (75 * dp), (int) (75 * dp));
				params.setMargins((int) (5 * dp), 0, 0, 0);
				// Asks the building options component to pick the purchase buttons for this
				// building, then moves those same button instances into this strip.
				bo.determineWhatUnitPurchaseButtonsToDisplay(b);
				for(SButton ab : bo.getPSButtons()){
					ab.setLayoutParams(params);
					ll.addView(ab);
				}

				// Caps the window at three quarters of the screen when the buttons would overflow:
				// with a 1280 px screen (cap 960) and dp 2, each button is 150 px, so 7 buttons
				// need 1050 and the width becomes 960; 6 need 900 and wrap their content.
				int three4th =Rpg.getWidth() * 3 / 4;
				int width;
				if(ll.getChildCount() * 75 * dp > three4th) {
					width = three4th;
				} else {
					width = LayoutParams.WRAP_CONTENT;
				}
				window.setLayoutParams(new LayoutParams(width, LayoutParams.WRAP_CONTENT));



				// Stored before the overlay is added so hide and isOpen see the new instance at
				// once.
				trainingDisplay = tmpView;
				// -1 is MATCH_PARENT in both directions, so the transparent overlay covers the
				// whole window and receives every touch around the centred panel.
				kc.getWindow().addContentView(tmpView, new ViewGroup.LayoutParams(-1, -1));


				//Animate the scene in

				ValueAnimator a = ValueAnimator.ofFloat(0, 1);

				a.setDuration(200);
				a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						window.setScaleX((Float) animation.getAnimatedValue());
						window.setScaleY((Float) animation.getAnimatedValue());
						window.setAlpha((Float) animation.getAnimatedValue());
					}
				});
				a.start();

				//Find the layouts size, then center the view on that point.
				final ViewTreeObserver observer = tmpView.getViewTreeObserver();
				observer.addOnGlobalLayoutListener(
						new ViewTreeObserver.OnGlobalLayoutListener() {
							@Override
							public void onGlobalLayout() {
								// Centres the panel on the screen; wArea keeps these bounds in the
								// overlay's coordinates for the outside-touch test below.
								float left = (Rpg.getWidth() - window.getWidth()) / 2;
								float top = (Rpg.getHeight() - window.getHeight()) / 2;
								float right = left + window.getWidth();
								float bottom = top + window.getHeight();
								window.setX(left);
								window.setY(top);
								final RectF wArea = new RectF(left,top,right,bottom);
								// Places the close button so its right edge sits tenDp inside the
								// panel's right edge once the panel width is known.
								closeButton.setX(window.getWidth() - closeButton.getWidth() - Rpg.tenDp);
								tmpView.setOnTouchListener(new View.OnTouchListener() {

									@Override
									public boolean onTouch(View v, MotionEvent event) {
										// A touch outside the window closes the display
										if(!wArea.contains(event.getX(), event.getY())) {
											ui.selecter.setSelected(selB);
											hide();
											tmpView.setOnTouchListener(null);
										}
										// Returning true consumes each touch that reaches the
										// overlay, so touches never pass through to the game
										// underneath while it is open.
										return true;
									}
								});
								observer.removeGlobalOnLayoutListener(this);
							}
						});
			}
		});
	}

	public static void runOnUIThread() {

	}

	/**
	 * Clears the remembered building as well as hiding, so no later outside touch reselects it.
	 */
	public static void reset() {
		selB = null;
		hide();
	}

	/**
	 * Shared teardown: listeners come off the queue right away, but the view is removed only after
	 * a 150 ms shrink-and-fade.
	 */
	private static Runnable hide = new Runnable(){
		@Override
		public void run() {
			final TrainSoldiers sdisp = trainingDisplay;
			if(sdisp != null){
				BuildQueue bq = sdisp.bq;
				if(bq != null) {
					bq.removeAll(sdisp.quls);
				}
				sdisp.bq = null;
				final ValueAnimator anim = ValueAnimator.ofFloat(1, 0);
				anim.setDuration(150);
				anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						sdisp.setScaleX((Float) anim.getAnimatedValue());
						sdisp.setScaleY((Float) anim.getAnimatedValue());
						sdisp.setAlpha((Float) anim.getAnimatedValue());
					}
				});
				anim.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						ViewGroup vg = (ViewGroup) sdisp.getParent();
						if (vg != null) {
							vg.removeView(sdisp);
						}
						// A reopen during the fade may already have replaced trainingDisplay, so
						// only the overlay this run removed is cleared.
						if (trainingDisplay == sdisp) {
							trainingDisplay = null;
						}
					}
				});
				anim.start();
			}
		}
	};

	public static void hide(){
		// The UI thread is recognised by its thread name; on it the teardown runs at once,
		// otherwise it is posted there.
		if(KingsCastle.uiThreadName.equals(Thread.currentThread().getName())) {
			hide.run();
		} else {
			Rpg.getGame().runOnUiThread(hide);
		}
	}

	public static void refresh(Building b) {

	}

	public static boolean isOpen() {
		// The static is read once into a local so the null check and the visibility check see the
		// same overlay.
		TrainSoldiers tDisplay = trainingDisplay;
		return tDisplay != null && tDisplay.getVisibility() == VISIBLE;
	}

	/** Animates the given view out and removes it. */
	public static void closeThis(Activity a, final View v){
		// Returns without doing anything when either argument is null; otherwise the work is
		// posted through the activity to its UI thread.
		if(v == null || a == null) return;

		Runnable r = new Runnable(){
			@Override
			public void run() {
				// Runs the 0-to-1 open animation in reverse over 200 ms, then detaches the view
				// from whatever parent holds it.
				final ValueAnimator anim = ValueAnimator.ofFloat(1, 0);
				anim.setDuration(200L);
				anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						v.setScaleX((Float)anim.getAnimatedValue());
						v.setScaleY((Float)anim.getAnimatedValue());
						v.setAlpha((Float)animation.getAnimatedValue());
					}
				});
				anim.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						ViewGroup vg = (ViewGroup)v.getParent();
						if (vg != null) {
							vg.removeView(v);
						}
					}
				});
				anim.start();
			}
		};
		a.runOnUiThread(r);
	}
}
