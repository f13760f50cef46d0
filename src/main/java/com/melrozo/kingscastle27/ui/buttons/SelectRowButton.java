/*
 * A button with the select-row icon that, when tapped, asks WallWorker for the row of walls joined
 * to a given wall, or to a pending building whose target is a wall, and makes that row the UI's
 * selection. Taps less than 500 ms after the last accepted one are ignored. Equality needs the
 * same wall, team and UI objects and then also defers to the superclass check.
 */
package com.melrozo.kingscastle27.ui.buttons;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;

import com.melrozo.framework.Image;
import com.melrozo.framework.implementation.ImageDrawable;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.livingThings.buildings.PendingBuilding;
import com.melrozo.kingscastle27.livingThings.buildings.Wall;
import com.melrozo.kingscastle27.teams.Team;
import com.melrozo.kingscastle27.ui.UI;
import com.melrozo.kingscastle27.ui.WallWorker;
import com.melrozo.kingscastlelib.Assets;
import com.melrozo.kingscastlelib.Rpg;

import java.util.ArrayList;

public class SelectRowButton extends SButton {

	@SuppressWarnings("unused")
	private static final String TAG = "LevelUpButton";

	private static Image buttonIcon = Assets.loadImage(R.drawable.select_row);
	/**
	 * A single drawable built once and shared as the foreground of every instance.
	 */
	private static final ImageDrawable id = new ImageDrawable(buttonIcon.getBitmap(), 0, 0, new Paint());

	private final Building wall;
	private final Team team;
	private final UI ui;

	public SelectRowButton(Context context, final Building wall, final Team team, final UI ui) {
		super(context);

		this.wall = wall;
		this.team = team;
		this.ui = ui;

		setForeground(id);

		setOnClickListener(new OnClickListener() {
			// Kept per listener and starting at 0, so the first tap always passes the time check.
			private long lastClicked;

			@Override
			public void onClick(View v) {
				// Example: a tap accepted at 1000 ms blocks a tap at 1400 ms, while a tap at 1500
				// ms passes because 1000 + 500 <= 1500.
				if (lastClicked + 500 <= System.currentTimeMillis()) {
					lastClicked = System.currentTimeMillis();

					ArrayList<? extends Building> walls = null;
					if (wall instanceof Wall) {
						walls = WallWorker.getRow(team.getBm(), (Wall) wall, Rpg.gridSize);
					} else if (wall instanceof PendingBuilding) {
						if (((PendingBuilding) wall).getBuildingToBuild() instanceof Wall) {
							walls = WallWorker.getPendingRow(team.getBm(), (PendingBuilding) wall, Rpg.gridSize);
						}
					}

					// walls stays null when the building is neither a Wall nor a pending wall, and
					// then the current selection is left as it is.
					if (walls != null) {
						ui.setSelected(walls);
					}
				}
			}
		});
	}

	@Override
	public boolean equals(Object o) {
		boolean z = false;
		if (o != null) {
			if (o == this) {
				z = true;
			} else if (o instanceof SelectRowButton) {
				SelectRowButton srb = (SelectRowButton) o;
				if (wall == srb.wall && team == srb.team && ui == srb.ui) {
					z = super.equals(o);
				}
			}
		}
		return z;
	}
}
