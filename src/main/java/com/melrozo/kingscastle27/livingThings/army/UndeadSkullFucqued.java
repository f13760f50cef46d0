/*
 * A spell-casting undead unit built on UpperMageSoldier, named Flaming Skull in game and reported
 * with the SOLDIER type. It shares its class-wide stats, cost and team images with every other
 * instance. init derives per-unit attacker qualities from the shared attack stats plus
 * living-quality bonuses, then equips a spell attack that casts a FireBall.
 */
package com.melrozo.kingscastle27.livingThings.army;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.livingThings.Cost;
import com.melrozo.kingscastle27.livingThings.LivingQualities;
import com.melrozo.kingscastle27.livingThings.SoldierType;
import com.melrozo.kingscastle27.livingThings.UpperMageSoldier;
import com.melrozo.kingscastle27.livingThings.attacks.AttackerQualities;
import com.melrozo.kingscastle27.livingThings.attacks.SpellAttack;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.spells.FireBall;
import com.melrozo.kingscastle27.teams.Teams;

/**
 * A burning skull that throws fire.
 */
public class UndeadSkullFucqued extends UpperMageSoldier {

	private static final LivingQualities staticLq = makeLQ(120, 2, 40, 240, 3000);
	private static final AttackerQualities staticAq = makeAQ(18, 2000, 120, 160);
	private static final Cost cost = new Cost(60, 60, 20, 1);
	/**
	 * These are the five team colour variants, which getImages picks by team name.
	 */
	private static final TeamImages images = new TeamImages(R.drawable.skull_fucque_blue,
			R.drawable.skull_fucque_green, R.drawable.skull_fucque_orange, R.drawable.skull_fucque_red, R.drawable.skull_fucque_white);

	public UndeadSkullFucqued() {
		init();
	}

	public UndeadSkullFucqued(Vector loc, Teams team) {
		super(team);
		init();
		// A null location leaves the superclass position in place.
		if (loc != null) {
			setLoc(loc);
		}
	}

	private void init() {
		setAQ(new AttackerQualities(staticAq, lq.getBonuses()));
		// Each unit casts its own FireBall instance through SpellAttack, attached to the qualities
		// set just above.
		getAQ().setCurrentAttack(new SpellAttack(this, new FireBall()));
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
		return SoldierType.SOLDIER;
	}

	@Override
	public String getName() {
		return "Flaming Skull";
	}
}
