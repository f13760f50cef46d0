/*
 * Turns saved data into a Level in three ways: from a save folder on disk, from a stream holding
 * your own base, and from a stream holding an enemy base, which is read into a new InvadeLevel.
 * Each path parses through SavedGameXMLReader.readXML. It then asks every team of the object
 * manager to update buildings and workers for age advancement, and recomputes the fog-grid
 * boundaries. Any exception during loading is printed and turns the result into null, except an
 * invalid save folder, which throws. Inputs are closed afterwards.
 */
package com.melrozo.kingscastle27.fileIO;

import com.melrozo.framework.implementation.AndroidFileIO;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.map.level.FogGridWrapper;
import com.melrozo.kingscastle27.map.level.Level;
import com.melrozo.kingscastle27.map.levels.InvadeLevel;
import com.melrozo.kingscastle27.teams.Team;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class SavedGameLoader
{
    private static final String TAG = "SavedGameLoader";
    
    /**
     * The save folder must be a directory, or IllegalStateException escapes uncaught. Inside it,
     * KCGame.banana is required and MapInfo.mif is optional; a missing game file throws, is caught
     * below, and makes the result null.
     */
    public static Level loadLevelFromFile(SavedGame savedGame, AndroidFileIO fileIO, MM objectManager)
    {
        Level level = null;
        
        if (savedGame != null && savedGame.fileFolder.isDirectory())
        {
            BufferedInputStream streamToRead = null;
            BufferedReader reader = null;
            try
            {
                File gameFile = null;
                File mapFile = null;
                // listFiles returns null on an I/O error, which throws NullPointerException here
                // and is caught as a failed load.
                for (File file : savedGame.fileFolder.listFiles())
                {
                    if (file.getName().equals("KCGame.banana"))
                    {
                        gameFile = file;
                    }
                    else if (file.getName().equals("MapInfo.mif"))
                    {
                        mapFile = file;
                    }
                }
                
                if (gameFile == null)
                {
                    throw new IllegalStateException("gameFile == null");
                }
                
                streamToRead = new BufferedInputStream(new FileInputStream(gameFile));
                level = SavedGameXMLReader.readXML(streamToRead, objectManager, null, 0);
                // The folder name becomes the save name without its -autosave or .kc suffix; for
                // example, base-autosave gives base.
                level.setSaveGameName(getSaveNameFromFileName(savedGame.fileFolder.getName()));
                for(Team t: objectManager.getTM().getTeams())
                {
                    t.updateBuildingsForAgeAdvancement();
                    t.updateWorkersForAgeAdvancement();
                }
                
                FogGridWrapper fogGrid = level.getFogGrid();
                if (fogGrid != null && fogGrid.getFogTiles() != null)
                {
                    // Boundaries are found once from the loaded tiles, and again after the saved
                    // map info has marked more tiles.
                    fogGrid.findBoundries();
                    if (mapFile != null)
                    {
                        File savedMapInfo = new File(savedGame.fileFolder, "MapInfo.mif");
                        if (savedMapInfo.exists())
                        {
                            reader = fileIO.readFile(savedMapInfo);
                            
                            // Tiles are read column by column: all y values of column 0 first,
                            // then column 1, with width taken from fogTiles.length and height from
                            // fogTiles[0].length.
                            short[][] fogTiles = fogGrid.getFogTiles();
                             
                            int fogGridWidth = fogTiles.length;
                            int fogGridHeight = fogTiles[0].length;
                            
                            int fogGridX;
                            int fogGridY;
                            
                            // one value per fog tile; 1 marks a tile as revealed
                            for (fogGridX = 0; fogGridX < fogGridWidth; ++fogGridX)
                            {
                            	for (fogGridY = 0; fogGridY < fogGridHeight; ++fogGridY)
                                {
                            		// read() returns one character, or -1 at end of stream, so a
                            		// short file leaves the later tiles unchanged; a value other
                            		// than 1 never clears a tile.
                            		int value = reader.read();
                                    if (value == 1)
                                    {
                                    	fogTiles[fogGridX][fogGridY] = 1;
                                    }
                                }
                            }
                            fogGrid.findBoundries();
                        }
                    }
                }
            }
            catch (Exception innerEx)
            {
                // Any failure, including a missing game file or a bad map file, discards the
                // partly built level and returns null.
                innerEx.printStackTrace();
                level = null;
            }
            finally
            {
                // The map reader and the game stream are both closed here whether or not loading
                // succeeded; failures to close are only printed.
                if (reader != null)
                {
                    try
                    {
                        reader.close();
                    }
                 catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
                
                if (streamToRead != null)
                {
                    try
                    {
                        streamToRead.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
        else
        {
            throw new IllegalStateException("savedGame == null || !savedGame.fileFolder.isDirectory()");
        }
        return level;
    }
    
    /**
     * Reads your own base from a stream supplied by the caller, names it YourBase.kc, gives the
     * level the object manager and passes timeOut on to readXML. The stream is closed here even on
     * failure, so callers cannot reuse it.
     */
    public static Level loadYourBaseFromInputStream(InputStream inputStream, MM objectManager, long timeOut)
    {
        Level level = null;
        try
        {
            level = SavedGameXMLReader.readXML(inputStream, objectManager, null, timeOut);
            level.setSaveGameName("YourBase.kc");
            level.setMM(objectManager);
            for(Team t: objectManager.getTM().getTeams())
            {
                t.updateBuildingsForAgeAdvancement();
                t.updateWorkersForAgeAdvancement();
            }
            
            FogGridWrapper fogGrid = level.getFogGrid();
            if (fogGrid != null && fogGrid.getFogTiles() != null)
            {
                // No map info is read for stream loads, so the fog comes only from the XML.
                fogGrid.findBoundries();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            level = null;
        }
        finally
        {
            if (inputStream != null)
            {
                try
                {
                    inputStream.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return level;
    }

    /**
     * Reads an enemy base into a fresh InvadeLevel and passes 0 as the time-out; unlike your own
     * base, it sets no save name. A failure returns null, and the stream is closed in every case.
     */
    public static Level loadEnemyBasetoInvade(InputStream inputStream, MM objectManager)
    {
        Level level = null;
        try
        {
            level = SavedGameXMLReader.readXML(inputStream, objectManager, new InvadeLevel(), 0);
            level.setMM(objectManager);
            for(Team t: objectManager.getTM().getTeams())
            {
                t.updateBuildingsForAgeAdvancement();
                t.updateWorkersForAgeAdvancement();
            }
            
            FogGridWrapper fogGrid = level.getFogGrid();
            if (fogGrid != null && fogGrid.getFogTiles() != null)
            {
                fogGrid.findBoundries();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            level = null;
        }
        finally
        {
            if (inputStream != null)
            {
                try
                {
                    inputStream.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return level;
    }
    
    /**
     * Cuts from the last -autosave onward if present, otherwise from the last .kc onward:
     * game-autosave3 gives game, my.kc gives my, and a null name becomes savedGame.
     */
    private static String getSaveNameFromFileName(String fileName)
    {
        if (fileName == null)
        {
            fileName = "savedGame";
        }
        else
        {
            int indOfAutoSaveTag = fileName.lastIndexOf("-autosave");
            if(indOfAutoSaveTag != -1)
            {
                fileName = fileName.substring(0, indOfAutoSaveTag);
            }
            else
            {
                int indOfExt = fileName.lastIndexOf(".kc");
                if(indOfExt != -1)
                {
                    fileName = fileName.substring(0, indOfExt);
                }
            }
        }
        return fileName;
    }
}
