/*
 * Declares two-way conversion between map and screen coordinates, each writing into a
 * caller-supplied output Vector, plus the map's width and height.
 */
package com.melrozo.kingscastle27.util;

import com.melrozo.kingscastle27.physics.Vector;

public interface CoordConverter {

	public int getMapHeight();

	public int getMapWidth();

	public Vector getCoordsMapToScreen(float x, float y, Vector outVector);

	public Vector getCoordsMapToScreen(Vector in, Vector out);

	public Vector getCoordsScreenToMap(float x, float y, Vector outVector);

	public Vector getCoordsScreenToMap(Vector in, Vector out);

}
