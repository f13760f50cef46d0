/*
 * A worker whose pictures come from WorkerImagesDwarfs for this unit; all other behaviour comes
 * from Worker.
 */
package com.melrozo.kingscastle27.livingThings.army;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.livingThings.WorkerImagesDwarfs;

/**
 * A worker of the dwarf race.
 */
public class DwarfWorker extends Worker {

	public DwarfWorker() {
	}

	@Override
	public Image[] getImages() {
		return WorkerImagesDwarfs.getImages(this);
	}
}
