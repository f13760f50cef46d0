/*
 * Defines a light ranged unit that shoots arrows. The no-argument constructor relies on the
 * superclass default. The other constructor passes a team to the superclass and then places the
 * unit. Both constructors run init, which builds this unit's attacker qualities from the shared
 * static template.
 */
package com.melrozo.kingscastle27.livingThings.army;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.livingThings.BasicRangedSoldier;
import com.melrozo.kingscastle27.livingThings.Cost;
import com.melrozo.kingscastle27.livingThings.LivingQualities;
import com.melrozo.kingscastle27.livingThings.SoldierType;
import com.melrozo.kingscastle27.livingThings.attacks.AttackerQualities;
import com.melrozo.kingscastle27.livingThings.attacks.ProjectileAttack;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.projectiles.Arrow;
import com.melrozo.kingscastle27.teams.Teams;

/**
 * A fast human scout with a short bow and a wide view.
 */
public class HumanScout extends BasicRangedSoldier {

	private static final LivingQualities staticLq = makeLQ(70, 1, 70, 260, 3000);
	private static final AttackerQualities staticAq = makeAQ(5, 1000, 100, 160);
	private static final Cost cost = new Cost(0, 50, 0, 1);
	private static final TeamImages images = new TeamImages(R.drawable.scout_blue,
			R.drawable.scout_green, R.drawable.scout_orange, R.drawable.scout_red, R.drawable.scout_white);

	public HumanScout() {
		init();
	}

	/**
	 * setLoc is skipped when loc is null, so the unit keeps whatever location the superclass
	 * constructor gave it.
	 */
	public HumanScout(Vector loc, Teams team) {
		super(team);
		init();
		if (loc != null) {
			setLoc(loc);
		}
	}

	private void init() {
		// Must run after super(...) has set lq, because lq.getBonuses() seeds this scout's own
		// AttackerQualities. Each scout gets a new ProjectileAttack with a fresh Arrow.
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
		return SoldierType.SCOUT;
	}

	@Override
	public String getName() {
		return "Scout";
	}
}
