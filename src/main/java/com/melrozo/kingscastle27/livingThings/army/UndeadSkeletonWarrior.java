/*
 * An undead melee foot unit built on BasicMeleeSoldier. All warriors share one set of static
 * stats, cost and team images. Each warrior's init builds its attacker qualities from the shared
 * attack stats and its own living-quality bonuses, then sets a long-sword melee attack, so it
 * fights up close and fires no projectiles.
 */
package com.melrozo.kingscastle27.livingThings.army;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.livingThings.BasicMeleeSoldier;
import com.melrozo.kingscastle27.livingThings.Cost;
import com.melrozo.kingscastle27.livingThings.LivingQualities;
import com.melrozo.kingscastle27.livingThings.SoldierType;
import com.melrozo.kingscastle27.livingThings.attacks.AttackerQualities;
import com.melrozo.kingscastle27.livingThings.attacks.MeleeAnimator;
import com.melrozo.kingscastle27.livingThings.attacks.MeleeAttack;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.teams.Teams;

/**
 * The undead foot soldier.
 */
public class UndeadSkeletonWarrior extends BasicMeleeSoldier {

	private static final LivingQualities staticLq = makeLQ(100, 2, 35, 200, 3000);
	/**
	 * These attack stats are shared; init makes each unit's usable qualities from them.
	 */
	private static final AttackerQualities staticAq = makeAQ(8, 1200, 16, 150);
	private static final Cost cost = new Cost(0, 60, 20, 1);
	private static final TeamImages images = new TeamImages(R.drawable.skeleton_warrior_blue,
			R.drawable.skeleton_warrior_green, R.drawable.skeleton_warrior_orange, R.drawable.skeleton_warrior_red, R.drawable.skeleton_warrior_white);

	public UndeadSkeletonWarrior() {
		init();
	}

	public UndeadSkeletonWarrior(Vector loc, Teams team) {
		super(team);
		init();
		// Only a non-null location moves the unit.
		if (loc != null) {
			setLoc(loc);
		}
	}

	private void init() {
		setAQ(new AttackerQualities(staticAq, lq.getBonuses()));
		// This must follow setAQ, because the attack is attached through getAQ to the unit's new
		// qualities.
		getAQ().setCurrentAttack(new MeleeAttack(this, MeleeAnimator.MeleeTypes.LongSword));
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
		return SoldierType.WARRIOR;
	}

	@Override
	public String getName() {
		return "Skeleton Warrior";
	}
}
