package com.melrozo.kingscastle27.livingThings;

/**
 * Temporary changes from buffs: the damage bonus multiplies damage, the armor and speed bonuses
 * are added to armor and speed.
 */
public class Bonuses {
	private float damageBonus = 1;
	private float armorBonus;
	private float speedBonus;

	public float getDamageBonus() {
		return damageBonus;
	}

	public float getArmorBonus() {
		return armorBonus;
	}

	public void setArmorBonus(float armorBonus) {
		this.armorBonus = armorBonus;
	}

	public float getSpeedBonus() {
		return speedBonus;
	}

	public void setSpeedBonus(float speedBonus) {
		this.speedBonus = speedBonus;
	}
}
