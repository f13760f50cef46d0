/*
 * A worker whose pictures come from WorkerImagesHoly for this unit; all other behaviour comes from
 * Worker.
 */
package com.melrozo.kingscastle27.livingThings.army;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.livingThings.WorkerImagesHoly;

/**
 * A worker of the holy race.
 */
public class HolySlaveWorker extends Worker {

	public HolySlaveWorker() {
	}

	@Override
	public Image[] getImages() {
		return WorkerImagesHoly.getImages(this);
	}
}
