package com.melrozo.kingscastle27.gameElements;

import android.graphics.RectF;

import com.melrozo.framework.Image;
import com.melrozo.framework.implementation.Game;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.teams.Teams;

import java.io.BufferedWriter;
import java.io.IOException;

/**
 * Anything placed on the map: living things, resources, projectiles and chests. The location and
 * area are fixed objects that are changed in place, so others may keep references to them.
 */
public abstract class GameElement {

	protected static int mapWidthInPx;
	protected static int mapHeightInPx;

	public final Vector loc = new Vector();
	public final RectF area = new RectF();
	/** Where the image is drawn relative to loc. */
	public final Vector offset = new Vector();
	public boolean created;
	public boolean selected;
	public boolean dead;
	private RectF staticPerceivedArea;

	public GameElement() {
	}

	public GameElement(Game game) {
	}

	public void initialize() {
	}

	/**
	 * Called once per update by the manager.
	 * @return true once this element is finished and may be removed
	 */
	public boolean act() {
		return isDead();
	}

	/**
	 * Puts this element into the game held by the manager (animations and the like).
	 */
	public boolean create(MM mm) {
		if (!created) {
			loadAnimation(mm);
			updateArea();
			created = true;
		}
		return true;
	}

	public void uncreate() {
		created = false;
	}

	public void finalInit(MM mm) {
	}

	public void loadAnimation(MM mm) {
	}

	/**
	 * Loads the images this element is drawn with.
	 */
	public void loadImages() {
	}

	public void die() {
		dead = true;
	}

	public boolean isDead() {
		return dead;
	}

	public void setDead(boolean dead) {
		this.dead = dead;
	}

	public void nullify() {
	}

	public Teams getTeamName() {
		return null;
	}

	/** The name shown to the player. */
	public String getName() {
		return getClass().getSimpleName();
	}

	public void setSelected(boolean b) {
		selected = b;
	}

	public boolean isSelected() {
		return selected;
	}

	public void saveYourself(BufferedWriter b) throws IOException {
	}

	public Vector getLoc() {
		return loc;
	}

	public void setLoc(Vector v) {
		if (v != null) {
			setLoc(v.x, v.y);
		}
	}

	public void setLoc(float x, float y) {
		loc.set(x, y);
		updateArea();
	}

	public RectF getArea() {
		return area;
	}

	/**
	 * The area is the perceived area (relative to loc) moved to loc.
	 */
	public void updateArea() {
		RectF pa = getPerceivedArea();
		if (pa != null) {
			area.set(pa);
		} else {
			area.setEmpty();
		}
		area.offset(loc.x, loc.y);
	}

	public RectF getPerceivedArea() {
		return getStaticPerceivedArea();
	}

	public RectF getStaticPerceivedArea() {
		return staticPerceivedArea;
	}

	public void setStaticPerceivedArea(RectF staticPercArea) {
		staticPerceivedArea = staticPercArea;
	}

	/**
	 * A rectangle of the image's size centred on the origin; empty with no image.
	 */
	public static RectF loadPerceivedAreaFromImage(Image img) {
		if (img == null) {
			return new RectF();
		}
		float w = img.getWidthDiv2();
		float h = img.getHeightDiv2();
		return new RectF(-w, -h, w, h);
	}

	public Image getImage() {
		Image[] images = getImages();
		return images != null && images.length > 0 ? images[0] : null;
	}

	public Image[] getImages() {
		return null;
	}

	public Image[] getStaticImages() {
		return null;
	}

	public void setStaticImages(Image[] staticImages) {
	}

	public Image getIconImage() {
		return getImage();
	}

	public ImageFormatInfo getImageFormatInfo() {
		return null;
	}

	public static void setMapWidthInPx(int width) {
		mapWidthInPx = width;
	}

	public static void setMapHeightInPx(int height) {
		mapHeightInPx = height;
	}
}
