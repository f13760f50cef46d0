/*
 * Names each kind of unit that races share and ties it to the tier class whose subclasses count as
 * that kind. isTypeOf answers by a subclass test, which Race.getMyVersionOfA uses to pick the
 * first roster unit of a kind, and isaHealerOrMage singles out the eight healer and mage
 * constants.
 */
package com.melrozo.kingscastle27.races;

import com.melrozo.kingscastle27.livingThings.AdvancedHealer;
import com.melrozo.kingscastle27.livingThings.AdvancedMageSoldier;
import com.melrozo.kingscastle27.livingThings.AdvancedMeleeSoldier;
import com.melrozo.kingscastle27.livingThings.AdvancedRangedSoldier;
import com.melrozo.kingscastle27.livingThings.BasicHealer;
import com.melrozo.kingscastle27.livingThings.BasicMageSoldier;
import com.melrozo.kingscastle27.livingThings.BasicMeleeSoldier;
import com.melrozo.kingscastle27.livingThings.BasicRangedSoldier;
import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.livingThings.MediumHealer;
import com.melrozo.kingscastle27.livingThings.MediumMage;
import com.melrozo.kingscastle27.livingThings.MediumMeleeSoldier;
import com.melrozo.kingscastle27.livingThings.MediumRangedSoldier;
import com.melrozo.kingscastle27.livingThings.UpperHealer;
import com.melrozo.kingscastle27.livingThings.UpperMageSoldier;
import com.melrozo.kingscastle27.livingThings.UpperMeleeSoldier;
import com.melrozo.kingscastle27.livingThings.UpperRangedSoldier;
import com.melrozo.kingscastle27.livingThings.army.Worker;

/**
 * The kinds of unit every race has its own version of, each one the tier class its units extend.
 */
public enum GeneralSoldierType {
	WORKER(Worker.class),
	BASIC_MELEE_SOLDIER(BasicMeleeSoldier.class),
	MEDIUM_MELEE_SOLDIER(MediumMeleeSoldier.class),
	UPPER_MELEE_SOLDIER(UpperMeleeSoldier.class),
	ADVANCED_MELEE_SOLDIER(AdvancedMeleeSoldier.class),
	BASIC_RANGED_SOLDIER(BasicRangedSoldier.class),
	MEDIUM_RANGED_SOLDIER(MediumRangedSoldier.class),
	UPPER_RANGED_SOLDIER(UpperRangedSoldier.class),
	ADVANCED_RANGED_SOLDIER(AdvancedRangedSoldier.class),
	BASIC_HEALER(BasicHealer.class),
	MEDIUM_HEALER(MediumHealer.class),
	UPPER_HEALER(UpperHealer.class),
	ADVANCED_HEALER(AdvancedHealer.class),
	BASIC_MAGE(BasicMageSoldier.class),
	MEDIUM_MAGE(MediumMage.class),
	UPPER_MAGE(UpperMageSoldier.class),
	ADVANCED_MAGE(AdvancedMageSoldier.class);

	/**
	 * The class that every unit of this kind is or extends, fixed by the constant's declaration.
	 */
	private final Class<? extends LivingThing> tier;

	GeneralSoldierType(Class<? extends LivingThing> tier) {
		this.tier = tier;
	}

	/**
	 * True when c is the tier class itself or extends it, e.g. BASIC_MELEE_SOLDIER answers true
	 * for any subclass of BasicMeleeSoldier; a null class is never of any kind.
	 */
	public boolean isTypeOf(Class<?> c) {
		return c != null && tier.isAssignableFrom(c);
	}

	/**
	 * Healers and mages are trained at the church, the other soldiers at the barracks.
	 */
	public static boolean isaHealerOrMage(GeneralSoldierType gst) {
		// A null kind counts as neither, so callers need no null check of their own.
		if (gst == null)
			return false;
		// The listed cases fall through to one true; WORKER and all melee and ranged soldiers
		// reach default.
		switch (gst) {
		case BASIC_HEALER:
		case MEDIUM_HEALER:
		case UPPER_HEALER:
		case ADVANCED_HEALER:
		case BASIC_MAGE:
		case MEDIUM_MAGE:
		case UPPER_MAGE:
		case ADVANCED_MAGE:
			return true;
		default:
			return false;
		}
	}
}
