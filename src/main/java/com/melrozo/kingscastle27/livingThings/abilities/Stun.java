/*
 * Slows the target by taking its base speed, read through getLQ, off its speed bonus in doBuff and
 * adding that speed back in doUnBuff. The effect has an alive time of 3000.
 */
package com.melrozo.kingscastle27.livingThings.abilities;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.effects.animations.AuraAnim;
import com.melrozo.kingscastle27.livingThings.Bonuses;
import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastlelib.Assets;

public class Stun extends Buff{
	
	private static Image iconImage;
	
	public Stun() {
		setAliveTime(3000L);
	}

	@Override
	public Abilities getAbility() {
		return Ability.Abilities.STUN;
	}

	@Override
	public void doUnBuff() {
		// Speed is read again here rather than stored at apply time.
		float speed = getTarget().getLQ().getSpeed();
		Bonuses b = getTarget().getBonuses();
		b.setSpeedBonus(b.getSpeedBonus() + speed);
	}

	@Override
	public void doBuff() {
		float speed = getTarget().getLQ().getSpeed();
		Bonuses b = getTarget().getBonuses();
		b.setSpeedBonus(b.getSpeedBonus() - speed);
	}
	
	@Override
	public int calculateManaCost(LivingThing aUnit){
		// Cost scales with the unit's level: level 3 costs 3*7+25 = 46. A null unit falls back to
		// 25.
		return (aUnit != null) ? aUnit.getLQ().getLevel() * 7 + 25 : 25;
	}
	
	@Override
	public void loadAnimation(MM mm) {
		// Created only once and anchored to the target's location.
		if (getAnim() == null){
			setAnim(new AuraAnim(getTarget().loc));
		}
	}

	public String getName() {
		return "Stun";
	}

	@Override
	public Ability newInstance() {
		return new Stun();
	}

	@Override
	public Image getIconImage() {
		// Loaded lazily and shared by every Stun.
		if (iconImage == null) {
			iconImage = Assets.loadImage(R.drawable.snare);
		}
		return iconImage;
	}
}
