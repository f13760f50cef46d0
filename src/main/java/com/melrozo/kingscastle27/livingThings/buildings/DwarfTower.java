/*
 * Defines a garrisonable tower that attacks with arrow projectiles. Its attack and health stats
 * are static templates built once in the static initializer, with ranges scaled by screen density
 * squared. Each tower builds its own AttackerQualities from that template plus its LivingQualities
 * bonuses. Images, icon and damage offsets load lazily into static fields on first use, so all
 * towers share them; this lets the no-argument constructor leave image and area loading to the
 * getters. Garrison calls go to a per-tower GarrisonedUnits that is saved with the building and
 * cleaned out on death.
 */
package com.melrozo.kingscastle27.livingThings.buildings;

import android.graphics.RectF;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.fileIO.GarrisonSaver;
import com.melrozo.kingscastle27.livingThings.Cost;
import com.melrozo.kingscastle27.livingThings.Garrisonable;
import com.melrozo.kingscastle27.livingThings.LivingQualities;
import com.melrozo.kingscastle27.livingThings.attacks.AttackerQualities;
import com.melrozo.kingscastle27.livingThings.attacks.ProjectileAttack;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.map.level.age.Age;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.projectiles.Arrow;
import com.melrozo.kingscastle27.teams.Teams;
import com.melrozo.kingscastle27.ui.buttons.DeployGarrisonButton;
import com.melrozo.kingscastlelib.Assets;
import com.melrozo.kingscastlelib.Rpg;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;

public class DwarfTower extends AttackingBuilding implements Garrison {
	private static final String TAG = "DwarfTower";
	static private final Buildings name = Buildings.DwarfTower;
	static private final String NAME = "Dwarf Tower";

	/**
	 * Filled together by loadImages. The damaged image is the same picture as the normal one, and
	 * getIconImage falls back to that picture too.
	 */
	static private Image iconImage, image, damagedImage, deadImage;

	/**
	 * Replaced by Rpg.guardTowerArea in the static block below, which runs after this initializer.
	 */
	static private RectF staticPerceivedArea = new RectF();


	/**
	 * Final and returned unchanged by getCosts, so every tower reports the same cost object.
	 */
	static private final Cost cost = new Cost(1000, 0, 500, 0);

	private final GarrisonedUnits garrison = new GarrisonedUnits(this,loc);

	
	/************** Static Qualities ****************/
	static private final AttackerQualities staticAttackerQualities;

	static private final LivingQualities staticLivingQualities;

	static {
		// Ranges are stored squared, so they scale by dp squared. With dp 1.5 the factor is 2.25
		// and 36000 becomes 81000, a linear range of about 285 pixels instead of about 190.
		float spDp = Rpg.getDpSquared();

		staticAttackerQualities = new AttackerQualities();
		staticAttackerQualities.setFocusRangeSquared(36000*spDp);
		staticAttackerQualities.setAttackRangeSquared(36000*spDp);
		staticAttackerQualities.setDamage(48);
		staticAttackerQualities.setROF(600);
		
		staticLivingQualities = new LivingQualities();
		staticLivingQualities.setRequiresAge(Age.STONE);
		staticLivingQualities.setRequiresTcLvl(1);
		staticLivingQualities.setLevel(1);
		
		staticLivingQualities.setFullHealth(1200);
		staticLivingQualities.setHealth(1200);
		staticLivingQualities.setFullMana(125);
		staticLivingQualities.setMana(125);
		staticLivingQualities.setHpRegenAmount(1);
		staticLivingQualities.setRegenRate(2000);
		
		//Level Adjustments
		staticAttackerQualities.setdDamageAge(4);
		staticAttackerQualities.setdDamageLvl(1);
		staticAttackerQualities.setdROFAge(-100);
		staticAttackerQualities.setdROFLvl(-20);
		// The per-age and per-level range changes are squared values as well, so they get the same
		// dp squared factor.
		staticAttackerQualities.setdRangeSquaredAge(-3000*spDp);
		staticAttackerQualities.setdRangeSquaredLvl(-100*spDp);

		//Age Adjustments
		staticLivingQualities.setAge(Age.STONE);
		staticLivingQualities.setdHealthAge(300);
		staticLivingQualities.setdHealthLvl(50);
		staticLivingQualities.setdRegenRateAge(-100);
		staticLivingQualities.setdRegenRateLvl(-20);
		
	
		staticPerceivedArea = Rpg.guardTowerArea;

	}

	/************** Attacker Qualities *****************/
	@Override
	protected AttackerQualities getStaticAQ() {
		return staticAttackerQualities;
	}

