/*
 * Holds the screen regions that touch controls occupy and the text paints used by several UI
 * displays, all derived from the screen size that Rpg reports. Each button or scroller rectangle
 * is built on its first get from the width, height and dp scale, then cached; a setter replaces
 * the cached value. The static initializer sizes one paint from the screen height, makes every
 * other small paint match that size, and hands the paints, line spacing and vertical offsets to
 * Objective, ObjectivesDisplay and CostDisplay. Because static finals read Rpg when the class
 * loads, the screen size and dp scale must already be set before Layout is first touched.
 */
package com.melrozo.kingscastlelib;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.livingThings.orders.BuildThis;
import com.melrozo.kingscastle27.map.levels.Objective;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.ui.CostDisplay;
import com.melrozo.kingscastle27.ui.ObjectivesDisplay;
import com.melrozo.kingscastle27.ui.Palette;

public class Layout {
	private static final String TAG = Layout.class.getSimpleName();
	private static Rect troopSelectorButtonArea;
	private static Rect cancelButtonArea;
	private static Rect rightButtonArea;
	private static Rect leftButtonArea;
	private static Rect leftScrollerArea;
	private static Rect rightScrollerArea;
	private static Rect unselectButtonArea;
	private static Rect tagArea;
	/**
	 * Fixed at class load: half the screen width, and one seventh of the screen height for the
	 * first pause-menu button.
	 */
	public static final int pauseScreenLeftAlign = Rpg.getWidthDiv2();
	public static final int pauseScreenFirstButtonY = Rpg.getHeight() / 7;
	
	
	/**
	 * A square of 100 dp per side in the bottom-right corner; with dp 2 on a 1280x720 screen this
	 * is Rect(1080, 520, 1280, 720). Once cached, later changes in screen size are not seen unless
	 * the setter replaces it.
	 */
	public static Rect getRightButtonArea() {
		if(rightButtonArea == null) {
			int dp100 = (int) (100 * Rpg.getDp());
			rightButtonArea = new Rect(Rpg.getWidth() - dp100, Rpg.getHeight() - dp100, Rpg.getWidth(), Rpg.getHeight()); 
		}
		return rightButtonArea;
	}

	/**
	 * Passing null clears the cache, so the next get rebuilds the rectangle from the current
	 * screen size.
	 */
	public static void setRightButtonArea(Rect rightButtonArea) {
		Layout.rightButtonArea = rightButtonArea;
	}

	/**
	 * The bottom-left counterpart of the right button: x 0 to 100 dp, along the bottom 100 dp.
	 */
	public static Rect getLeftButtonArea() {
		if(leftButtonArea == null) {
			int dp100 = (int) (100 * Rpg.getDp());
			leftButtonArea = new Rect(0, Rpg.getHeight() - dp100, dp100, Rpg.getHeight()); 
		}
		return leftButtonArea;
	}

	public static void setLeftButtonArea(Rect leftButtonArea) {
		Layout.leftButtonArea = leftButtonArea;
	}

	/**
	 * A 100 dp wide strip on the left edge running from 100 dp below the top to 100 dp above the
	 * bottom, so it stays clear of the left button.
	 */
	public static Rect getLeftScrollerArea() {
		if(leftScrollerArea == null) {
			int dp100 = (int) (Rpg.getDp() * 100);
			leftScrollerArea = new Rect(0, dp100, dp100, Rpg.getHeight() - dp100); 
		}
		return leftScrollerArea;
	}

	public static void setLeftScrollerArea(Rect leftScrollerArea) {
		Layout.leftScrollerArea = leftScrollerArea;
	}

	/**
	 * As wide as the BuildThis icon and running from the top to 100 dp above the bottom, leaving
	 * room for the right button below it. The icon image must be loaded before the first call.
	 */
	public static Rect getRightScrollerArea() {
		if(rightScrollerArea == null) {
			Image standardRightScrollerButton = BuildThis.get().getIconImage();
			rightScrollerArea = new Rect(Rpg.getWidth() - standardRightScrollerButton.getWidth(), 0, Rpg.getWidth(), (int)(Rpg.getHeight() - 100 * Rpg.getDp())); 
		}
		return rightScrollerArea;
	}

	public static void setRightScrollerArea(Rect rightScrollerArea) {
		Layout.rightScrollerArea = rightScrollerArea;
	}

	public static Rect getPauseGameButtonArea() {
		return null;
	}
	public static void setUnselectButtonArea(Rect unselectButtonArea) {
		Layout.unselectButtonArea = unselectButtonArea;
	}
	public static void setTroopSelectorButtonArea(Rect troopSelectorButtonArea) {
		Layout.troopSelectorButtonArea = troopSelectorButtonArea;
	}
	public static void setCancelButtonArea(Rect cancelButtonArea) {
		Layout.cancelButtonArea = cancelButtonArea;
	}

