/*
 * One shared instance holds the cost to show and its top y, and paint draws one line per non-zero
 * part of that cost, stepping down by yInc. The paints and spacing are static and set by the
 * setters below, so nothing is drawn until the yellow paint has been given.
 */
package com.melrozo.kingscastle27.ui;

import android.graphics.Paint;

import com.melrozo.framework.Graphics;
import com.melrozo.kingscastle27.livingThings.Cost;
import com.melrozo.kingscastlelib.Rpg;

/**
 * Shows a cost (gold, food, wood, population) at the right edge of the screen while a button
 * that costs something is held. Layout's static block hands it its paints and spacing.
 */
public class CostDisplay {

	private static CostDisplay instance;
	private static Paint redRight, greyRight, brownRight, purpleRight, whiteRight, yellowRight, orangeRight;
	private static float yInc, yOffs;

	private Cost cost;
	private float y;

	public static CostDisplay getInstance() {
		if (instance == null) {
			instance = new CostDisplay();
		}
		return instance;
	}

	/** null clears the display. */
	public void setCostToDisplay(Cost cost) {
		// Starts at the static yOffs, which is still 0 if setYOffs has not been called.
		setCostToDisplay(cost, yOffs);
	}

	public void setCostToDisplay(Cost cost, float y) {
		this.cost = cost;
		this.y = y;
	}

	public void paint(Graphics g) {
		// Read once into a local, so the whole draw uses one cost even if another thread changes
		// the field meanwhile.
		Cost c = cost;
		if (c == null || yellowRight == null) {
			return;
		}
		float x = Rpg.getWidth() - Rpg.tenDp;
		float yy = y;
		// Zero parts are skipped and the rest close up: a cost of 50 gold and 2 pop draws Gold at
		// y and Pop at y + yInc.
		if (c.getGoldCost() != 0) {
			g.drawString("Gold: " + c.getGoldCost(), x, yy, yellowRight);
			yy += yInc;
		}
		if (c.getFoodCost() != 0) {
			g.drawString("Food: " + c.getFoodCost(), x, yy, redRight);
			yy += yInc;
		}
		if (c.getWoodCost() != 0) {
			g.drawString("Wood: " + c.getWoodCost(), x, yy, orangeRight);
			yy += yInc;
		}
		if (c.getPopCost() != 0) {
			// The last line, so yy is not advanced after it.
			g.drawString("Pop: " + c.getPopCost(), x, yy, whiteRight);
		}
	}

	public static void setRedRight(Paint p) {
		redRight = p;
	}

	public static void setGreyRight(Paint p) {
		greyRight = p;
	}

	public static void setBrownRight(Paint p) {
		brownRight = p;
	}

	public static void setPurpleRight(Paint p) {
		purpleRight = p;
	}

	public static void setWhiteRight(Paint p) {
		whiteRight = p;
	}

	public static void setYellowRight(Paint p) {
		yellowRight = p;
	}

	public static void setOrangeRight(Paint p) {
		orangeRight = p;
	}

	public static void setYInc(float inc) {
		yInc = inc;
	}

	public static void setYOffs(float offs) {
		yOffs = offs;
	}
}
