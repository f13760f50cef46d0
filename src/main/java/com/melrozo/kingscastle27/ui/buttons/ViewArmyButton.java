/*
 * Provides a button that opens a pop-up of the blue team's army, grouped into one UnitButton per
 * kind of unit, from which units can be sent back outside the barracks or sent off to invade
 * another level. A click passes a 500 ms debounce and calls showArmyWindow, which inflates the
 * army layout and fills it through populateScroller. It then wires the back, remove and attack
 * handlers and adds the layout to the activity as content. The open window is held in the static
 * armyView so a later open, hidePopUp or any close path can take it down; each of those paths
 * removes it from its parent and clears the field. Registered window-opened listeners are called
 * once the grow-in animation ends.
 */
package com.melrozo.kingscastle27.ui.buttons;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melrozo.framework.Image;
import com.melrozo.framework.implementation.ImageDrawable;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.livingThings.Unit;
import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.map.level.UnitCompletedPlacer;
import com.melrozo.kingscastle27.map.levels.InvadeLevelStarter;
import com.melrozo.kingscastle27.map.levels.YourBaseLevel;
import com.melrozo.kingscastle27.teams.Army;
import com.melrozo.kingscastle27.teams.Team;
import com.melrozo.kingscastle27.teams.Teams;
import com.melrozo.kingscastle27.ui.DialogBuilder;
import com.melrozo.kingscastle27.ui.LoadingScreen;
import com.melrozo.kingscastle27.ui.OnWindowOpenedListener;
import com.melrozo.kingscastle27.ui.UI;
import com.melrozo.kingscastle27.ui.UIUtil;
import com.melrozo.kingscastlelib.Assets;
import com.melrozo.kingscastlelib.KingsCastle;
import com.melrozo.kingscastlelib.Rpg;

import java.util.ArrayList;

public class ViewArmyButton extends SButton  {

	private static final String TAG = "ViewArmyButton";
	
	/**
	 * Loaded once when the class loads; the drawable built from it is shared by every instance and
	 * is also what getDrawable returns.
	 */
	private static Image buttonIcon = Assets.loadImage(R.drawable.view_army);
	
	private static final ImageDrawable id = new ImageDrawable(buttonIcon.getBitmap(), 0, 0, new Paint());
	
	public ViewArmyButton(final KingsCastle kc, final UI ui, final YourBaseLevel ybLevel) {
		super(kc);
			
		setForeground(id);
		
		setOnClickListener(new OnClickListener() {
			
			// Kept per listener and starting at 0, so the first click always passes the debounce.
			long lastClicked = 0;
			
			@Override
			public void onClick(View v) {
				// ignore clicks that come within 500 ms of the last one
				if(lastClicked + 500 <= System.currentTimeMillis()) {
					lastClicked = System.currentTimeMillis();
					showArmyWindow(kc, ui, ybLevel);
				}
			}
		}); 
	}
	
	/**
	 * Builds a new button on each call rather than reusing one.
	 */
	public static ViewArmyButton getInstance(final KingsCastle kc, final UI ui, final YourBaseLevel ybLevel) {
		ViewArmyButton singleton = new ViewArmyButton(kc, ui, ybLevel);
		return singleton;
	}
	
	/**
	 * The army window now on screen, or null when none is shown; each close path sets it back to
	 * null.
	 */
	static View armyView;
	
	/**
	 * Guarded by locking on the list itself, both in addWol and removeWol and while listeners are
	 * notified at the end of the open animation.
	 */
	private static final ArrayList<OnWindowOpenedListener> wols = new ArrayList<OnWindowOpenedListener>();
	
