package com.melrozo.kingscastle27.movement.pathing;

/**
 * Told the outcome of an asynchronous path search.
 */
public interface PathFoundListener {

	void onPathFound(Path path);

	void cannotPathToThatLocation();
}
