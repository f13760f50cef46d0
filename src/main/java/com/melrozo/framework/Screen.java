package com.melrozo.framework;

import com.melrozo.framework.implementation.Game;

/**
 * One screen of the game: the game thread updates it, the render view paints it.
 */
public abstract class Screen {
	protected final Game game;

	public Screen(Game game) {
		this.game = game;
	}

	public abstract void update();

	/**
	 * Draws nothing here; subclasses draw and may call this last.
	 */
	public void paint(Graphics g) {
	}

	public abstract void pause();

	public abstract void resume();

	public abstract void dispose();

	public abstract void backButton();
}
