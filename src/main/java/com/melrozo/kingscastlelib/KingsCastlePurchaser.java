/*
 * Callbacks for buy-race and buy-cheat-points clicks, each returning a boolean.
 */
package com.melrozo.kingscastlelib;

import com.melrozo.kingscastle27.races.Races;

public interface KingsCastlePurchaser {
	
	public boolean onBuyRaceButtonClicked(Races r);

	public boolean onBuyCheatPointsClicked(int i);
	
}
