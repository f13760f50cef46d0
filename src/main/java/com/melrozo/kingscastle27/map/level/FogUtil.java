/*
 * Static check of whether a world point lies on a visible tile of the current level's fog grid.
 */
package com.melrozo.kingscastle27.map.level;

import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastlelib.KingsCastle;

public class FogUtil {

	public static boolean isThisOnAVisibleTile(Vector v){
		// Without a loaded level or fog grid, every point counts as not visible.
		if(KingsCastle.level == null || KingsCastle.level.getFogGrid() == null) return false;
		return KingsCastle.level.getFogGrid().isThisOnAVisibleTile(v);
	}
	
}
