package com.melrozo.kingscastle27.teams;

import com.melrozo.kingscastle27.livingThings.buildings.Buildings;

import java.util.ArrayList;

/**
 * The buildings a player may place, in the order the building scroller shows them. A change
 * flags the scroller to be rebuilt.
 */
public class AllowedBuildings {

	private final ArrayList<Buildings> buildings = new ArrayList<Buildings>();
	private volatile boolean needsToRebuildScroller = true;

	public synchronized void addBuilding(Buildings b) {
		if (b != null && !buildings.contains(b)) {
			buildings.add(b);
			needsToRebuildScroller = true;
		}
	}

	/** A copy of the allowed buildings. */
	public synchronized ArrayList<Buildings> getAllowedBuildings() {
		return new ArrayList<Buildings>(buildings);
	}

	public void setNeedsToRebuildScroller(boolean needsToRebuildScroller) {
		this.needsToRebuildScroller = needsToRebuildScroller;
	}
}
