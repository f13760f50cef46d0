package com.melrozo.kingscastle27.movement.pathing;

import java.util.ArrayList;

import com.melrozo.kingscastle27.physics.Vector;

/**
 * The points to walk through, in order, and the spots that walkers may spread over at its end.
 * A Path is never used up: each walker keeps its own place on it, so it can be walked again.
 */
public class Path {

	private final ArrayList<Vector> points;
	private ArrayList<Vector> formationPositions;

	public Path(ArrayList<Vector> points) {
		this.points = points;
	}

	public ArrayList<Vector> getPoints() {
		return points;
	}

	public int size() {
		return points.size();
	}

	public Vector get(int i) {
		return points.get(i);
	}

	public ArrayList<Vector> getFormationPositions() {
		return formationPositions;
	}

	public void setFormationPositions(ArrayList<Vector> formationPositions) {
		this.formationPositions = formationPositions;
	}
}
