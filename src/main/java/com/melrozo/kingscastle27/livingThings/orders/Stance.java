package com.melrozo.kingscastle27.livingThings.orders;

/**
 * How a unit behaves when it has no order: roam after enemies, hold its spot, guard a location,
 * or play the level's objective.
 */
public enum Stance {
	FREE, HOLD_POSITION, GUARD_LOCATION, PLAYING_THE_OBJECTIVE;

	/**
	 * The stance a stance button switches to next: free, hold position, guard location, free ...
	 */
	public Stance getNext() {
		switch (this) {
			case FREE:
				return HOLD_POSITION;
			case HOLD_POSITION:
				return GUARD_LOCATION;
			default:
				return FREE;
		}
	}
}
