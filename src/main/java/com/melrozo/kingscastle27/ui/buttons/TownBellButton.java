/*
 * A town-bell button that, when tapped, sends every worker of one team toward the nearest garrison
 * that is not full. It first copies the team's garrisons out of the building list while holding
 * that list's lock, then walks the army and gives each worker the garrison closest to where it
 * stands. The team is only set by getInstance after construction, and getInstance rejects a null
 * team.
 */
package com.melrozo.kingscastle27.ui.buttons;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;

import com.melrozo.framework.Image;
import com.melrozo.framework.implementation.ImageDrawable;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.livingThings.army.Worker;
import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.livingThings.buildings.Garrison;
import com.melrozo.kingscastle27.managment.ListPkg;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.movement.pathing.Grid;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.teams.Team;
import com.melrozo.kingscastle27.teams.Teams;
import com.melrozo.kingscastlelib.Assets;

import java.util.ArrayList;

public class TownBellButton extends SButton {

	private static Image buttonIcon = Assets.loadImage(R.drawable.town_bell);

	/**
	 * Not final because getInstance sets it after the constructor has run; it stays null on a
	 * button built directly.
	 */
	private Teams team;
	private final Grid grid;

	public TownBellButton(Context context, final Grid grid) {
		super(context);
		this.grid = grid;

		final Paint paint = new Paint();
		final ImageDrawable id = new ImageDrawable(buttonIcon.getBitmap(), 0, 0, paint);
		setBackgroundDrawable(id);

		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the team field when the tap happens, not when the listener is created.
				sendAllWorkersToNearestGarrison(team, grid);
			}
		});
	}

	public static TownBellButton getInstance(Context context, Teams team, Grid grid) {
		TownBellButton singleton = new TownBellButton(context, grid);
		// The check runs after the button has already been built, so a null team throws and that
		// button is dropped.
		if (team == null) {
			throw new IllegalArgumentException(" team == null ");
		}
		singleton.team = team;
		return singleton;
	}

	private static void sendAllWorkersToNearestGarrison(Teams teams, Grid grid) {
		Team team = MM.get().getTM().getTeam(teams);
		ArrayList<Garrison> garrisons = new ArrayList<Garrison>();

		Building[] buildings;
		int size;
		ListPkg<Building> bPkg = team.getBm().getBuildings();
		// The lock is held while reading the array and its size, so the two match; only the first
		// size entries are read.
		synchronized (bPkg) {
			buildings = bPkg.list;
			size = bPkg.size;
			for (int i = 0; i < size; i++) {
				Building b = buildings[i];
				if (b instanceof Garrison) {
					garrisons.add((Garrison) b);
				}
			}
		}

		for (LivingThing lt : team.getAm().getArmy()) {
			if (lt instanceof Worker) {
				Worker w = (Worker) lt;
				// g is null when there is no garrison or every garrison is full, and that null is
				// passed on as it is.
				Garrison g = getClosestGarrison(lt.loc, garrisons);
				w.goGarrisonInsideOf(g, grid);
			}
		}
	}

	/**
	 * Squared distances keep the same order as real distances without a square root; because the
	 * test is a strict less-than, the first of two equally close garrisons wins.
	 */
	private static Garrison getClosestGarrison(Vector loc, ArrayList<Garrison> garrisons) {
		float closetDistSquared = Float.MAX_VALUE;
		Garrison closest = null;
		for (Garrison g : garrisons) {
			if (!g.isFull()) {
				float tempDist = loc.distanceSquared(g.getArea()); 
				if (tempDist < closetDistSquared) {
					closetDistSquared = tempDist;
					closest = g;
				}
			}
		}
		return closest;
	}

	@Override
	public boolean equals(Object o) {
		boolean z = false;
		if (o != null) {
			if (o == this) {
				z = true;
			} else if (o instanceof TownBellButton) {
				TownBellButton srb = (TownBellButton) o;
				// Needs the same grid and team objects, and then the superclass check must also
				// pass.
				if (grid == srb.grid && team == srb.team) {
					z = super.equals(o);
				}
			}
		}
		return z;
	}
}
