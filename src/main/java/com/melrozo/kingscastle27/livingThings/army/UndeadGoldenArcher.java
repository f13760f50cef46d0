/*
 * Defines an arrow-shooting undead archer. Its stat templates, cost and team pictures are static
 * and shared by every instance. Each instance builds its own attacker qualities and a
 * ProjectileAttack with a new Arrow in init, which runs after the superclass constructor so that
 * lq is available.
 */
package com.melrozo.kingscastle27.livingThings.army;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.livingThings.AdvancedRangedSoldier;
import com.melrozo.kingscastle27.livingThings.Cost;
import com.melrozo.kingscastle27.livingThings.LivingQualities;
import com.melrozo.kingscastle27.livingThings.SoldierType;
import com.melrozo.kingscastle27.livingThings.attacks.AttackerQualities;
import com.melrozo.kingscastle27.livingThings.attacks.ProjectileAttack;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.projectiles.Arrow;
import com.melrozo.kingscastle27.teams.Teams;

/**
 * A gilded skeleton archer.
 */
public class UndeadGoldenArcher extends AdvancedRangedSoldier {

	private static final LivingQualities staticLq = makeLQ(160, 4, 40, 280, 3000);
	private static final AttackerQualities staticAq = makeAQ(20, 1300, 180, 220);
	private static final Cost cost = new Cost(100, 80, 80, 2);
	private static final TeamImages images = new TeamImages(R.drawable.golden_skeleton_blue,
			R.drawable.golden_skeleton_green, R.drawable.golden_skeleton_orange, R.drawable.golden_skeleton_red, R.drawable.golden_skeleton_white);

	public UndeadGoldenArcher() {
		init();
	}

	/**
	 * Passes the team up first and runs init. It then moves the archer only when a non-null loc is
	 * given.
	 */
	public UndeadGoldenArcher(Vector loc, Teams team) {
		super(team);
		init();
		if (loc != null) {
			setLoc(loc);
		}
	}

	private void init() {
		// Each archer gets its own Arrow projectile and ProjectileAttack bound to itself, in the
		// same way as HumanScout.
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
		// Reports LONGBOWMAN, not the SCOUT type used by the human scout.
		return SoldierType.LONGBOWMAN;
	}

	@Override
	public String getName() {
		return "Golden Archer";
	}
}
