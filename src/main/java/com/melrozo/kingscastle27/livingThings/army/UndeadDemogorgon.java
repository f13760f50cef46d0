/*
 * Defines a melee demon unit that wields a mace. It is built the same way as the other undead
 * melee units: shared static templates, cost and team pictures, plus attacker qualities and a
 * MeleeAttack made for each instance in init. init runs after the superclass constructor has set
 * lq.
 */
package com.melrozo.kingscastle27.livingThings.army;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.livingThings.AdvancedMeleeSoldier;
import com.melrozo.kingscastle27.livingThings.Cost;
import com.melrozo.kingscastle27.livingThings.LivingQualities;
import com.melrozo.kingscastle27.livingThings.SoldierType;
import com.melrozo.kingscastle27.livingThings.attacks.AttackerQualities;
import com.melrozo.kingscastle27.livingThings.attacks.MeleeAnimator;
import com.melrozo.kingscastle27.livingThings.attacks.MeleeAttack;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.teams.Teams;

/**
 * A demon lord in a burning cape.
 */
public class UndeadDemogorgon extends AdvancedMeleeSoldier {

	private static final LivingQualities staticLq = makeLQ(500, 8, 45, 220, 3000);
	private static final AttackerQualities staticAq = makeAQ(30, 1300, 20, 170);
	private static final Cost cost = new Cost(150, 150, 40, 3);
	/**
	 * The picture sets are listed in blue, green, orange, red, white order; getImages picks one of
	 * them by getTeamName().
	 */
	private static final TeamImages images = new TeamImages(R.drawable.skeleton_blood_demonic_fire_cape_blue,
			R.drawable.skeleton_blood_demonic_fire_cape_green, R.drawable.skeleton_blood_demonic_fire_cape_orange, R.drawable.skeleton_blood_demonic_fire_cape_red, R.drawable.skeleton_blood_demonic_fire_cape_white);

	public UndeadDemogorgon() {
		init();
	}

	/**
	 * The team goes to the superclass before init, so lq exists when init reads its bonuses. A
	 * null loc is ignored, and the superclass's location is kept.
	 */
	public UndeadDemogorgon(Vector loc, Teams team) {
		super(team);
		init();
		if (loc != null) {
			setLoc(loc);
		}
	}

	private void init() {
		setAQ(new AttackerQualities(staticAq, lq.getBonuses()));
		// Uses the Mace animation type, which UndeadMarshall also uses.
		getAQ().setCurrentAttack(new MeleeAttack(this, MeleeAnimator.MeleeTypes.Mace));
	}

	@Override
	protected LivingQualities getStaticLQ() {
		return staticLq;
	}

	@Override
	protected AttackerQualities getStaticAQ() {
		return staticAq;
	}

	@Override
	public Image[] getImages() {
		return images.get(getTeamName());
	}

	@Override
	public Cost getCosts() {
		return cost;
	}

	@Override
	public SoldierType getSoldierType() {
		return SoldierType.KNIGHT;
	}

	@Override
	public String getName() {
		return "Demogorgon";
	}
}
