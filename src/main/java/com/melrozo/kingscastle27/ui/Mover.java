package com.melrozo.kingscastle27.ui;

import android.view.MotionEvent;

import com.melrozo.framework.Input.TouchEvent;
import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.util.CoordConverter;

/**
 * Moves a building with the finger: it follows the drag and stays where it is let go; the
 * listener is told when it has moved. UI.setMover installs one, and setMover(null) cancels it.
 */
public class Mover {

	private final Building building;
	private final CoordConverter cc;
	private final OnBuildingMovedListener listener;
	private final Vector mapLoc = new Vector();
	private boolean active = true;

	public Mover(Building building, CoordConverter cc, OnBuildingMovedListener listener) {
		this.building = building;
		this.cc = cc;
		this.listener = listener;
	}

	public boolean analyzeTouchEvent(TouchEvent event) {
		if (!active) {
			return false;
		}
		cc.getCoordsScreenToMap(event.x, event.y, mapLoc);
		building.setLoc(new Vector(mapLoc));
		if (event.type == MotionEvent.ACTION_UP) {
			active = false;
			if (listener != null) {
				listener.onBuildingMoved(building);
			}
		}
		return true;
	}

	public void cancel() {
		active = false;
	}
}
