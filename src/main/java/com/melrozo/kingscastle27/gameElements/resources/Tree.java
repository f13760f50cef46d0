package com.melrozo.kingscastle27.gameElements.resources;

import android.graphics.RectF;

/**
 * A tree to be cut for wood.
 */
public abstract class Tree extends Mine {

	protected Tree(int wood, RectF perceivedArea) {
		super(wood, perceivedArea);
	}

	/**
	 * A large tree one time in three, else a spruce.
	 */
	public static Tree getARandomTree() {
		return Math.random() < 1 / 3.0 ? new LargeTree() : new SpruceTree();
	}

	@Override
	public RT getResourceType() {
		return RT.WOOD;
	}
}
