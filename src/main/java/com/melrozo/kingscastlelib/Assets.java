package com.melrozo.kingscastlelib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.melrozo.framework.Graphics.ImageFormat;
import com.melrozo.framework.Image;
import com.melrozo.framework.implementation.AndroidImage;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.effects.animations.Animation;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Loads images from drawable resources, whole or cut from sprite sheets.
 */
public class Assets {

	public static final Image genericDestroyedBuilding = loadImage(R.drawable.rubble);

	public static final Animation genericDyingAnimation = new Animation(
			loadAnimationImages(R.drawable.genericdyingskeleton, 4, 1).toArray(new Image[0]), 150);

	/** A missing drawable (such as id 0) decodes to nothing, as on Android: a plain placeholder stands in. */
	public static Image loadImage(int resId) {
		Bitmap bitmap = BitmapFactory.decodeResource(Rpg.getGame().getResources(), resId);
		if (bitmap == null) {
			bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(Color.GRAY);
		}
		return new AndroidImage(bitmap, ImageFormat.ARGB8888);
	}

	/**
	 * Cuts a sheet of (cols * colMult) by (rows * rowMult) equal frames and returns the cols by
	 * rows block whose top left frame is (startCol, startRow), row by row.
	 */
	public static Image[] loadImages(int resId, int cols, int rows, int startCol, int startRow,
			int colMult, int rowMult) {
		Bitmap sheet = loadImage(resId).getBitmap();
		int w = sheet.getWidth() / (cols * colMult);
		int h = sheet.getHeight() / (rows * rowMult);
		Image[] images = new Image[cols * rows];
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < cols; c++) {
				images[r * cols + c] = new AndroidImage(Bitmap.createBitmap(sheet,
						(startCol + c) * w, (startRow + r) * h, w, h), ImageFormat.ARGB8888);
			}
		}
		return images;
	}

	/**
	 * The frames of a sheet of cols by rows, row by row.
	 */
	public static ArrayList<Image> loadAnimationImages(int resId, int cols, int rows) {
		return new ArrayList<Image>(Arrays.asList(loadImages(resId, cols, rows, 0, 0, 1, 1)));
	}
}
