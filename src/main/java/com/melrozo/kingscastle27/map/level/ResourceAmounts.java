/*
 * Defines six resource levels, a fixed list of them in a chosen order, and a name lookup that
 * falls back to MEDIUM.
 */
package com.melrozo.kingscastle27.map.level;

import java.util.ArrayList;

/**
 * an enumeration of the various different resource amounts
 * 
 */
public enum ResourceAmounts {
	NONE, SCARCE, LOW, MEDIUM, HIGH, PARADISE;

	private static final ArrayList<ResourceAmounts> allResourceAmounts = new ArrayList<ResourceAmounts>();

	// Static initializer
	static {
		// The list starts at MEDIUM rather than following declaration order.
		allResourceAmounts.add(MEDIUM);
		allResourceAmounts.add(HIGH);
		allResourceAmounts.add(PARADISE);
		allResourceAmounts.add(NONE);
		allResourceAmounts.add(SCARCE);
		allResourceAmounts.add(LOW);
	}

	public static ArrayList<ResourceAmounts> getAllChoices() {
		// Returns the same shared list each call.
		return allResourceAmounts;
	}

	public static ResourceAmounts getFromString(final String temp) {
		// Unmatched input, including null or lowercase "high", yields MEDIUM.
		return LOW.name().equals(temp) ? LOW
				: HIGH.name().equals(temp) ? HIGH
						: PARADISE.name().equals(temp) ? PARADISE
								: SCARCE.name().equals(temp) ? SCARCE
										: NONE.name().equals(temp) ? NONE
												: MEDIUM;
	}
}
