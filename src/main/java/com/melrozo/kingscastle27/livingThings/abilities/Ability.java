package com.melrozo.kingscastle27.livingThings.abilities;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.effects.EffectsManager;
import com.melrozo.kingscastle27.effects.animations.Animation;
import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.managment.MM;

import java.io.BufferedWriter;
import java.io.IOException;

/**
 * Something a caster puts on a target for a while (its alive time; 0 = until the target dies).
 * The AbilityManager casts it and then lets it act every tick until act() reports it finished.
 */
public abstract class Ability {

	public enum Abilities {
		ARMOR_BUFF, STUN
	}

	private LivingThing caster;
	private LivingThing target;
	private Animation anim;
	private long aliveTime;
	private long endsAt = Long.MAX_VALUE;
	private boolean dead;

	public abstract Abilities getAbility();

	public abstract Ability newInstance();

	public abstract Image getIconImage();

	/**
	 * Spends the caster's mana, shows the animation and puts this on the target.
	 * @return false when there is no living target or the caster lacks the mana
	 */
	public boolean cast(MM mm) {
		if (target == null || target.isDead() || dead) {
			return false;
		}
		int cost = calculateManaCost(caster);
		if (caster != null && cost > 0) {
			if (caster.getLQ().getMana() < cost) {
				return false;
			}
			caster.useMana(cost);
		}
		endsAt = aliveTime > 0 ? System.currentTimeMillis() + aliveTime : Long.MAX_VALUE;
		if (mm != null) {
			loadAnimation(mm);
			if (anim != null) {
				addAnimationToManager(mm, anim);
			}
		}
		target.getActiveAbilities().add(this);
		return true;
	}

	/**
	 * @return true once finished
	 */
	public boolean act() {
		if (!dead && (target == null || target.isDead() || System.currentTimeMillis() >= endsAt)) {
			die();
		}
		return dead;
	}

	public void die() {
		if (!dead) {
			dead = true;
			if (anim != null) {
				anim.setOver(true);
			}
			if (target != null) {
				target.getActiveAbilities().remove(this);
			}
		}
	}

	public boolean isDead() {
		return dead;
	}

	public boolean isStackable() {
		return false;
	}

	public int calculateManaCost(LivingThing aUnit) {
		return 0;
	}

	public void loadAnimation(MM mm) {
	}

	protected void addAnimationToManager(MM mm, Animation anim) {
		mm.getEm().add(anim, EffectsManager.Position.InFront);
	}

	public void saveYourSelf(BufferedWriter b) throws IOException {
		String s = "<" + getName() + " timeLeft=\""
				+ (endsAt == Long.MAX_VALUE ? -1 : Math.max(0, endsAt - System.currentTimeMillis())) + "\"/>";
		b.write(s, 0, s.length());
		b.newLine();
	}

	public String getName() {
		return getClass().getSimpleName().intern();
	}

	/**
	 * The kind of ability; abilities of a kind share the same String instance.
	 */
	@Override
	public String toString() {
		return getName();
	}

	public LivingThing getCaster() {
		return caster;
	}

	public void setCaster(LivingThing caster) {
		this.caster = caster;
	}

	public LivingThing getTarget() {
		return target;
	}

	public void setTarget(LivingThing target) {
		this.target = target;
	}

	public Animation getAnim() {
		return anim;
	}

	public void setAnim(Animation anim) {
		this.anim = anim;
	}

	public void setAliveTime(long aliveTime) {
		this.aliveTime = aliveTime;
	}
}
