/*
 * A team run by an AIPlayer rather than human input. It reports itself as non-human, ignores
 * listener setup and changes to the human flag, and has the AI load its state only after the base
 * class's final initialisation has run.
 */
package com.melrozo.kingscastle27.teams;

import com.melrozo.kingscastle27.ai.AIPlayer;
import com.melrozo.kingscastle27.movement.pathing.Grid;
import com.melrozo.kingscastle27.races.Races;
import com.melrozo.kingscastle27.ui.UI;

public class AITeam extends Team {

	private static final String TAG = AITeam.class.getSimpleName();
	
	AITeam(Teams team,AIPlayer player, Races races, Grid grid) {
		super(team, player, races, grid);
	}

	// AI teams have no inputs from which to determine their orders
	public void setUpListeners(UI ui) {
	}
	
	@Override
	public AIPlayer getPlayer() {
		// Narrows the base player; the constructor hands super an AIPlayer.
		return (AIPlayer)super.getPlayer();
	}
	
	@Override
	public void finalInit(){
		super.finalInit();
		getPlayer().loadAI(mm);
	}
	
	@Override
	public boolean isHumanPlayer() {
		return false;
	}
	
	@Override
	public void setHumanPlayer(boolean isHumanPlayer) {
		//Stub
	}
}
