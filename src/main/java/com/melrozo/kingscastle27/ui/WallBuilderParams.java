/*
 * Carries the inputs of WallBuilder.getWalls: the two map points, the team, the wall type, an
 * optional list for the result, and the cap on how many walls to place; getWalls returns null when
 * either point is null.
 */
package com.melrozo.kingscastle27.ui;

import com.melrozo.kingscastle27.livingThings.buildings.Wall;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.teams.Teams;

import java.util.ArrayList;

/**
 * Pass this to WallBuilder.getWalls(). 
 *
 */
public class WallBuilderParams {
	public enum WallType { SMALL, LARGE} 
	private Vector fromHere;
	private Vector toHere;
	private Teams team;
	/**
	 * Starts as SMALL, and setWallType ignores null, so a null type keeps the type that was last
	 * set.
	 */
	private WallType wallType=WallType.SMALL;
	private boolean ignoreUnits=false;
	/**
	 * When non-null, getWalls adds the walls to this same list and returns it; when null, getWalls
	 * makes a new list.
	 */
	private ArrayList<Wall> wallsToBuild;
	private int numWallsAllowedToBuild;
	public Teams getTeam() {
		return team;
	}
	public void setTeam(Teams team) {
		this.team = team;
	}
	public Vector getFromHere() {
		return fromHere;
	}
	public void setFromHere(Vector fromHere) {
		this.fromHere = fromHere;
	}
	public Vector getToHere() {
		return toHere;
	}
	public void setToHere(Vector toHere) {
		this.toHere = toHere;
	}
	public WallType getWallType() {
		return wallType;
	}
	public void setWallType(WallType wallType) {
		if( wallType !=null )
			this.wallType = wallType;
	}
	public ArrayList<Wall> getWallsToBuild() {
		return wallsToBuild;
	}
	public void setWallsToBuild(ArrayList<Wall> wallsToBuild) {
		this.wallsToBuild = wallsToBuild;
	}
	/**
	 * Resets only the points, team and result list; wallType, ignoreUnits and the wall cap keep
	 * their values, so a caller reusing this object must set them again itself.
	 */
	public void clear() {
		this.team=null;
		this.fromHere=null;
		this.toHere=null;
		this.wallsToBuild=null;
	}
	public boolean isIgnoreUnits() {
		return ignoreUnits;
	}
	public void setIgnoreUnits(boolean ignoreUnits) {
		this.ignoreUnits = ignoreUnits;
	}
	public int getNumWallsAllowedToBuild() {
		return numWallsAllowedToBuild;
	}
	public void setNumWallsAllowedToBuild(int numWallsAllowedToBuild) {
		this.numWallsAllowedToBuild = numWallsAllowedToBuild;
	}
}
