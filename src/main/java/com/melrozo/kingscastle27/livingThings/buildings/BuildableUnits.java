package com.melrozo.kingscastle27.livingThings.buildings;

import com.melrozo.kingscastle27.livingThings.LivingThing;

import java.util.ArrayList;

/**
 * The units (one sample of each) that a building can train in the current age.
 */
public class BuildableUnits {

	private final ArrayList<LivingThing> buildableUnits = new ArrayList<LivingThing>();

	public BuildableUnits() {
	}

	public void add(LivingThing lt) {
		if (lt != null)
			buildableUnits.add(lt);
	}

	public ArrayList<LivingThing> getBuildableUnits() {
		return buildableUnits;
	}
}
