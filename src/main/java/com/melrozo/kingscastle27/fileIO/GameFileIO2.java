/*
 * Writes games to disk and manages saved-game folders. The public saveGameState makes a .kc
 * folder, writes the game file through the private overload, then writes the fog grid into a map
 * info file. saveAsPlayableCustomGame writes only the game file, into a .ckc folder and under the
 * class name CustomLevel. The game file is XML: a root tag carrying level size, type, resource
 * amount and class name, then the level's own output, a Teams element and the object manager's
 * elements. The remaining methods list, find and delete saved-game folders by name.
 */
package com.melrozo.kingscastle27.fileIO;

import android.util.Log;

import com.melrozo.framework.implementation.AndroidFileIO;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.map.level.FogGridWrapper;
import com.melrozo.kingscastle27.map.level.Level;
import com.melrozo.kingscastle27.map.level.LevelSizes;
import com.melrozo.kingscastle27.map.level.LevelTypes;
import com.melrozo.kingscastle27.map.level.ResourceAmounts;
import com.melrozo.kingscastle27.teams.Team;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class GameFileIO2 {
	private static final String TAG = "GameFileIO2";

    /**
     * File names used inside every saved-game folder.
     */
    final static String savedGameFileName = "KCGame.banana";
    final static String mapInfoFileName = "MapInfo.mif";

    /**
	 * Saves the game and its fog of war into a ".kc" folder.
	 * @return true if both the game file and the map info file were written
	 * @throws IOException
	 */
    public static boolean saveGameState(File filesDir, AndroidFileIO fileIO, MM objectManager, Level level,
                                         String savedGameName) throws IOException {
        // first ensure that we can write to the folder
        String saveFileName = savedGameName;
        // A name already ending in .kc is used as is, otherwise the suffix is added, so castle
        // becomes castle.kc.
        if (!saveFileName.endsWith(".kc")) {
            saveFileName = saveFileName + ".kc";
        }

        File savedGameDir = new File(filesDir, saveFileName);
        if (!savedGameDir.exists()) {
            savedGameDir.mkdirs();
        }
        boolean success;

        // write out the game file
        success = saveGameState(savedGameDir, fileIO, objectManager, level.getLevelSize(), level.getLevelType(),
                level.getResourceAmounts(), level.getClass().getSimpleName(), level);
        // No map info is written when the game file was not written, which includes tutorial
        // levels.
        if (!success)
            return false;
        else {
            FogGridWrapper fogGrid = level.getFogGrid();
            // Without fog tiles the method returns false, even though the game file has already
            // been written.
            if (fogGrid != null && fogGrid.getFogTiles() != null) {
                // write out the map info file
                File savedMapInfo = new File(savedGameDir, mapInfoFileName);
                if (!savedMapInfo.exists())
                    savedMapInfo.createNewFile();
                BufferedWriter bw = fileIO.writeFile(savedMapInfo);

                short[][] fogTiles = fogGrid.getFogTiles();

                // Tiles are written row by row with no separators. Writer.write(int) emits one
                // character whose code is 1 for any nonzero fog value and 0 otherwise, so the file
                // holds one character per tile.
                for (short[] fogRow : fogTiles) {
                    for (short fogTile : fogRow) {
                        if (fogTile != 0)
                            bw.write(1);
                        else
                            bw.write(0);
                    }
                }

                bw.close();
                return true;
            } else {
                return false;
            }

        }
    }

    /**
	 * Writes the game file into the given folder. Tutorial levels are not saved.
	 * @throws IOException 
	 */
	private static boolean saveGameState(File filesDir, AndroidFileIO fileIO, MM objectManager,
			LevelSizes levelSize, LevelTypes levelType, ResourceAmounts resourceAmounts, String className,
            Level level) throws IOException
	{
		// A TutorialLevel yields false and no game file, though the caller has already made the
		// folder.
		if (className != null && className.equals("TutorialLevel")) {
			// do nothing
		} else {
            File savedGame = new File(filesDir, savedGameFileName);
            if (!savedGame.exists()) {
                savedGame.createNewFile();
            }

            BufferedWriter bw = fileIO.writeFile(savedGame);

            // The attribute values are the toString forms of the level settings and the class
            // name.
            String temp = "<SavedGame levelSize=\"" + levelSize + "\" " + "levelType=\""
            + levelType + "\" " + "resourceAmount=\"" + resourceAmounts + "\" "
            + "className=\"" + className + "\" >";
            Log.d(TAG, "Saving game, className=\"" + className + "\"");
            bw.write(temp, 0, temp.length());
            bw.newLine();

            // Sections are written in this order: root tag, level, Teams, the manager's elements,
            // then the closing root tag.
            level.saveYourSelf(bw);

            // save out all the teams
            temp = "<Teams>";
            bw.write(temp, 0, temp.length());
            bw.newLine();

            // Here teams are written by TeamSaver, whereas saveGame below has each Team save
            // itself.
            for (Team t : objectManager.getTM().getTeams()) {
                // save teams
                TeamSaver.saveTeam(t, bw);
            }

            temp = "</Teams>";
            bw.write(temp, 0, temp.length());
            bw.newLine();

            // save out gems here
            objectManager.saveGems(bw);

            temp = "</SavedGame>";
            bw.write(temp, 0, temp.length());
            bw.newLine();

            bw.close();
            return true;
		}
		return false;
	}
	
	/**
	 * Writes the same document layout to a writer the caller supplies, with no tutorial check, and
	 * closes that writer when done.
	 */
	public static void saveGame( BufferedWriter bw, MM objectManager,
			LevelSizes levelSize, LevelTypes levelType, ResourceAmounts resourceAmounts, String className,
            Level level) throws IOException
	{
		String temp = "<SavedGame levelSize=\"" + levelSize + "\" " + "levelType=\""
        + levelType + "\" " + "resourceAmount=\"" + resourceAmounts + "\" "
        + "className=\"" + className + "\" >";
        bw.write(temp, 0, temp.length());
        bw.newLine();

        level.saveYourSelf(bw);

        // save out all the teams
        temp = "<Teams>";
        bw.write(temp, 0, temp.length());
        bw.newLine();

		for (Team t : objectManager.getTM().getTeams()) {
			// save teams
			t.saveYourself(bw);
		}

        temp = "</Teams>";
        bw.write(temp, 0, temp.length());
        bw.newLine();

        // save out gems here
        objectManager.saveGems(bw);

        temp = "</SavedGame>";
        bw.write(temp, 0, temp.length());
        bw.newLine();

        bw.close();
	}

	/**
	 * Will save is as a custom game file
	 * 
	 * @return true if the game file was written
     * @throws IOException 
	 */
	public static boolean saveAsPlayableCustomGame( File filesDir, AndroidFileIO fileIO, MM objectManager,
			Level level, String savedGameName ) throws IOException
	{
		// first ensure that we can write to the folder
		String saveFileName = savedGameName;
		
		// Swaps a .kc suffix for .ckc, so castle.kc and castle both become castle.ckc.
		if(saveFileName.endsWith(".kc")){
			saveFileName = saveFileName.substring(0, saveFileName.lastIndexOf(".kc"));
		}
		
		if (!saveFileName.endsWith(".ckc")) {
			saveFileName = saveFileName + ".ckc";
		}

		// The class name passed on is fixed to CustomLevel, so the root tag records that rather
		// than the level's own class.
		File savedGameDir = new File(filesDir, saveFileName);
		if (!savedGameDir.exists()) {
			savedGameDir.mkdirs();
		}


		// write out the game file
		boolean success = saveGameState(savedGameDir, fileIO, objectManager,
				level.getLevelSize(), level.getLevelType(), level.getResourceAmounts(), "CustomLevel", level);
		return success;
	}

    /**
     * Returns null rather than a File when nothing exists under that name in filesDir.
     */
    public static File getTheSavedGameFile(File filesDir, String savedGameFileName) {
        File savedGameFile = new File(filesDir, savedGameFileName);

        if(savedGameFile.exists())
            return savedGameFile;
        else
            return null;
    }

    public static void printFile(AndroidFileIO fileIO, File f) {
        if(f.isDirectory()) return;
        BufferedReader br = null;

        try {
            br = fileIO.readFile(f);

            for(String line; (line=br.readLine()) != null;);
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            if(br != null) {
                try {
                    br.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
	 * Delete the files of an unwanted game
	 * and the folder that contains them
	 * @param savedGame
	 */
	public static void deleteThisGame( SavedGame savedGame )
	{
        // Deletes each direct entry and then the folder; File.delete does not remove a non-empty
        // directory, so the folder goes only once it is empty.
        if(savedGame == null || savedGame.fileFolder == null) return;

        for(File f : savedGame.fileFolder.listFiles()) {
            f.delete();
        }

		savedGame.fileFolder.delete();
	}

    
    
    /**
     * Wraps each file whose name ends with ext, such as .kc, as a SavedGame, keeping the input
     * order.
     */
    public static ArrayList<SavedGame> getFiles( File[] files, String ext )
	{
		ArrayList<SavedGame> filteredFiles = new ArrayList<SavedGame>();
        SavedGame sg;
		for (File f : files) {
			if (f.getName().endsWith(ext)) {
				sg = new SavedGame(f);
				filteredFiles.add(sg);
			}
		}
		return filteredFiles;
	}

    /**
     * Returns the first file whose name matches exactly, or null.
     */
    public static SavedGame getSavedGame( File[] files, String fileName ){
        SavedGame game = null;

        for(File f : files){
            if(f.getName().equals(fileName)){
                game = new SavedGame(f);
                break;
            }
        }

        return game;
    }

}
