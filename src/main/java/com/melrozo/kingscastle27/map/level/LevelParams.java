/*
 * Records the level size, level type and resource amount chosen for one level, and hands out the
 * option lists to pick them from. Each choice stays null until its setter is called.
 */
package com.melrozo.kingscastle27.map.level;

import java.util.ArrayList;

public class LevelParams {
	
	/**
	 * These lists are loaded once for the class. Every instance's getters return these same list
	 * objects, so editing a returned list affects all instances.
	 */
	private static final ArrayList<ResourceAmounts> resourceAmounts = ResourceAmounts.getAllChoices();
	private static final ArrayList<LevelSizes> levelSizes = LevelSizes.getAllChoices();
	private static final ArrayList<LevelTypes> levelTypes = LevelTypes.getAllChoices();
	
	
	private LevelSizes LevelSize;
	private LevelTypes LevelType;
	private ResourceAmounts resourceAmount;
	
	public ArrayList<ResourceAmounts> getResourceAmounts() {
		return resourceAmounts;
	}
	
	public ArrayList<LevelSizes> getLevelSizes() {
		return levelSizes;
	}
	
	public ArrayList<LevelTypes> getLevelTypes() {
		return levelTypes;
	}

	public LevelSizes getLevelSize() {
		return LevelSize;
	}

	public void setLevelSize(LevelSizes levelSize) {
		LevelSize = levelSize;
	}

	public LevelTypes getLevelType() {
		return LevelType;
	}

	public void setLevelType(LevelTypes levelType) {
		LevelType = levelType;
	}

	public void setResourceAmount(ResourceAmounts resourceAmount) {
		this.resourceAmount = resourceAmount;		
	}
	
	public ResourceAmounts getResourceAmount() {
		return resourceAmount;		
	}
}
