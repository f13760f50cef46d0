/*
 * Stands in on the map for a building while it is under construction: it draws the target
 * building's image half-transparent, takes work from workers as a Workable, and when no work
 * remains it puts the target building into the object manager and marks itself dead. getInstance
 * is the only way to create one; it copies the target's location, team and full health, sets the
 * remaining work to that full health, and marks costs as paid. Workers call removeResources, which
 * lowers the remaining work and raises health. act turns the change over time into a time-left
 * estimate, and each paint of the animation posts that estimate to a floating TextView on the UI
 * thread.
 */
package com.melrozo.kingscastle27.livingThings.buildings;

import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrozo.framework.Graphics;
import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.effects.EffectsManager;
import com.melrozo.kingscastle27.effects.animations.Animation;
import com.melrozo.kingscastle27.gameElements.ImageFormatInfo;
import com.melrozo.kingscastle27.gameElements.resources.Workable;
import com.melrozo.kingscastle27.livingThings.Cost;
import com.melrozo.kingscastle27.livingThings.LivingQualities;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.map.level.age.Age;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.teams.Player;
import com.melrozo.kingscastle27.teams.Team;
import com.melrozo.kingscastle27.ui.UI;
import com.melrozo.kingscastle27.ui.UIUtil;
import com.melrozo.kingscastlelib.Assets;
import com.melrozo.kingscastlelib.KingsCastle;
import com.melrozo.kingscastlelib.Rpg;
import com.melrozo.kingscastlelib.Settings;

import java.io.BufferedWriter;
import java.io.IOException;

public class PendingBuilding extends Building implements Workable {
	private static final String TAG = "PendingBuilding";
	/**
	 * When true, any call to removeResources completes the building at once instead of subtracting
	 * work.
	 */
	private static boolean instantBuildModeIsOn = false;
	private static final Buildings name = Buildings.PendingBuilding;
	/**
	 * Shared by every pending building. Each unit of work removes this many units of remaining
	 * work; getInstance sets it to 1 in your-base mode and to 5 in the other modes.
	 */
	private static float buildSpeedFactor = 5;
	/**
	 * Paint with alpha 128 of 255, shared by all pending buildings, so the target's image is drawn
	 * see-through.
	 */
	private static final Paint alphaPaint = new Paint();
	static {
		alphaPaint.setAlpha(128);
	}
	private static final LivingQualities staticLivingQualities;

	static {
		// Base qualities copied by getNewLivingQualities; a site starts with 5 health, and
		// getInstance replaces the full health with the target's, so health climbs from a low
		// start as work is added.
		staticLivingQualities = new LivingQualities();
		staticLivingQualities.setRangeOfSight(32);
		staticLivingQualities.setFullHealth(105);
		staticLivingQualities.setHealth(5);
		staticLivingQualities.setFullMana(0);
		staticLivingQualities.setMana(0);
		staticLivingQualities.setHpRegenAmount(1);
		staticLivingQualities.setRegenRate(1000);
	}

	private Building buildingToBuild;
	/**
	 * Work units still needed, not a percentage: getInstance starts it at the target's full health
	 * and removeResources lowers it.
	 */
	private int percentRemaining;
	private Cost pendingCost;

