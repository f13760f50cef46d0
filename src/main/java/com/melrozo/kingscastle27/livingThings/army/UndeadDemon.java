/*
 * Defines a large melee demon that attacks with the Hand animation type. Its stat templates, cost
 * and team pictures are static and shared by every instance. Each instance gets its own attacker
 * qualities and MeleeAttack in init, which runs after the superclass constructor so that lq
 * already exists.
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
 * A great demon.
 */
public class UndeadDemon extends AdvancedMeleeSoldier {

	private static final LivingQualities staticLq = makeLQ(800, 12, 45, 240, 3000);
	private static final AttackerQualities staticAq = makeAQ(40, 1300, 22, 180);
	private static final Cost cost = new Cost(300, 200, 80, 4);
	private static final TeamImages images = new TeamImages(R.drawable.demon_blue,
			R.drawable.demon_green, R.drawable.demon_orange, R.drawable.demon_red, R.drawable.demon_white);

	public UndeadDemon() {
		init();
	}

	/**
	 * Hands the team up to the superclass first. It then builds the attack and moves the unit only
	 * when loc is not null.
	 */
	public UndeadDemon(Vector loc, Teams team) {
		super(team);
		init();
		if (loc != null) {
			setLoc(loc);
		}
	}

	private void init() {
		setAQ(new AttackerQualities(staticAq, lq.getBonuses()));
		// The only unit in this package whose MeleeAttack uses the Hand animation type. The attack
		// is bound to this demon.
		getAQ().setCurrentAttack(new MeleeAttack(this, MeleeAnimator.MeleeTypes.Hand));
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
		// Reported as a KNIGHT, like the other heavy undead melee units.
		return SoldierType.KNIGHT;
	}

	@Override
	public String getName() {
		return "Demon";
	}
}