	/************* Living Qualities *******************/
	@Override
	protected LivingQualities getStaticLQ() {
		return staticLivingQualities;
	}

	
	/************ costructors ******************/
	public DwarfTower() {
		// Passes a null team. Location, images and perceived area are not set here; the getters
		// load images and area lazily.
		super(name, null);
		setAQ(new AttackerQualities(staticAttackerQualities, getLQ().getBonuses()));
		getAQ().setCurrentAttack(new ProjectileAttack(this, new Arrow()));
	}
	
	
	public DwarfTower(Vector v, Teams t) {
		// setTeam runs again after super already received the team. The location is set before the
		// perceived area and images are loaded.
		super(name, t);
		setAQ(new AttackerQualities(staticAttackerQualities, getLQ().getBonuses()));
		getAQ().setCurrentAttack(new ProjectileAttack(this, new Arrow()));
		
		setTeam(t);
		setLoc(v);
		loadPerceivedArea();
		loadImages();
	}

	
	/***************************** Animations **********************************/

	@Override
	public void loadAnimation(MM manager) {

		// Recorded before super may create the animation. The sixteen-dp vertical offset is then
		// set only on the call that created it, not on later calls.
		boolean hadNoAnimation = buildingAnim == null;

		super.loadAnimation(manager);

		if (buildingAnim != null && hadNoAnimation) {
			buildingAnim.setOffs(0,-Rpg.sixTeenDp);
		}
	}


	/************************ Getting hit offsets ***************************/
	static private ArrayList<Vector> staticDamageOffsets;

	/**
	 * Replaces the shared static list with four new random points. x is in (-5dp, 0] for the first
	 * two and [0, 5dp) for the last two, and y is in [-15dp, 15dp) for all of them; with dp 2 the
	 * y range is [-30, 30).
	 */
	void loadDamageOffsets() {

		float dp = Rpg.getDp();

		staticDamageOffsets = new ArrayList<Vector>();

		staticDamageOffsets.add(new Vector(-5*Math.random()*dp,-15*dp+30*Math.random()*dp));
		staticDamageOffsets.add(new Vector(-5*Math.random()*dp,-15*dp+30*Math.random()*dp));
		staticDamageOffsets.add(new Vector(5*Math.random()*dp,-15*dp+30*Math.random()*dp));
		staticDamageOffsets.add(new Vector(5*Math.random()*dp,-15*dp+30*Math.random()*dp));
	}

	@Override
	public ArrayList<Vector> getDamageOffsets() {

		// Generated once for the whole class, so every tower uses the same random offsets.
		if (staticDamageOffsets == null) {
			loadDamageOffsets();
		}

		return staticDamageOffsets;
	}
	
	/************************* Graphics stuff *****************************/

	@Override
	public Image getImage() {
		loadImages();
		return image;
	}

	@Override
	public Image getDamagedImage() {
		loadImages();
		return damagedImage;
	}

	
	@Override
	public Image getDeadImage() {
		loadImages();
		return deadImage;
	}
	
	
	@Override
	public void loadImages() {
		// Reloads all three if any one is missing. The damaged image reuses the normal tower
		// image, and the dead image is the generic destroyed building.
		if (image == null || damagedImage == null || deadImage == null) {
			image = Assets.loadImage(R.drawable.round_tower);
			damagedImage = image;
			deadImage = Assets.genericDestroyedBuilding;
		}

	}

	
	/****************************** Perceived Area ************************************/
	
	@Override
	public RectF getPerceivedArea() {

		// Always returns the shared static rectangle, so a change to it affects every tower.
		loadPerceivedArea();
		return staticPerceivedArea;
	}

	
	/**
	 * Writes the static field, so the new area applies to all towers.
	 */
	public void setPerceivedSpriteArea(RectF perceivedSpriteArea) {
		DwarfTower.staticPerceivedArea = perceivedSpriteArea;
		
	}
	
	
	
	@Override
	public RectF getStaticPerceivedArea() {
		return staticPerceivedArea;
	}
	
	
	@Override
	public void setStaticPerceivedArea(RectF staticPercArea) {
		staticPerceivedArea = staticPercArea;
	}
	
	
	
	/**************************  Building Costs  ************************************/

	@Override
	public Cost getCosts()  { 
		return cost;
	}

	@Override
	public LivingQualities getNewLivingQualities() {
		return new LivingQualities(staticLivingQualities);
	}
	
	
	/***************************** Icon Image **************************/
	@Override
	public Image getIconImage() {
		// On first use the tower image itself becomes the icon, with images loaded first if
		// needed.
		if (iconImage == null) {
			loadImages();
			setIconImage(image);
		}
		return iconImage;
	}
	
	private static void setIconImage(Image ii) {
		DwarfTower.iconImage = ii;
	}


	@Override
	public String toString() {
		return TAG;
	}

	/**
	 * Differs from toString: this returns the spaced display name, while toString returns the tag.
	 */
	@Override
	public String getName() {
		return NAME;
	}
	
	
	/************************ Garrison stuff **********************************************************/

	@Override
	protected void saveGarrison(BufferedWriter b) throws IOException {
		// Saves the occupants through GarrisonSaver into the same writer as the building.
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
		// Clears the list returned by getTroops in place.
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
