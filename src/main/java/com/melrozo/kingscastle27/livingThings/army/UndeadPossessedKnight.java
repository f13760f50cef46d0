/*
 * Defines a melee knight with a long sword that derives from UpperMeleeSoldier, like the Dullahan.
 * Its stat templates, cost and team pictures are static and shared by every instance. Each
 * instance gets its own attacker qualities and MeleeAttack in init, which runs after the
 * superclass constructor so that lq is already set.
 */
package com.melrozo.kingscastle27.livingThings.army;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.livingThings.Cost;
import com.melrozo.kingscastle27.livingThings.LivingQualities;
import com.melrozo.kingscastle27.livingThings.SoldierType;
import com.melrozo.kingscastle27.livingThings.UpperMeleeSoldier;
import com.melrozo.kingscastle27.livingThings.attacks.AttackerQualities;
import com.melrozo.kingscastle27.livingThings.attacks.MeleeAnimator;
import com.melrozo.kingscastle27.livingThings.attacks.MeleeAttack;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.teams.Teams;

/**
 * A knight possessed by a demon.
 */
public class UndeadPossessedKnight extends UpperMeleeSoldier {

	private static final LivingQualities staticLq = makeLQ(300, 8, 40, 220, 3000);
	private static final AttackerQualities staticAq = makeAQ(18, 1200, 18, 170);
	private static final Cost cost = new Cost(80, 100, 40, 2);
	/**
	 * Five picture sets in the same slot order as the other TeamImages here; getImages picks one
	 * by getTeamName().
	 */
	private static final TeamImages images = new TeamImages(R.drawable.demon_knight_minor_blue,
			R.drawable.demon_knight_minor_green, R.drawable.demon_knight_minor_red, R.drawable.demon_knight_minor_red, R.drawable.demon_knight_minor_white);

	public UndeadPossessedKnight() {
		init();
	}

	/**
	 * The team goes up to the superclass before init. A null loc keeps the location the superclass
	 * set.
	 */
	public UndeadPossessedKnight(Vector loc, Teams team) {
		super(team);
		init();
		if (loc != null) {
			setLoc(loc);
		}
	}

	private void init() {
		setAQ(new AttackerQualities(staticAq, lq.getBonuses()));
		// Uses the LongSword animation type, as the Death Knight and the Dullahan do. The attack
		// is bound to this knight.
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
		// Reports KNIGHT, like the other heavy undead melee units.
		return SoldierType.KNIGHT;
	}

	@Override
	public String getName() {
		return "Possessed Knight";
	}
}
