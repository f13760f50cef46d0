/*
 * Defines a food building that holds one garrisoned troop and that workers gather from. Class-wide
 * stats, cost and a two-by-two perceived area are set once in static fields, and each new Farm
 * gets its stats from getNewLivingQualities. Gathering goes through removeResources, which pays
 * out the requested amount plus a level bonus and heals the farm by the same amount; upgrade
 * raises that bonus. Garrison calls are handed to a GarrisonedUnits instance, and on death the
 * garrison is cleaned out after the base class has handled the death.
 */
package com.melrozo.kingscastle27.livingThings.buildings;

import android.graphics.RectF;

import com.melrozo.framework.Image;
import com.melrozo.framework.implementation.Game;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.effects.EffectsManager;
import com.melrozo.kingscastle27.effects.animations.Animation;
import com.melrozo.kingscastle27.fileIO.GarrisonSaver;
import com.melrozo.kingscastle27.gameElements.resources.Workable;
import com.melrozo.kingscastle27.livingThings.Cost;
import com.melrozo.kingscastle27.livingThings.Garrisonable;
import com.melrozo.kingscastle27.livingThings.LivingQualities;
import com.melrozo.kingscastle27.livingThings.army.Worker;
import com.melrozo.kingscastle27.map.level.age.Age;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.teams.Teams;
import com.melrozo.kingscastle27.ui.buttons.DeployGarrisonButton;
import com.melrozo.kingscastlelib.Assets;
import com.melrozo.kingscastlelib.Rpg;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;

public class Farm extends Building implements Workable, Garrison {

	private static final String TAG = "Farm";
	private static final Buildings name = Buildings.Farm;
	private static final Image image = Assets.loadImage(R.drawable.farm);
	/**
	 * Shared by all farms and replaced through setCost, so a new value applies to every farm that
	 * calls getCosts afterwards.
	 */
	private static Cost cost = new Cost(500, 0, 500, 0);
	// LivingQualities
	private static final LivingQualities staticLivingQualities = new LivingQualities();
	private static RectF staticPerceivedArea;

	static {
		staticLivingQualities.setRequiresAge(Age.STONE);
		staticLivingQualities.setRequiresTcLvl(1);
		staticLivingQualities.setLevel(1);
		staticLivingQualities.setFullHealth(100);
		staticLivingQualities.setHealth(100);
		staticLivingQualities.setHpRegenAmount(1);
		staticLivingQualities.setRegenRate(4000);
		staticLivingQualities.setAge(Age.STONE);
		staticLivingQualities.setdHealthAge(0);
		staticLivingQualities.setdHealthLvl(20);
		// Both perceived-area getters of every farm return this one RectF object, so a change made
		// to it through one farm shows on all of them.
		staticPerceivedArea = Rpg.twoByTwoArea;
	}

	@Override
	protected LivingQualities getStaticLQ() {
		return staticLivingQualities;
	}

	// LivingQualities End
	private final GarrisonedUnits garrison = new GarrisonedUnits(this, 1, loc);
	/**
	 * Bonus added to every gather; it starts at 1 and after each upgrade equals the new level.
	 */
	private int extraResourcesReturned = 1;

	private Farm(Game game) {
		super(name);

	}

	public Farm() {
		this(null);
	}

	public Farm(Vector v, Teams t) {
		this(null);
		setTeam(t);
		setLoc(v);
	}

	@Override
	protected void adjustBackingForAge(Age age) {
		/* Set appropriate age here */
		backing.setType(0);
	}
	
	@Override
	public void upgrade(){
		super.upgrade();
		// Example: upgrading to level 3 sets the bonus to 3, so a later removeResources(5) returns
		// 8.
		final int lvl = lq.getLevel();
		/*Add a bonus per level here*/
		extraResourcesReturned = lvl;
	}

	public int getExtraResourcesReturned() {
		return extraResourcesReturned;
	}

	@Override
	public Image getImage() {
		// loadImages is called on every request before the shared static image is returned.
		loadImages();
		return image;
	}

