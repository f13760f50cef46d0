/*
 * Runs a town center building: it shoots arrows at enemies, holds garrisoned units, offers units
 * to build for its owner's race and age, and changes its sprite when the team moves up an age. The
 * static block fills shared attacker and living qualities once. Each instance copies the attacker
 * qualities with its own living-quality bonuses and attaches a projectile attack. Only the
 * Vector/Teams constructor places the building, sets its team and calls initialize. Garrison calls
 * go to one GarrisonedUnits object, which is written out on save and passed to
 * DeployGarrisonButton when the building dies.
 */
package com.melrozo.kingscastle27.livingThings.buildings;

import android.graphics.RectF;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.effects.EffectsManager;
import com.melrozo.kingscastle27.effects.animations.Animation;
import com.melrozo.kingscastle27.fileIO.GarrisonSaver;
import com.melrozo.kingscastle27.gameElements.resources.Workable;
import com.melrozo.kingscastle27.livingThings.Cost;
import com.melrozo.kingscastle27.livingThings.Garrisonable;
import com.melrozo.kingscastle27.livingThings.LivingQualities;
import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.livingThings.attacks.AttackerQualities;
import com.melrozo.kingscastle27.livingThings.attacks.ProjectileAttack;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.map.level.age.Age;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.projectiles.Arrow;
import com.melrozo.kingscastle27.races.Race;
import com.melrozo.kingscastle27.teams.Player;
import com.melrozo.kingscastle27.teams.Team;
import com.melrozo.kingscastle27.teams.Teams;
import com.melrozo.kingscastle27.ui.buttons.DeployGarrisonButton;
import com.melrozo.kingscastlelib.Assets;
import com.melrozo.kingscastlelib.Rpg;
import com.melrozo.kingscastlelib.Settings;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;

public class TownCenter extends AttackingBuilding implements Garrison {
	private static final String TAG = "TownCenter";
	
	private static final String NAME="Town Center";
	private static final Buildings name = Buildings.TownCenter;
	/**
	 * Base price before any team adjustment; getCosts and getLvlUpCost build on it.
	 */
	private static final Cost cost = new Cost(800, 0, 800, 0);
	
	static Image deadImage;
	private static final AgeImages staticAgeImages = new AgeImages(R.drawable.town_center_stone, R.drawable.town_center_bronze_age,
				R.drawable.town_center_iron_age, R.drawable.town_center_iron_age, 0,0,0,0);
	private static final AttackerQualities staticAttackerQualities;
	private static final LivingQualities staticLivingQualities;
	private static RectF staticPerceivedArea;
	
	static {
		// Ranges are stored squared, and a distance scales by dp, so its square scales by dp
		// squared. For example, 300*100*dp2 equals 30000 dp², an attack range of about 173 dp.
		// Focus range (30001) sits just above it.
		float dp2 = Rpg.getDp()*Rpg.getDp();
		
		staticAttackerQualities = new AttackerQualities();
		staticAttackerQualities.setFocusRangeSquared(30001.f*dp2);
		staticAttackerQualities.setAttackRangeSquared(300*100*dp2);
		staticAttackerQualities.setDamage(30);
		staticAttackerQualities.setROF(1000);
		
		staticLivingQualities = new LivingQualities();
		staticLivingQualities.setRequiresAge(Age.STONE);
		staticLivingQualities.setRangeOfSight(300.0f);
		staticLivingQualities.setLevel(1);
		staticLivingQualities.setFullHealth(700);
		staticLivingQualities.setHealth(700);
		staticLivingQualities.setHpRegenAmount(1);
		staticLivingQualities.setRegenRate(2000);
		staticLivingQualities.setArmor(3.0f);
		
		
		staticLivingQualities.setdArmorLvl(1.0f);
		
		staticAttackerQualities.setdRangeSquaredLvl(100.f*dp2);
		staticAttackerQualities.setdDamageLvl(1);
		staticAttackerQualities.setdROFLvl(-40);
		
		staticLivingQualities.setAge(Age.STONE);
		
		staticLivingQualities.setdHealthLvl(50);
		staticLivingQualities.setdRegenRateLvl(-20);
		
		// This is a static that the setters below can replace. Every town center whose own
		// perceivedArea is still null reads whatever it currently holds.
		staticPerceivedArea = Rpg.fourByFourArea;
	}
	
