package com.melrozo.kingscastle27.races;

/**
 * The playable races.
 */
public enum Races {
	HUMAN, UNDEAD, DWARF, HOLY, ORC;

	/**
	 * Returns the race named by s (case ignored), or HUMAN when s names none.
	 */
	public static Races getFromString(String s) {
		if (s != null) {
			for (Races r : values()) {
				if (r.name().equalsIgnoreCase(s.trim()))
					return r;
			}
		}
		return HUMAN;
	}

	public static Races[] getRaces() {
		return values();
	}
}
