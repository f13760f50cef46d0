/*
 * Shows, on the UI thread, a non-cancelable dark dialog listing the saved games taken from the
 * game object, with Load, Delete and Back buttons. The row the user taps is kept in the static
 * selectedPosition, which both dialog builders and all their listeners share. It is reset to -1
 * when a dialog is built and after Load or Delete acts on a row. Pressing Load or Delete with no
 * row chosen builds and shows the dialog again. getInstance creates one instance lazily, and
 * showContinueGameDialog offers the same dialog without an instance.
 */
package com.melrozo.kingscastle27.mainMenu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Paint;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.fileIO.SavedGame;
import com.melrozo.kingscastlelib.KingsCastle;
import com.melrozo.kingscastlelib.Rpg;

import java.util.ArrayList;

public class ContinueButton {
	/**
	 * -1 means no row is chosen; otherwise it is the tapped row's index into gameFiles, so tapping
	 * the third name sets 2.
	 */
	static int selectedPosition = -1;
	private static ContinueButton singularity;
	private static final String TAG = "ContinueButton";
	
	private ContinueButton(Image buttonIcon, Paint buttonPaint){
		int i = Rpg.getHeight() * 3 / 4;
	}
	
	/**
	 * The arguments matter only on the first call; later calls return the existing instance and
	 * ignore them.
	 */
	public static ContinueButton getInstance(Image buttonIcon, Paint buttonPaint){
		if (singularity == null)
			singularity = new ContinueButton(buttonIcon, buttonPaint);
		
		return singularity;
	}
	
	/**
	 * Returns true at once, because the dialog is only posted to the UI thread and the user has
	 * not chosen anything yet.
	 */
	public boolean doAction() {
		Rpg.getGame().runOnUiThread(new Runnable() {
			public void run() {
				try {
					KingsCastle game = Rpg.getGame();
					
					//get all of the game files
					final ArrayList<SavedGame> gameFiles = game.getSavedGameFiles();
					
					//assign user friendly names to each game file
					CharSequence[] names = new CharSequence[gameFiles.size()];
					// Cleared so that a choice made in an earlier dialog cannot carry over into
					// this one.
					selectedPosition = -1;
					// Names keep the order of gameFiles, so a row index picks the matching
					// SavedGame.
					for(int i = 0; i < gameFiles.size(); ++i){
						names[i] = gameFiles.get(i).toString();
					}
					
					AlertDialog.Builder builder = new AlertDialog.Builder(game, AlertDialog.THEME_HOLO_DARK);
				    builder.setCancelable(false)
				    	   .setTitle("Select a game to load")
					       .setSingleChoiceItems(names, -1, new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int item) {
					        	   // item is the index of the tapped row, the same index used for
					        	   // gameFiles.
					        	   selectedPosition = item;
					           }
	                   })
				           .setPositiveButton("Load", new DialogInterface.OnClickListener() {
					       public void onClick(DialogInterface dialog, int whichButton) {
					    	   try{
					    		   int selItemPos = selectedPosition;
					    		   
					    		   // The button has already closed the dialog, so with no row
					    		   // chosen a fresh dialog is shown by calling doAction again.
					    		   if(selItemPos == -1)
					    			   doAction();
					    		   else{
					    			   // Indexes the list captured when this dialog was built, not
					    			   // a freshly read one.
					    			   SavedGame savedGame = gameFiles.get(selItemPos);
					    			   
					    			   selectedPosition = -1;
					    		   }
					    	   }
					    	   catch(Exception e){
					    		   e.printStackTrace();
					    	   }
					       }
					   })
					       .setNegativeButton("Back", null)
					       .setNeutralButton("Delete", new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int whichButton) {
					        	   try{
					        		   int selItemPos = selectedPosition;
					    		   
					        		   if(selItemPos == -1)
					        			   doAction();
					        		   else{
					        			   SavedGame savedGame = gameFiles.get(selItemPos);
					        			   // The chosen game is handed to the game object for
					        			   // deletion, and the dialog is not reopened afterwards.
					        			   Rpg.getGame().deleteThisGame(savedGame);
					    			   
					        			   selectedPosition = -1;
					        		   }
					        	   }
					        	   catch(Exception e){
					        		   e.printStackTrace();
					        	   }
	                   }
					   });
				    AlertDialog alert = builder.create();
					alert.show();
				}
				catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		
		return true;
	}
	
	/**
	 * Builds the same dialog as doAction but is static, and a Load or Delete with no row chosen
	 * reopens it through this method.
	 */
	public static void showContinueGameDialog() {
		Rpg.getGame().runOnUiThread(new Runnable() {
			public void run() {
				try {
					KingsCastle game = Rpg.getGame();
					
					//get all of the game files
					final ArrayList<SavedGame> gameFiles = game.getSavedGameFiles();
					
					//assign user friendly names to each game file
					CharSequence[] names = new CharSequence[gameFiles.size()];
					selectedPosition = -1;
					for(int i = 0; i < gameFiles.size(); ++i){
						names[i] = gameFiles.get(i).toString();
					}
					
					AlertDialog.Builder builder = new AlertDialog.Builder(game, AlertDialog.THEME_HOLO_DARK);
				    builder.setCancelable(false)
				    	   .setTitle("Select a game to load")
					       .setSingleChoiceItems(names, -1, new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int item) {
					        	   selectedPosition = item;
					           }
	                   })
				           .setPositiveButton("Load", new DialogInterface.OnClickListener() {
					       public void onClick(DialogInterface dialog, int whichButton) {
					    	   try{
					    		   int selItemPos = selectedPosition;
					    		   
					    		   if(selItemPos == -1)
					    			   showContinueGameDialog();
					    		   else{
					    			   SavedGame game = gameFiles.get(selItemPos);
					    			   
					    			   selectedPosition = -1;
					    		   }
					    	   }
					    	   catch(Exception e){
					    		   e.printStackTrace();
					    	   }
					       }
					   })
					       .setNegativeButton("Back", null)
					       .setNeutralButton("Delete", new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int whichButton) {
					        	   try{
					        		   int selItemPos = selectedPosition;
					    		   
					        		   if(selItemPos == -1)
					        			   showContinueGameDialog();
					        		   else{
					        			   SavedGame savedGame = gameFiles.get(selItemPos);
					        			   Rpg.getGame().deleteThisGame(savedGame);
					    			   
					        			   selectedPosition = -1;
					        		   }
					        	   }
					        	   catch(Exception e){
					        		   e.printStackTrace();
					        	   }
	                   }
					   });
				    AlertDialog alert = builder.create();
					alert.show();
				}
				catch(Exception e){
					e.printStackTrace();
				}
			}
		});
	}
}
