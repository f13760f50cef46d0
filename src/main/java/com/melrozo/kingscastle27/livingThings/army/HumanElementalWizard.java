/*
 * Defines a mage unit whose attack casts a FireBall spell. Its stat templates, cost and
 * team-coloured pictures are static and shared by every instance. Each instance gets its own
 * attacker qualities, built in init from the shared template and its own bonuses.
 */
package com.melrozo.kingscastle27.livingThings.army;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.livingThings.Cost;
import com.melrozo.kingscastle27.livingThings.LivingQualities;
import com.melrozo.kingscastle27.livingThings.MediumMage;
import com.melrozo.kingscastle27.livingThings.SoldierType;
import com.melrozo.kingscastle27.livingThings.attacks.AttackerQualities;
import com.melrozo.kingscastle27.livingThings.attacks.SpellAttack;
import com.melrozo.kingscastle27.spells.FireBall;

/**
 * A human wizard of the elements.
 */
public class HumanElementalWizard extends MediumMage {

	private static final LivingQualities staticLq = makeLQ(120, 1, 35, 240, 3000);
	private static final AttackerQualities staticAq = makeAQ(20, 2000, 130, 170);
	private static final Cost cost = new Cost(80, 60, 0, 1);
	/**
	 * The five picture sets are given in blue, green, orange, red, white order, and getImages
	 * picks one of them by getTeamName().
	 */
	private static final TeamImages images = new TeamImages(R.drawable.elemental_wizard_blue,
			R.drawable.elemental_wizard_green, R.drawable.elemental_wizard_orange, R.drawable.elemental_wizard_red, R.drawable.elemental_wizard_white);

	public HumanElementalWizard() {
		init();
	}

	private void init() {
		// Called after the superclass constructor, so lq and its bonuses already exist. The spell
		// attack is bound to this wizard as its caster.
		setAQ(new AttackerQualities(staticAq, lq.getBonuses()));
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
		// Reports PRIESTESS, the same type that Saruman and UndeadPossessed return.
		return SoldierType.PRIESTESS;
	}

	@Override
	public String getName() {
		return "Elementalist";
	}
}
