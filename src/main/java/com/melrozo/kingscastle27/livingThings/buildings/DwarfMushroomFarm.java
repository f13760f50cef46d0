/*
 * Defines a garrisonable building whose stats, cost, images and perceived area are held in static
 * fields shared by every farm. Each farm keeps its own garrison, buildable-unit list and
 * perceived-area reference. Construction loads the shared age images and perceived area before
 * setAttributes runs, so upgradeToAge can later read ageImages directly. updateBuildableUnits must
 * run before getBuildableUnits returns anything but null. Every garrison call goes to one
 * GarrisonedUnits object, which is written on save and cleaned out through DeployGarrisonButton
 * when the farm dies.
 */
package com.melrozo.kingscastle27.livingThings.buildings;

import android.graphics.RectF;

import com.melrozo.framework.Image;
import com.melrozo.framework.implementation.Game;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.fileIO.GarrisonSaver;
import com.melrozo.kingscastle27.livingThings.Cost;
import com.melrozo.kingscastle27.livingThings.Garrisonable;
import com.melrozo.kingscastle27.livingThings.LivingQualities;
import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.map.level.age.Age;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.races.Race;
import com.melrozo.kingscastle27.teams.Player;
import com.melrozo.kingscastle27.teams.Teams;
import com.melrozo.kingscastle27.ui.buttons.DeployGarrisonButton;
import com.melrozo.kingscastlelib.Assets;
import com.melrozo.kingscastlelib.KingsCastle;
import com.melrozo.kingscastlelib.Rpg;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;

public class DwarfMushroomFarm extends Building implements Garrison {

	//Static fields
	static private final int stoneAgeiconId = R.drawable.dwarf_mushroom_farm_stone_age_icon;

	static private final Buildings name = Buildings.DwarfMushroomFarm;

	/**
	 * Not final: setCost swaps this object for every farm at once, and getCosts returns this same
	 * reference with no team adjustment.
	 */
	static private Cost cost =  new Cost(300, 0, 300, 100, 0);

	static private final String TAG = "Mushroom Farm";

	/**
	 * Starts as the stone age icon when the class loads; loadIconImage later replaces it with the
	 * icon for a given age, shared by all farms. deadImage stays null until loadImages runs.
	 */
	static private Image iconImage = Assets.loadImage(stoneAgeiconId), deadImage;

	static private AgeImages staticAgeImages;

	static private final LivingQualities staticLivingQualities = new LivingQualities();
	
	static {
		// Stone age, level 1 baseline that getNewLivingQualities copies from; the d-prefixed
		// setters further down hold the per-age and per-level changes.
		staticLivingQualities.setRequiresAge(Age.STONE);
		staticLivingQualities.setRequiresTcLvl(1);
		staticLivingQualities.setRangeOfSight(225);
		staticLivingQualities.setLevel(1);
		
		staticLivingQualities.setFullHealth(400);
		staticLivingQualities.setHealth(400);
		staticLivingQualities.setHpRegenAmount(2);
		staticLivingQualities.setRegenRate(4000);
	
		// Java allows assigning a static field here, before its declaration below; because that
		// declaration has no initializer, this value is kept.
		staticPerceivedArea = Rpg.twoByTwoArea;
		
		//Increases and adjustments
		staticLivingQualities.setAge(Age.STONE);
		staticLivingQualities.setdHealthAge(300);
		staticLivingQualities.setdHealthLvl(50);
		staticLivingQualities.setdRegenRateAge(-100);
		staticLivingQualities.setdRegenRateLvl(-20);
	}
	static private RectF staticPerceivedArea;
	
	@Override
	protected LivingQualities getStaticLQ() {
		return staticLivingQualities;
	}
	
	
	private BuildableUnits buildableUnits;
	
	/**
	 * Built during field initialization, after the superclass constructor, from this farm and its
	 * loc reference.
	 */
	private final GarrisonedUnits garrison = new GarrisonedUnits(this,loc);

	private RectF perceivedArea;

	
	/**
	 * Every public constructor goes through here: images and perceived area are loaded before
	 * setAttributes.
	 */
	private DwarfMushroomFarm(Game game) {
		super(name);
		setBuildingsName(name);
		loadImages();
		loadPerceivedArea();

		setAttributes();		
	}
	
	
	/************************* Constructors *******************************/
	
	
	public DwarfMushroomFarm(Vector v, Teams t) {
		// Location and team are set only after the shared setup, so setAttributes ran before they
		// were assigned.
		this(Rpg.getGame());
		setLoc(v);
		setTeam(t);
	}

	public DwarfMushroomFarm() {
		this(Rpg.getGame());
	}
	
	
	//********************** Click functions ***********************
	/**
	 * If false, the object is deselected.
	 */
	@Override
	public void setSelected(boolean b){
		super.setSelected(b);
	}

	
	

	/************************  Buildable Units  *************************/

	@Override
	public ArrayList<LivingThing> getBuildableUnits() {
		
		// Stays null until updateBuildableUnits has been called at least once.
		if (buildableUnits != null)
			return buildableUnits.getBuildableUnits();
		
		return null;
	}


