package com.melrozo.kingscastle27.ui;

/**
 * A building move in progress, installed with UI.setBuildingMover; a new one (or null) cancels it.
 */
public class BuildingMover {

	private final Mover mover;

	public BuildingMover(Mover mover) {
		this.mover = mover;
	}

	public void cancel() {
		mover.cancel();
	}
}
