package com.melrozo.kingscastle27.map.level.spawners;

import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.map.level.ResourceAmounts;
import com.melrozo.kingscastle27.physics.Vector;

import java.util.ArrayList;

/**
 * Settings for ResourceSpawner.loadResources. By default gold mines and trees spawn, and metal
 * mines do not unless they are enabled.
 */
public class ResourceSpawnerParams {

	/**
	 * Map size is in pixels. Each side must exceed 400 for the map-wide mine placement.
	 */
	private int mapWidthInPx;
	private int mapHeightInPx;
	private ResourceAmounts resourceAmounts;
	/**
	 * Null is allowed and treated as no town-center locations.
	 */
	private ArrayList<Vector> tcLocs;
	/**
	 * When spawnTrees is set, the spawner overwrites the counts and map area here and adds
	 * town-center zones to its noSpawnZones.
	 */
	private TreeSpawningParams treeParams;
	/**
	 * The manager that receives every spawned mine.
	 */
	private MM mm;


	// whether or not to spawn out each type of object
	private boolean spawnGoldMines = true;
	private boolean spawnMetalMines = false;
	private boolean spawnTrees = true;

	public TreeSpawningParams getTreeParams() {
		return treeParams;
	}

	public void setTreeParams(TreeSpawningParams treeParams) {
		this.treeParams = treeParams;
	}

	/**
	 * @return the mm
	 */
	public MM getMm() {
		return mm;
	}

	/**
	 * @param mm
	 *            the mm to set
	 */
	public void setMm(MM mm) {
		this.mm = mm;
	}

	/**
	 * @return the mapWidthInPx
	 */
	public int getMapWidthInPx() {
		return mapWidthInPx;
	}

	/**
	 * @param mapWidthInPx
	 *            the mapWidthInPx to set
	 */
	public void setMapWidthInPx(int mapWidthInPx) {
		this.mapWidthInPx = mapWidthInPx;
	}

	/**
	 * @return the mapHeightInPx
	 */
	public int getMapHeightInPx() {
		return mapHeightInPx;
	}

	/**
	 * @param mapHeightInPx
	 *            the mapHeightInPx to set
	 */
	public void setMapHeightInPx(int mapHeightInPx) {
		this.mapHeightInPx = mapHeightInPx;
	}

	/**
	 * @return the resourceAmounts
	 */
	public ResourceAmounts getResourceAmounts() {
		return resourceAmounts;
	}

	/**
	 * @param resourceAmounts
	 *            the resourceAmounts to set
	 */
	public void setResourceAmounts(ResourceAmounts resourceAmounts) {
		this.resourceAmounts = resourceAmounts;
	}

	public void setTcLocs(ArrayList<Vector> tcLocs) {
		this.tcLocs = tcLocs;
	}

	public ArrayList<Vector> getTcLocs() {
		return tcLocs;
	}

	/**
	 * @return the spawnGoldMines
	 */
	public boolean isSpawnGoldMines() {
		return spawnGoldMines;
	}

	/**
	 * @param spawnGoldMines the spawnGoldMines to set
	 */
	public void setSpawnGoldMines(boolean spawnGoldMines) {
		this.spawnGoldMines = spawnGoldMines;
	}

	/**
	 * @return the spawnMetalMines
	 */
	public boolean isSpawnMetalMines() {
		return spawnMetalMines;
	}

	/**
	 * @param spawnMetalMines the spawnMetalMines to set
	 */
	public void setSpawnMetalMines(boolean spawnMetalMines) {
		this.spawnMetalMines = spawnMetalMines;
	}

	/**
	 * @return the spawnTrees
	 */
	public boolean isSpawnTrees() {
		return spawnTrees;
	}

	/**
	 * @param spawnTrees the spawnTrees to set
	 */
	public void setSpawnTrees(boolean spawnTrees) {
		this.spawnTrees = spawnTrees;
	}

	
}
