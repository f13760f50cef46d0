package com.melrozo.kingscastle27.livingThings.buildings;

import com.melrozo.framework.Image;
import com.melrozo.framework.WtfException;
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

public class DwarfTownCenter extends TownCenter {


	static private final int stoneAgeiconId = 0;
	//Static fields
	static private final Buildings name = Buildings.DwarfTownCenter;

	static private final Cost cost =  new Cost(800, 0, 800, 800, 0);

	static private final String TAG = "Town Center";

	static private final AgeImages staticAgeImages = null;

	static private final AttackerQualities staticAttackerQualities = null;

	static private final LivingQualities staticLivingQualities = null;
	
	static {
		// Not implemented yet: class initialization always fails
		if (true) {
			throw new WtfException("This code is not implemented atm");
		}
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
		
		ageImages = staticAgeImages;

		//Set an attacker qualities with your changes on top
		setAQ(new AttackerQualities(staticAttackerQualities, getLQ().getBonuses()));
		getAQ().setCurrentAttack(new ProjectileAttack(this, new Arrow()));

		// The location is set before initialize and setAttributes run.
		loc.set(x, y);
		initialize();
		setAttributes();
	}

	/************************* Constructors *******************************/

	public DwarfTownCenter(Vector v, Teams t) {
		this(v.x,v.y);
		setTeam(t);
	}
	
	public DwarfTownCenter() {
		// Unlike the private constructor, this one does not set the location or call initialize
		// and setAttributes.
		super(name);

		ageImages = staticAgeImages;

		//Set an attacker qualities with your changes on top
		setAQ(new AttackerQualities(staticAttackerQualities, getLQ().getBonuses()));
		getAQ().setCurrentAttack(new ProjectileAttack(this, new Arrow()));
	}

	/******************************* Graphics ****************************************/

	@Override
	public void loadImages() {
			deadImage = Assets.genericDestroyedBuilding;
	}


	/*************************** Costs *************************/

	@Override
	public Cost getCosts() {
		// With a team and a live manager, the team's adjusted price is returned; otherwise the
		// base cost is returned unchanged.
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
		super.upgradeToAge(age);

		Image image = ageImages.getImageForAge(age);

		BuildingAnim anim = this.getBuildingAnim();
		// The image swap is skipped while no animation exists; the area is still updated.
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
		// Only garrisoned troops that are LivingThings are registered with the manager; other
		// Garrisonables are skipped.
		for(Garrisonable g : getGarrisonedTroops()) {
			if (g instanceof LivingThing) {
				manager.add((LivingThing) g);
			}
		}
	}

}
