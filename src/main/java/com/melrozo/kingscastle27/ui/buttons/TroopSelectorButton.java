/*
 * Drives a drag-to-select gesture over the map: doAction or startPreDragSelectMode arms it, the
 * next touch down records the start point, drags grow a screen rectangle, and touch up converts
 * that rectangle to map coordinates and asks CD for the player's things inside it. Dragging to the
 * right of the start point picks soldiers; otherwise it picks workers. The hits are filtered by
 * that choice and passed to the UI and Selecter, and a single hit opens its options scroller. The
 * shared state is mode, downAt and selectionArea, which paint also reads to draw the box.
 */
package com.melrozo.kingscastle27.ui.buttons;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.melrozo.framework.Graphics;
import com.melrozo.framework.Input.TouchEvent;
import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.livingThings.Unit;
import com.melrozo.kingscastle27.livingThings.army.Worker;
import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.map.level.CD;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.ui.BuildingOptions;
import com.melrozo.kingscastle27.ui.InfoMessage;
import com.melrozo.kingscastle27.ui.Selecter;
import com.melrozo.kingscastle27.ui.UI;
import com.melrozo.kingscastle27.ui.UnitOptions;
import com.melrozo.kingscastle27.util.CoordConverter;
import com.melrozo.kingscastlelib.KingsCastle;
import com.melrozo.kingscastlelib.Rpg;

import java.util.ArrayList;

public class TroopSelectorButton {
	private final UI ui;
	private final CoordConverter cc;
	private final Selecter selecter;
	private final BuildingOptions bo;
	private final UnitOptions uo;

	private static final String WORKERS = "Workers";
	private static final String SOLDIERS = "Soldiers";
	private static final String DRAG_TO_SELECT = "Drag to select soldiers.";
	/**
	 * Static, yet every constructor assigns new paints, so all instances use the paints of the
	 * last one built.
	 */
	private static Paint redPaint, yellowPaint;
	/**
	 * setVisible does nothing while this is null.
	 */
	public ImageButton imageButton;

	/**
	 * Holds screen coordinates during a drag, map coordinates for a moment on release, and then -1
	 * on every side as the marker for nothing to draw.
	 */
	private final RectF selectionArea = new RectF();
	private final Vector downAt = new Vector();
	/**
	 * null means no selection in progress; analyzeTouchEvent then returns false, as it also does
	 * in ButtonVisibleMode.
	 */
	private SelectorMode mode;

	private Vector topleft = new Vector();
	private Vector bottomright = new Vector();

	public enum SelectorMode {
		PreDragSelectMode,
		DragSelectMode, 
		ButtonVisibleMode 
	}

	public TroopSelectorButton(UI ui, CoordConverter cc, Selecter selecter, BuildingOptions bo, UnitOptions uo) {
		this.ui = ui;
		this.cc = cc;
		this.selecter = selecter;
		this.bo = bo;
		this.uo = uo;
		setVisible(true);

		yellowPaint = new Paint();
		yellowPaint.setColor(Color.YELLOW);
		yellowPaint.setTextAlign(Paint.Align.LEFT);
		yellowPaint.setTextSize(Rpg.getTextSize());
		yellowPaint.setAntiAlias(true);
		yellowPaint.setTypeface(Rpg.getImpact());
		
		redPaint = new Paint();
		redPaint.setColor(Color.RED);
		redPaint.setTextAlign(Paint.Align.RIGHT);
		redPaint.setTextSize(Rpg.getTextSize());
		redPaint.setAntiAlias(true);
		redPaint.setTypeface(Rpg.getImpact());
	}

	/**
	 * Returns true when the event was used for selection, so the caller can stop handling it.
	 */
	public boolean analyzeTouchEvent(TouchEvent e) {
		if (mode == SelectorMode.PreDragSelectMode) {
			return doPreDragSelectMode(e);
		} else if (mode == SelectorMode.DragSelectMode) {
			return doDragSelectMode(e);
		} else {
			return false;
		}
	}

	/**
	 * Unlike doAction, this also hides the button and shows the drag hint.
	 */
	public void startPreDragSelectMode() {
		setVisible(false);
		mode = SelectorMode.PreDragSelectMode;
		InfoMessage.getInstance().addMessage(DRAG_TO_SELECT, 2000);
	}

