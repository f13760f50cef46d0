/*
 * A single shared order that walks the selected things to a tapped map spot. The selection is set
 * first through setUnitsToBeOrdered or setUnitToBeOrdered, which keep only non-null things that
 * are not buildings; the next tap comes to analyseTouchEvent, which turns screen into map
 * coordinates, drops each target and sends each thing walking through the static analyseCoordinate
 * methods, which other callers can also use.
 */
package com.melrozo.kingscastle27.livingThings.orders;

import com.melrozo.framework.Image;
import com.melrozo.framework.Input;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.util.CoordConverter;
import com.melrozo.kingscastlelib.Assets;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Sends the ordered things (buildings excluded) to walk to the tapped spot.
 */
public final class GoHere extends Order {

	private static final String name = "Go Here";
	private static GoHere instance;
	private static Image iconImage;
	/**
	 * Reused through the one instance; each set call clears it first, so the last selection wins.
	 */
	private final ArrayList<LivingThing> unitsToBeOrdered = new ArrayList<LivingThing>();

	private GoHere() {
	}

	public static GoHere getInstance() {
		if (instance == null) {
			instance = new GoHere();
		}
		return instance;
	}

	@Override
	public Image getIconImage() {
		if (iconImage == null) {
			iconImage = Assets.loadImage(R.drawable.dest_flag);
		}
		return iconImage;
	}

	@Override
	public ArrayList<? extends LivingThing> getUnitsToBeOrdered() {
		return unitsToBeOrdered;
	}

	@Override
	public void setUnitsToBeOrdered(ArrayList<? extends LivingThing> livingThings) {
		unitsToBeOrdered.clear();
		if (livingThings != null) {
			for (LivingThing lt : livingThings) {
				if (lt != null && !(lt instanceof Building)) {
					unitsToBeOrdered.add(lt);
				}
			}
		}
	}

	@Override
	public void setUnitToBeOrdered(LivingThing lt) {
		unitsToBeOrdered.clear();
		if (lt != null && !(lt instanceof Building)) {
			unitsToBeOrdered.add(lt);
		}
	}

	@Override
	public boolean analyseTouchEvent(Input.TouchEvent event, CoordConverter cc) {
		if (unitsToBeOrdered.isEmpty()) {
			return false;
		}
		Vector mapRel = new Vector();
		cc.getCoordsScreenToMap(event.x, event.y, mapRel);
		for (LivingThing lt : unitsToBeOrdered) {
			// Targets are dropped only on this tap path; the static analyseCoordinate leaves them
			// as they are.
			lt.setTarget(null);
		}
		return analyseCoordinate(mapRel, unitsToBeOrdered);
	}

	/**
	 * Sends each thing to walk to the spot (or the nearest free spot to it).
	 */
	public static boolean analyseCoordinate(Vector mapRelCoord, ArrayList<? extends LivingThing> thingsToCommand) {
		if (mapRelCoord == null || thingsToCommand == null) {
			return false;
		}
		boolean result = false;
		for (LivingThing lt : thingsToCommand) {
			// |= still calls analyseCoordinate for every thing after one succeeds; the result is
			// true if any walkTo returned true, e.g. true then false gives true, and an empty list
			// gives false.
			result |= analyseCoordinate(mapRelCoord, lt);
		}
		return result;
	}

	public static boolean analyseCoordinate(Vector mapRelCoord, LivingThing lt) {
		if (mapRelCoord == null || lt == null || lt instanceof Building) {
			return false;
		}
		// The stay point is cleared first, and each walkTo gets its own new Vector built from the
		// spot.
		lt.setStayHere(null);
		return lt.walkTo(new Vector(mapRelCoord));
	}

	@Override
	public void saveYourSelf(BufferedWriter b) throws IOException {
	}

	@Override
	public OrderTypes getOrderType() {
		return OrderTypes.GO_HERE;
	}

	@Override
	public String toString() {
		return name;
	}
}
