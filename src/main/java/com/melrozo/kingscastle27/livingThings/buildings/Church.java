/*
 * Trains units, and the list of those units comes from the owning team's race for a given age.
 * updateBuildableUnits finds the team's player through MM and replaces the list on every call, so
 * getBuildableUnits returns null until it first runs. Each age has its own picture from AgeImages.
 * upgradeToAge swaps the drawn image and then recomputes the area.
 */
package com.melrozo.kingscastle27.livingThings.buildings;

import android.graphics.RectF;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.livingThings.Cost;
import com.melrozo.kingscastle27.livingThings.LivingQualities;
import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.map.level.age.Age;
import com.melrozo.kingscastle27.races.Race;
import com.melrozo.kingscastle27.teams.Player;
import com.melrozo.kingscastlelib.Rpg;

import java.util.ArrayList;

/**
 * Trains the units its race makes in a church (healers and mages), as Barracks does for soldiers.
 */
public class Church extends Building {
	private static final String TAG = "Church";
	private static final Buildings name = Buildings.Church;
	private static final Cost cost = new Cost(1000, 0, 1000, 0);
	/**
	 * Three pictures cover four ages, with the iron picture reused for the fourth; the last four
	 * ids are 0.
	 */
	private static final AgeImages staticAgeImages = new AgeImages(R.drawable.church_stone_age,
			R.drawable.church_bronze_age, R.drawable.church_iron_age, R.drawable.church_iron_age, 0, 0,
			0, 0);
	/**
	 * This is a shared template, and getNewLivingQualities hands each church its own copy.
	 */
	private static final LivingQualities staticLivingQualities = new LivingQualities();
	/**
	 * This is not final: setStaticPerceivedArea changes it for every church.
	 */
	private static RectF staticPerceivedArea = Rpg.fourByFourArea;
	private BuildableUnits buildableUnits;

	static {
		staticLivingQualities.setRequiresAge(Age.STONE);
		staticLivingQualities.setRequiresTcLvl(3);
		staticLivingQualities.setRangeOfSight(300);
		staticLivingQualities.setLevel(1);
		staticLivingQualities.setFullHealth(600);
		staticLivingQualities.setHealth(600);
		staticLivingQualities.setHpRegenAmount(1);
		staticLivingQualities.setRegenRate(4000);
		staticLivingQualities.setArmor(3);
		staticLivingQualities.setdArmorLvl(2);
		staticLivingQualities.setAge(Age.STONE);
		staticLivingQualities.setdHealthLvl(50);
	}

	public Church() {
		super(name);
		ageImages = staticAgeImages;
	}

	@Override
	protected LivingQualities getStaticLQ() {
		return staticLivingQualities;
	}

	@Override
	public LivingQualities getNewLivingQualities() {
		return new LivingQualities(staticLivingQualities);
	}

	@Override
	public ArrayList<LivingThing> getBuildableUnits() {
		return buildableUnits == null ? null : buildableUnits.getBuildableUnits();
	}

	/**
	 * Needs a player for this team with a race.
	 */
	@Override
	public void updateBuildableUnits(Age a, MM mm) {
		// mm must not be null. A missing player or race throws instead of leaving the old list in
		// place.
		Player p = mm.getPlayer(team);
		if (p == null)
			throw new IllegalStateException("Trying to updateBuildableUnits and the player for his team is null.");
		Race race = p.getRace();
		if (race == null)
			throw new IllegalStateException("Trying to updateBuildableUnits and the race for his team is null.");
		// The lookup uses getBuildingsName, so a kind sharing this class gets the units its race
		// lists for that name.
		buildableUnits = race.getUnitsFor(getBuildingsName(), a);
	}

	@Override
	public void upgradeToAge(Age age) {
		// Runs the base upgrade first, then points the animation at the picture for the new age.
		super.upgradeToAge(age);
		BuildingAnim ba = getBuildingAnim();
		// With no animation yet, only the area is updated.
		if (ba != null) {
			ba.setImage(ageImages.getImageForAge(age));
		}
		updateArea();
	}

	@Override
	public Image getIconImage() {
		return getImage();
	}

	@Override
	public void loadPerceivedArea() {
	}

	@Override
	public RectF getPerceivedArea() {
		return staticPerceivedArea;
	}

	@Override
	public RectF getStaticPerceivedArea() {
		return staticPerceivedArea;
	}

	@Override
	public void setStaticPerceivedArea(RectF staticPercArea) {
		staticPerceivedArea = staticPercArea;
	}

	@Override
	public Cost getCosts() {
		return cost;
	}

	@Override
	public String toString() {
		return TAG;
	}

	@Override
	public String getName() {
		return TAG;
	}
}
