package com.melrozo.kingscastle27.map.level.spawners;

import android.graphics.RectF;

import com.melrozo.kingscastle27.movement.pathing.Grid;
import com.melrozo.kingscastle27.physics.Vector;

import java.util.ArrayList;

/**
 * The model for tree spawning parameters.
 */
public class TreeSpawningParams {
	
	//Basic values
	private int totalNumberOfTrees = 500;
	/**
	 * The defaults agree with each other: 25 clumps of 20 trees make the 500 total. Nothing here
	 * keeps them in step once a setter changes one.
	 */
	private int treesPerClump = 20; 
	private int numTreeClumps = 25;
	
	/**
	 * The number of trees to center around a point 
	 */
	private int numTreesNearSpawnHereLocs = 5;
	/**
	 * The number of tree to randomly place
	 */
	
	private int numOfTreesToRandomlyPlace = 20;
	
	/**
	 * Locations in the map of where trees should be "more likely" to spawn.
	 * Ex. maybe you don't want trees crammed into the middle of the
	 * map 
	 */
	private ArrayList<Vector> treeClumpAreas; 
	/**
	 * Like the other list, rect and grid fields, this stays null until its setter is called, and
	 * the getter returns null before then.
	 */
	private ArrayList<Vector> spawnFewHereLocs;
	
	/**
	 * The areas of map that trees shouldn't spawn, ie. in
	 * a collision wall off area, or (less desirable) in the middle
	 * of the map.
	 */
	private ArrayList<RectF> noSpawnZones;
	
	/**
	 * The area trees can spawn in
	 */
	private RectF mapArea;
	
	/**
	 * The grid upon which all the calculations will be performed on.
	 */
	private Grid grid;
	
	/**
	 * Only the counts have defaults; every object field starts null.
	 */
	public TreeSpawningParams() {
	}
	
	// Getters and setters
	public int getTotalNumberOfTrees() {
		return totalNumberOfTrees;
	}
	/**
	 * The count setters accept any int, including zero or negative values; nothing here checks
	 * them.
	 */
	public void setTotalNumberOfTrees(int _totalNumberOfTrees) {
		this.totalNumberOfTrees = _totalNumberOfTrees;
	}
	public int getTreesPerClump() {
		return treesPerClump;
	}
	public void setTreesPerClump(int _treesPerClump) {
		this.treesPerClump = _treesPerClump;
	}
	public int getNumTreeClumps() {
		return numTreeClumps;
	}
	public void setNumTreeClumps(int _numTreeClumps) {
		this.numTreeClumps = _numTreeClumps;
	}
	public ArrayList<Vector> getTreeClumpAreas() {
		return treeClumpAreas;
	}
	/**
	 * The list passed in is stored itself, so later changes the caller makes to it show up here.
	 */
	public void setTreeClumpAreas(ArrayList<Vector> _treeClumpAreas) {
		this.treeClumpAreas = _treeClumpAreas;
	}
	public ArrayList<Vector> getSpawnFewHereLocs() {
		return spawnFewHereLocs;
	}
	public void setSpawnFewHereLocs(ArrayList<Vector> _spawnFewHereLocs) {
		this.spawnFewHereLocs = _spawnFewHereLocs;
	}
	public int getNumTreesNearSpawnHereLocs() {
		return numTreesNearSpawnHereLocs;
	}
	public void setNumTreesNearSpawnHereLocs(int _numTreesNearSpawnHereLocs) {
		this.numTreesNearSpawnHereLocs = _numTreesNearSpawnHereLocs;
	}
	public RectF getMapArea() {
		return mapArea;
	}
	public void setMapArea(RectF _mapArea) {
		this.mapArea = _mapArea;
	}
	public ArrayList<RectF> getNoSpawnZones() {
		return noSpawnZones;
	}
	public void setNoSpawnZones(ArrayList<RectF> _noSpawnZones) {
		this.noSpawnZones = _noSpawnZones;
	}
	public int getNumOfTreesToRandomlyPlace() {
		return numOfTreesToRandomlyPlace;
	}
	public void setNumOfTreesToRandomlyPlace(int numOfTreesToRandomlyPlace) {
		this.numOfTreesToRandomlyPlace = numOfTreesToRandomlyPlace;
	}

	public Grid getGrid() {
		return grid;
	}

	public void setGrid(Grid _grid) {
		this.grid = _grid;
		
	}
}
