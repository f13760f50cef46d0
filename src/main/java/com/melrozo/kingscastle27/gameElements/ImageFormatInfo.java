package com.melrozo.kingscastle27.gameElements;

/**
 * How a building's image sheet is laid out: rows and columns of frames.
 */
public class ImageFormatInfo {
	private final int rows;
	private final int columns;

	public ImageFormatInfo(int rows, int columns) {
		this.rows = rows;
		this.columns = columns;
	}

	public int getRows() {
		return rows;
	}

	public int getColumns() {
		return columns;
	}
}
