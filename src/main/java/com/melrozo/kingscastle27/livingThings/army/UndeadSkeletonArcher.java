/*
 * An undead ranged unit built on MediumRangedSoldier that fires arrows. Its stat, cost and
 * team-image tables are static, so every instance shares them. init gives each unit its own
 * attacker qualities, made from the shared attack stats and the unit's living-quality bonuses, and
 * then equips a projectile attack.
 */
package com.melrozo.kingscastle27.livingThings.army;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.livingThings.Cost;
import com.melrozo.kingscastle27.livingThings.LivingQualities;
import com.melrozo.kingscastle27.livingThings.MediumRangedSoldier;
import com.melrozo.kingscastle27.livingThings.SoldierType;
import com.melrozo.kingscastle27.livingThings.attacks.AttackerQualities;
import com.melrozo.kingscastle27.livingThings.attacks.ProjectileAttack;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.projectiles.Arrow;
import com.melrozo.kingscastle27.teams.Teams;

/**
 * A skeleton with a bow.
 */
public class UndeadSkeletonArcher extends MediumRangedSoldier {

	/**
	 * All archers share this object, which getStaticLQ hands out, so any per-unit change has to be
	 * made somewhere else.
	 */
	private static final LivingQualities staticLq = makeLQ(80, 1, 35, 240, 3000);
	private static final AttackerQualities staticAq = makeAQ(8, 1500, 120, 160);
	private static final Cost cost = new Cost(10, 40, 40, 1);
	private static final TeamImages images = new TeamImages(R.drawable.skeleton_archer_blue,
			R.drawable.skeleton_archer_green, R.drawable.skeleton_archer_orange, R.drawable.skeleton_archer_red, R.drawable.skeleton_archer_white);

	public UndeadSkeletonArcher() {
		init();
	}

	public UndeadSkeletonArcher(Vector loc, Teams team) {
		super(team);
		init();
		// A null location keeps whatever position the superclass set.
		if (loc != null) {
			setLoc(loc);
		}
	}

	private void init() {
		// This reads lq, so the living qualities must already exist when init runs; the attack is
		// then set on the new per-unit qualities.
		setAQ(new AttackerQualities(staticAq, lq.getBonuses()));
		// Each unit gets its own Arrow instance inside its ProjectileAttack.
		getAQ().setCurrentAttack(new ProjectileAttack(this, new Arrow()));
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
		return SoldierType.ARCHER;
	}

	@Override
	public String getName() {
		return "Skeleton Archer";
	}
}
