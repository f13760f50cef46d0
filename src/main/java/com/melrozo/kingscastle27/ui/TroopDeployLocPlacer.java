package com.melrozo.kingscastle27.ui;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.melrozo.framework.Graphics;
import com.melrozo.framework.Input.TouchEvent;
import com.melrozo.kingscastle27.gameElements.GameElement;
import com.melrozo.kingscastle27.gameElements.resources.Workable;
import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.livingThings.buildings.TownCenter;
import com.melrozo.kingscastle27.map.level.CD;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.util.CoordConverter;
import com.melrozo.kingscastlelib.Rpg;

/**
 * Sets a building's rally point: once a building is given, the next tap on the map becomes the
 * place its new units go to (for a town centre, a tapped resource becomes its workers' job).
 */
public class TroopDeployLocPlacer {

	private static final String HINT = "Tap where new soldiers should go.";
	private final CoordConverter cc;
	private final Vector mapLoc = new Vector();
	private final Paint paint;
	private Building building;

	public TroopDeployLocPlacer(CoordConverter cc) {
		this.cc = cc;
		paint = Palette.getPaint(Paint.Align.CENTER, Color.YELLOW, Rpg.getTextSize());
	}

	/** null stops placing. */
	public synchronized void setStateToPlacingFlag(Building b) {
		building = b;
	}

	public synchronized boolean analyzeTouchEvent(TouchEvent event) {
		if (building == null) {
			return false;
		}
		if (event.type == MotionEvent.ACTION_UP) {
			cc.getCoordsScreenToMap(event.x, event.y, mapLoc);
			GameElement target = CD.get().checkPlaceableOrTarget(mapLoc);
			if (building instanceof TownCenter && target instanceof Workable) {
				// A town centre's rally point on a resource sends its deployed workers there.
				((TownCenter) building).setDeloyToResource((Workable) target);
			} else {
				building.setDeployLoc(mapLoc.x, mapLoc.y);
			}
			building = null;
		}
		return true;
	}

	public void paint(Graphics g) {
		if (building != null) {
			g.drawString(HINT, Rpg.getWidthDiv2(), Rpg.getHeight() / 4, paint);
		}
	}
}