	private RectF perceivedArea;
	/**
	 * This is built during field initialization, before any constructor body runs. The Vector
	 * constructor then moves the building with loc.set rather than by reassigning loc.
	 */
	private final GarrisonedUnits garrison = new GarrisonedUnits(this, loc);
	
	@Override
	protected AttackerQualities getStaticAQ() {
		return staticAttackerQualities;
	}
	
	@Override
	protected LivingQualities getStaticLQ() {
		return staticLivingQualities;
	}
	
	/**
	 * Leaves location and team unset and calls neither initialize nor setAttributes.
	 */
	public TownCenter() {
		super(name, null);
		ageImages = staticAgeImages;
		// getLQ() is read after the superclass constructor returns, so this building's bonuses go
		// into its own copy and the shared static qualities stay unchanged.
		setAQ(new AttackerQualities(staticAttackerQualities, getLQ().getBonuses()));
		getAQ().setCurrentAttack(new ProjectileAttack(this, new Arrow()));
	}
	
	/**
	 * The parameter shadows the static name field, so super receives the caller's building type
	 * rather than TownCenter.
	 */
	TownCenter(Buildings name) {
		super(name, null);
		ageImages = staticAgeImages;
		setAQ(new AttackerQualities(staticAttackerQualities, getLQ().getBonuses()));
		getAQ().setCurrentAttack(new ProjectileAttack(this, new Arrow()));
	}
	
	public TownCenter(Vector v, Teams t) {
		super(name, null);
		ageImages = staticAgeImages;
		setAQ(new AttackerQualities(staticAttackerQualities, getLQ().getBonuses()));
		getAQ().setCurrentAttack(new ProjectileAttack(this, new Arrow()));
		// Location and team are set before initialize and setAttributes run.
		loc.set(v.x, v.y);
		setTeam(t);
		initialize();
		setAttributes();
	}
	
	@Override
	public boolean act() {
		boolean isNowDead = super.act();

		// Keeps health from going below zero after super.act applies damage.
		if (lq.getHealth() < 0) {
			lq.setHealth(0);
		}

		// In yourBaseMode a town center never reports itself dead, whatever its health.
		if (Settings.yourBaseMode) {
			isNowDead = false;
		}
		
		return isNowDead;
	}
	
	@Override
	public Cost getLvlUpCost() {
		Cost costToLvlUp = null;

		if (getCosts() != null) {
			// The price grows by a factor of 1.8 per level and is truncated to an int. Level 1
			// gives 900, level 2 gives 1620 and level 3 gives 2916. The same amount fills the
			// first three cost fields.
			int costAmount = (int) (500.0 * Math.pow(1.8, lq.getLevel()));

			costToLvlUp = new Cost(costAmount, costAmount, costAmount, 0);
		}

		return costToLvlUp;
	}
	
	@Override
	void addAnimationToEm(Animation a, boolean addBacking, EffectsManager em) {
		// Ignores addBacking and always passes true, then places a size-1 backing behind the
		// animation.
		em.add(a, true);
		backing.setSize(1);
		em.add(backing, EffectsManager.Position.Behind);
	}
	
	private BuildableUnits buildableUnits;
	
	@Override
	public ArrayList<LivingThing> getBuildableUnits() {
		// buildableUnits is only filled by updateBuildableUnits, so that method must run before
		// this one.
		return buildableUnits.getBuildableUnits();
	}

