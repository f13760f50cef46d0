/*
 * Defines a healing undead unit. Its shared static LivingQualities template gets heal settings in
 * a static block when the class initializes, so every healer created later reads those settings.
 * Each instance gets its own attacker qualities from the shared template and its bonuses. init
 * assigns no current attack.
 */
package com.melrozo.kingscastle27.livingThings.army;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.livingThings.BasicHealer;
import com.melrozo.kingscastle27.livingThings.Cost;
import com.melrozo.kingscastle27.livingThings.LivingQualities;
import com.melrozo.kingscastle27.livingThings.SoldierType;
import com.melrozo.kingscastle27.livingThings.attacks.AttackerQualities;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.teams.Teams;

/**
 * A skeleton that mends its allies.
 */
public class UndeadHealer extends BasicHealer {

	private static final LivingQualities staticLq = makeLQ(60, 0, 35, 200, 3000);
	private static final AttackerQualities staticAq = makeAQ(0, 1500, 60, 160);
	private static final Cost cost = new Cost(20, 50, 0, 1);

	static {
		staticLq.setHealAmount(6);
		staticLq.setdHealLvl(1);
		staticLq.setdHealAge(2);
	}
	private static final TeamImages images = new TeamImages(R.drawable.skeleton_healer_blue,
			R.drawable.skeleton_healer_green, R.drawable.skeleton_healer_orange, R.drawable.skeleton_healer_red, R.drawable.skeleton_healer_white);

	public UndeadHealer() {
		init();
	}

	public UndeadHealer(Vector loc, Teams team) {
		super(team);
		// Runs after super(team), so lq and its bonuses exist. Unlike the fighting units here,
		// init sets no current attack.
		init();
		if (loc != null) {
			setLoc(loc);
		}
	}

	private void init() {
		setAQ(new AttackerQualities(staticAq, lq.getBonuses()));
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
		// Reports MEDIC; it is the only unit in this package that does.
		return SoldierType.MEDIC;
	}

	@Override
	public String getName() {
		return "Skeleton Healer";
	}
}
