package com.melrozo.kingscastle27.livingThings.army;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.livingThings.WorkerImagesDwarfs;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.teams.Teams;

/**
 * A worker of the dwarf race.
 */
public class DwarfWorker extends Worker {

	public DwarfWorker() {
	}

	public DwarfWorker(Vector loc, Teams team) {
		super(loc, team);
	}

	@Override
	public Image[] getImages() {
		return WorkerImagesDwarfs.getImages(this);
	}
}
