package com.melrozo.kingscastle27.livingThings.orders;

import com.melrozo.framework.Image;
import com.melrozo.framework.Input;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.gameElements.GameElement;
import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.livingThings.army.Worker;
import com.melrozo.kingscastle27.livingThings.buildings.PendingBuilding;
import com.melrozo.kingscastle27.map.level.CD;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.util.CoordConverter;
import com.melrozo.kingscastlelib.Assets;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Puts the ordered workers to work on a pending building: the one tapped, or the one given.
 */
public final class BuildThis extends Order {

	private static final String name = "Build\u000bThis";
	private static BuildThis instance;
	private static Image iconImage;
	private final ArrayList<Worker> workersToBeOrdered = new ArrayList<Worker>();

	private BuildThis() {
	}

	public static BuildThis get() {
		if (instance == null) {
			instance = new BuildThis();
		}
		return instance;
	}

	/**
	 * Every worker in the list drops its job and builds pB.
	 */
	public static void makeEveryoneBuildThis(ArrayList<Worker> workers, PendingBuilding pB) {
		if (workers == null || pB == null) {
			return;
		}
		for (Worker w : workers) {
			if (w != null && !w.isDead()) {
				w.setJob(pB);
			}
		}
	}

	@Override
	public Image getIconImage() {
		if (iconImage == null) {
			iconImage = Assets.loadImage(R.drawable.build_icon);
		}
		return iconImage;
	}

	@Override
	public ArrayList<? extends LivingThing> getUnitsToBeOrdered() {
		return workersToBeOrdered;
	}

	@Override
	public void setUnitsToBeOrdered(ArrayList<? extends LivingThing> livingThings) {
		workersToBeOrdered.clear();
		if (livingThings != null) {
			for (LivingThing lt : livingThings) {
				if (lt instanceof Worker) {
					workersToBeOrdered.add((Worker) lt);
				}
			}
		}
	}

	@Override
	public void setUnitToBeOrdered(LivingThing lt) {
		workersToBeOrdered.clear();
		if (lt instanceof Worker) {
			workersToBeOrdered.add((Worker) lt);
		}
	}

	@Override
	public boolean analyseTouchEvent(Input.TouchEvent event, CoordConverter cc) {
		if (workersToBeOrdered.isEmpty()) {
			return false;
		}
		Vector mapRel = new Vector();
		cc.getCoordsScreenToMap(event.x, event.y, mapRel);
		GameElement ge = CD.get().checkPlaceableOrTarget(mapRel);
		if (ge instanceof PendingBuilding) {
			makeEveryoneBuildThis(workersToBeOrdered, (PendingBuilding) ge);
			return true;
		}
		return false;
	}

	@Override
	public void saveYourSelf(BufferedWriter b) throws IOException {
	}

	@Override
	public OrderTypes getOrderType() {
		return OrderTypes.BUILD_THIS;
	}

	@Override
	public String toString() {
		return name;
	}
}
