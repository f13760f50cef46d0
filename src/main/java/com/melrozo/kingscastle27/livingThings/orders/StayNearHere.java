package com.melrozo.kingscastle27.livingThings.orders;

import com.melrozo.framework.Image;
import com.melrozo.framework.Input;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.livingThings.Unit;
import com.melrozo.kingscastle27.livingThings.army.Worker;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.util.CoordConverter;
import com.melrozo.kingscastlelib.Assets;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;

public final class StayNearHere extends Order {

	private static final String name = "Stay Near\u000bHere";
	private static Image iconImage = Assets.loadImage(R.drawable.flag_blue);
	private final ArrayList<Unit> unitsToBeOrdered = new ArrayList<Unit>();
	private Vector mapRel = new Vector();

	public static StayNearHere getInstance() {
		return new StayNearHere();
	}

	@Override
	public Image getIconImage() {
		return iconImage;
	}

	@Override
	public ArrayList<? extends LivingThing> getUnitsToBeOrdered() {
		return unitsToBeOrdered;
	}

	@Override
	public void setUnitsToBeOrdered(ArrayList<? extends LivingThing> livingThings) {

		unitsToBeOrdered.clear();
		for (LivingThing lt : livingThings) {
			if ((lt instanceof Unit) && ((lt instanceof Worker) == false)) {
				unitsToBeOrdered.add((Unit) lt);
			}
		}
	}

	@Override
	public void setUnitToBeOrdered(LivingThing lt) {
		unitsToBeOrdered.clear();
		if ((lt instanceof Unit) && ((lt instanceof Worker) == false)) {
			unitsToBeOrdered.add((Unit) lt);
		}
	}

	@Override
	public boolean analyseTouchEvent(Input.TouchEvent event, CoordConverter cc) {
		mapRel = new Vector();
		cc.getCoordsScreenToMap(event.x, event.y, mapRel);

		return analyseCoordinate(mapRel, unitsToBeOrdered);
	}

	private static boolean analyseCoordinate(Vector mapRelCoord,
			ArrayList<Unit> thingsToCommand) {
		if (thingsToCommand == null || thingsToCommand.size() == 0) {
			throw new IllegalArgumentException(
					" thingsToCommand == null || thingsToCommand.size() == 0 ");
		}
		if (mapRelCoord == null) {
			throw new IllegalArgumentException(" mapRelCoord == null ");
		}

		for (Unit lt : thingsToCommand) {
			lt.setStance(Stance.GUARD_LOCATION);

			lt.setStayHere(mapRelCoord);
		}

		return true;
	}

	@Override
	public void saveYourSelf(BufferedWriter b) throws IOException {

	}

	@Override
	public OrderTypes getOrderType() {
		return OrderTypes.STAY_NEAR_HERE;
	}

	public String toString(){
		return name;
	}
}
