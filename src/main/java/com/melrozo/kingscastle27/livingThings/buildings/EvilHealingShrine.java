package com.melrozo.kingscastle27.livingThings.buildings;

/**
 * The undead race's healing shrine: the same shrine (R names no picture of its own for it).
 */
public class EvilHealingShrine extends HealingShrine {

	public EvilHealingShrine() {
		super(Buildings.EvilHealingShrine);
	}
}
