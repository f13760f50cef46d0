/*
 * A Worker that keeps all gathering, building and carrying behaviour and only swaps in the undead
 * worker images.
 */
package com.melrozo.kingscastle27.livingThings.army;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.livingThings.WorkerImagesUndead;

/**
 * A worker of the undead race.
 */
public class UndeadWorker extends Worker {

	public UndeadWorker() {
	}

	@Override
	public Image[] getImages() {
		return WorkerImagesUndead.getImages(this);
	}
}