	/****************************************/
	/********** Fields ***************************/
	/****************************************/
	private static final float largeTextSize;

	/**
	 * All left- and right-aligned small paints share the text size settled on for yellowLeft, so
	 * the rows of a display line up.
	 */
	private static final Paint yellowLeft;
	private static final Paint redLeft;
	private static final Paint greyLeft;
	private static final Paint brownLeft;
	private static final Paint purpleLeft;
	private static final Paint whiteLeft;
	private static final Paint orangeLeft;
	public static final Paint whiteCenter;

	public static final Paint selectedThingsTitle;
	public static final Vector selectedThingsTitleLoc;

	private static final Paint redRight;
	private static final Paint greyRight;
	private static final Paint brownRight;
	private static final Paint purpleRight;
	private static final Paint whiteRight;
	private static final Paint yellowRight;
	private static final Paint orangeRight;
	private static final Paint pauseMenuPaint;

	static {
		// The starting text size is height * .24193548 / 5; for a height of 1000 that gives about
		// 48.39.
		final float h = Rpg.getHeight();
		float textSizeDefault = h * .24193548f;
		textSizeDefault = textSizeDefault / 5;
		// Copied with new Paint so the size and typeface changes below stay on this instance and
		// do not touch the paint Palette returned.
		yellowLeft = new Paint(Palette.getPaint(Align.LEFT, Color.YELLOW, Rpg.getTextSize()));
		Palette.adjustSizeLargest(yellowLeft, textSizeDefault);
		// Read back after the adjustment, so every other paint takes whatever size
		// adjustSizeLargest settled on, not the starting value.
		final float textSize = yellowLeft.getTextSize();
		yellowLeft.setTypeface(Rpg.getImpact());
		redLeft = Palette.getPaint(Align.LEFT, Color.RED, textSize);
		greyLeft = Palette.getPaint(Align.LEFT, Color.argb(255, 48, 48, 48), textSize);
		brownLeft = Palette.getPaint(Align.LEFT, Color.argb(255, 96, 38, 0), textSize);
		purpleLeft = Palette.getPaint(Align.LEFT, Color.MAGENTA, textSize);
		whiteLeft = Palette.getPaint(Align.LEFT, Color.WHITE, textSize);
		orangeLeft = Palette.getPaint(Align.LEFT, Color.argb(255, 188, 75, 0), textSize);
		whiteCenter = Palette.getPaint(Align.CENTER, Color.WHITE, textSize);

		// One line step in pixels, shared by the objective list and the cost list.
		final float yInc = yellowLeft.getFontSpacing();

		Objective.setYellowLeft(yellowLeft);
		ObjectivesDisplay.setYellowLeft(yellowLeft);
		final float objOffs = 6f;//FIXME from xml
		// Objectives start six lines down; with a spacing of 40 px that is 240 px.
		ObjectivesDisplay.setYOffs(objOffs * yInc);
		ObjectivesDisplay.setYInc(yInc);

		redRight = Palette.getPaint(Align.RIGHT, Color.RED, textSize);
		greyRight = Palette.getPaint(Align.RIGHT, Color.argb(255, 48, 48, 48), textSize);
		brownRight = Palette.getPaint(Align.RIGHT, Color.argb(255, 96, 38, 0), textSize);
		purpleRight = Palette.getPaint(Align.RIGHT, Color.MAGENTA, textSize);
		whiteRight = Palette.getPaint(Align.RIGHT, Color.WHITE, textSize);
		yellowRight = Palette.getPaint(Align.RIGHT, Color.YELLOW, textSize);
		orangeRight = Palette.getPaint(Align.RIGHT, Color.argb(255, 188, 75, 0), textSize);

		CostDisplay.setRedRight(redRight);
		CostDisplay.setGreyRight(greyRight);
		CostDisplay.setBrownRight(brownRight);
		CostDisplay.setPurpleRight(purpleRight);
		CostDisplay.setWhiteRight(whiteRight);
		CostDisplay.setYellowRight(yellowRight);
		CostDisplay.setOrangeRight(orangeRight);
		CostDisplay.setYInc(yInc);

		final float costOffs = 7f;//FIXME from xml
		// Costs start seven lines down, one line below where the objectives begin; with 40 px
		// spacing that is 280 px.
		CostDisplay.setYOffs(costOffs * yellowLeft.getFontSpacing());

		whiteLeft.getFontSpacing();
		// Twice the general text size, independent of the height-derived size above.
		largeTextSize = Rpg.getTextSize() * 2;
		selectedThingsTitle = new Paint(Palette.getPaint(Align.LEFT, Color.rgb(214, 214, 214), largeTextSize));

		pauseMenuPaint = new Paint();
		pauseMenuPaint.setColor(Color.BLACK);

		selectedThingsTitleLoc = new Vector();//FIXME from xml
	}
	public static float getLargeTextSize() {
		return largeTextSize;
	}








}