	private boolean done = false;
	private boolean costsAlreadyPaid = false;
	private int currWorkers;
	private boolean hasSetAlphaPaint = false;
	private boolean finished;
	/**
	 * Floating time-left label; it is added to the level layer only for human teams and is changed
	 * only from runnables posted to the UI thread.
	 */
	private final TextView timer = new TextView(Rpg.getGame());
	/**
	 * Value of percentRemaining at the previous timer check in act; the difference is the work
	 * done since then.
	 */
	private int lastValue;
	private String timeRemString = "";
	private boolean showTextView = false;
	/**
	 * Long.MAX_VALUE keeps act from estimating time until removeResources first sets this to the
	 * current time.
	 */
	private long nextCheck = Long.MAX_VALUE;
	private final Vector screenRel = new Vector();
	private final Runnable updateTimer = new Runnable() {
		long nextUpdate;
		float widthDiv2;
		@Override
		public void run() {
			// Posted to the main thread on every frame the animation is painted. The text and its
			// width are refreshed at most once a second, but the position follows the map every frame.
			if (showTextView) {
				timer.setVisibility(View.VISIBLE);
				if (nextUpdate < System.currentTimeMillis()) {
					nextUpdate = System.currentTimeMillis() + 1000;
					timer.setText(timeRemString);
					widthDiv2 = timer.getPaint().measureText(timeRemString) / 2f;
				}
				// Converts the site's map location to screen coordinates, then centers the label
				// horizontally and lifts it one line height above that point.
				screenRel.set(loc);
				UI.get().getCoordsMapToScreen(screenRel, screenRel);
				timer.setX(screenRel.x - widthDiv2);
				timer.setY(screenRel.y - timer.getPaint().getFontSpacing());
				timer.setBackgroundResource(R.drawable.dashed_box_small);
			}
			else {
				timer.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * Only getInstance calls this; the label is styled asynchronously.
	 */
	private PendingBuilding() {
		setBuildingsName(name);
		UIUtil.applyKcStyleAsync(timer);
	}

	/**
	 * Throws IllegalArgumentException for a null target. buildSpeedFactor is static, so each call
	 * resets it for every pending building according to the current mode.
	 */
	public static PendingBuilding getInstance(Building buildingToBuild2) {
		if (buildingToBuild2 == null) {
			throw new IllegalArgumentException(" buildingToBuild2 == null ");
		}
		PendingBuilding pb = new PendingBuilding();
		pb.setBuildingToBuild(buildingToBuild2);
		pb.setLoc(buildingToBuild2.loc);
		pb.updateArea();
		pb.team = buildingToBuild2.getTeamName();
		pb.getLQ().setFullHealth(buildingToBuild2.getLQ().getFullHealth());
		pb.setPercentRemaining(buildingToBuild2.getLQ().getFullHealth());
		pb.lastValue = pb.getPercentRemaining();
		pb.pendingCost = buildingToBuild2.getCosts();
		if (Settings.yourBaseMode) {
			buildSpeedFactor = 1;
		} else {
			buildSpeedFactor = 5;
		}
		// In a testing build with instant build on, one unit of work remains and finished is set,
		// so the next act completes the building.
		if (KingsCastle.testingVersion && Settings.instantBuild) {
			pb.setPercentRemaining(1);
			pb.finished = true;
		}
		// Every instance is treated as already paid, so create succeeds without spending whenever
		// the player exists.
		pb.setCostsAlreadyPaid(true);
		return pb;
	}

	@Override
	public boolean act() {
		// finished is set only here by setFinished or by getInstance in instant test mode;
		// buildingComplete does nothing once the site is dead, so calling it on later frames adds
		// the target only once.
		if (finished) {
			buildingComplete();
		}
		// Health below 1 means the site was destroyed before completion; die also removes the
		// label.
		if (this.getLQ().getHealth() < 1) {
			die();
		}
		if (nextCheck < System.currentTimeMillis()) {
			nextCheck = System.currentTimeMillis() + 2000;
			// Delta is the work done since the last check, nominally 2000 ms. For example, 100
			// remaining with a delta of 10 gives 100 * 2000 / 10 = 20000 ms. The multiply
			// happens before the integer division.
			int delta = lastValue - percentRemaining;
			if (delta != 0) {
				int timeRem = (int) ((long) percentRemaining * 2000 / delta);
				timeRemString = UIUtil.convertToTime(timeRem);
				showTextView = true;
			}
			else {
				// No progress since the last check hides the label instead of dividing by zero.
				showTextView = false;
			}
			lastValue = percentRemaining;
		}
		return isDead();
	}
	@Override
	public void die() {
		super.die();
		removeTimer(timer);
	}

	private static void removeTimer(final TextView timer) {
		// Android view changes must run on the main thread, so the removal is posted there; once
		// the label has no parent, a later call does nothing.
		Rpg.getGame().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ViewParent parent = timer.getParent();
				if (parent != null && parent instanceof ViewGroup) {
					ViewGroup vg = (ViewGroup)parent;
					vg.removeView(timer);
				}
			}
		});
	}

