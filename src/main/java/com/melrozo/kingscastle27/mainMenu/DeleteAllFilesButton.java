/*
 * Lazily created single button that asks the game to delete all saved games.
 */
package com.melrozo.kingscastle27.mainMenu;

import com.melrozo.kingscastlelib.Rpg;

public class DeleteAllFilesButton{
	private static DeleteAllFilesButton singularity;
	
	private DeleteAllFilesButton(){
		
	}
	
	public static DeleteAllFilesButton getInstance(){
		if(singularity == null)
			singularity = new DeleteAllFilesButton();
		
		return singularity;
	}
	
	/**
	 * Always reports true, whatever the delete does.
	 */
	public boolean doAction() {
		Rpg.getGame().deleteAllGames();

		return true;
	}
}
