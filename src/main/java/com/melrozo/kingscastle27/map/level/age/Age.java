package com.melrozo.kingscastle27.map.level.age;

import com.melrozo.kingscastle27.livingThings.Cost;

/**
 * The ages a team passes through, in order; UNREACHABLE follows the last one.
 */
public enum Age {
	STONE(0), BRONZE(1500), IRON(4000), STEEL(10000), UNREACHABLE(Integer.MAX_VALUE / 4);

	private final int cost;

	Age(int cost) {
		this.cost = cost;
	}

	/** What it costs to advance into this age (gold, food, wood; no population). */
	public Cost getAdvancementCost() {
		return new Cost(cost, cost, cost, 0);
	}

	public Age nextAge() {
		return this == UNREACHABLE ? UNREACHABLE : values()[ordinal() + 1];
	}

	/** The age saved under this name; STONE when the name is missing or unknown. */
	public static Age getAgeFromString(String s) {
		if (s != null) {
			for (Age a : values()) {
				if (a.name().equalsIgnoreCase(s.trim())) return a;
			}
		}
		return STONE;
	}
}