	public static void showArmyWindow(final KingsCastle kc, final UI ui, final YourBaseLevel ybLevel) {
		final Team team = ybLevel.getMM().getTeam(Teams.BLUE);
		final Building barracks = team.getBarracks();
		final Army army = team.getArmy();
		
		// Without a barracks the window does not open, since removed units are placed back outside
		// the barracks.
		if(barracks == null) {
			Toast.makeText(kc, R.string.you_must_have_a_barracks, Toast.LENGTH_SHORT).show();
		} else {
		
			// Takes down any window already shown, so at most one army window is on screen at a
			// time.
			if(armyView != null) {
				UI.removeThis(armyView);
			}
			
			armyView = null;
			
			// This local hides the static field, so the handlers below capture this particular
			// window; the static field is only set once wiring is done.
			View armyView = kc.getLayoutInflater().inflate(R.layout.army, null);
			
			final LinearLayout armyScroller = (LinearLayout) armyView.findViewById(R.id.linearLayoutArmyViewer);
			
			final RelativeLayout window = (RelativeLayout) armyView.findViewById(R.id.relativeLayoutArmyViewer);
			
			final ArrayList<UnitButton> ubs = new ArrayList<UnitButton>();
			
			ImageButton attack = (ImageButton) armyView.findViewById(R.id.imageButtonArmyAttack);
			
			// An empty army shows the no-soldiers message and draws the attack button through a
			// hardware layer with the gray paint; the attack handler still rejects an empty army
			// on its own.
			if(army.isEmpty()) {
				
				 RelativeLayout noArmyMsg = (RelativeLayout) armyView.findViewById(R.id.relativeLayoutArmyNoSoldiers);
				 TextView tv = (TextView) armyView.findViewById(R.id.textViewArmyNoSoldiers);
				 TextView tv2 = (TextView) armyView.findViewById(R.id.textViewArmyNoSoldiers2);
				 TextView tv3 = (TextView) armyView.findViewById(R.id.textViewArmyNoSoldiers3);
				 UIUtil.applyCooperBlack(tv, tv2, tv3);
				 UIUtil.setUpForBacking(2.0f, tv, tv2, tv3);
				 noArmyMsg.setVisibility(View.VISIBLE);
				 armyView.requestLayout();
				 attack.setLayerType(View.LAYER_TYPE_HARDWARE, grayscalePaint);
			} else {
				HorizontalScrollView scrollViewArmyViewer = (HorizontalScrollView) armyView.findViewById(R.id.horizontalScrollViewArmyViewer);
				scrollViewArmyViewer.setVisibility(View.VISIBLE);
				// Fills ubs as a side effect, which is why the minus-button loop below can find
				// the buttons.
				populateScroller(kc, army, ubs, armyScroller);
				armyScroller.setVisibility(View.VISIBLE);
				armyView.requestLayout();
			}
			
			ImageButton back = (ImageButton) armyView.findViewById(R.id.imageButtonArmyBack);
			
			back.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					armyView.setVisibility(View.GONE);
					ViewParent parent = armyView.getParent();
					if(parent != null) {
						if(parent instanceof ViewGroup) {
							((ViewGroup) parent).removeView(armyView);
						}
					}
					ViewArmyButton.armyView = null;
				}
			});
			
			// takes one unit out of the army and puts it back outside the barracks
			final View.OnClickListener removeOcl = new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						if(v instanceof UnitButton) {
							UnitButton ub = (UnitButton) v;
							
							// The count check keeps remove(0) from running on an empty button.
							// When its last unit leaves, the button is taken out of the scroller
							// but stays in ubs.
							if(ub.getUnitCount() > 0) {
								Unit u = ub.remove(0);
								
								if(u != null) {
									army.remove(u);
									UnitCompletedPlacer.placeUnitOutside(barracks, u);
									
									if(ub.getUnitCount() == 0) {
										armyScroller.removeView(ub);
									}
								}
							}
						}
					} catch (Exception e) {
						
					}
				};
			};
			
			// ubs is only filled when the army is not empty, so an empty army gets no minus
			// buttons.
			for (final UnitButton ub : ubs) {
				
				ub.addRedMinus(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						removeOcl.onClick(ub);
					}
				});
			}
			
			attack.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(army == null || army.isEmpty()) {
						Toast.makeText(kc, R.string.you_must_have_an_army, Toast.LENGTH_SHORT).show();
					} else {
						
						// While still protected, the player must confirm first, because attacking
						// clears the protection; confirming runs the same steps as the unprotected
						// branch.
						if(ybLevel.getProtectedUntil() > System.currentTimeMillis()) {
							DialogBuilder db = new DialogBuilder(kc);
							db.setText(kc.getString(R.string.you_have_protection));
							db.setPositiveButton(0, new android.view.View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									if (armyView != null) {
										ViewGroup parent = (ViewGroup) armyView.getParent();
										if (parent != null) {
											parent.removeView(armyView);
										}
										
										ViewArmyButton.armyView = null;
									}
									
									// Order matters: the window is closed first, then the loading
									// bar is shown and the UI reset, and protection is cleared to
									// 0 before the search for a level to invade is handed the bar.
									ProgressBar pb = LoadingScreen.show(kc);
									ui.resetEverything();
									
									ybLevel.setProtectedUntil(0);
									
									InvadeLevelStarter.findLevelToInvade(team, army, pb, null);
								}
							});
							
							db.setNegativeButton(0, null);
							db.show();
						} else {
							if (armyView != null) {
								ViewGroup parent = (ViewGroup) armyView.getParent();
								if (parent != null) {
									parent.removeView(armyView);
								}
								
								ViewArmyButton.armyView = null;
							}
							
							ProgressBar pb = LoadingScreen.show(kc);
							ui.resetEverything();
							
							ybLevel.setProtectedUntil(0);
							
							InvadeLevelStarter.findLevelToInvade(team, army, pb, null);
							
						}
					}
				}
			});
			
			// Published only after every handler is wired, and before the view is added to the
			// activity.
			ViewArmyButton.armyView = armyView;
			
			ViewGroup.LayoutParams lParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			kc.addContentView(armyView, lParams);
			
			// Scales and fades the window from 0 to 1 over 150 ms.
			ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
			animator.setDuration(150);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					float value = (Float) animation.getAnimatedValue();
					armyView.setScaleX(value);
					armyView.setScaleY(value);
					armyView.setAlpha(value);
					
				}
			});
			animator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					synchronized (wols) {
						for(OnWindowOpenedListener wol : wols) {
							wol.onScreenOpened();
						}
					}
				}
			});
			animator.start();
			
			final ViewTreeObserver observer = armyView.getViewTreeObserver();
			// Waits for a layout pass, since the window has no size before one. It then centres
			// the window on screen; for example, a screen 1280 wide and a window 800 wide give an
			// x of 240.
			observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				
				@Override
				public void onGlobalLayout() {
					int width = window.getWidth();
					int height = window.getHeight();
					
					window.setX((Rpg.getWidth() - width) / 2);
					window.setY((Rpg.getHeight() - height) / 2);
					
					// Built once from the centred position; every later touch is tested against
					// this rectangle.
					final RectF wArea = new RectF(window.getX(), window.getY(), window.getX() + width, window.getY() + height);
					
					window.requestFocus();
					// a touch outside the window closes it
					armyView.setOnTouchListener(new OnTouchListener() {
						
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							// A touch outside plays the open animation in reverse and removes the
							// window when it ends. The touch listener is cleared at once so
							// further touches during those 150 ms start no second animation.
							// Returning true consumes the touch, while touches inside return false
							// and reach the window's own controls.
							if(!wArea.contains(event.getX(), event.getY())) {
								ValueAnimator animator = ValueAnimator.ofFloat(1, 0);
								
								animator.setDuration(150);
								
								animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
									
									@Override
									public void onAnimationUpdate(ValueAnimator animation) {
										float value = (Float) animation.getAnimatedValue();
										
										armyView.setScaleX(value);
										armyView.setScaleY(value);
										armyView.setAlpha(value);
										
										
									}
								});
								
								animator.addListener(new AnimatorListenerAdapter() {
									public void onAnimationEnd(Animator animation) {
										ViewParent parent = armyView.getParent();
										
										if(parent instanceof ViewGroup) {
											((ViewGroup) parent).removeView(armyView);
										}
										
										ViewArmyButton.armyView = null;
									};
								});
								
								animator.start();
								
								armyView.setOnTouchListener(null);
								
								return true;
							}
							
							return false;
						}
					});
					
					// Removed after the first run so centring and the touch listener are set up
					// only once.
					observer.removeGlobalOnLayoutListener(this);
				}
			});
		}
	}

	/**
	 * Groups units by button: each unit is added to every button in ubs that claims it, and a unit
	 * no button claims gets a new 75 dp square button, appended to both ubs and the scroller. ubs
	 * may come in already filled, and those buttons also receive matching units.
	 */
	public static void populateScroller(Activity activity, Iterable<Unit> units, final ArrayList<UnitButton> ubs, LinearLayout armyScroller) {
		// One params object is shared by every new button; 75 dp is turned into pixels through
		// Rpg.getDp.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (75 * Rpg.getDp()), (int) (75 * Rpg.getDp()));
		
		// When one button becomes selected, every other selected button in ubs is cleared, so at
		// most one stays selected.
		UnitButton.OnSetSelectedListener ossl = new UnitButton.OnSetSelectedListener() {
			@Override
			public void onSelected(View v) {
				for(UnitButton ub : ubs) {
					if(ub.isSelected() && ub != v) {
						ub.setSelected(false);
					}
				}
			}
		};
		
		for(Unit u : units) {
			boolean wasFound = false;
			for(UnitButton ub : ubs) {
				if(ub.isThisYourUnit(u)) {
					ub.addUnit(u);
					wasFound = true;
				}
			}
			
			if(!wasFound) {
				UnitButton ub = UnitButton.getInstance(activity, u);
				ub.setLayoutParams(layoutParams);
				ub.setOnSetSelectedListener(ossl);
				ubs.add(ub);
				armyScroller.addView(ub);
			}
		}
	}
	
	public static Drawable getDrawable() {
		return id;
	}
	
	/**
	 * Posted to the game's UI thread so it can be called from any thread; it does nothing when no
	 * window is open.
	 */
	public static void hidePopUp() {		
		Rpg.getGame().runOnUiThread(new Runnable() {
			public void run() {
				if(armyView != null) {
					ViewParent parent = armyView.getParent();
					if(parent instanceof ViewGroup) {
						((ViewGroup) parent).removeView(armyView);
					}
					armyView = null;
				}
			}
		});
	}

	/**
	 * Any ViewArmyButton counts as equal to any other, so collections treat all instances as one
	 * button.
	 */
	@Override
	public boolean equals(Object o) {
		boolean equal = false;
		
		if(o != null) {
			if(o == this) {
				equal = true;
			} else if(o instanceof ViewArmyButton) {
				equal = true;
			}
		}
		
		return equal;
	}
	
	public static void addWol(OnWindowOpenedListener wol) {
		synchronized (wols) {
			wols.add(wol);
		}
	}
	
	/**
	 * Returns whether the listener was registered and has now been removed.
	 */
	public static boolean removeWol(OnWindowOpenedListener wol) {
		synchronized (wols) {
			return wols.remove(wol);
		}
	}
}
