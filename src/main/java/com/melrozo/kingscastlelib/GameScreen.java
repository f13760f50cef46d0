package com.melrozo.kingscastlelib;

import android.graphics.RectF;

import com.melrozo.framework.Graphics;
import com.melrozo.framework.Screen;
import com.melrozo.kingscastle27.map.level.Level;
import com.melrozo.kingscastle27.ui.UI;

/**
 * The screen of a running level: each update handles the UI's touches and steps the level; each
 * paint draws the level (the UIThread paints the UI over it).
 */
public class GameScreen extends Screen {
	private Level level;
	private UI ui;
	/** The screen, handed to the level when it starts. */
	private final RectF onScreenArea;
	/** The screen and a margin of 100dp around it, where effects are still drawn. */
	private final RectF stillDrawRect;
	private boolean started;

	public GameScreen(KingsCastle kc, Level level, UI ui) {
		super(kc);
		this.level = level;
		this.ui = ui;
		int w = kc.getGraphics().getWidth();
		int h = kc.getGraphics().getHeight();
		onScreenArea = new RectF(0, 0, w, h);
		stillDrawRect = new RectF(-Rpg.hundDp, -Rpg.hundDp, w + Rpg.hundDp, h + Rpg.hundDp);
	}

	public RectF getStillDrawRect() {
		return stillDrawRect;
	}

	@Override
	public void update() {
		Level l = level;
		UI u = ui;
		if (l == null || u == null) {
			return;
		}
		u.update();
		l.act();
	}

	@Override
	public void paint(Graphics g) {
		Level l = level;
		if (l != null) {
			l.paint(g);
		}
	}

	@Override
	public void pause() {
		if (ui != null) {
			ui.onPause();
		}
	}

	/**
	 * The first resume starts the level on the screen's area.
	 */
	@Override
	public void resume() {
		if (level == null) {
			return;
		}
		if (!started) {
			started = true;
			level.onStart(onScreenArea);
		}
		ui.onResume();
	}

	@Override
	public void dispose() {
	}

	@Override
	public void backButton() {
	}

	public void nullify() {
		level = null;
		ui = null;
	}
}
