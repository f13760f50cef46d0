/*
 * A longer-ranged undead archer built on UpperRangedSoldier and reported as a LONGBOWMAN. All
 * bowmen share its static stat, cost and image tables. Each instance builds its own attacker
 * qualities from the shared attack stats plus its living-quality bonuses, and arms itself with an
 * arrow-firing projectile attack.
 */
package com.melrozo.kingscastle27.livingThings.army;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.livingThings.Cost;
import com.melrozo.kingscastle27.livingThings.LivingQualities;
import com.melrozo.kingscastle27.livingThings.SoldierType;
import com.melrozo.kingscastle27.livingThings.UpperRangedSoldier;
import com.melrozo.kingscastle27.livingThings.attacks.AttackerQualities;
import com.melrozo.kingscastle27.livingThings.attacks.ProjectileAttack;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.projectiles.Arrow;
import com.melrozo.kingscastle27.teams.Teams;

/**
 * A skeleton with a long bow.
 */
public class UndeadSkeletonBowman extends UpperRangedSoldier {

	private static final LivingQualities staticLq = makeLQ(110, 2, 35, 260, 3000);
	private static final AttackerQualities staticAq = makeAQ(12, 1500, 160, 200);
	private static final Cost cost = new Cost(40, 60, 60, 1);
	/**
	 * getImages indexes this by team name; the five drawables are the team colour variants.
	 */
	private static final TeamImages images = new TeamImages(R.drawable.skeleton_archer_minor_blue,
			R.drawable.skeleton_archer_minor_green, R.drawable.skeleton_archer_minor_orange, R.drawable.skeleton_archer_minor_red, R.drawable.skeleton_archer_minor_white);

	public UndeadSkeletonBowman() {
		init();
	}

	public UndeadSkeletonBowman(Vector loc, Teams team) {
		super(team);
		init();
		// Without a location the unit stays where the superclass put it.
		if (loc != null) {
			setLoc(loc);
		}
	}

	private void init() {
		// lq must be available before init, and both constructors call init only after the
		// superclass constructor has run.
		setAQ(new AttackerQualities(staticAq, lq.getBonuses()));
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
		return SoldierType.LONGBOWMAN;
	}

	@Override
	public String getName() {
		return "Skeleton Bowman";
	}
}
