package com.melrozo.kingscastle27.map.level;

import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;

import com.melrozo.framework.Graphics;
import com.melrozo.framework.Music;
import com.melrozo.kingscastle27.fileIO.GameFileIO2;
import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.managment.ListPkg;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.map.levels.YourBaseLevel;
import com.melrozo.kingscastle27.movement.pathing.Grid;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.teams.Team;
import com.melrozo.kingscastle27.ui.UI;
import com.melrozo.kingscastle27.ui.WinLoseMessage;
import com.melrozo.kingscastle27.ui.buttons.Zoomer;
import com.melrozo.kingscastle27.util.CoordConverter;
import com.melrozo.kingscastlelib.KingsCastle;
import com.melrozo.kingscastlelib.Rpg;
import com.melrozo.kingscastlelib.Settings;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * One map being played: its background, walkable grid, fog of war and manager (MM). The level is
 * built first, teams are added to its manager, then finalInit() loads it (loadLevel()). While it
 * runs, act() is called once per update and paint() once per frame.
 */
public abstract class Level implements CoordConverter {
	private static final String TAG = "Level";
	private static final long AUTO_SAVE_EVERY = 5 * 60 * 1000L;

	protected Background background;
	protected boolean fromSavedState;
	protected ResourceAmounts resourceAmounts;
	protected boolean hasSetLevelParams;
	protected WinLoseCondition wlc;
	protected RectF onScreenArea;
	protected long nextAutoSave;
	protected boolean paused;

	private final LevelSizes levelSize;
	private final LevelTypes levelType;
	private final Grid grid;
	private final FogGridWrapper fogGrid;
	private MM mm;
	private Music music;
	private boolean savable = true;
	private String saveGameName;
	private boolean gameOver;
	private boolean finalInited;

	public Level(LevelParams lp) {
		hasSetLevelParams = lp != null;
		LevelSizes size = lp == null ? null : lp.getLevelSize();
		LevelTypes type = lp == null ? null : lp.getLevelType();
		ResourceAmounts ra = lp == null ? null : lp.getResourceAmount();
		levelSize = size == null ? LevelSizes.MEDIUM : size;
		levelType = type == null ? LevelTypes.NORMAL : type;
		resourceAmounts = ra == null ? ResourceAmounts.MEDIUM : ra;

		background = new Background(levelSize);
		int widthInPx = getLevelWidthInPx();
		int heightInPx = getLevelHeightInPx();
		float tile = Rpg.gridSize;
		grid = new Grid((int) (widthInPx / tile), (int) (heightInPx / tile), tile);
		fogGrid = new FogGridWrapper((int) (widthInPx / tile), (int) (heightInPx / tile), Rpg.getWidth(),
				Rpg.getHeight(), tile, 4 * tile, background.getCenteredOn());
		mm = new MM(this);
		nextAutoSave = System.currentTimeMillis() + AUTO_SAVE_EVERY;
	}

	/**
	 * Places what a fresh level holds, or re-attaches what a loaded one needs.
	 */
	protected abstract void loadLevel();

	/**
	 * Sets the Settings flags this kind of level needs; run again after every Settings.reset().
	 */
	public void adjustSettings() {
	}

	/**
	 * Called once the teams are in the manager.
	 */
	public void finalInit() {
		adjustSettings();
		loadLevel();
		mm.finalInit();
		// Your base and the map editor are never won or lost; other levels without a condition
		// of their own are won by beating every other team.
		if (wlc == null && !Settings.yourBaseMode && !Settings.mapEditingMode) {
			wlc = new DefaultWinLoseCondition();
		}
		finalInited = true;
	}

	/**
	 * One update: everything in the manager acts, then the win and lose checks, then autosave.
	 */
	public void act() {
		if (paused || !finalInited) {
			return;
		}
		mm.act();
		subAct();
		WinLoseCondition cond = wlc;
		if (cond != null && !gameOver) {
			if (cond.hasPlayerWon()) {
				gameOver = true;
				playerHasWon();
			} else if (cond.hasPlayerLost()) {
				gameOver = true;
				playerHasLost();
			}
		}
		if (savable && nextAutoSave < System.currentTimeMillis()) {
			nextAutoSave = System.currentTimeMillis() + AUTO_SAVE_EVERY;
			save();
		}
	}