	@Override
	public Image getDeadImage() {
		return Assets.genericDestroyedBuilding;
	}

	@Override
	void addAnimationToEm(Animation a, boolean sorted, EffectsManager em) {
		// The backing size is set to 3 before the base class adds the animation, so the backing
		// already has that size when it is registered.
		backing.setSize(3);
		super.addAnimationToEm(a, sorted, em);
	}

	//LivingQualities Start

	@Override
	public void loadPerceivedArea() {
		// intentionally empty, the perceived area is static
	}

	@Override
	public RectF getPerceivedArea() {
		return staticPerceivedArea;
	}

	public void setPerceivedSpriteArea(RectF perceivedSpriteArea) {
		// dummy method to implement interface
	}

	@Override
	public RectF getStaticPerceivedArea() {
		return staticPerceivedArea;
	}

	@Override
	public void setStaticPerceivedArea(RectF staticPercArea) {
		// dummy method to implement interface
	}

	@Override
	public Cost getCosts() {
		return cost;
	}

	public static void setCost(Cost cost) {
		Farm.cost = cost;
	}

	@Override
	public LivingQualities getNewLivingQualities() {
		// Hands the shared template to the LivingQualities constructor, whereas getStaticLQ
		// returns the template object itself.
		return new LivingQualities(staticLivingQualities);
	}

	// LivingQualities End

	// Workable Start

	@Override
	public int getRemainingResources() {
		// Fixed value with no counter behind it, so the farm reports the same stock however much
		// is gathered.
		return 10_000;
	}

	@Override
	public int removeResources(int amount) {
		// Heals the farm by the full payout: with bonus 1 and amount 4, the farm heals 5 and 5
		// food is returned.
		takeHealing(extraResourcesReturned + amount);
		return extraResourcesReturned + amount;
	}

	@Override
	public com.melrozo.kingscastle27.gameElements.resources.Workable.RT getResourceType() {
		return RT.FOOD;
	}

	@Override
	public boolean isABuilding() {
		return true;
	}

	@Override
	public Image getIconImage() {
		// dummy method to implement interface
		return null;
	}

	public void setIconImage(Image iconImage) {
		// dummy method to implement interface
	}

	// Workable End

	// To String Start

	@Override
	public String toString() {
		return TAG;
	}

	@Override
	public String getName() {
		return TAG;
	}

	// ToString End

	// Garrison Start

	@Override
	protected void saveGarrison(BufferedWriter b) throws IOException {
		GarrisonSaver.saveGarrison(garrison, b);
	}

	@Override
	public ArrayList<Garrisonable> getGarrisonedTroops() {
		return garrison.getTroops();
	}

	@Override
	public void setGarrisonedTroops(ArrayList<Garrisonable> troops) {
		garrison.setTroops(troops);
	}

	@Override
	public boolean addTroopToGarrison(Garrisonable troop) {
		return garrison.add(troop);
	}

	@Override
	public void clearGarrison() {
		// Workers have their resource type reset and their job and paths cleared before the list
		// is emptied; other troop types are only dropped from the list.
		for (final Garrisonable lt : getGarrisonedTroops()) {
			if (lt instanceof Worker) {
				final Worker w = (Worker) lt;
				w.setResourceType(null);
				w.clearJobAndPaths();
			}
		}
		// Empties the list held inside the GarrisonedUnits object, since getGarrisonedTroops
		// returns that very list.
		getGarrisonedTroops().clear();
	}

	@Override
	public boolean isFull() {
		return garrison.isFull();
	}

	@Override
	public GarrisonedUnits getGarrisonedUnitsObject() {
		return garrison;
	}

	@Override
	public void onGarrisonMoved() {
		garrison.onGarrisonMoved();
	}

	// Garrison End

	// Death start

	@Override
	public void die() {
		// Base death handling runs first, then the garrison is emptied through the deploy button
		// helper.
		super.die();
		DeployGarrisonButton.cleanOutGarrison(this);
	}

	// Death End

}
