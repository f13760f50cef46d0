package com.melrozo.kingscastle27.map.level;

import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastlelib.KingsCastle;

/**
 * Answers whether something at a location may be drawn under the fog of war.
 */
public class ShouldDrawAnimCalcer {

	/** True when v is on a tile the player sees now. */
	public static boolean isThisOnAVisibleTile(Vector v) {
		return FogUtil.isThisOnAVisibleTile(v);
	}

	/** True when v is on a tile the player sees now or has explored. */
	public static boolean isThisOnAVisibleOrFogTile(Vector v) {
		if (KingsCastle.level == null || KingsCastle.level.getFogGrid() == null) return false;
		return KingsCastle.level.getFogGrid().isThisOnAVisibleOrFogTile(v);
	}
}
