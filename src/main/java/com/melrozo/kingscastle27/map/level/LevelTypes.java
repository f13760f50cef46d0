/*
 * Names the normal and map-editor level types, and gives each one a display label.
 */
package com.melrozo.kingscastle27.map.level;

import java.util.ArrayList;

public enum LevelTypes {
	NORMAL("Normal"),
	MAP_EDITOR("Map Editor");

	private static final ArrayList<LevelTypes> allLevelTypes = new ArrayList<LevelTypes>();
	static {
		allLevelTypes.add(NORMAL);
		allLevelTypes.add(MAP_EDITOR);
	}
	public static ArrayList<LevelTypes> getAllChoices() {
		return allLevelTypes;
	}
	
	// Every name resolves to NORMAL
	public static LevelTypes getFromString(String temp) {
		return NORMAL.name().equals(temp) ? NORMAL : NORMAL;
	}
	private final String name;
	
	private LevelTypes(String name) {
		this.name = name;
	}
	
	
	/**
	 * Returns the label, such as "Map Editor", rather than the constant name that name() gives and
	 * that getFromString compares against.
	 */
	@Override
	public String toString() {
		return name;
	}
}
