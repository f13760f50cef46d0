/*
 * A human spellcaster built on AdvancedMageSoldier whose spell attack casts a FireBall. All
 * wizards share its static stats, cost and images. The only constructor runs init, which creates
 * per-unit attacker qualities from the shared attack stats and the unit's living-quality bonuses.
 * Unlike the undead units, it has no constructor taking a location and team.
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
import com.melrozo.kingscastle27.spells.FireBall;

/**
 * A powerful human wizard.
 */
public class WhiteWizard extends AdvancedMageSoldier {

	private static final LivingQualities staticLq = makeLQ(200, 3, 35, 260, 3000);
	private static final AttackerQualities staticAq = makeAQ(30, 2000, 150, 190);
	/**
	 * Every wizard shares this cost object, and getCosts returns it as is.
	 */
	private static final Cost cost = new Cost(200, 100, 0, 2);
	private static final TeamImages images = new TeamImages(R.drawable.white_wizard_blue,
			R.drawable.white_wizard_green, R.drawable.white_wizard_orange, R.drawable.white_wizard_red, R.drawable.white_wizard_white);

	public WhiteWizard() {
		init();
	}

	private void init() {
		// lq must already exist by the time the constructor calls init.
		setAQ(new AttackerQualities(staticAq, lq.getBonuses()));
		// Setting the attack after setAQ attaches it to this unit's own qualities rather than the
		// shared ones.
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
		return SoldierType.PRIESTESS;
	}

	@Override
	public String getName() {
		return "White Wizard";
	}
}
