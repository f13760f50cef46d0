/*
 * Lazily created single button that asks the game to start a new game.
 */
package com.melrozo.kingscastle27.mainMenu;

import android.graphics.Paint;

import com.melrozo.framework.Image;
import com.melrozo.kingscastlelib.Rpg;

public class StartNewGameButton {
	private static StartNewGameButton singularity;
	
	private StartNewGameButton(Image buttonIcon, Paint buttonPaint){
	}
	
	/**
	 * The icon and paint are accepted but the constructor ignores them.
	 */
	public static StartNewGameButton getInstance(Image buttonIcon, Paint buttonPaint){
		if (singularity == null)
			singularity =  new StartNewGameButton(buttonIcon, buttonPaint);
		
		return singularity;
	}
	
	public boolean doAction() {
		Rpg.getGame().startNewGame();
		
		return true;
	}
}