	/**
	 * Per-update work of a kind of level.
	 */
	protected void subAct() {
	}

	/**
	 * Draws the map, everything on it and the fog over it.
	 */
	public void paint(Graphics g) {
		background.paint(g);
		mm.getEm().paint(g, this);
		if (Settings.showFogOfWar) {
			fogGrid.paint(g);
		}
		// The building being placed is drawn over the map.
		UI ui = mm.getUI();
		if (ui != null) {
			ui.paintAfterPendingBuilding(g);
		}
	}

	protected void playerHasWon() {
		WinLoseMessage.showWinMessage();
	}

	protected void playerHasLost() {
		WinLoseMessage.showLoseMessage();
	}

	/**
	 * Ending the game this way means the player lost.
	 */
	public void setGameOver(boolean gameOver) {
		if (gameOver && !this.gameOver) {
			this.gameOver = true;
			playerHasLost();
			Rpg.getGame().setState(KingsCastle.GameState.GAME_OVER);
		} else {
			this.gameOver = gameOver;
		}
	}

	/**
	 * Background music for the level, or null for none.
	 */
	protected Music loadMusic() {
		try {
			Music m = Rpg.getGame().getAudio().createMusic("medieval_short.mp3");
			m.setLooping(true);
			m.setVolume(0.5f);
			return m;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public void startMusic() {
		if (music == null) {
			music = loadMusic();
		}
		if (music != null && !music.isPlaying()) {
			music.play();
		}
	}

	public void stopMusic() {
		if (music != null) {
			music.pause();
		}
	}

	/**
	 * The level is about to be shown; onScreenArea is the part of the map on screen. The fog starts
	 * with onResume.
	 */
	public void onStart(RectF onScreenArea) {
		this.onScreenArea = onScreenArea;
	}

	/**
	 * Starts working out the fog of war around the human player's units and buildings.
	 */
	private void startFog() {
		Team human = KingsCastle.player == null ? null : mm.getTeam(KingsCastle.player.getTeamName());
		if (human != null && onScreenArea != null) {
			fogGrid.startWorkingFog(human.getAm().getArmy(), human.getBm(), onScreenArea);
		}
	}

	public void onResume() {
		paused = false;
		mm.onResume();
		startFog();
		if (!Settings.muteMusic) {
			startMusic();
		}
	}

	public void onPause() {
		paused = true;
		mm.onPause();
		fogGrid.pause();
		stopMusic();
	}

	public void onStop() {
		if (music != null) {
			music.stop();
		}
	}

	/**
	 * Lets go of everything; the level is not used again.
	 */
	public void nullify() {
		paused = true;
		fogGrid.pause();
		if (music != null) {
			music.dispose();
			music = null;
		}
		mm.nullify();
	}

	/**
	 * Saves the level where the state it would return to is play.
	 */
	public boolean save() {
		return save(KingsCastle.GameState.InGamePlay);
	}

	/**
	 * Saves the level: your base goes to the server, other levels to a saved game folder.
	 * @return true if it was saved
	 */
	protected boolean save(KingsCastle.GameState stateToReturnTo) {
		if (!savable) {
			return false;
		}
		KingsCastle kc = Rpg.getGame();
		try {
			if (this instanceof YourBaseLevel) {
				kc.saveBaseAndAsyncUpload(this, kc.getAccountName(), null, false);
				return true;
			}
			return GameFileIO2.saveGameState(kc.getFilesDir(), kc.getFileIO(), mm, this,
					getSavedGameName() + "-autosave");
		} catch (IOException e) {
			Log.e(TAG, "Could not save " + getSavedGameName(), e);
			return false;
		}
	}

	public String getSavedGameName() {
		return saveGameName == null ? getClass().getSimpleName() : saveGameName;
	}

	public void setSaveGameName(String name) {
		saveGameName = name;
	}

	public void setSavable(boolean savable) {
		this.savable = savable;
	}

	public void setNextAutoSave(long time) {
		nextAutoSave = time;
	}

	/**
	 * Writes the Level element of a saved game. Its one child's attributes come back to
	 * loadExtras; this level has none to keep.
	 */
	public void saveYourSelf(BufferedWriter bw) throws IOException {
		String temp = "<Level>";
		bw.write(temp, 0, temp.length());
		bw.newLine();
		temp = "<Extras />";
		bw.write(temp, 0, temp.length());
		bw.newLine();
		temp = "</Level>";
		bw.write(temp, 0, temp.length());
		bw.newLine();
	}

	/**
	 * Receives the attributes written by saveYourSelf.
	 */
	public void loadExtras(Bundle extras) {
	}

	public void setFromSavedState(boolean fromSavedState) {
		this.fromSavedState = fromSavedState;
	}

	public MM getMM() {
		return mm;
	}

	public void setMM(MM mm) {
		if (mm != null) {
			this.mm = mm;
			mm.setLevel(this);
		}
	}

	public Grid getGrid() {
		return grid;
	}

	public FogGridWrapper getFogGrid() {
		return fogGrid;
	}

	public Background getBackground() {
		return background;
	}

	public int getLevelWidthInPx() {
		return background.getGidBackground().getWidthInPx();
	}

	public int getLevelHeightInPx() {
		return background.getGidBackground().getHeightInPx();
	}

	public LevelSizes getLevelSize() {
		return levelSize;
	}

	public LevelTypes getLevelType() {
		return levelType;
	}

	public ResourceAmounts getResourceAmounts() {
		return resourceAmounts;
	}

	@Override
	public int getMapWidth() {
		return getLevelWidthInPx();
	}

	@Override
	public int getMapHeight() {
		return getLevelHeightInPx();
	}

	@Override
	public Vector getCoordsMapToScreen(float x, float y, Vector out) {
		Vector c = background.getCenteredOn();
		out.set((x - c.x) * Zoomer.getxScale() + Rpg.getWidthDiv2(), (y - c.y) * Zoomer.getyScale()
				+ Rpg.getHeightDiv2());
		return out;
	}

	@Override
	public Vector getCoordsMapToScreen(Vector in, Vector out) {
		return getCoordsMapToScreen(in.x, in.y, out);
	}

	@Override
	public Vector getCoordsScreenToMap(float x, float y, Vector out) {
		Vector c = background.getCenteredOn();
		out.set((x - Rpg.getWidthDiv2()) / Zoomer.getxScale() + c.x, (y - Rpg.getHeightDiv2())
				/ Zoomer.getyScale() + c.y);
		return out;
	}

	@Override
	public Vector getCoordsScreenToMap(Vector in, Vector out) {
		return getCoordsScreenToMap(in.x, in.y, out);
	}

	/**
	 * The human player wins when no other team has a unit or building left, and loses when the
	 * human team has none left. Checked at most once a second.
	 */
	private class DefaultWinLoseCondition implements WinLoseCondition {
		private long checkAt;
		private boolean won, lost;

		private void check() {
			if (checkAt > System.currentTimeMillis() || KingsCastle.player == null) {
				return;
			}
			checkAt = System.currentTimeMillis() + 1000;
			boolean enemiesLeft = false;
			boolean humanLeft = false;
			ArrayList<Team> teams = new ArrayList<Team>(mm.getTM().getTeams());
			for (Team t : teams) {
				boolean alive = hasAnythingAlive(t);
				if (t.getTeamName() == KingsCastle.player.getTeamName()) {
					humanLeft |= alive;
				} else {
					enemiesLeft |= alive;
				}
			}
			won = !enemiesLeft && humanLeft;
			lost = !humanLeft;
		}

		private boolean hasAnythingAlive(Team t) {
			ArrayList<LivingThing> army = t.getAm().getArmy();
			synchronized (army) {
				for (LivingThing lt : army) {
					if (lt != null && !lt.isDead()) {
						return true;
					}
				}
			}
			ListPkg<Building> bPkg = t.getBm().getBuildings();
			synchronized (bPkg) {
				for (int i = 0; i < bPkg.size; i++) {
					if (bPkg.list[i] != null && !bPkg.list[i].isDead()) {
						return true;
					}
				}
			}
			return false;
		}

		@Override
		public boolean hasPlayerWon() {
			check();
			return won;
		}

		@Override
		public boolean hasPlayerLost() {
			check();
			return lost;
		}
	}
}
