package com.melrozo.kingscastle27.livingThings.abilities;

import com.melrozo.kingscastle27.livingThings.LivingThing;

/**
 * What AbilityCreator needs to make an ability: the template, who casts it and on whom.
 */
public class AbilityParams {

	private Ability abilityToBeCopied;
	private LivingThing shooter;
	private LivingThing target;

	public Ability getAbilityToBeCopied() {
		return abilityToBeCopied;
	}

	public void setAbilityToBeCopied(Ability abilityToBeCopied) {
		this.abilityToBeCopied = abilityToBeCopied;
	}

	public LivingThing getShooter() {
		return shooter;
	}

	public void setShooter(LivingThing shooter) {
		this.shooter = shooter;
	}

	public LivingThing getTarget() {
		return target;
	}

	public void setTarget(LivingThing target) {
		this.target = target;
	}
}
