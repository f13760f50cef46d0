package com.melrozo.kingscastle27.teams;

import android.graphics.Color;

import java.util.ArrayList;

/**
 * The six team colours a level can hold.
 */
public enum Teams {
	RED(Color.RED), BLUE(Color.BLUE), GREEN(Color.GREEN), ORANGE(Color.rgb(255, 140, 0)), WHITE(Color.WHITE), BLACK(Color.BLACK);

	private final int color;

	Teams(int color) {
		this.color = color;
	}

	/** The team's colour (as on the minimap). */
	public int getColor() {
		return color;
	}

	/**
	 * Returns the team named by s (case ignored), or null when s names none.
	 */
	public static Teams getFromString(String s) {
		if (s == null)
			return null;
		for (Teams t : values()) {
			if (t.name().equalsIgnoreCase(s.trim()))
				return t;
		}
		return null;
	}

	/**
	 * Every team, the human player's usual one (BLUE) first.
	 */
	public static ArrayList<Teams> getAllTeams() {
		ArrayList<Teams> all = new ArrayList<Teams>();
		all.add(BLUE);
		for (Teams t : values()) {
			if (t != BLUE)
				all.add(t);
		}
		return all;
	}
}
