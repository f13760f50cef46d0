package com.melrozo.kingscastle27.ui.buttons;

/**
 * Holds the map's zoom scale, which UI uses to convert between map and screen coordinates. The
 * scale is 1 (no zoom); it must never be 0.
 */
public class Zoomer {
	private static float xScale = 1f;
	private static float yScale = 1f;

	public static float getxScale() {
		return xScale;
	}

	public static float getyScale() {
		return yScale;
	}
}
