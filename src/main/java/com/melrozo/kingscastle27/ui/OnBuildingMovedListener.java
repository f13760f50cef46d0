/*
 * Callback that receives the Building which has just been moved.
 */
package com.melrozo.kingscastle27.ui;

import com.melrozo.kingscastle27.livingThings.buildings.Building;

public interface OnBuildingMovedListener {
	
	public void onBuildingMoved(Building building);

}