	/**
	 * Draws the target building's image centered on screenRel with the half-alpha paint.
	 */
	public void paint(Graphics g, Vector screenRel) {
		if (buildingToBuild != null) {
			Image img = buildingToBuild.getImage();
			float left = screenRel.x - img.getWidthDiv2();
			float top = screenRel.y - img.getHeightDiv2();
			g.drawImage(img, left, top, alphaPaint);
		}
	}
	@Override
	public boolean create(MM objectManager) {
		// Throws IllegalStateException if the target or the location is missing.
		if (buildingToBuild == null || loc == null) {
			throw new IllegalStateException(" buildingToBuild = " + buildingToBuild + " loc = " + loc);
		}
		loadAnimation(objectManager);
		Player player = objectManager.getPlayer(team);
		boolean successute = false;
		if (player != null) {
			// Without the paid flag the target's current costs are charged, and create fails when
			// the player cannot afford them; a missing player also fails.
			if (costsAlreadyPaid) {
				successute = true;
			} else {
				pendingCost = buildingToBuild.getCosts();
				if (player.canAfford(pendingCost)) {
					player.spendCosts(pendingCost);
					successute = true;
				}
			}
		}
		return successute;
	}
	@Override
	public void finalInit(MM objectManager) {
		// hasFinalInited keeps the label from being added twice; sites of non-human teams never
		// get one.
		if (hasFinalInited == false && objectManager.isHumanTeam(this.team)) {
			objectManager.getUI().addContentViewToLevelLayer(timer, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		super.finalInit(objectManager);
	}
	@Override
	public void loadAnimation(MM objectManager) {
		Log.d(TAG, "Trying load animation for pending building. getImage()= " + getImage());
		if (buildingAnim == null) {
			// Each paint of the site's animation posts updateTimer to the UI thread, so the label
			// follows the map every frame.
			buildingAnim = new BuildingAnim(this) {
				@Override
				public void paint(Graphics g, Vector screenRel) {
					super.paint(g,  screenRel);
					Rpg.getGame().runOnUiThread(updateTimer);
				}
			};
			buildingAnim.shouldBeDrawnThroughFog = this.getBeenSeenByPlayer();
		}
		// Loaded before the offset copy below so the target's animation exists to read its offset
		// from.
		if(buildingToBuild != null) {
			buildingToBuild.loadAnimation(objectManager);
		}
		
		// Runs once: the site's animation gets the half-alpha paint and the target animation's
		// offset, so the see-through image lines up with where the finished building will be
		// drawn.
		if (false == hasSetAlphaPaint && buildingAnim != null) {
			buildingAnim.setPaint(alphaPaint);
			hasSetAlphaPaint = true;
			if (buildingToBuild != null && buildingToBuild.getBuildingAnim() != null) {
				this.buildingAnim.setOffs(buildingToBuild.getBuildingAnim().getOffs());
			}
		}
	}
	@Override
	void addAnimationToEm(Animation buildingAnim, boolean usesAlphaPaint,
			EffectsManager em) {
		em.add(buildingAnim, usesAlphaPaint);
		// The backing takes the target's size and offset and is placed behind the animation; this
		// needs buildingToBuild to be set.
		backing.setSize(buildingToBuild.backing.getSize());
		backing.setOffs(buildingToBuild.backing.getOffs());
		em.add(backing, EffectsManager.Position.Behind);
	}
	public int getPercentRemaining() {
		return percentRemaining;
	}
	public void setPercentRemaining(int percentRemaining) {
		this.percentRemaining = percentRemaining;
	}
	@Override
	public int getRemainingResources() {
		// A dead site offers no work.
		return isDead() ? 0 : getPercentRemaining();
	}
	@Override
	public int removeResources(int amount) {
		int amountToReturn = 0;
		// In instant mode nothing is subtracted and 0 is returned.
		if (instantBuildModeIsOn) {
			buildingComplete();
		}
		else {
			if (percentRemaining != 0 && buildingToBuild != null && !isDead()) {
				// When less work remains than asked, the rest is returned unscaled; otherwise the
				// amount is multiplied by buildSpeedFactor. For example, 100 remaining, amount 2,
				// factor 5 removes 10, leaving 90 and adding 10 health; 3 remaining, amount 2 also
				// removes 10, leaving -7, which the <= 0 check below treats as finished.
				if (percentRemaining < amount) {
					amountToReturn = percentRemaining;
					percentRemaining = 0;
				}
				else {
					amountToReturn = (int)(amount * buildSpeedFactor);
					percentRemaining -= amountToReturn;
					getLQ().addHealth(amountToReturn);
				}
				// Makes the next act recompute the time estimate at once.
				nextCheck = System.currentTimeMillis();
				if (percentRemaining <= 0) {
					buildingComplete();
				}
			}
		}
		return amountToReturn;
	}
	public void buildingComplete() {
		// The dead check lets completion happen at most once.
		if (!isDead()) {
			// The target takes the site's position and selection state before it enters the object
			// manager.
			buildingToBuild.setLoc(loc.x, loc.y);
			buildingToBuild.updateArea();
			buildingToBuild.setSelected(this.isSelected());
			MM.get().add(buildingToBuild);
			
			Team team = MM.get().getTeam(getTeamName());
			if (team != null) {
				team.onBuildingCompleted(buildingToBuild);
			} else {
				Log.e(TAG, "buildingComplete() && MM.get().getTeam(getTeamName())==null");
			}
			done = true;
			if (buildingAnim != null) {
				buildingAnim.setOver(true);
			}
			if (backing != null) {
				backing.setOver(true);
			}
			removeTimer(timer);
			// Collapses the area to an empty rectangle at negative coordinates before the site is
			// marked dead.
			area.set(-100, -100, -100, -100);
			this.setDead(true);
		}
	}
	public Building getBuildingToBuild() {
		return buildingToBuild;
	}
	public void setBuildingToBuild(Building bToConstruct) {
		if (bToConstruct == null) {
			throw new IllegalArgumentException("Trying to set this.buildingToBuild and buildingToBuild was null.");
		}
		this.buildingToBuild = bToConstruct;
	}
	@Override
	public synchronized void upgradeToLevel(int level) {
		if (buildingToBuild != null) {
			Building bToConstruct = buildingToBuild;
			if (level > 20) {
				level = 20;
			}
			while (bToConstruct.lq.getLevel() < level) {
				bToConstruct.upgradeLevel();
			}
		}
	}
	@Override
	public void upgradeToAge(Age age) {
		// Both the site and the target move to the new age, and the site's animation switches to
		// the target's image for that age.
		super.upgradeToAge(age);
		if (buildingToBuild != null) {
			buildingToBuild.upgradeToAge(age);
			BuildingAnim bAnim = buildingAnim;
			if (bAnim != null) {
				bAnim.setImage(buildingToBuild.getImage());
			}
		}
	}

	public static boolean isInstantBuildModeIsOn() {
		return instantBuildModeIsOn;
	}
	public static void setInstantBuildModeIsOn(boolean instantBuildModeIsOn2) {
		instantBuildModeIsOn = instantBuildModeIsOn2;
	}
	@Override
	public RectF getPerceivedArea() {
		// Both perceived areas come from the target's perceived area, or are null without a
		// target.
		return buildingToBuild != null ? buildingToBuild.getPerceivedArea() : null;
	}
	@Override
	public RectF getStaticPerceivedArea() {
		return buildingToBuild != null ? buildingToBuild.getPerceivedArea() : null;
	}
	@Override
	public Cost getCosts() {
		return pendingCost;
	}
	@Override
	public Image getImage() {
		return buildingToBuild.getImage();
	}
	@Override
	public void saveYourself(BufferedWriter fileStreamWriter) throws IOException {
		String str;
		// Your-base saves use short attribute names, coordinates divided by Rpg.getDp(), and the
		// worker count; other saves use full names and raw integer coordinates. The open and close
		// tags go on separate lines with nothing between them.
		if (Settings.savingYourBase) {
			str = "<PendingBuilding"
				+ " n=\"" + buildingToBuild.getBuildingsName().toClassLookUpString() + "\""
				+ " t=\"" + getTeamName() + "\"" 
				+ " hperc=\"" + getLQ().getHealthPercent() + "\""
				+ " x=\"" + (int)(loc.x / Rpg.getDp()) + "\""
				+ " y=\"" + (int)(loc.y / Rpg.getDp()) + "\""
				+ " cw=\"" + currWorkers + "\"" + ">";
		} else {
			str = "<PendingBuilding"
				+ " name=\"" + buildingToBuild.getBuildingsName().toClassLookUpString() + "\""
				+ " team=\"" + getTeamName() + "\""
				+ " healthPercent=\"" + getLQ().getHealthPercent() + "\""
				+ " x=\"" + loc.getIntX() + "\""
				+ " y=\"" + loc.getIntY() + "\"" + ">";
		}
		fileStreamWriter.write(str, 0, str.length());
		fileStreamWriter.newLine();
		
		str = "</PendingBuilding>";
		fileStreamWriter.write(str, 0, str.length());
		fileStreamWriter.newLine();
	}
	@Override
	public boolean isDone() {
		return done;
	}
	@Override
	public boolean isABuilding() {
		return true;
	}
	@Override
	public RT getResourceType() {
		return RT.BUILDING;
	}
	@Override
	public ImageFormatInfo getImageFormatInfo() {
		return null;
	}
	@Override
	public String toString() {
		return "PendingBuilding";
	}
	@Override
	public String getName() {
		return buildingToBuild.getName();
	}
	@Override
	public Image[] getStaticImages() {
		return null;
	}
	@Override
	public void setStaticImages(Image[] staticImages) {
	}
	@Override
	public Image getDamagedImage() {
		return null;
	}
	@Override
	public Image getDeadImage() {
		// Switches the animation back to the default paint so the dead image is not drawn
		// half-transparent; without a target the generic destroyed image is returned.
		buildingAnim.setPaint(Animation.getDefaultpaint());
		return buildingToBuild != null ? buildingToBuild.getDeadImage() : Assets.genericDestroyedBuilding;
	}
	@Override
	public boolean canLevelUp() {
		return false;
	}
	public void incCurrWorkers() {
		currWorkers++;
	}
	public void setCurrWorkers(int currWorkers) {
		this.currWorkers = currWorkers;
	}
	public int getCurrWorkers() {
		return currWorkers;
	}
	private void setCostsAlreadyPaid(boolean b) {
		this.costsAlreadyPaid  = b;
	}
	public void setFinished(boolean finished) {
		this.finished = finished;
	}
	@Override
	public void nullify() {
		// Unlike removeTimer, this detaches the label on the calling thread.
		if (timer != null) {
			ViewGroup vg = (ViewGroup) timer.getParent();
			if (vg != null) {
				vg.removeView(timer);
			}
		}
	}
	@Override
	public LivingQualities getNewLivingQualities() {
		return new LivingQualities(staticLivingQualities);
	}
	@Override
	protected LivingQualities getStaticLQ() {
		// Static qualities come from the target's current qualities, or null without a target.
		return buildingToBuild != null ? buildingToBuild.getLQ() : null;
	}
}