	@Override
	public void updateBuildableUnits(Age age, MM objectManager) {
		// Throws IllegalStateException when the owning team has no player or that player has no
		// race.
		Player player = objectManager.getPlayer(team);

		if (player == null) {
			throw new IllegalStateException(
					"Trying to updateBuildableUnits and the player for his team is null.");
		}

		Race race = player.getRace();

		if (race == null) {
			throw new IllegalStateException(
					"Trying to updateBuildableUnits and the race for his team is null.");
		}

		buildableUnits = race.getUnitsFor(getBuildingsName(), age);
	}
	
	@Override
	public void setSelected(boolean toSelect) {
		super.setSelected(toSelect);
	}
	
	private Workable deloyToResource;
	
	@Override
	public void setDeployLoc(float x, float y) {
		// A plain map location drops any resource target.
		deloyToResource = null;
		super.setDeployLoc(x, y);
	}
	
	public Workable getDeloyToResource() {
		return deloyToResource;
	}

	public void setDeloyToResource(Workable deloyToResource) {
		this.deloyToResource = deloyToResource;
		// Calls super.setDeployLoc directly, because this class's override would clear the field
		// just set. A null resource clears the target and keeps the previous deploy location.
		if(deloyToResource!=null)
			super.setDeployLoc(deloyToResource.getLoc().x, deloyToResource.getLoc().y);
	}
	
	@Override
	public Image getDeadImage() {
		// loadImages reassigns the static deadImage to the generic destroyed-building image on
		// every call.
		loadImages();
		return deadImage;
	}
	
	@Override
	public void loadImages() {
		if (ageImages == null) {
			ageImages = staticAgeImages;
		}
		
		deadImage = Assets.genericDestroyedBuilding;
	}
	
    @Override
    public RectF getPerceivedArea() {
    	// loadPerceivedArea may fill the instance area. If it stays null, the shared static area
    	// is used.
    	loadPerceivedArea();
    	if(perceivedArea == null)
    		perceivedArea = staticPerceivedArea;
    	return perceivedArea;
    }
    
    public void setPerceivedSpriteArea(RectF staticArea) {
    	// Writes the static field, so it affects every town center, not just this one.
    	staticPerceivedArea = staticArea;
    }
    
    @Override
    public RectF getStaticPerceivedArea() {
    	return staticPerceivedArea;
    }
    @Override
    public void setStaticPerceivedArea(RectF percArea) {
    	staticPerceivedArea = percArea;
    }
	
	@Override
	public Cost getCosts() {
		// When there is a team and an MM instance, the team adjusts the base cost. Otherwise the
		// base cost is returned unchanged.
		Cost cost_temp = cost;
		
		if(team!=null) {
			MM om = MM.get();
			
			if(om!=null) {
				Team t = om.getTM().getTeam(team);
				cost_temp = t.getAdjustedCosts(getBuildingsName(), cost);
			}
		}
		
		return cost_temp;
	}

	@Override
	public LivingQualities getNewLivingQualities() {
		return new LivingQualities(staticLivingQualities);
	}

	@Override
	public void upgradeToAge(Age age) {
		super.upgradeToAge(age);
		// After super.upgradeToAge, the sprite is switched to the one for the new age and the area
		// is recomputed to match it.
		Image image = ageImages.getImageForAge(age);
		BuildingAnim ba = getBuildingAnim();
		if(ba!=null) ba.setImage(image);
		updateArea();
	}
	
	@Override
	public String toString() {
		return TAG;
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	protected void saveGarrison(BufferedWriter bw) throws IOException {
		GarrisonSaver.saveGarrison(garrison, bw);
	}
	
	@Override
	public void die() {
		super.die();
		// Runs after super.die so the building is already dead when its garrison is handed to
		// DeployGarrisonButton.
		DeployGarrisonButton.cleanOutGarrison(this);
	}
	
	@Override
	public boolean isDead() {
		return super.isDead();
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
		// Clears the list that garrison.getTroops() returns.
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
}
