/*
 * Carries the inputs for placing an AI building in one object: what to build, which team builds
 * it, and how far a storage depot may sit from its anchor. The setters store lists and vectors by
 * reference, so later changes by their owners show up here. AI supplies the team and the Random
 * right after construction.
 */
package com.melrozo.kingscastle27.ai;

import com.melrozo.kingscastle27.gameElements.resources.Workable;
import com.melrozo.kingscastle27.livingThings.army.Worker;
import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.movement.pathing.Grid;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.teams.Team;
import com.melrozo.kingscastlelib.Rpg;

import java.util.ArrayList;
import java.util.Random;

class AIBuildingBuildingParams {
	private ArrayList<Worker> workers;
	/**
	 * Depots are aimed at wood until setBuildDepotNear changes it.
	 */
	private Workable.RT buildDepotNear = Workable.RT.WOOD;
	private float storageDepotMinDistance;
	private float storageDepotMaxDistance;
	private Team team;
	private Random rand;
	private Building buildingToBuild;
	private Vector tcLoc;
	private ArrayList<Building> storageDepots;
	private ArrayList<Building> townCenters;
	final Grid grid;

	public AIBuildingBuildingParams(Grid grid) {
		float dp = Rpg.getDp();
		// Both limits are squared lengths, (200·dp)² and (500·dp)². With dp = 2 they come to
		// 160000 and 1000000, which fits comparison against squared distances without a square
		// root.
		setStorageDepotMinDistance(40000 * dp * dp);
		setStorageDepotMaxDistance(250000 * dp * dp);
		this.grid = grid;
	}

	public Building getBuildingToBuild() {
		return buildingToBuild;
	}

	public void setBuildingToBuild(Building buildingToBuild) {
		this.buildingToBuild = buildingToBuild;
	}

	public ArrayList<Worker> getWorkers() {
		return workers;
	}

	public void setWorkers(ArrayList<Worker> workers) {
		this.workers = workers;
	}

	public Workable.RT buildDepotNear() {
		return buildDepotNear;
	}

	public void setBuildDepotNear(Workable.RT buildDepotNear) {
		this.buildDepotNear = buildDepotNear;
	}

	public Team getTeam() {
		return team;
	}

	public void setTeam(Team team) {
		this.team = team;
	}

	public Random getRand() {
		return rand;
	}

	public void setRand(Random rand) {
		this.rand = rand;
	}

	public Vector getTcLoc() {
		return tcLoc;
	}

	public void setTcLoc(Vector tcLoc) {
		this.tcLoc = tcLoc;
	}

	public float getStorageDepotMinDistance() {
		return storageDepotMinDistance;
	}

	/**
	 * This setter and the max setter are package-private, so only code in this package can change
	 * the limits the constructor sets.
	 */
	void setStorageDepotMinDistance(float storageDepotMinDistance) {
		this.storageDepotMinDistance = storageDepotMinDistance;
	}

	public float getStorageDepotMaxDistance() {
		return storageDepotMaxDistance;
	}

	void setStorageDepotMaxDistance(float storageDepotMaxDistance) {
		this.storageDepotMaxDistance = storageDepotMaxDistance;
	}

	public ArrayList<Building> getStorageDepots() {
		return storageDepots;
	}

	public void setStorageDepots(ArrayList<Building> depots) {
		this.storageDepots = depots;
	}

	public ArrayList<Building> getTownCenters() {
		return townCenters;
	}

	public void setTownCenters(ArrayList<Building> townCenters) {
		this.townCenters = townCenters;
	}
}
