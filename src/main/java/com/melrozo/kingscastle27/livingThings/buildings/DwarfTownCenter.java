/*
 * Defines an arrow-shooting town center on top of TownCenter, with static attack and health
 * templates set once when the class loads. Every instance shares one AgeImages set and builds its
 * own AttackerQualities from the template plus its LivingQualities bonuses. The positioned
 * constructor also sets the location and runs initialize and setAttributes, which the no-argument
 * constructor skips. Costs are adjusted per team when a team and manager exist, and finalInit
 * registers garrisoned living things with the manager.
 */
package com.melrozo.kingscastle27.livingThings.buildings;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.R;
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
import com.melrozo.kingscastle27.teams.Team;
import com.melrozo.kingscastle27.teams.Teams;
import com.melrozo.kingscastlelib.Assets;
import com.melrozo.kingscastlelib.Rpg;

public class DwarfTownCenter extends TownCenter {


	static private final int stoneAgeiconId = 0;
	//Static fields
	static private final Buildings name = Buildings.DwarfTownCenter;

	/**
	 * Base cost. getCosts returns it unchanged only when there is no team or no manager.
	 */
	static private final Cost cost =  new Cost(800, 0, 800, 800, 0);

	static private final String TAG = "Town Center";

	/**
	 * Building images for four age slots, with the iron age drawable in both the third and fourth.
	 */
	static private final AgeImages staticAgeImages = new AgeImages(R.drawable.town_center_stone,
			R.drawable.town_center_bronze_age, R.drawable.town_center_iron_age,
			R.drawable.town_center_iron_age, 0, 0, 0, 0);

	static private final AttackerQualities staticAttackerQualities;

	static private final LivingQualities staticLivingQualities;
	
	static {
		// Squared ranges scale by dp squared: at dp 2, 30000 becomes 120000, a linear range of
		// about 346 pixels.
		float dp2 = Rpg.getDpSquared();

		staticAttackerQualities = new AttackerQualities();
		staticAttackerQualities.setFocusRangeSquared(30000 * dp2);
		staticAttackerQualities.setAttackRangeSquared(30000 * dp2);
		staticAttackerQualities.setDamage(25);
		staticAttackerQualities.setROF(600);

		staticLivingQualities = new LivingQualities();
		staticLivingQualities.setRequiresAge(Age.STONE);
		staticLivingQualities.setRequiresTcLvl(1);
		staticLivingQualities.setRangeOfSight(250f);
		staticLivingQualities.setLevel(1);
		staticLivingQualities.setFullHealth(700);
		staticLivingQualities.setHealth(700);
		staticLivingQualities.setHpRegenAmount(1);
		staticLivingQualities.setRegenRate(2000);

		staticAttackerQualities.setdDamageAge(4);
		staticAttackerQualities.setdDamageLvl(1);
		staticAttackerQualities.setdROFAge(-100);
		staticAttackerQualities.setdROFLvl(-20);
		staticAttackerQualities.setdRangeSquaredAge(-3000 * dp2);
		staticAttackerQualities.setdRangeSquaredLvl(-100 * dp2);

		staticLivingQualities.setAge(Age.STONE);
		staticLivingQualities.setdHealthAge(300);
		staticLivingQualities.setdHealthLvl(50);
		staticLivingQualities.setdRegenRateAge(-100);
		staticLivingQualities.setdRegenRateLvl(-20);
	}
	
	@Override
	protected AttackerQualities getStaticAQ() {
		return staticAttackerQualities;
	}
	
	@Override
	protected LivingQualities getStaticLQ() {
		return staticLivingQualities;
	}

	private DwarfTownCenter(float x, float y) {
		super(name);
		
		// ageImages is assigned first so upgradeToAge can read from it. The attack qualities come
		// from the static template plus this instance's bonuses.
		ageImages = staticAgeImages;

		//Set an attacker qualities with your changes on top
		setAQ(new AttackerQualities(staticAttackerQualities, getLQ().getBonuses()));
		getAQ().setCurrentAttack(new ProjectileAttack(this, new Arrow()));

		// Position is written straight into loc before initialize and setAttributes run.
		loc.set(x, y);
		initialize();
		setAttributes();
	}

	/************************* Constructors *******************************/

	public DwarfTownCenter(Vector v, Teams t) {
		// Team is set last, after initialize and setAttributes have already run.
		this(v.x,v.y);
		setTeam(t);
	}
	
	public DwarfTownCenter() {
		// Same setup as the positioned constructor, but loc is left alone and initialize and
		// setAttributes are not called.
		super(name);

		ageImages = staticAgeImages;

		//Set an attacker qualities with your changes on top
		setAQ(new AttackerQualities(staticAttackerQualities, getLQ().getBonuses()));
		getAQ().setCurrentAttack(new ProjectileAttack(this, new Arrow()));
	}

	/******************************* Graphics ****************************************/

	@Override
	public void loadImages() {
			// Only the dead image is loaded here; the age images come from the shared AgeImages.
			deadImage = Assets.genericDestroyedBuilding;
	}


	/*************************** Costs *************************/

	@Override
	public Cost getCosts() {
		// The team-adjusted cost needs both a team and a manager. For example, a town center whose
		// team is null gets the base 800, 0, 800, 800, 0.
		if (team != null) {
			MM manager = MM.get();

			if (manager != null) {
				Team t = manager.getTM().getTeam(team);

				return t.getAdjustedCosts(getBuildingsName(), cost);
			}
		}
		return cost;
	}


	/*********************** Misc ***********************/

	@Override
	public LivingQualities getNewLivingQualities() {
		return new LivingQualities(staticLivingQualities);
	}



	/**
	 * Upgrades to stages of your age
	 */
	@Override
	public void upgradeToAge(Age age) {
		// super runs first, then the new age image goes onto the animation if one exists, then
		// updateArea is called.
		super.upgradeToAge(age);

		Image image = ageImages.getImageForAge(age);

		BuildingAnim anim = this.getBuildingAnim();
		if (anim != null) 
			anim.setImage(image);

		updateArea();
	}


	@Override
	public String toString() {
		return TAG;
	}

	@Override
	public String getName() {
		return TAG;
	}

	@Override
	public void finalInit(MM manager) {
		// Only garrisoned troops that are LivingThings are added to the manager; any others are
		// skipped.
		for(Garrisonable g : getGarrisonedTroops()) {
			if (g instanceof LivingThing) {
				manager.add((LivingThing) g);
			}
		}
	}

}