	public void setVisible(final boolean b) {
		if (imageButton != null) {
			// The visibility change is posted to the game activity's UI thread, so it takes effect
			// later, not during this call.
			Rpg.getGame().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (b) {
						imageButton.setVisibility(ImageView.VISIBLE);
					} else {
						imageButton.setVisibility(ImageView.INVISIBLE);
					}
				}
			});
		}
	}

	private boolean doPreDragSelectMode(TouchEvent e) {
		switch (e.type){
		// Only a touch down starts the drag; the area is reset to a zero rectangle and other event
		// types are left to the caller.
		case 0: // touch down
			mode = SelectorMode.DragSelectMode;
			downAt.set(e.x, e.y);
			selectionArea.set(0, 0, 0, 0);
			return true;
		}
		return false;
	}

	private boolean doDragSelectMode(TouchEvent e) {
		switch (e.type){
		case 1: // touch up
			{
				// Must be read before selectionArea is overwritten. After normalizing, right
				// equals downAt.x only when the drag went left or stayed put: from x=300, ending
				// at 200 gives right=300, so workers; ending at 400 gives right=400, so soldiers.
				// With no drag events the area is all zero, so this is false unless the drag
				// started at x=0.
				boolean workers = downAt.x == selectionArea.right ? true : false;

				// topleft and bottomright are reused as output vectors to avoid allocating new
				// ones.
				topleft = cc.getCoordsScreenToMap(selectionArea.left, selectionArea.top, topleft);
				bottomright = cc.getCoordsScreenToMap(selectionArea.right, selectionArea.bottom, bottomright);
				selectionArea.set(topleft.x, topleft.y, bottomright.x, bottomright.y);

				// Select a unit or building if there is one here
				ArrayList<LivingThing> intoThisList = new ArrayList<LivingThing>();
				ArrayList<LivingThing> units = CD.get().checkMultiHit(KingsCastle.player.getTeamName(), selectionArea, true, intoThisList);

				// Clear the selection box
				selectionArea.set(-1, -1, -1, -1);
				
				if (units != null && units.size() > 0) {
					// A single hit is selected whatever the workers or soldiers choice was.
					if (units.size() == 1) {
						LivingThing selected = units.get(0);
						ui.setSelected(selected);
						showAppropriateScroller(selected);
					} else {
						boolean containsAUnit = false, containsABuilding = false, containsAWorker = false;
						for (LivingThing lt : units) {
							if (lt instanceof Building) {
								containsABuilding = true;
							} else if (lt instanceof Worker) {
								containsAWorker = true;
							} else {
								containsAUnit = true;
							}
						}
						
						// Workers drag: any worker keeps only workers; otherwise buildings are
						// dropped, leaving soldiers. Soldiers drag: any soldier drops workers and
						// buildings; only buildings selects the first of them; otherwise workers
						// are kept. Example: a worker drag over buildings only ends with an empty
						// list.
						if (workers) {
							if (containsAWorker) {
								removeFromList(units, true, true, false);
							} else if (containsABuilding) {
								removeFromList(units, false, true, false);
							}
						} else {
							if (containsAUnit) {
								removeFromList(units, false, true, true);
							} else if (!containsAWorker) {
								// When all objects are buildings
								selecter.setSelected(units.get(0));
								// Clearing mode ends the selection before the multi-selection
								// handling below.
								mode = null;
								return true;
							} else {
								removeFromList(units, true, true, false);
							}
						}

						// The filtered list is passed on even when filtering has emptied it.
						ui.setSelectedUnits(units);
						if (units != null) {
							selecter.setSelected(units);
						}
						showAppropriateScroller(units);
					}
				} else {
					// Nothing was hit: the button shows again and later touches are ignored until
					// the selector is armed again.
					mode = SelectorMode.ButtonVisibleMode;
					setVisible(true);
				}

				return true;
			}
		case 2: // touch dragged
			{
				float left, right, top, bottom;
				// Orders the corners so that left <= right and top <= bottom in any drag
				// direction. Example: a touch down at (300,200) dragged to (100,250) gives left
				// 100, top 200, right 300, bottom 250.
				if (e.x > downAt.x) {
					left = downAt.x;
					right = e.x;
				} else {
					right = downAt.x;
					left = e.x;
				}

				if (e.y > downAt.y) {
					top = downAt.y;
					bottom = e.y;
				} else {
					bottom = downAt.y;
					top = e.y;
				}
				selectionArea.set(left, top, right, bottom);
				return true;
			}

		default: return false;
		}
	}

	/**
	 * Only ends selection mode; no scroller is opened for a group.
	 */
	private void showAppropriateScroller(ArrayList<LivingThing> selectedThings) {
		// No scroller is shown when more than one thing is selected.
		mode = null;
	}

	private void showAppropriateScroller(LivingThing selected) {
		if (selected instanceof Building) {
			bo.showBuildingOptionsScroller((Building) selected);
		} else {
			uo.showScroller(selected);
		}
		// Clearing mode ends selection, so analyzeTouchEvent returns false until the selector is
		// armed again.
		mode = null;
	}

	/**
	 * After each removal i is stepped back so that the element shifted into slot i is checked
	 * next. Buildings are tested first, and workers are handled before the Unit test, so a worker
	 * is removed only when removeWorkers is set.
	 */
	private void removeFromList(ArrayList<LivingThing> units, boolean removeSoldiers, boolean removeBuildings, boolean removeWorkers) {
		for (int i = 0; i < units.size(); i++) {
			LivingThing lt = units.get(i);
			if (removeBuildings && lt instanceof Building) {
				units.remove(i);
				i--;
				continue;
			} 
			if (lt instanceof Worker) {
				if (removeWorkers) {
					units.remove(i);
					i--;
					continue;
				}
			} else if (removeSoldiers && lt instanceof Unit) {
				units.remove(i);
				i--;
				continue;
			}
		}
	}

	public void paint(Graphics g) {
		// Skips drawing only for the -1 marker; the zero rectangle set on touch down is still
		// drawn.
		if (selectionArea.left == selectionArea.right && selectionArea.top == selectionArea.bottom && selectionArea.left == -1 ) {
			return;
		}
		// The same left-or-right test as on release, so the yellow soldiers box or red workers box
		// matches what the release will pick.
		if (downAt.x < selectionArea.right) {
			g.drawString(SOLDIERS, downAt.x, downAt.y, yellowPaint);
			g.drawRectBorder(selectionArea, Color.YELLOW, 1);
		} else {
			g.drawString(WORKERS, downAt.x, downAt.y, redPaint);
			g.drawRectBorder(selectionArea, Color.RED, 1);
		}
	}

	/**
	 * Arms selection without hiding the button or showing the hint, and always reports the action
	 * as handled.
	 */
	public boolean doAction() {
		mode = SelectorMode.PreDragSelectMode;
		return true;
	}
}
