/*
 * Every second while alive, heals hurt members of its own team within its attack range by its heal
 * amount. act runs the base building step first, and heals only when that step reports the shrine
 * alive and the heal time has passed. healAround asks CD for the team's units inside a square
 * around the shrine. It then filters them by circular distance, death, team and health. The static
 * qualities are shared templates, and each instance gets its own AttackerQualities copy.
 */
package com.melrozo.kingscastle27.livingThings.buildings;

import android.graphics.RectF;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.livingThings.Cost;
import com.melrozo.kingscastle27.livingThings.LivingQualities;
import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.livingThings.attacks.AttackerQualities;
import com.melrozo.kingscastle27.map.level.CD;
import com.melrozo.kingscastle27.map.level.age.Age;
import com.melrozo.kingscastlelib.Assets;
import com.melrozo.kingscastlelib.Rpg;

import java.util.ArrayList;

/**
 * A shrine that heals its own team's hurt units nearby by its heal amount every heal period.
 */
public class BasicHealingShrine extends Shrine {
	private static final String TAG = "Healing Shrine";
	private static final Buildings name = Buildings.BasicHealingShrine;
	private static final long HEAL_EVERY = 1000;
	private static Image image;
	private static final Cost cost = new Cost(800, 0, 400, 0);
	/**
	 * This is not final: setStaticPerceivedArea replaces it for every shrine of this class at
	 * once.
	 */
	private static RectF staticPerceivedArea = Rpg.twoByTwoArea;
	private static final AttackerQualities staticAttackerQualities;
	private static final LivingQualities staticLivingQualities;

	static {
		float dpSqrd = Rpg.getDpSquared();
		staticAttackerQualities = new AttackerQualities();
		// Ranges are scaled by dp squared, and 22500 is 150 squared, so the heal radius is 150
		// times the dp unit.
		staticAttackerQualities.setFocusRangeSquared(22500 * dpSqrd);
		// setAttackRangeSquared also sets the base that the range steps of AttackerQualities start
		// from.
		staticAttackerQualities.setAttackRangeSquared(22500 * dpSqrd);

		staticLivingQualities = new LivingQualities();
		staticLivingQualities.setRequiresAge(Age.STONE);
		staticLivingQualities.setRequiresTcLvl(3);
		staticLivingQualities.setLevel(1);
		staticLivingQualities.setFullHealth(400);
		staticLivingQualities.setHealth(400);
		staticLivingQualities.setHpRegenAmount(1);
		staticLivingQualities.setRegenRate(4000);
		staticLivingQualities.setHealAmount(5);
		staticLivingQualities.setdHealLvl(1);
		staticLivingQualities.setdHealAge(2);
		staticLivingQualities.setAge(Age.STONE);
		staticLivingQualities.setdHealthLvl(20);
	}

	private final RectF healArea = new RectF();
	private final ArrayList<LivingThing> inRange = new ArrayList<LivingThing>();
	/**
	 * Starting at 0 means the first act with the shrine alive heals at once.
	 */
	private long nextHeal;

	public BasicHealingShrine() {
		this(name);
	}

	BasicHealingShrine(Buildings name) {
		super(name);
		// Copying the template means changes to this shrine's stats do not reach the other
		// shrines.
		setAQ(new AttackerQualities(staticAttackerQualities, getLQ().getBonuses()));
	}

	@Override
	public boolean act() {
		boolean dead = super.act();
		if (!dead && nextHeal < System.currentTimeMillis()) {
			// The next heal is timed from now, not from the previous due time, so a late tick
			// pushes every later heal back.
			nextHeal = System.currentTimeMillis() + HEAL_EVERY;
			healAround();
		}
		return dead;
	}

	private void healAround() {
		CD cd = CD.get();
		if (cd == null || team == null) {
			return;
		}
		// The heal radius is the attack range, so changing the attack range changes who gets
		// healed.
		float rangeSquared = getAQ().getAttackRangeSquared();
		float range = (float) Math.sqrt(rangeSquared);
		// This square bounds the heal circle, but its corners lie outside the circle, which is why
		// each unit's distance is checked again below.
		healArea.set(loc.x - range, loc.y - range, loc.x + range, loc.y + range);
		// The list is reused and cleared before each query, so units from the last heal are not
		// counted twice.
		inRange.clear();
		cd.checkMultiHit(team, healArea, false, inRange);
		for (LivingThing lt : inRange) {
			// Skips dead units, units outside the circle, units of other teams, and units already
			// at full health.
			if (!lt.isDead() && lt.loc.distanceSquared(loc) <= rangeSquared && lt.getTeamName() == team
					&& lt.getLQ().getHealth() < lt.getLQ().getFullHealth()) {
				// The amount comes from the shrine's own living qualities, not from the unit being
				// healed.
				lt.takeHealing(lq.getHealAmount());
			}
		}
	}

	@Override
	protected AttackerQualities getStaticAQ() {
		return staticAttackerQualities;
	}

	@Override
	protected LivingQualities getStaticLQ() {
		return staticLivingQualities;
	}

	@Override
	public LivingQualities getNewLivingQualities() {
		return new LivingQualities(staticLivingQualities);
	}

	@Override
	public void loadImages() {
		// The picture loads once, on first use, and is then shared by every shrine of this class.
		if (image == null) {
			image = Assets.loadImage(R.drawable.cross_statue);
		}
	}

	@Override
	public Image getImage() {
		loadImages();
		return image;
	}

	@Override
	public Image getIconImage() {
		return getImage();
	}

	@Override
	public void loadPerceivedArea() {
	}

	@Override
	public RectF getPerceivedArea() {
		return staticPerceivedArea;
	}

	@Override
	public RectF getStaticPerceivedArea() {
		return staticPerceivedArea;
	}

	@Override
	public void setStaticPerceivedArea(RectF staticPercArea) {
		staticPerceivedArea = staticPercArea;
	}

	@Override
	public Cost getCosts() {
		return cost;
	}

	@Override
	public String toString() {
		return TAG;
	}

	@Override
	public String getName() {
		return TAG;
	}
}
