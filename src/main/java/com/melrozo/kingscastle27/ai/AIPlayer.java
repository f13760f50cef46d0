/*
 * Drives an AI on its own thread. act, called by the game, starts a think pass when one is due and
 * schedules the next 8 to 12 s later. run executes one AI.act only while the game is unpaused and
 * either in play or showing the in-game menu. loadAI must run before the first pass so that ai
 * exists.
 */
package com.melrozo.kingscastle27.ai;

import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.newGameCreation.Difficulty;
import com.melrozo.kingscastle27.teams.Player;
import com.melrozo.kingscastle27.teams.Team;
import com.melrozo.kingscastle27.teams.Teams;
import com.melrozo.kingscastlelib.KingsCastle;
import com.melrozo.kingscastlelib.Rpg;

public class AIPlayer extends Player implements Runnable {

	private AI ai;
	private long nextThinkingTimeAt;
	private Thread thread;
	private Difficulty difficulty = Difficulty.EASY;
	/**
	 * volatile so that the reset at the end of run, made on the AI thread, is seen by startThread
	 * on the game thread; it also keeps at most one pass running at a time.
	 */
	private volatile boolean running = false;

	public AIPlayer() {
		super();
	}

	public AIPlayer(Teams team, Difficulty difficulty) {
		super();
		setTeamName(team);
		this.difficulty = difficulty;
	}

	@Override
	public void act() {
		// start a thinking pass every 8 to 12 seconds
		if (nextThinkingTimeAt < System.currentTimeMillis()) {
			startThread();
			// The next pass is rescheduled even when startThread did nothing because a pass was
			// still running.
			nextThinkingTimeAt = (long) (System.currentTimeMillis() + 8000 + Math.random() * 4000);
		}
	}

	@Override
	public void setTeam(Team team) {
		super.setTeam(team);
	}

	public void loadAI(MM mm) {
		ai = new AI(this, mm);
	}

	public void setDifficulty(Difficulty difficulty) {
		if (difficulty != null)
			this.difficulty = difficulty;
	}

	public Difficulty getDifficulty() {
		return difficulty;
	}
	@Override
	public void startThread() {
		if (!running) {
			running = true;
			thread = new Thread(this, getTeam().getTeamName() + "-AIThread");
			thread.start();
		}
	}

	@Override
	public void pauseThread() {
		if (running) {
			running = false;
			boolean retry = true;
			// After an interrupt it joins again, until the thread has really ended.
			while (retry) {
				try {
					if (thread != null)
						thread.join();
					thread = null;
					retry = false;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void run() {
		try {
			KingsCastle.GameState state = Rpg.getGame().getState();
			if (!Rpg.getGame().isPaused()&&(state== KingsCastle.GameState.InGamePlay||state==KingsCastle.GameState.InGameMenuOpened))
			ai.act();
		} catch (OutOfMemoryError e) {
			System.gc();
			e.printStackTrace();
		} catch (Throwable t) {
			t.printStackTrace();
		}
		running = false;
		thread = null;
	}
}
