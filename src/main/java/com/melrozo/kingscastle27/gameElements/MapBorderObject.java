package com.melrozo.kingscastle27.gameElements;

import android.graphics.RectF;

/**
 * A strip along one edge of the map that blocks placement and selection; it never acts or dies.
 */
public class MapBorderObject extends GameElement {

	public MapBorderObject(RectF area) {
		this.area.set(area);
		loc.set(area.centerX(), area.centerY());
	}

	@Override
	public void updateArea() {
	}

	@Override
	public boolean act() {
		return false;
	}

	@Override
	public void die() {
	}
}
