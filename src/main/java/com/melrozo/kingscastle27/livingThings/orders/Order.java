package com.melrozo.kingscastle27.livingThings.orders;

import com.melrozo.framework.Image;
import com.melrozo.framework.Input;
import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.util.CoordConverter;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * A command the player gives to the selected things: an OrderButton makes it the pending order,
 * and the next tap on the map is handed to analyseTouchEvent, which carries it out.
 */
public abstract class Order {

	public abstract Image getIconImage();

	public abstract ArrayList<? extends LivingThing> getUnitsToBeOrdered();

	public abstract void setUnitsToBeOrdered(ArrayList<? extends LivingThing> livingThings);

	public abstract void setUnitToBeOrdered(LivingThing lt);

	/**
	 * @return true if the tap was used by this order
	 */
	public abstract boolean analyseTouchEvent(Input.TouchEvent event, CoordConverter cc);

	public abstract void saveYourSelf(BufferedWriter b) throws IOException;

	public abstract OrderTypes getOrderType();
}
