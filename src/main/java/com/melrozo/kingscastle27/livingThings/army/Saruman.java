/*
 * Defines a hero mage built like the other spellcasters here. Its stat templates, cost and team
 * pictures are static and shared by every instance, and each instance gets its own FireBall
 * SpellAttack. There is no constructor that takes a team or a location.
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
 * A wizard hero.
 */
public class Saruman extends AdvancedMageSoldier {

	private static final LivingQualities staticLq = makeLQ(1000, 10, 35, 300, 2000);
	private static final AttackerQualities staticAq = makeAQ(45, 1800, 160, 220);
	private static final Cost cost = new Cost(500, 300, 0, 4);
	private static final TeamImages images = new TeamImages(R.drawable.merlin_blue,
			R.drawable.merlin_green, R.drawable.merlin_orange, R.drawable.merlin_red, R.drawable.merlin_white);

	public Saruman() {
		init();
	}

	private void init() {
		// Builds this instance's qualities from the shared template plus its own bonuses; the
		// superclass constructor must already have set lq.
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
		// Reports PRIESTESS, the same type as the other spellcasters in this package.
		return SoldierType.PRIESTESS;
	}

	@Override
	public String getName() {
		return "Saruman";
	}
}
