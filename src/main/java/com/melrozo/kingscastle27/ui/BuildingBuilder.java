/*
 * Shared state ties the steps together. showScroller builds the list on the UI thread, and a click
 * there calls setPendingBuilding with a fresh instance and stores the chosen workers. Each touch
 * routed to analyzeTouchEvent calls moveTo, which snaps the building and refreshes placeable. An
 * up event where it fits calls build, then placeSite, which spends the costs, adds the site and
 * sends the stored workers. The touch, set and pointer methods are synchronized on this object.
 * The paint methods read the pending building without the lock.
 */
package com.melrozo.kingscastle27.ui;

import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.melrozo.framework.Graphics;
import com.melrozo.framework.Image;
import com.melrozo.framework.Input.TouchEvent;
import com.melrozo.kingscastle27.map.level.GridUtil;
import com.melrozo.kingscastle27.livingThings.army.Worker;
import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.livingThings.buildings.Buildings;
import com.melrozo.kingscastle27.livingThings.buildings.Decoration;
import com.melrozo.kingscastle27.livingThings.buildings.PendingBuilding;
import com.melrozo.kingscastle27.livingThings.orders.BuildThis;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.map.level.CD;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.teams.AllowedBuildings;
import com.melrozo.kingscastle27.teams.Player;
import com.melrozo.kingscastle27.teams.Team;
import com.melrozo.kingscastle27.ui.buttons.BuildingButton;
import com.melrozo.kingscastle27.ui.buttons.SButton;
import com.melrozo.kingscastle27.util.MDRC;
import com.melrozo.kingscastlelib.KingsCastle;
import com.melrozo.kingscastlelib.Rpg;

import java.util.ArrayList;

/**
 * Building placement: the scroller lists the buildings the player may place (grayed when the
 * team can't have another); picking one makes it the pending building, which follows the finger
 * over the map, snapped to the grid, drawn green where it fits and red where it doesn't. Lifting
 * the finger where it fits pays for it and lays out the building site, which the chosen workers
 * go to build. The panel's cancel button drops the pending building.
 */
public class BuildingBuilder {

	private static final String HINT = "Drag to place, lift to build.";
	private final UI ui;
	private final SelectedUI selUI;
	/**
	 * The colour matrices are in Android's 4x5 layout. okPaint halves red and blue, adds 60 to
	 * green and draws at 80% alpha. badPaint adds 60 to red and halves green and blue instead.
	 */
	private final Paint okPaint = new Paint();
	private final Paint badPaint = new Paint();
	private final Paint hintPaint;
	private final Vector mapLoc = new Vector();
	private final Vector screenLoc = new Vector();

	private Building pendingBuilding;
	/**
	 * This is the result of the last moveTo. It is also what paintAfterPendingBuilding uses to
	 * pick the paint.
	 */
	private boolean placeable;
	/**
	 * These are held from the click in the scroller until placeSite hands them the site.
	 */
	private ArrayList<Worker> workers;
	/**
	 * The value -1 means no finger owns the drag yet.
	 */
	private int pointer = -1;

	public BuildingBuilder(UI ui, SelectedUI selUI, Selecter selecter, InfoDisplay infDisplay) {
		this.ui = ui;
		this.selUI = selUI;
		okPaint.setColorFilter(new ColorMatrixColorFilter(new float[] { 0.5f, 0, 0, 0, 0, 0, 1, 0, 0, 60, 0, 0,
				0.5f, 0, 0, 0, 0, 0, 0.8f, 0 }));
		badPaint.setColorFilter(new ColorMatrixColorFilter(new float[] { 1, 0, 0, 0, 60, 0, 0.5f, 0, 0, 0, 0, 0,
				0.5f, 0, 0, 0, 0, 0, 0.8f, 0 }));
		hintPaint = Palette.getPaint(Paint.Align.CENTER, Color.YELLOW, Rpg.getTextSize());
	}

	public void showScroller(AllowedBuildings abs, ArrayList<Worker> workers) {
		showScroller(abs, workers, false);
	}

	public void showDecoScroller(AllowedBuildings abs, ArrayList<Worker> workers) {
		showScroller(abs, workers, true);
	}

