/*
 * Defines a gold mine building, separate from the gold resource, that holds one garrisoned troop
 * and is mined through removeResources, which pays the requested amount plus a level bonus and
 * heals the mine by that much. Static stats whose health and regen change per age and level, a
 * fixed cost and a four-by-four perceived area are shared by all mines. The currentMiner field
 * reserves the mine for one worker, and isAvailable releases it when that worker is dead or has
 * another job. The building animation swaps between occupied and unoccupied images as the garrison
 * fills and clears.
 */
package com.melrozo.kingscastle27.livingThings.buildings;

import android.graphics.RectF;

import com.melrozo.framework.Image;
import com.melrozo.framework.implementation.Game;
import com.melrozo.kingscastle27.R;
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

public class GoldMineBuilding extends Building implements Garrison {
	// extension of Building to represent and actual Gold Mine on the map
	// rather than the resource itself
	private static final String TAG = "Gold Mine";
	private static final Buildings name = Buildings.GoldMineBuilding;
	private static final Image occupiedImage = Assets
			.loadImage(R.drawable.gold_mine_b_occupied);
	private static final Image unoccupiedImage = Assets
			.loadImage(R.drawable.gold_mine_b_unoccupied);
	/**
	 * Shared by all mines and final, so setCost leaves it unchanged.
	 */
	private static final Cost cost = new Cost(0, 1000, 1000, 0);
	// LivingQualities
	private static final LivingQualities staticLivingQualities = new LivingQualities();
	private static final RectF staticPerceivedArea;

	static {
		staticLivingQualities.setRequiresAge(Age.STONE);
		staticLivingQualities.setRequiresTcLvl(2);
		staticLivingQualities.setLevel(1);
		staticLivingQualities.setFullHealth(500);
		staticLivingQualities.setHealth(500);
		staticLivingQualities.setHpRegenAmount(1);
		staticLivingQualities.setRegenRate(4000);
		staticLivingQualities.setAge(Age.STONE);
		// Per-age and per-level changes: health rises by 50 per age and 10 per level, and regen
		// rate changes by -100 per age and -20 per level.
		staticLivingQualities.setdHealthAge(50);
		staticLivingQualities.setdHealthLvl(10);
		staticLivingQualities.setdRegenRateAge(-100);
		staticLivingQualities.setdRegenRateLvl(-20);
		staticPerceivedArea = Rpg.fourByFourArea;
	}

	@Override
	protected LivingQualities getStaticLQ() {
		return staticLivingQualities;
	}

	// LivingQualities End

	private Worker currentMiner; // to avoid more than one worker to go into the
	// same gold pile
	private final GarrisonedUnits garrison = new GarrisonedUnits(this, 1, loc);
	/**
	 * Bonus added to every gather; it starts at 1 and after each upgrade equals the new level.
	 */
	private int extraResourcesReturned = 1;

	private GoldMineBuilding(Game game) {
		super(name);
	}

	public GoldMineBuilding() {
		this(null);
	}

	public GoldMineBuilding(Vector v, Teams t) {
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
	public void upgrade() {
		super.upgrade();
		// Example: reaching level 2 sets the bonus to 2, so removeResources(3) then returns 5.
		final int lvl = lq.getLevel();
		/* Add a bonus per level here */
		extraResourcesReturned = lvl;
	}

	public int getExtraResourcesReturned() {
		return extraResourcesReturned;
	}

	@Override
	public Image getImage() {
		// Always the unoccupied image; the occupied look comes from changing buildingAnim's image
		// when a troop is added.
		return unoccupiedImage;
	}
	@Override
	public Image getDeadImage() {
		return Assets.genericDestroyedBuilding;
	}
	@Override
	public Image getIconImage() {
		// The icon shows the occupied image.
		return occupiedImage;
	}

	// LivingQuantities Start
	@Override
	public void loadImages() {
		// intentionally empty, the images are static
	}
	
	@Override
	public void addFlagToAnim(){
		// no flag is shown on this building
	}

	@Override
	public RectF getPerceivedArea() {
		return staticPerceivedArea;
	}

	public void setPerceivedSpriteArea(RectF perceivedSpriteArea) {
	}

	@Override
	public RectF getStaticPerceivedArea() {
		return staticPerceivedArea;
	}

	@Override
	public void setStaticPerceivedArea(RectF staticPercArea) {
		// dummy to force specific implementation
	}

	@Override
	public void loadPerceivedArea() {
		// dummy to override super implementation
	}

	@Override
	public Cost getCosts() {
		return cost;
	}

	public static void setCost(Cost c) {
	}

	@Override
	public LivingQualities getNewLivingQualities() {
		return new LivingQualities(staticLivingQualities);
	}

	// LivingQuantities End
	// Workable Start
	@Override
	public int getRemainingResources() {
		// Fixed value with no counter behind it, so the mine reports the same stock however much
		// is mined.
		return 10_000;
	}

	@Override
	public int removeResources(int amount) {
		// Heals the mine by the full payout: with bonus 1 and amount 4, the mine heals 5 and 5
		// gold is returned.
		takeHealing(extraResourcesReturned + amount);
		return extraResourcesReturned + amount;
	}

	@Override
	public Workable.RT getResourceType() {
		return Workable.RT.GOLD;
	}

	@Override
	public boolean isABuilding() {
		return true;
	}

	// Workable End
	public Worker getCurrentMiner() {
		return currentMiner;
	}

	public void setCurrentMiner(Worker cMiner) {
		currentMiner = cMiner;
	}

	/**
	 * Checking also clears a stale reservation. Example: once the miner switches jobs, getJob no
	 * longer returns this mine, currentMiner becomes null and true is returned.
	 */
	public boolean isAvailable() {
		boolean isAvailable = true;
		if (currentMiner != null) {
			// free the mine if the miner died or moved on to another job
			if (currentMiner.isDead()) {
				currentMiner = null;
			} else if (currentMiner.getJob() != this) {
				currentMiner = null;
			} else {
				isAvailable = false;
			}
		}
		return isAvailable;
	}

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
		boolean success = false;
		// The image changes only when the garrison accepted the troop and an animation exists;
		// when the mine is full, false is returned and the image is kept.
		if (garrison.add(troop)) {
			if (buildingAnim != null) {
				buildingAnim.setImage(occupiedImage);
			}
			success = true;
		}
		return success;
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
		getGarrisonedTroops().clear();
		// The unoccupied image is restored once the list is emptied.
		if (buildingAnim != null) {
			buildingAnim.setImage(unoccupiedImage);
		}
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
