/*
 * Contract for units that can go inside a Garrison: the garrisoned flag, location, assigned
 * building, saving to a writer, and moving into a garrison across a grid.
 */
package com.melrozo.kingscastle27.livingThings;

import com.melrozo.kingscastle27.livingThings.buildings.Garrison;
import com.melrozo.kingscastle27.movement.pathing.Grid;
import com.melrozo.kingscastle27.physics.Vector;

import java.io.BufferedWriter;
import java.io.IOException;

public interface Garrisonable {
	void setGarrisoned(boolean garrisoned);
	boolean isGarrisoned();
	void setLoc(Vector goToLoc);
	void setGarrisonBuilding(Garrison garrison);
	void saveYourself(BufferedWriter bW, boolean safe) throws IOException;
	void goGarrisonInsideOf(Garrison garrison, Grid grid);
}
