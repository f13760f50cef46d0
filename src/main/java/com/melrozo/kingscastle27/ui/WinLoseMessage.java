/*
 * Puts an end-of-game notice on screen through the shared InfoMessage instance: a custom-drawn
 * headline with explanatory lines, then a plain text message with a far longer duration.
 */
package com.melrozo.kingscastle27.ui;

import android.graphics.Color;
import android.graphics.Paint;

import com.melrozo.framework.Graphics;
import com.melrozo.kingscastlelib.Rpg;

public class WinLoseMessage 
{
	
	public static void showWinMessage()
	{
		// Works on a copy of the palette paint and fits its text to the headline against a quarter
		// of the screen width.
		final Paint whiteCenterLarge = new Paint(Palette.getPaint(Paint.Align.CENTER, Color.WHITE, Rpg.getTextSize()));
		Palette.adjustTextLength(whiteCenterLarge, "You Won!", Rpg.getWidth() / 4);
		
		InfoMessage.Message CONGRADUFUCKINGLATIONS = 
				new InfoMessage.Message("You Won!", 5000){
			// The headline uses the adjusted large paint; the lines below use the message's own
			// paint, stepped down from the screen centre by the large paint's font spacing.
			public void paint(Graphics g)
			{
				g.drawString("You Won!", Rpg.getWidthDiv2(), Rpg.getHeightDiv2(), whiteCenterLarge);
				g.drawString("You have defeated all enemies. You won!", 
						Rpg.getWidthDiv2(), Rpg.getHeightDiv2() + whiteCenterLarge.getFontSpacing(), paint);
				g.drawString("Quit from the menu or keep playing.", 
						Rpg.getWidthDiv2(), Rpg.getHeightDiv2() + 2 * whiteCenterLarge.getFontSpacing(), paint);
			}
		};
		// setMessage installs the drawn headline, then addMessage supplies the plain follow-up.
		InfoMessage.getInstance().setMessage(CONGRADUFUCKINGLATIONS);
		
		InfoMessage.Message YOU_WON = 
		new InfoMessage.Message("Quit from the menu or keep playing.", 5000000);
		InfoMessage.getInstance().addMessage(YOU_WON);
	}
	
	public static void showLoseMessage()
	{
		final Paint whiteCenterLarge = new Paint(Palette.getPaint(Paint.Align.CENTER, Color.WHITE, Rpg.getTextSize()));
		Palette.adjustTextLength(whiteCenterLarge, "You lose", Rpg.getWidth() / 4);
		
		// The lose headline gets a duration of 500000, a hundred times the win headline's 5000.
		InfoMessage.Message DISAPOINTMENT = 
				new InfoMessage.Message("You lose", 500000){
			public void paint(Graphics g)
			{
				g.drawString("You lose", Rpg.getWidthDiv2(), Rpg.getHeightDiv2(), whiteCenterLarge);
				g.drawString("You lost your last town center, You Lose.", 
						Rpg.getWidthDiv2(), Rpg.getHeightDiv2() + whiteCenterLarge.getFontSpacing(), paint);
			}
		};
		InfoMessage.getInstance().setMessage(DISAPOINTMENT);
		
		InfoMessage.Message YOU_LOST = 
		new InfoMessage.Message("You lost your last town center, You Lose.", 5000000);
		InfoMessage.getInstance().addMessage(YOU_LOST);
	}
}
