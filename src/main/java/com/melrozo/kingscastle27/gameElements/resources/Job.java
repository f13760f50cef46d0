package com.melrozo.kingscastle27.gameElements.resources;

import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.movement.pathing.Path;

/**
 * A worker's job: what to work on, the paths between it and the depot, and the depot that takes
 * the gathered resources. Building and repair jobs have no depot.
 */
public class Job {

	private Workable resource;
	private Path pathToResource;
	private Path pathToDepot;
	private final Building depot;

	public Job(Workable resource, Path pathToResource, Path pathToDepot, Building depot) {
		this.resource = resource;
		this.pathToResource = pathToResource;
		this.pathToDepot = pathToDepot;
		this.depot = depot;
	}

	public Workable getResource() {
		return resource;
	}

	public void setResource(Workable resource) {
		this.resource = resource;
	}

	public Path getPathToResource() {
		return pathToResource;
	}

	public void setPathToResource(Path pathToResource) {
		this.pathToResource = pathToResource;
	}

	public Path getPathToDepot() {
		return pathToDepot;
	}

	public void setPathToDepot(Path pathToDepot) {
		this.pathToDepot = pathToDepot;
	}

	public Building getDepot() {
		return depot;
	}
}
