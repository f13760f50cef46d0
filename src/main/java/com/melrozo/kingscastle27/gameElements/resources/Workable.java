package com.melrozo.kingscastle27.gameElements.resources;

import android.graphics.RectF;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.physics.Vector;

/**
 * Something a worker can work on: a resource to gather, a building to build or repair.
 */
public interface Workable {

	/**
	 * The resource types.
	 */
	enum RT {
		GOLD, FOOD, WOOD, METAL, MAGIC_DUST, POP, BUILDING, BUILDING_REPAIR;

		/**
		 * Unknown or null names give null.
		 */
		public static RT getFromString(String s) {
			if (s != null) {
				for (RT rt : values()) {
					if (rt.name().equals(s)) {
						return rt;
					}
				}
			}
			return null;
		}
	}

	RectF getArea();

	Vector getLoc();

	Image getImage();

	RectF getStaticPerceivedArea();

	RT getResourceType();

	boolean isDone();

	int getMaxResources();

	int getRemainingResources();

	/**
	 * @return the amount actually taken
	 */
	int removeResources(int amount);

	boolean isABuilding();
}
