/*
 * Defines an undead spellcaster that attacks with a FireBall spell. Its stat templates, cost and
 * team pictures are static and shared by every instance. Unlike Saruman, it also has a constructor
 * that takes a location and a team. Both constructors run init after the superclass constructor,
 * so each instance gets its own attacker qualities and SpellAttack.
 */
package com.melrozo.kingscastle27.livingThings.army;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.livingThings.AdvancedMageSoldier;
import com.melrozo.kingscastle27.livingThings.Cost;
import com.melrozo.kingscastle27.livingThings.LivingQualities;
import com.melrozo.kingscastle27.livingThings.SoldierType;
import com.melrozo.kingscastle27.livingThings.attacks.AttackerQualities;
import com.melrozo.kingscastle27.livingThings.attacks.SpellAttack;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.spells.FireBall;
import com.melrozo.kingscastle27.teams.Teams;

/**
 * A demon-possessed caster.
 */
public class UndeadPossessed extends AdvancedMageSoldier {

	private static final LivingQualities staticLq = makeLQ(250, 4, 40, 260, 3000);
	private static final AttackerQualities staticAq = makeAQ(28, 2000, 140, 180);
	private static final Cost cost = new Cost(150, 100, 40, 2);
	private static final TeamImages images = new TeamImages(R.drawable.skeleton_blood_demonic_blue,
			R.drawable.skeleton_blood_demonic_green, R.drawable.skeleton_blood_demonic_orange, R.drawable.skeleton_blood_demonic_red, R.drawable.skeleton_blood_demonic_white);

	public UndeadPossessed() {
		init();
	}

	/**
	 * Hands the team to the superclass first, then builds the attack. It moves the unit only when
	 * loc is not null.
	 */
	public UndeadPossessed(Vector loc, Teams team) {
		super(team);
		init();
		if (loc != null) {
			setLoc(loc);
		}
	}

	private void init() {
		setAQ(new AttackerQualities(staticAq, lq.getBonuses()));
		// The spell attack is bound to this unit as its caster, with a new FireBall made for each
		// instance.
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
		// Reports PRIESTESS, the same as the other FireBall casters in this package.
		return SoldierType.PRIESTESS;
	}

	@Override
	public String getName() {
		return "Possessed";
	}
}
