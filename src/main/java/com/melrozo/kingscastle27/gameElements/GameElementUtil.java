/*
 * Averages the map locations of game elements, given as an array prefix or a list. Null entries
 * are skipped, and empty or all-null input yields null.
 */
package com.melrozo.kingscastle27.gameElements;

import com.melrozo.kingscastle27.physics.Vector;

import java.util.List;

public class GameElementUtil {

	private GameElementUtil() {
	}

	/**
	 * The mean location of the first size elements, or null when there are none.
	 */
	public static Vector getAverageLoc(GameElement[] ges, int size) {
		if (ges == null || size <= 0) {
			return null;
		}
		float x = 0, y = 0;
		int n = 0;
		for (int i = 0; i < size; i++) {
			GameElement ge = ges[i];
			if (ge != null) {
				x += ge.loc.x;
				y += ge.loc.y;
				n++;
			}
		}
		// Only non-null entries count, e.g. (0,0), null and (10,4) give (5,2).
		return n == 0 ? null : new Vector(x / n, y / n);
	}

	public static Vector getAverageLoc(List<? extends GameElement> ges) {
		if (ges == null) {
			return null;
		}
		// The list is copied to an array so the array version does the work.
		GameElement[] arr = ges.toArray(new GameElement[0]);
		return getAverageLoc(arr, arr.length);
	}
}
