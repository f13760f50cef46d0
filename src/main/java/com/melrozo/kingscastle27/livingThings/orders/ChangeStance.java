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

/**
 * Switches the ordered soldiers between roaming freely and holding their position.
 */
public final class ChangeStance extends Order {

	private static final String name = "Change\u000bStance";
	private static Image freeIconImage, holdPositionIconImage;
	private final ArrayList<Unit> unitsToBeOrdered = new ArrayList<Unit>();

	public static ChangeStance getInstance() {
		return new ChangeStance();
	}

	public static Image getFreeIconImage() {
		if (freeIconImage == null) {
			freeIconImage = Assets.loadImage(R.drawable.stance_free);
		}
		return freeIconImage;
	}

	public static Image getHoldPositionIconImage() {
		if (holdPositionIconImage == null) {
			holdPositionIconImage = Assets.loadImage(R.drawable.stop_icon);
		}
		return holdPositionIconImage;
	}

	/**
	 * The icon of the stance the first unit would switch to.
	 */
	@Override
	public Image getIconImage() {
		if (!unitsToBeOrdered.isEmpty() && unitsToBeOrdered.get(0).getStance() != Stance.HOLD_POSITION) {
			return getHoldPositionIconImage();
		}
		return getFreeIconImage();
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
				if (lt instanceof Unit && !(lt instanceof Worker)) {
					unitsToBeOrdered.add((Unit) lt);
				}
			}
		}
	}

	@Override
	public void setUnitToBeOrdered(LivingThing lt) {
		unitsToBeOrdered.clear();
		if (lt instanceof Unit && !(lt instanceof Worker)) {
			unitsToBeOrdered.add((Unit) lt);
		}
	}

	/**
	 * If the first unit holds its position all are set free; else all hold where they stand (or are heading).
	 */
	public boolean changeStance() {
		if (unitsToBeOrdered.isEmpty()) {
			return false;
		}
		boolean hold = unitsToBeOrdered.get(0).getStance() != Stance.HOLD_POSITION;
		for (Unit u : unitsToBeOrdered) {
			if (hold) {
				u.setStance(Stance.HOLD_POSITION);
				u.setHoldThisPosition(new Vector(u.getDestination() != null ? u.getDestination() : u.loc));
			} else {
				u.setStance(Stance.FREE);
				u.setHoldThisPosition(null);
			}
		}
		return true;
	}

	@Override
	public boolean analyseTouchEvent(Input.TouchEvent event, CoordConverter cc) {
		return changeStance();
	}

	@Override
	public void saveYourSelf(BufferedWriter b) throws IOException {
	}

	@Override
	public OrderTypes getOrderType() {
		return OrderTypes.CHANGE_STANCE;
	}

	@Override
	public String toString() {
		return name;
	}
}
