/*
 * Normalises the vector from one point to another and maps it to one of four directions.
 */
package com.melrozo.kingscastle27.livingThings;

import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastlelib.Rpg;

public class LookDirectionFinder {

	public static Rpg.Direction getDir(final Vector from, final Vector towards){
		return Vector.getDirection4(new Vector(from, towards).turnIntoUnitVector());
	}

}
