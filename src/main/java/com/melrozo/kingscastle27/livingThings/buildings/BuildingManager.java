package com.melrozo.kingscastle27.livingThings.buildings;

import com.melrozo.kingscastle27.managment.ListPkg;
import com.melrozo.kingscastle27.managment.MM;

import java.io.BufferedWriter;
import java.io.IOException;

/**
 * A team's buildings, held in a ListPkg (lock it to read list and size together).
 */
public class BuildingManager {

	private static final String TAG_NAME = "BuildingManager";

	private final ListPkg<Building> buildings = new ListPkg<Building>();
	/** How long a destroyed building's ruin is left standing, in ms. */
	private long timeToCleanBuildings = 30000;
	private MM mm;

	public BuildingManager() {
		buildings.list = new Building[16];
		buildings.size = 0;
	}

	/** The manager of the team's level, which creates buildings added here directly. */
	public void setMM(MM mm) {
		this.mm = mm;
	}

	/**
	 * A building not yet created (one not added through MM) goes through MM, which creates and
	 * constructs it and hands it back here, once the team is in a level (else Team.finalInit
	 * creates it).
	 */
	public boolean add(Building b) {
		if (b == null)
			return false;
		if (!b.created && mm != null)
			return mm.add(b);
		synchronized (buildings) {
			for (int i = 0; i < buildings.size; i++) {
				if (buildings.list[i] == b)
					return false;
			}
			if (buildings.size == buildings.list.length) {
				Building[] bigger = new Building[buildings.list.length * 2];
				System.arraycopy(buildings.list, 0, bigger, 0, buildings.size);
				buildings.list = bigger;
			}
			buildings.list[buildings.size++] = b;
			return true;
		}
	}

	public boolean remove(Building b) {
		synchronized (buildings) {
			for (int i = 0; i < buildings.size; i++) {
				if (buildings.list[i] == b) {
					System.arraycopy(buildings.list, i + 1, buildings.list, i, buildings.size - i - 1);
					buildings.list[--buildings.size] = null;
					return true;
				}
			}
		}
		return false;
	}

	public ListPkg<Building> getBuildings() {
		return buildings;
	}

	/** A copy of the buildings. */
	public Building[] getBuildingsArray() {
		synchronized (buildings) {
			Building[] copy = new Building[buildings.size];
			System.arraycopy(buildings.list, 0, copy, 0, buildings.size);
			return copy;
		}
	}

	public long getTimeToCleanBuildings() {
		return timeToCleanBuildings;
	}

	public void setTimeToCleanBuildings(long timeToCleanBuildings) {
		this.timeToCleanBuildings = timeToCleanBuildings;
	}

	/**
	 * Writes <BuildingManager> with every building (each writes its own queue and garrison).
	 */
	public void saveYourSelf(BufferedWriter b) throws IOException {
		String s = "<" + TAG_NAME + ">";
		b.write(s, 0, s.length());
		b.newLine();
		for (Building building : getBuildingsArray())
			building.saveYourself(b);
		s = "</" + TAG_NAME + ">";
		b.write(s, 0, s.length());
		b.newLine();
	}
}
