/*
 * Defines a ranged siege unit. Its stat templates and cost are static and shared by every
 * instance. Each instance gets its own attacker qualities and a stone-throwing projectile attack
 * in init. Its four direction pictures are loaded on the first request and then kept for the whole
 * class.
 */
package com.melrozo.kingscastle27.livingThings.army;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.livingThings.Cost;
import com.melrozo.kingscastle27.livingThings.LivingQualities;
import com.melrozo.kingscastle27.livingThings.MediumRangedSoldier;
import com.melrozo.kingscastle27.livingThings.SoldierType;
import com.melrozo.kingscastle27.livingThings.attacks.AttackerQualities;
import com.melrozo.kingscastle27.livingThings.attacks.ProjectileAttack;
import com.melrozo.kingscastle27.projectiles.Stone;
import com.melrozo.kingscastlelib.Assets;

/**
 * A siege engine that hurls stones.
 */
public class Catapult extends MediumRangedSoldier {

	/**
	 * Built once when the class loads and shared by every Catapult; getStaticLQ and getStaticAQ
	 * hand these same objects to the superclass.
	 */
	private static final LivingQualities staticLq = makeLQ(300, 6, 20, 250, 5000);
	private static final AttackerQualities staticAq = makeAQ(40, 4000, 250, 280);
	private static final Cost cost = new Cost(100, 0, 300, 3);
	private static Image[] images;

	public Catapult() {
		init();
	}

	private void init() {
		// Runs after the superclass constructor has set lq, because lq.getBonuses() feeds this
		// unit's own AttackerQualities copy of the shared template.
		setAQ(new AttackerQualities(staticAq, lq.getBonuses()));
		getAQ().setCurrentAttack(new ProjectileAttack(this, new Stone()));
	}

	@Override
	protected LivingQualities getStaticLQ() {
		return staticLq;
	}

	@Override
	protected AttackerQualities getStaticAQ() {
		return staticAq;
	}

	/** One picture per direction: S, W, E, N. */
	@Override
	public Image[] getImages() {
		// Loaded on the first call and then reused by every catapult, whatever its team, since
		// this unit has no team-coloured pictures.
		if (images == null) {
			images = new Image[] { Assets.loadImage(R.drawable.catapult_south), Assets.loadImage(R.drawable.catapult_west),
					Assets.loadImage(R.drawable.catapult_east), Assets.loadImage(R.drawable.catapult_north) };
		}
		return images;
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
		return "Catapult";
	}
}