	@Override
	public void updateBuildableUnits(Age age, MM manager) {
		
		// Both lookups fail with IllegalStateException instead of storing a null list. On success
		// the list is replaced by what the race offers for this building at the given age.
		Player p = manager.getPlayer(team);
		if (p == null)
			throw new IllegalStateException("Trying to updateBuildableUnits and the player for his team is null.");
		
		Race r = p.getRace();
		if (r == null)
			throw new IllegalStateException("Trying to updateBuildableUnits and the race for his team is null.");
		
		buildableUnits = r.getUnitsFor(this.getBuildingsName(),age);
	}



	/******************************* Graphics ****************************************/


	@Override
	public Image getDeadImage() {
		loadImages();
		return deadImage;
	}



	@Override
	public void loadImages() {

		// Only runs its body while ageImages is null, so every farm ends up pointing at the same
		// shared AgeImages. deadImage is static, so it is the same for all farms.
		if (ageImages == null) {
			loadStaticAgeImages();
			ageImages = staticAgeImages;
			
			deadImage = Assets.genericDestroyedBuilding;
		} 

	}


	/**
	 * Builds the shared AgeImages once. The first four ids are building images and the last four
	 * are icons, with the iron age drawables filling both the third and fourth slots.
	 */
	static private void loadStaticAgeImages() {
		if (staticAgeImages == null) {

			int ironAgeiconId = R.drawable.dwarf_mushroom_farm_iron_age_icon;
			int bronzeAgeiconId = R.drawable.dwarf_mushroom_farm_bronze_age_icon;

			int ironAgeID = R.drawable.dwarf_mushroom_farm_iron_age;
			int bronzeAgeID = R.drawable.dwarf_mushroom_farm_bronze_age;
			int stoneAgeID = R.drawable.dwarf_mushroom_farm_stone_age;

			
			staticAgeImages = new AgeImages(
					stoneAgeID, 
					bronzeAgeID, 
					ironAgeID,
					ironAgeID, 

					stoneAgeiconId, 
					bronzeAgeiconId, 
					ironAgeiconId,
					ironAgeiconId);

		}
	}

	
	

	/******************************* Perceived Area ********************************************/



	@Override
	public RectF getPerceivedArea() {
		// If the instance field is still null it takes the shared static rectangle. By default
		// every farm therefore returns the same RectF object, and changes to it affect them all.
		loadPerceivedArea();
		
		if (perceivedArea == null)
			perceivedArea = staticPerceivedArea;
		
		return perceivedArea;
	}


	/**
	 * Instance method that writes the static field, so it changes the area for every farm. A farm
	 * that already took the old reference in getPerceivedArea keeps it.
	 */
	public void setPerceivedSpriteArea(RectF perceivedSpriteArea) {
		DwarfMushroomFarm.staticPerceivedArea = perceivedSpriteArea;
	}


	@Override
	public RectF getStaticPerceivedArea() {
		return staticPerceivedArea;
	}
	
	@Override
	public void setStaticPerceivedArea(RectF staticPercArea) {
		staticPerceivedArea = staticPercArea;
	}

	
	
	/*************************** Costs *************************/

	@Override
	public Cost getCosts() {
		return cost;
	}
	
	static public void setCost(Cost cost) {
		DwarfMushroomFarm.cost = cost;
	}


	/*********************** Misc ***********************/
	
	@Override
	public LivingQualities getNewLivingQualities() {
		// Each call builds a separate LivingQualities from the static template.
		return new LivingQualities(staticLivingQualities);
	}
	
	
	//Upgrades to stages of your age
	@Override
	public void upgradeToAge(Age age) {
		// super runs first, then the icon. The icon is static and shared, so only the local
		// player's farms update it; an enemy farm reaching a new age would otherwise change the
		// player's icon.
		super.upgradeToAge(age);
		
		if (team == KingsCastle.player.getTeamName()) {
			loadIconImage(age);
		}
		
		// ageImages was set by loadImages in the constructor. The animation may not exist yet,
		// hence the null check, and updateArea is called after the image swap.
		Image image = ageImages.getImageForAge(age);
		
		BuildingAnim anim = this.getBuildingAnim();
		if (anim != null) 
			anim.setImage(image);
		
		updateArea();
	}
	
	@Override
	public Image getIconImage() {
		return iconImage;
	}
	
	public void setIconImage(Image iconImage) {
		DwarfMushroomFarm.iconImage = iconImage;
	}
	
	@Override
	public String toString() {
		return TAG;
	}

	@Override
	public String getName() {
		return TAG;
	}
	
	/**
	 * Makes sure the shared AgeImages exist before reading the icon, so this works before any farm
	 * is built.
	 */
	static public void loadIconImage(Age age) {
		loadStaticAgeImages();
		iconImage = staticAgeImages.getIconImageForAge(age);
	}
	
	
	/****************************  Garrisoning stuff  ***********************************/
	/**
	 * Writes out the info for the garrison occupants. 
	 * 
	 * @param b
	 * @throws IOException
	 */
	@Override
	protected void saveGarrison(BufferedWriter b) throws IOException {
		// Writes the occupants through GarrisonSaver to the same writer as the rest of the
		// building.
		GarrisonSaver.saveGarrison(garrison,b);
	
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
		// Empties the list returned by getTroops in place rather than calling a GarrisonedUnits
		// method.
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
	
	
	/*********************  Die *********************/
	@Override
	public void die() {
		// Base death handling runs first, then DeployGarrisonButton cleans out the garrison.
		super.die();
		
		DeployGarrisonButton.cleanOutGarrison(this);
	}



	
	
}
