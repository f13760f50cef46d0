package com.melrozo.kingscastle27.livingThings.army;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.livingThings.WorkerImagesHoly;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.teams.Teams;

/**
 * A worker of the holy race.
 */
public class HolySlaveWorker extends Worker {

	public HolySlaveWorker() {
	}

	public HolySlaveWorker(Vector loc, Teams team) {
		super(loc, team);
	}

	@Override
	public Image[] getImages() {
		return WorkerImagesHoly.getImages(this);
	}
}
