/*
 * Wraps a saved game's folder, which the loader reads and toString shows by folder name.
 */
package com.melrozo.kingscastle27.fileIO;

import java.io.File;

public class SavedGame
{
	final File fileFolder;
    
    public SavedGame(File fileFolder)
    {
        this.fileFolder = fileFolder;
    }
    
    @Override
    public String toString()
    {
        return fileFolder.getName();
    }
}
