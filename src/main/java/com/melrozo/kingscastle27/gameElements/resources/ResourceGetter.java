package com.melrozo.kingscastle27.gameElements.resources;

import com.melrozo.kingscastle27.gameElements.GameElement;

/**
 * Builds a saved resource back from its element name (the class's simple name).
 */
public class ResourceGetter {

	private ResourceGetter() {
	}

	/**
	 * @return null for an unknown name
	 */
	public static GameElement getResourceFromString(String name, int remainingResources, int x, int y) {
		Mine m;
		if ("GoldMine".equals(name)) {
			m = new GoldMine();
		} else if ("OreMine".equals(name)) {
			m = new OreMine();
		} else if ("LargeTree".equals(name)) {
			m = new LargeTree();
		} else if ("SpruceTree".equals(name)) {
			m = new SpruceTree();
		} else {
			return null;
		}
		m.setRemainingResources(remainingResources);
		m.setLoc(x, y);
		return m;
	}
}
