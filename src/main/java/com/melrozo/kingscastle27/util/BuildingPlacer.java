package com.melrozo.kingscastle27.util;

import android.graphics.RectF;

import com.melrozo.kingscastle27.map.level.GridUtil;

public class BuildingPlacer {
	public static interface Checker {
		// returns true if a spot is found and further testing can stop.
		public boolean check();
	}

	public static boolean findAPlaceForThis(RectF target,
			RectF sourceWithZeroPos, float gridSize, Checker checker) {
		// Start with a 10 by 10 cell window, offsets -5 to 4 around the start corner.
		int ttx = -5;
		int tty = -5;
		int btx = 5;
		int bty = 5;
		float startx = target.left;
		float starty = target.top;
		float d = gridSize;
		// Never set false, so the loop ends only through a return.
		boolean toggle = true;

		float xmDiv2 = sourceWithZeroPos.width() / 2;
		float ymDiv2 = sourceWithZeroPos.height() / 2;
		int i = 0;
		do {
			for (int yy = tty; yy < bty; yy++) {
				for (int xx = ttx; xx < btx; xx++) {
					// Centre the source size on the cell, then snap; a failed search leaves target
					// at its last tried spot.
					target.offsetTo(xx * d + startx, yy * d + starty);
					target.offset(-xmDiv2, -ymDiv2);
					GridUtil.setProperlyOnGrid(target, gridSize);
					if (checker.check())
						return true; // a free spot has been found
					// give up once the search area has been widened too often
					if (i > 50)
						return false;
				}
			}
			// Widen by 4 cells per side; inner cells are tried again on every pass.
			ttx -= 4;
			tty -= 4;
			btx += 4;
			bty += 4;
			i++;
		} while (toggle);
		return false;

	}
}
