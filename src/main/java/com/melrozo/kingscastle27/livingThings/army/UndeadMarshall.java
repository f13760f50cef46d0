/*
 * Defines a basic armoured melee unit with a mace that derives from MediumMeleeSoldier. Its stat
 * templates, cost and team pictures are static and shared by every instance. Each instance gets
 * its own attacker qualities and MeleeAttack in init, which runs after the superclass constructor
 * so that lq is already set.
 */
package com.melrozo.kingscastle27.livingThings.army;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.livingThings.Cost;
import com.melrozo.kingscastle27.livingThings.LivingQualities;
import com.melrozo.kingscastle27.livingThings.MediumMeleeSoldier;
import com.melrozo.kingscastle27.livingThings.SoldierType;
import com.melrozo.kingscastle27.livingThings.attacks.AttackerQualities;
import com.melrozo.kingscastle27.livingThings.attacks.MeleeAnimator;
import com.melrozo.kingscastle27.livingThings.attacks.MeleeAttack;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.teams.Teams;

/**
 * An armoured undead soldier with a mace.
 */
public class UndeadMarshall extends MediumMeleeSoldier {

	private static final LivingQualities staticLq = makeLQ(160, 4, 35, 200, 3000);
	private static final AttackerQualities staticAq = makeAQ(12, 1200, 16, 150);
	private static final Cost cost = new Cost(20, 80, 20, 1);
	private static final TeamImages images = new TeamImages(R.drawable.marshall_blue,
			R.drawable.marshall_green, R.drawable.marshall_orange, R.drawable.marshall_red, R.drawable.marshall_white);

	public UndeadMarshall() {
		init();
	}

	/**
	 * Passes the team to the superclass before init. A null loc leaves the unit at the location
	 * the superclass gave it.
	 */
	public UndeadMarshall(Vector loc, Teams team) {
		super(team);
		init();
		if (loc != null) {
			setLoc(loc);
		}
	}

	private void init() {
		setAQ(new AttackerQualities(staticAq, lq.getBonuses()));
		// Uses the Mace animation type, the same as UndeadDemogorgon. The attack is bound to this
		// unit.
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
		// Reports SOLDIER, the same type as Catapult, not KNIGHT like the other undead melee
		// units.
		return SoldierType.SOLDIER;
	}

	@Override
	public String getName() {
		return "Marshall";
	}
}
