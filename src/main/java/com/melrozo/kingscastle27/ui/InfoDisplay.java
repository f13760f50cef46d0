/*
 * Builds and manages an in-game information window for one selected unit or building. The window
 * shows its image, level, health, stats, costs and a description. showInfoDisplay stores the
 * selection and team, then builds the window on the UI thread from the info layout through a
 * WindowBuilder. It also registers small updater tasks that refresh changing values when
 * runOnUIThread is called. hide fades the window out and clears those updaters. showInfoDisplay
 * with no arguments reopens the window for the last stored selection. getInfoMessage maps the
 * selected thing's class or building kind to a localized description string.
 */
package com.melrozo.kingscastle27.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.melrozo.framework.implementation.ImageDrawable;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.livingThings.AdvancedHealer;
import com.melrozo.kingscastle27.livingThings.AdvancedMageSoldier;
import com.melrozo.kingscastle27.livingThings.AdvancedMeleeSoldier;
import com.melrozo.kingscastle27.livingThings.AdvancedRangedSoldier;
import com.melrozo.kingscastle27.livingThings.BasicHealer;
import com.melrozo.kingscastle27.livingThings.BasicMageSoldier;
import com.melrozo.kingscastle27.livingThings.BasicMeleeSoldier;
import com.melrozo.kingscastle27.livingThings.BasicRangedSoldier;
import com.melrozo.kingscastle27.livingThings.Cost;
import com.melrozo.kingscastle27.livingThings.Healer;
import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.livingThings.MageSoldier;
import com.melrozo.kingscastle27.livingThings.MediumHealer;
import com.melrozo.kingscastle27.livingThings.MediumMage;
import com.melrozo.kingscastle27.livingThings.MediumMeleeSoldier;
import com.melrozo.kingscastle27.livingThings.MediumRangedSoldier;
import com.melrozo.kingscastle27.livingThings.MeleeSoldier;
import com.melrozo.kingscastle27.livingThings.RangedSoldier;
import com.melrozo.kingscastle27.livingThings.UpperHealer;
import com.melrozo.kingscastle27.livingThings.UpperMageSoldier;
import com.melrozo.kingscastle27.livingThings.UpperMeleeSoldier;
import com.melrozo.kingscastle27.livingThings.UpperRangedSoldier;
import com.melrozo.kingscastle27.livingThings.army.Catapult;
import com.melrozo.kingscastle27.livingThings.army.HumanElementalWizard;
import com.melrozo.kingscastle27.livingThings.army.WhiteWizard;
import com.melrozo.kingscastle27.livingThings.army.Worker;
import com.melrozo.kingscastle27.livingThings.buildings.BasicHealingShrine;
import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.livingThings.buildings.Buildings;
import com.melrozo.kingscastle27.livingThings.buildings.Decoration;
import com.melrozo.kingscastle27.livingThings.buildings.Farm;
import com.melrozo.kingscastle27.livingThings.buildings.GoldMineBuilding;
import com.melrozo.kingscastle27.livingThings.buildings.LumberMill;
import com.melrozo.kingscastle27.livingThings.buildings.PendingBuilding;
import com.melrozo.kingscastle27.livingThings.buildings.TownCenter;
import com.melrozo.kingscastle27.livingThings.buildings.Trap;
import com.melrozo.kingscastle27.teams.Team;
import com.melrozo.kingscastle27.ui.buttons.UnitPurchaseButton;
import com.melrozo.kingscastlelib.KingsCastle;
import com.melrozo.kingscastlelib.Rpg;

import java.util.ArrayList;

public class InfoDisplay {
	
	/**
	 * Returned as-is by getInfoMessage for any Decoration, instead of a string resource.
	 */
	private static final String DECORATION = "Decoration";
	protected static final String TAG = "InfoDisplay";
	private final UI ui;
	/**
	 * The inflated info view currently or most recently shown; it is removed from its parent
	 * before a new one is added, and again when hide finishes its animation.
	 */
	private View statsDisplay;
	
	private LivingThing selectedThing;
	private Team team;
	/**
	 * Refresh tasks for the open window, run by runOnUIThread and emptied by hide; every access to
	 * the list is wrapped in a synchronized block.
	 */
	private ArrayList<Runnable> updaters = new ArrayList<Runnable>();
	/**
	 * Set true inside the posted UI-thread task rather than at call time, so it can still read
	 * false just after showInfoDisplay returns on another thread.
	 */
	private boolean infoDisplayIsOpen = false;
	
