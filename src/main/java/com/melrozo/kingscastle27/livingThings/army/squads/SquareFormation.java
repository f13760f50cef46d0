package com.melrozo.kingscastle27.livingThings.army.squads;

import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastlelib.Rpg;

import java.util.ArrayList;

/**
 * Places units in rows of a square around a point, one spot every 20 dp.
 */
public class SquareFormation {

	private static final int GENERIC_SIZE = 25;

	/** Spots for n units, row by row over a square centred on centre. */
	public static ArrayList<Vector> getFormationPositions(Vector centre, int n) {
		ArrayList<Vector> spots = new ArrayList<Vector>(n);
		float spacing = 20 * Rpg.getDp();
		int side = (int) Math.ceil(Math.sqrt(Math.max(n, 1)));
		float start = -(side - 1) / 2f;
		for (int row = 0; row < side && spots.size() < n; row++) {
			for (int col = 0; col < side && spots.size() < n; col++) {
				spots.add(new Vector(centre.x + (start + col) * spacing, centre.y + (start + row) * spacing));
			}
		}
		return spots;
	}

	/** Spots for the units a building sends to its deploy location. */
	public static ArrayList<Vector> getGenericFormationPositions(Vector centre) {
		return getFormationPositions(centre, GENERIC_SIZE);
	}

	/** Sends each unit to its own spot of a square around dest, where it then stays. */
	public static void staticMoveTroops(ArrayList<LivingThing> troops, Vector dest) {
		if (troops == null || dest == null || troops.isEmpty()) {
			return;
		}
		ArrayList<Vector> spots = getFormationPositions(dest, troops.size());
		for (int i = 0; i < troops.size(); i++) {
			troops.get(i).walkToAndStayHere(spots.get(i));
		}
	}
}