	/**
	 * It returns without a panel when either the allowed list or the player is null. The views are
	 * built inside runOnUiThread.
	 */
	private void showScroller(final AllowedBuildings abs, final ArrayList<Worker> workers_, final boolean decorations) {
		final KingsCastle kc = Rpg.getGame();
		final Player player = KingsCastle.player;
		if (abs == null || player == null) {
			return;
		}
		kc.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final Team team = player.getTeam();
				ArrayList<SButton> buttons = new ArrayList<SButton>();
				for (final Buildings bds : abs.getAllowedBuildings()) {
					// This instance only feeds the button and the price check; a click creates its
					// own copy, nb, so each placement gets a separate object.
					Building b = Building.newInstance(bds);
					// The decorations flag splits the lists: the deco scroller keeps only
					// Decoration instances, and the build scroller keeps everything else.
					if (b == null || (b instanceof Decoration) != decorations) {
						continue;
					}
					View.OnClickListener l;
					String[] parts = team.canPurchase(null, b).split(":");
					// The purchase check answers a colon-separated string. An empty split or a
					// leading "No" grays the button, and the second part, when there is one,
					// becomes the message shown on click.
					if (parts.length == 0 || "No".equals(parts[0])) {
						l = new BuildingButton.MustAdvanceOnClickListener(parts.length > 1 ? parts[1]
								: kc.getString(com.melrozo.kingscastle27.R.string.you_cannot_buy_anymore), ui);
					} else {
						l = new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Building nb = Building.newInstance(bds);
								nb.setTeam(player.getTeamName());
								workers = workers_;
								setPendingBuilding(nb);
								selUI.clearScrollerButtons();
								selUI.showCancelButton();
							}
						};
					}
					BuildingButton button = new BuildingButton(kc, team, b, l);
					if (l instanceof BuildingButton.MustAdvanceOnClickListener) {
						button.setGrayedOut(true);
					}
					buttons.add(button);
				}
				selUI.showPanel(decorations ? "Decorations" : "Build", null, buttons);
			}
		});
	}

	/** null drops the pending building. A new one starts in the middle of the screen. */
	public synchronized void setPendingBuilding(Building b) {
		pendingBuilding = b;
		// Clearing the pointer stops the finger that tapped the button from owning the drag. The
		// next down event claims it.
		pointer = -1;
		if (b != null) {
			ui.getCc().getCoordsScreenToMap(Rpg.getWidthDiv2(), Rpg.getHeightDiv2(), mapLoc);
			moveTo(mapLoc);
		}
	}

	/** Puts the pending building at m, its area snapped to the grid. */
	private void moveTo(Vector m) {
		Building b = pendingBuilding;
		b.setLoc(m.x, m.y);
		float left = b.area.left, top = b.area.top;
		GridUtil.setProperlyOnGrid(b.area, Rpg.gridSize);
		// The location is shifted by the amount snapping moved the area. For example, if area.left
		// went from 103 to 100, loc.x drops by 3, so the location and the area stay in step.
		b.setLoc(m.x + b.area.left - left, m.y + b.area.top - top);
		placeable = CD.get().checkPlaceable2(b.area, false);
	}

	public synchronized boolean analyzeTouchEvent(TouchEvent event) {
		if (pendingBuilding == null) {
			return false;
		}
		// While one finger owns the drag, events from other fingers are consumed but do not move
		// the building.
		if (pointer != -1 && event.pointer != pointer) {
			return true;
		}
		ui.getCc().getCoordsScreenToMap(event.x, event.y, mapLoc);
		moveTo(mapLoc);
		if (event.type == MotionEvent.ACTION_DOWN) {
			pointer = event.pointer;
		} else if (event.type == MotionEvent.ACTION_UP) {
			pointer = -1;
			if (placeable) {
				build();
			}
		}
		// Every event is consumed while a building is pending, so the map doesn't also handle the
		// drag.
		return true;
	}

	/** Pays for the pending building and lays out its site; offers magic dust when short. */
	private void build() {
		final Building b = pendingBuilding;
		final Player player = KingsCastle.player;
		// The pending building is cleared before paying. Later touches then go back to normal
		// handling even when the cannot-afford dialog opens.
		pendingBuilding = null;
		selUI.refreshUI();
		if (player.canAfford(b.getCosts())) {
			placeSite(b, player);
		} else {
			CannotAfford.showCannotAffordMessage(Rpg.getGame(), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Time passes while the dialog is open, so both cost and free ground are
					// checked again before the site is laid.
					if (player.canAfford(b.getCosts()) && CD.get().checkPlaceable2(b.area, false)) {
						placeSite(b, player);
					}
				}
			}, null, player.getTeam(), b.getCosts(), MDRC.getMds(b.getCosts()));
		}
	}

	private void placeSite(Building b, Player player) {
		player.spendCosts(b.getCosts());
		PendingBuilding pb = PendingBuilding.getInstance(b);
		MM.get().add(pb);
		BuildThis.makeEveryoneBuildThis(workers, pb);
		workers = null;
	}

	public void paintBeforePendingBuilding(Graphics g) {
	}

	public void paintAfterPendingBuilding(Graphics g) {
		// The field is read once into a local, because this method is not synchronized and the
		// field may be set to null meanwhile.
		Building b = pendingBuilding;
		if (b == null) {
			return;
		}
		Image img = b.getImage();
		if (img != null) {
			ui.getCc().getCoordsMapToScreen(b.loc, screenLoc);
			// The image is centred on the building's location.
			g.drawImage(img, screenLoc.x - img.getWidthDiv2(), screenLoc.y - img.getHeightDiv2(),
					placeable ? okPaint : badPaint);
		}
		g.drawString(HINT, Rpg.getWidthDiv2(), Rpg.getHeight() / 4, hintPaint);
	}

	public synchronized void pointerLeftScreen(int pointer) {
		// Only the finger that owned the drag releases it. After that, the next down event from
		// any finger takes over.
		if (pointer == this.pointer) {
			this.pointer = -1;
		}
	}

	public void resetScroller() {
		setPendingBuilding(null);
	}

	public void clearScrollersButtons() {
		selUI.clearScrollerButtons();
	}
}
