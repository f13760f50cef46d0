package com.melrozo.kingscastle27.queueables;

import java.io.BufferedWriter;
import java.io.IOException;

/**
 * Something a building's build queue can produce: a unit or a technology.
 */
public interface Queueable {

	/** Milliseconds it takes to build. */
	int getBuildTime();

	void setBuildTime(int buildTime);

	/** Called once when the queue has finished building it. */
	void queueableComplete();

	void saveYourself(BufferedWriter b) throws IOException;
}
