package com.melrozo.kingscastle27.livingThings.buildings;

/**
 * The undead race's storage depot (the StorageDepot already wears its picture).
 */
public class UndeadStorageDepot extends StorageDepot {

	public UndeadStorageDepot() {
		setBuildingsName(Buildings.UndeadStorageDepot);
	}
}
