package com.melrozo.framework.implementation;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Opens files for reading and writing as text.
 */
public class AndroidFileIO {
	public AndroidFileIO(Game game) {
	}

	public BufferedReader readFile(File file) throws IOException {
		return new BufferedReader(new FileReader(file));
	}

	/**
	 * Replaces what the file held.
	 */
	public BufferedWriter writeFile(File file) throws IOException {
		return new BufferedWriter(new FileWriter(file));
	}
}