	public CTextView2 hp;
	public CTextView2 res;
	
	InfoDisplay(UI ui) {
		this.ui = ui;
	}
	
	/**
	 * Reopens the window for the remembered selection and team, and does nothing if either was
	 * never set or was cleared by reset.
	 */
	public void showInfoDisplay() {
		if (selectedThing == null || team == null)
			return;
		showInfoDisplay(selectedThing, team);
	}
	
	public void showInfoDisplay(LivingThing st, Team newTeam) {
		showInfoDisplay(st, newTeam, null);
	}
	
	/**
	 * The selection and team are stored before the null check, so passing a null thing or team
	 * also makes the no-argument overload a no-op afterwards.
	 */
	public void showInfoDisplay(final LivingThing st, Team newTeam, final View.OnClickListener closeListener) {
		selectedThing = st;
		team = newTeam;
		if (st == null || team == null) {
			return;
		}
		
		final KingsCastle game = Rpg.getGame();
		// All view work is posted to the UI thread, so this method returns before the window
		// exists.
		game.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
				// Detaches the previous window so repeated calls leave only one info view on
				// screen.
				View v = statsDisplay;
				if (v != null) {
					ViewGroup vg = (ViewGroup) v.getParent();
					if (vg != null)
						vg.removeView(v);
				}
				
				infoDisplayIsOpen = true;
				// Updaters go into a fresh local list and replace the field only after the window
				// has been shown, so runOnUIThread never runs tasks bound to a half-built view.
				final ArrayList<Runnable> updaters = new ArrayList<Runnable>();
				
				LayoutInflater inflater = game.getLayoutInflater();
				final View tmpView = inflater.inflate(R.layout.info, null);
				statsDisplay = tmpView;
				final ScrollView scrollView = (ScrollView) tmpView.findViewById(R.id.scrollViewInfo);
				final RelativeLayout window = (RelativeLayout) tmpView.findViewById(R.id.relativeLayoutInfo);

				WindowBuilder wb = new WindowBuilder(game);
				
				View.OnClickListener cl = closeListener;
				// With no listener supplied, closing reselects the thing in the selection UI and
				// then hides this window.
				if (cl == null) 
					cl = new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							ui.selUI.setSelected(st);
							hide();
						}
					};
						
				final View.OnClickListener onCloseListener = cl;
				
				wb.setCloseButtonListener(onCloseListener);
				
				final ImageView selImage = new ImageView(game);
				
				final RelativeLayout selBacking = (RelativeLayout) tmpView.findViewById(R.id.infoImageBacking);
				
				ImageDrawable id;
				// Buildings draw their own bitmap at full scale. Units use their purchase-button
				// image shifted left by a quarter of its width, so a 64-pixel-wide image gets an x
				// offset of -16.
				if (st instanceof Building) {
					id = new ImageDrawable(((Building) st).getImage().getBitmap(), 0, 0, 1f, 1f, new Paint());
				}
				else {
					Bitmap img = UnitPurchaseButton.getImageFor(st).getBitmap();
					id = new ImageDrawable(img, -(img.getWidth() / 4), 0, new Paint());
				}
				
				final float width = id.getWidth();
				final float height = id.getHeight();
				
				selImage.setImageDrawable(id);
				window.addView(selImage, id.getWidth(), id.getHeight());
				
				// Centres the image on the backing view after each layout pass. With a backing at
				// x=100 and width 80, centerX is 140, so a 40-pixel-wide image is placed at x=120.
				wb.setOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						float centerX = selBacking.getX() + selBacking.getWidth() / 2; 
						float centerY = selBacking.getY() + selBacking.getHeight() / 2;
						selImage.setX(centerX - width / 2.0f);
						selImage.setY(centerY - height / 2.0f);
					}	
				});
				wb.setTitle(st.getName());
				
				CTextView2 lvl = (CTextView2) tmpView.findViewById(R.id.textViewInfoLvl);
				// Appends the level number to the label text that the layout already holds.
				UIUtil.setText(lvl.getText() + " " + st.lq.getLevel(), lvl);
					
				CTextView2 hpView = (CTextView2) tmpView.findViewById(R.id.textViewInfoHp);
				final ProgressBar pb = (ProgressBar) tmpView.findViewById(R.id.progressBarInfoHpBar);
				// Tints the health bar green by multiplying its progress drawable's colours.
				pb.getProgressDrawable().setColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY);
				
				final CTextView2 hpValue = (CTextView2) tmpView.findViewById(R.id.textViewInfoHpValue);
				
				// Writes the current health as "  hp/fhp" and updates the bar. The maximum is set
				// before the progress because ProgressBar clamps progress to its current maximum.
				updaters.add(new Runnable() {
					int php = 0;
					int pfhp = 0;
					@Override
					public void run() {
						int hp = st.lq.getHealth();
						int fhp = st.lq.getFullHealth();
						if (hp != php || fhp != pfhp) {
							hpValue.setText("  " + hp + "/" + fhp);
							pb.setMax(fhp);
							pb.setProgress(hp);
						}
					}
				});
				
				// The type checks below pick exactly one block of stats, tried in order: worker,
				// farm, lumber mill, gold mine, healer or shrine, then everything else.
				if (st instanceof Worker) {
					final Worker w = (Worker) st;
					CTextView2 arm = (CTextView2) tmpView.findViewById(R.id.textViewInfoArmor);
					// Shows half the amount collected per attempt as a per-second rate with one
					// decimal, so 5 per attempt reads "2.5/sec".
					UIUtil.setText(game.getString(R.string.collects) + ": " + String.format("%.1f", w.getCollectInOneAttempt() / 2.0f) + "/sec", arm);
					
					final CTextView2 resources = (CTextView2) tmpView.findViewById(R.id.textViewInfoDps);
					final String resString = game.getString(R.string.resources);
					UIUtil.setText(resString + ": " + w.getCollectedResources() + "/" + w.getMaxHeldResources(), resources);
					// Rewrites the resources line only when the collected or maximum amount
					// differs from the last values it saw, then records the new values.
					updaters.add(new Runnable() {
						int pcol = w.getCollectedResources();
						int pmax = w.getMaxHeldResources();
						@Override
						public void run() {
							if (w.getCollectedResources() != pcol || w.getMaxHeldResources() != pmax) {
								pcol = w.getCollectedResources();
								pmax = w.getMaxHeldResources();
								UIUtil.setText(resString + ": " + pcol + "/" + pmax, resources);
							}
						}
					});
				}
				else if (st instanceof Farm) {
					final Farm f = (Farm) st;
					
					final CTextView2 workers = (CTextView2) tmpView.findViewById(R.id.textViewInfoArmor);
					final String wrkerString = game.getString(R.string.workers);
					// The armor text view is reused here to show garrisoned workers against
					// garrison size.
					UIUtil.setText(wrkerString + " " + f.getGarrisonedUnitsObject().getValue() + "/" + f.getGarrisonedUnitsObject().getGarrisonSize(), workers);
					
					// Tracks only the worker count. The garrison size is read fresh whenever the
					// count changes.
					updaters.add(new Runnable() {
						int pw = f.getGarrisonedUnitsObject().getValue();
						@Override
						public void run() {
							if (f.getGarrisonedUnitsObject().getValue() != pw) {
								pw = f.getGarrisonedUnitsObject().getValue();
								UIUtil.setText(wrkerString + " " + pw + "/" + f.getGarrisonedUnitsObject().getGarrisonSize(), workers);
							}
						}
					});
					
					CTextView2 bonusResources = (CTextView2) tmpView.findViewById(R.id.textViewInfoDps);
					// The bonus-resource figure is set once and has no updater, so it stays as
					// first shown while the window is open.
					UIUtil.setText(game.getString(R.string.bonus_resources) + " " + f.getExtraResourcesReturned() + "/" + game.getString(R.string.sec), bonusResources);
				}
				else if (st instanceof LumberMill) {
					final LumberMill f = (LumberMill) st;
					
					final CTextView2 workers = (CTextView2) tmpView.findViewById(R.id.textViewInfoArmor);
					final String wrkerString = game.getString(R.string.workers);
					UIUtil.setText(wrkerString + " " + f.getGarrisonedUnitsObject().getValue() + "/" + f.getGarrisonedUnitsObject().getGarrisonSize(), workers);
					
					updaters.add(new Runnable() {
						int pw = f.getGarrisonedUnitsObject().getValue();
						@Override
						public void run() {
							if (f.getGarrisonedUnitsObject().getValue() != pw) {
								pw = f.getGarrisonedUnitsObject().getValue();
								UIUtil.setText(wrkerString + " " + pw + "/" + f.getGarrisonedUnitsObject().getGarrisonSize(), workers);
							}
						}
					});
					
					CTextView2 bonusResources = (CTextView2) tmpView.findViewById(R.id.textViewInfoDps);
					UIUtil.setText(game.getString(R.string.bonus_resources) + " " + f.getExtraResourcesReturned() + "/" + game.getString(R.string.sec), bonusResources);
				}
				else if (st instanceof GoldMineBuilding) {
					final GoldMineBuilding f = (GoldMineBuilding) st;
					
					final CTextView2 workers = (CTextView2) tmpView.findViewById(R.id.textViewInfoArmor);
					final String wrkerString = game.getString(R.string.workers);
					UIUtil.setText(wrkerString + " " + f.getGarrisonedUnitsObject().getValue() + "/" + f.getGarrisonedUnitsObject().getGarrisonSize(), workers);
					
					updaters.add(new Runnable() {
						int pw = f.getGarrisonedUnitsObject().getValue();
						@Override
						public void run() {
							if (f.getGarrisonedUnitsObject().getValue() != pw) {
								pw = f.getGarrisonedUnitsObject().getValue();
								UIUtil.setText(wrkerString + " " + pw + "/" + f.getGarrisonedUnitsObject().getGarrisonSize(), workers);
							}
						}
					});
					
					CTextView2 bonusResources = (CTextView2) tmpView.findViewById(R.id.textViewInfoDps);
					UIUtil.setText(game.getString(R.string.bonus_resources) + " " + f.getExtraResourcesReturned() + "/" + game.getString(R.string.sec), bonusResources);
				}
				else if (st instanceof Healer || st instanceof BasicHealingShrine) {
					CTextView2 armor = (CTextView2) tmpView.findViewById(R.id.textViewInfoArmor);
					UIUtil.setText(armor.getText() + " " + st.lq.getArmor() + "% " + game.getString(R.string.reduction), armor);
					String healString = game.getString(R.string.heal_amount, st.lq.getHealAmount());
					CTextView2 heal = (CTextView2) tmpView.findViewById(R.id.textViewInfoDps);
					UIUtil.setText(healString, heal);
				}
				else {
					CTextView2 armor = (CTextView2) tmpView.findViewById(R.id.textViewInfoArmor);
					UIUtil.setText(armor.getText() + " " + st.lq.getArmor() + "% " + game.getString(R.string.reduction), armor);
					CTextView2 dmg = (CTextView2) tmpView.findViewById(R.id.textViewInfoDps); 
					// Traps replace the damage label with the fixed text "Damage". All other
					// things append their damage to the label from the layout.
					if (st instanceof Trap)
						UIUtil.setText("Damage " + st.getAQ().getDamage(), dmg);
					else
						UIUtil.setText(dmg.getText() + " " + st.getAQ().getDamage(), dmg);
				}
				
				// A town centre hides all three cost rows. For other things, each row is hidden
				// when its cost is 0 and otherwise gets the amount appended, so a gold cost of 50
				// reads as the label plus " 50".
				boolean isATc = st instanceof TownCenter; 
				Cost cost = st.getCosts();
				CTextView2 costView = (CTextView2) tmpView.findViewById(R.id.textViewInfoGoldCost);
				if (isATc || cost.getGoldCost() == 0)
					UIUtil.setVisibility(View.INVISIBLE, costView);
				else
					UIUtil.setText(costView.getText() + " " + cost.getGoldCost(), costView);
				
				costView = (CTextView2) tmpView.findViewById(R.id.textViewInfoFoodCost);
				if (isATc || cost.getFoodCost() == 0)
					UIUtil.setVisibility(View.INVISIBLE, costView);
				else
					UIUtil.setText(costView.getText() + " " + cost.getFoodCost(), costView);
				
				costView = (CTextView2) tmpView.findViewById(R.id.textViewInfoWoodCost);
				if (isATc || cost.getWoodCost() == 0)
					UIUtil.setVisibility(View.INVISIBLE, costView);
				else
					UIUtil.setText(costView.getText() + " " + cost.getWoodCost(), costView);
	
				CTextView2 descr = (CTextView2) tmpView.findViewById(R.id.textViewInfoDescription);
				UIUtil.setText(getInfoMessage(game, st), descr);
				
				// The window and its scroll view both take their width from Rpg.fiveHundDp and
				// wrap their content in height.
				window.setLayoutParams(new FrameLayout.LayoutParams((int) Rpg.fiveHundDp, FrameLayout.LayoutParams.WRAP_CONTENT));
				scrollView.setLayoutParams(new RelativeLayout.LayoutParams((int) Rpg.fiveHundDp, RelativeLayout.LayoutParams.WRAP_CONTENT));
				
				wb.setContent(tmpView).show();
				
				// Asks for a new layout pass so the global-layout listener runs and centres the
				// image against the backing's laid-out position.
				tmpView.requestLayout();
				synchronized (updaters) {
					InfoDisplay.this.updaters = updaters;
				}
			}
		});
	}
	
	/**
	 * Buildings set s and fall through to the final return, while units return directly. A unit
	 * matching none of the listed subclasses, or any other type, returns the initial null.
	 */
	protected static String getInfoMessage(Activity activity, LivingThing st) {
		String s = null;
		if (st instanceof Decoration)
			s = DECORATION;
		else if (st instanceof Building) {
			Building b = (Building) st;
			// A pending building is described by the building it will become, not by the
			// placeholder itself.
			if (b instanceof PendingBuilding)
				b = ((PendingBuilding) b).getBuildingToBuild();
			Buildings bName = b.getBuildingsName();
			if (Buildings.isInstanceOf(bName, Buildings.Barracks))
				s = activity.getString(R.string.barracks_info);
			else if (Buildings.isInstanceOf(bName, Buildings.Church))
				s = activity.getString(R.string.church_info);
			else if (Buildings.isInstanceOf(bName, Buildings.WatchTower)) {
				s = activity.getString(R.string.watch_tower_info);
				// Watch towers start with the generic text; a name containing "Stone" is checked
				// before "Guard", so a name with both gets the stone tower text.
				if (st.getName().contains("Stone"))
					s = activity.getString(R.string.stone_tower_info);
				else if (st.getName().contains("Guard"))
					s = activity.getString(R.string.guard_tower_info);
			}
			else if (Buildings.isInstanceOf(bName, Buildings.TownCenter))
				s = activity.getString(R.string.town_centre_info);
			else if (Buildings.isInstanceOf(bName, Buildings.Wall)) {
				s = activity.getString(R.string.wall_info);
			}
			else if (Buildings.isInstanceOf(bName, Buildings.LumberMill))
				s = activity.getString(R.string.lumber_mill_info);
			else if (Buildings.isInstanceOf(bName, Buildings.GoldMineBuilding))
				s = activity.getString(R.string.gold_mine_building_info);
			else if (Buildings.isInstanceOf(bName, Buildings.Farm)) 
				s = activity.getString(R.string.farm_info);
			else if (Buildings.isInstanceOf(bName, Buildings.BasicHealingShrine)) 
				s = activity.getString(R.string.basic_healing_shrine_info);
			else if (Buildings.isInstanceOf(bName, Buildings.StorageDepot)) 
				s = activity.getString(R.string.storage_depot_info);
			else if (Buildings.isInstanceOf(bName, Buildings.BombTrap)) 
				s = activity.getString(R.string.bomb_trap_info);
			else if (Buildings.isInstanceOf(bName, Buildings.SpikeTrap)) 
				s = activity.getString(R.string.spike_trap_info);
			else
				s = "";
		} // end building
		else if (st instanceof MeleeSoldier) {
			if (st instanceof BasicMeleeSoldier)
				return activity.getString(R.string.basic_melee_info, st.getName()); 
			else if (st instanceof MediumMeleeSoldier)
				return activity.getString(R.string.medium_melee_info, st.getName()); 
			else if (st instanceof UpperMeleeSoldier)
				return activity.getString(R.string.upper_melee_info, st.getName()); 
			else if (st instanceof AdvancedMeleeSoldier)
				return activity.getString(R.string.advanced_melee_info, st.getName()); 
		}
		else if (st instanceof RangedSoldier) {
			// Catapult is tested first, so it takes precedence over any basic-to-advanced ranged
			// test it would also match.
			if (st instanceof Catapult)
				return activity.getString(R.string.catapult_info, st.getName());
			else if (st instanceof BasicRangedSoldier)
				return activity.getString(R.string.basic_ranged_info, st.getName());
			else if (st instanceof MediumRangedSoldier)
				return activity.getString(R.string.medium_ranged_info, st.getName());
			else if (st instanceof UpperRangedSoldier)
				return activity.getString(R.string.upper_ranged_info, st.getName());
			else if (st instanceof AdvancedRangedSoldier)
				return activity.getString(R.string.advanced_ranged_info, st.getName());
		}
		else if (st instanceof Healer) {
			if (st instanceof BasicHealer)
				return activity.getString(R.string.basic_healer_info, st.getName());
			else if (st instanceof MediumHealer)
				return activity.getString(R.string.medium_healer_info, st.getName());
			else if (st instanceof UpperHealer)
				return activity.getString(R.string.upper_healer_info, st.getName());
			else if (st instanceof AdvancedHealer)
				return activity.getString(R.string.advanced_healer_info, st.getName());
		}
		else if (st instanceof MageSoldier) {
			// These two wizard types return plain strings without the thing's name, unlike the
			// tiered mage types below.
			if (st instanceof WhiteWizard)
				return activity.getString(R.string.mage);
			else if (st instanceof HumanElementalWizard)
				return activity.getString(R.string.elementalist);
			else if (st instanceof BasicMageSoldier)
				return activity.getString(R.string.basic_mage_info, st.getName());
			else if (st instanceof MediumMage)
				return activity.getString(R.string.medium_mage_info, st.getName());
			else if (st instanceof UpperMageSoldier)
				return activity.getString(R.string.upper_mage_info, st.getName());
			else if (st instanceof AdvancedMageSoldier)
				return activity.getString(R.string.advanced_mage_info, st.getName());
		}
		else if (st instanceof Worker)
			return activity.getString(R.string.worker_info);
		return s;
	}

	/**
	 * Runs each registered updater once, in insertion order, holding the list's lock. Whatever
	 * calls it must already be on the UI thread, since the updaters touch views directly.
	 */
	public void runOnUIThread() {
		synchronized (updaters) {
			for (Runnable r : updaters) {
				r.run();
			}
		}
	}
	
	/**
	 * Forgets the selection and team, so a later no-argument showInfoDisplay does nothing, and
	 * then closes the window.
	 */
	public void reset() {
		selectedThing = null;
		team = null;
		hide();
	}
	
	/**
	 * Shrinks and fades the window from 1 to 0 over 200 ms and detaches it from its parent when
	 * the animation ends. The updaters are cleared and the open flag is reset at once, without
	 * waiting for the animation.
	 */
	final private Runnable hide = new Runnable() {
		@Override
		public void run() {
			final View sdisp = statsDisplay;
			if (sdisp != null) {
				// The view is captured in a local so the removal at the end targets this view even
				// if statsDisplay is replaced by a new window meanwhile.
				final ValueAnimator anim = ValueAnimator.ofFloat(1.0f, 0.0f);
				anim.setDuration(200);
				anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						sdisp.setScaleX(((Float) anim.getAnimatedValue()));
						sdisp.setScaleY(((Float) anim.getAnimatedValue()));
						sdisp.setAlpha(((Float)anim.getAnimatedValue()));
					}
				});
				
				anim.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						ViewGroup vg = (ViewGroup) sdisp.getParent();
						if (vg != null)
							vg.removeView(sdisp);
					}
				});
				anim.start();
			}
			
			synchronized (updaters) {
				updaters.clear();
			}
			infoDisplayIsOpen = false;
		}
	};
	
	/**
	 * Runs the hide task inline when the current thread's name matches KingsCastle.uiThreadName,
	 * and otherwise posts it to the game's UI thread.
	 */
	public void hide() {
		if (KingsCastle.uiThreadName.equals(Thread.currentThread().getName()))
			hide.run();
		else
			Rpg.getGame().runOnUiThread(hide);
	}

	/**
	 * Reports the flag set when a window is built and cleared by the hide task. Because both
	 * changes happen on the UI thread, other threads may read a slightly stale value.
	 */
	public boolean isInfoDisplayOpen() {
		return infoDisplayIsOpen;
	}
}
