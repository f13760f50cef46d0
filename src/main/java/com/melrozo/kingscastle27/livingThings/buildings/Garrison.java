/*
 * Contract for a building that holds units: it exposes area, location, deploy point, the troop
 * list and its GarrisonedUnits object, and lets callers add troops, test fullness, clear and react
 * to moves.
 */
package com.melrozo.kingscastle27.livingThings.buildings;

import android.graphics.RectF;

import com.melrozo.kingscastle27.livingThings.Garrisonable;
import com.melrozo.kingscastle27.physics.Vector;

import java.util.ArrayList;

public interface Garrison {
	RectF getArea();

	Vector getDeployLoc();

	ArrayList<Garrisonable> getGarrisonedTroops();

	void setGarrisonedTroops(ArrayList<Garrisonable> garrisonedTroops);

	Vector getLoc();

	boolean isDead();

	boolean addTroopToGarrison(Garrisonable troop);

	boolean isFull();

	void clearGarrison();
	
	GarrisonedUnits getGarrisonedUnitsObject();
	void onGarrisonMoved();

}
