/*
 * Bundles one level with the UI, GameScreen, render view and UI thread that run it, and drives
 * them through start, resume and destroy. The constructor wires the new UI into the level's
 * manager. onStart makes that manager the current one, resets the settings, publishes the map
 * size, then runs the level's final setup behind the loading screen and connects the blue player's
 * resources and listeners. resume starts the UI thread, and onDestroy resets the UI, stops and
 * clears the level, and pauses that thread.
 */
package com.melrozo.kingscastlelib;

import com.melrozo.framework.implementation.AndroidFastRenderView;
import com.melrozo.kingscastle27.effects.SpecialEffects;
import com.melrozo.kingscastle27.gameElements.GameElement;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.map.level.Level;
import com.melrozo.kingscastle27.map.level.mapEditor.MapEditorLevel;
import com.melrozo.kingscastle27.movement.pathing.AStarPathFinder;
import com.melrozo.kingscastle27.teams.HumanPlayer;
import com.melrozo.kingscastle27.teams.HumanTeam;
import com.melrozo.kingscastle27.teams.Teams;
import com.melrozo.kingscastle27.ui.LoadingScreen;
import com.melrozo.kingscastle27.ui.ResourceDisplay;
import com.melrozo.kingscastle27.ui.UI;
import com.melrozo.kingscastle27.ui.WallWorker;

public class LevelPackage {
	private static final String TAG = LevelPackage.class.getSimpleName();
	public final Level level;
	public final UI ui;
	public final GameScreen gs;
	public final AndroidFastRenderView renderView;
	private HumanPlayer hPlayer;
	public final UIThread uit;
	private boolean isDestroyed = false;
	
	/**
	 * kc and level must be non-null, or an IllegalArgumentException is thrown; renderView is
	 * stored unchecked.
	 */
	public LevelPackage(KingsCastle kc, Level level, AndroidFastRenderView renderView) {
		if(kc == null || level == null) {
			throw new IllegalArgumentException("level == " + level + " || kc == " + kc);
		}
		this.level = level;
		ui = new UI(kc, level);
		gs = new GameScreen(kc, level, ui);
		this.renderView = renderView;
		ui.setCenteredOn(level.getBackground().getCenteredOn());
		// The manager keeps this UI, and onDestroy fetches it back from there.
		level.getMM().setUI(ui);
		uit = new UIThread();
	}
	
	public void onStart() {
		MM.set(level.getMM());
		// Reset first, so the map-editor flags set next are not undone and values from an earlier
		// level do not carry over.
		Settings.reset();
		Settings.mapEditingMode = level instanceof MapEditorLevel;
		Settings.hideResourceDisplay = Settings.mapEditingMode;
		
		int mapWidthInPx = level.getLevelWidthInPx();
		int mapHeightInPx = level.getLevelHeightInPx();
		Rpg.setMapWidthInPx(mapWidthInPx);
		Rpg.setMapHeightInPx(mapHeightInPx);
		
		// Integer halves; an odd width such as 1025 gives 512.
		Rpg.setMapWidthInPxDiv2(mapWidthInPx / 2);
		Rpg.setMapHeightInPxDiv2(mapHeightInPx / 2);
		GameElement.setMapWidthInPx(Rpg.getMapWidthInPx());
		GameElement.setMapHeightInPx(Rpg.getMapHeightInPx());

		// The loading screen stays up through finalInit and the setup below, until hide at the
		// end.
		LoadingScreen.bringToFront();
		level.finalInit();
		// Read after finalInit, which makes the teams of a new level. The blue team's player must
		// be a HumanPlayer, or this cast throws ClassCastException.
		hPlayer = (HumanPlayer) level.getMM().getPlayer(Teams.BLUE);
		ResourceDisplay.setPr(hPlayer.getPR());
		// The player's team answers its events (selection, game over, panels) on this level's UI.
		if (hPlayer.getTeam() instanceof HumanTeam) {
			((HumanTeam) hPlayer.getTeam()).setUpListeners(ui);
		}
		// Walls are worked only after finalInit, once the teams exist.
		WallWorker.workWalls(level.getMM().getTM().getTeams(), level.getGrid().getGridSize());
		SpecialEffects.setStillDrawArea(gs.getStillDrawRect());


		level.getMM().addBorderElements(level.getLevelWidthInPx(), level.getLevelHeightInPx());
		// Cleared so that path searches can run again in this level.
		AStarPathFinder.stopSearch = false;
		LoadingScreen.hide();

	}
	
	/**
	 * The UI thread starts with this package's UI and render view before the level itself resumes.
	 */
	public void resume() {
		uit.resume(ui, renderView);
		level.onResume();
	}

	public void onDestroy() {
		// The flag is set before teardown begins. The UI is taken from the manager, and the level
		// is paused, stopped and then nullified, in that order.
		isDestroyed = true;
		UI ui = level.getMM().getUI();
		if(ui != null) {
			ui.resetEverything();
		}
		level.onPause();
		level.onStop();
		level.nullify();
		uit.pause();
		if(gs != null) {
			gs.nullify();
		}
	}
}
