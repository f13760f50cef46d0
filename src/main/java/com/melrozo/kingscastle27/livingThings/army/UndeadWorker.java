package com.melrozo.kingscastle27.livingThings.army;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.livingThings.WorkerImagesUndead;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.teams.Teams;

/**
 * A worker of the undead race.
 */
public class UndeadWorker extends Worker {

	public UndeadWorker() {
	}

	public UndeadWorker(Vector loc, Teams team) {
		super(loc, team);
	}

	@Override
	public Image[] getImages() {
		return WorkerImagesUndead.getImages(this);
	}
}
