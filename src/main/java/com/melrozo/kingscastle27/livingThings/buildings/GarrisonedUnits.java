/*
 * Tracks the troops held by one building up to a capacity, keeping each troop's garrisoned flag
 * and building link in step with the list. Adding fails once capacity is reached, removal and
 * ungarrisoning reset the troop links, and setTroops adopts a whole list. The same object feeds a
 * Bar through Barrable, visible only while troops are present and over once the building dies. A
 * Runnable, when run, updates a text view showing count over capacity at the location given to the
 * constructor.
 */
package com.melrozo.kingscastle27.livingThings.buildings;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.melrozo.kingscastle27.livingThings.Bar;
import com.melrozo.kingscastle27.livingThings.Barrable;
import com.melrozo.kingscastle27.livingThings.Garrisonable;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.ui.CTextView;
import com.melrozo.kingscastle27.ui.Palette;
import com.melrozo.kingscastle27.ui.UI;
import com.melrozo.kingscastle27.ui.UIUpdater;
import com.melrozo.kingscastlelib.KingsCastle;
import com.melrozo.kingscastlelib.Rpg;
import com.melrozo.kingscastlelib.Settings;

import java.util.ArrayList;

// Holds the units garrisoned in a building and the on-screen display of their count
public class GarrisonedUnits implements Barrable {

	private static final String TAG = "GarrisonedUnits";

	private final Building building;
	/**
	 * Replaced wholesale by setTroops when given a non-null list; getTroops hands out this list
	 * itself, so callers can change it directly.
	 */
	private ArrayList<Garrisonable> troops = new ArrayList<>();

	/**
	 * Default capacity of 3 for the two-argument constructor; the three-argument constructor
	 * overwrites it.
	 */
	private int garrisonSize = 3;
	private final Bar garrisonBar;
	private final CTextView cap = new CTextView(Rpg.getGame());
	private final Vector screenRel = new Vector();
	private final Runnable capUpdater;

	// Cstrs
	public GarrisonedUnits(Building b, Vector loc) {
		building = b;

		final Paint paint = Palette.getPaint(Paint.Align.CENTER, Color.BLUE,
				Rpg.getTextSize());
		// Bar height is ten dp plus one line spacing of the blue, centred text paint.
		garrisonBar = new Bar(this, 0, (int) (Rpg.tenDp + paint.getFontSpacing())) {
			@Override
			public boolean isVisible() {
				if (troops.isEmpty()) {
					return false;
				} else {
					return super.isVisible();
				}
			}

			@Override
			public boolean isOver() {
				// A dead building ends the bar regardless of the over flag.
				if (building.isDead()) {
					return true;
				} else {
					return over;
				}
			}
		};
		
		garrisonBar.setShowCurrentAndMax(true);
		garrisonBar.setShowValueAboveBar(true);
		garrisonBar.setTextPaint(paint);
		garrisonBar.setBarPaint(paint);
		garrisonBar.setShowTime(false);

		
		
		// Font spacing of the count text, used to shift the text one line down from the mapped
		// screen point.
		final float yOffs = cap.getPaint().getFontSpacing();
		// Shows the garrison count above the building's location
		capUpdater = new Runnable() {
			float width;
			// Count last shown; the starting value of -1 makes the first run update in either
			// branch.
			int lastCap = -1;

			@Override
			public void run() {
				if (!Settings.showGarrisonDisplay) {
					cap.setVisibility(View.GONE);
				} else {
					final int garSize = size();
					if (isEmpty()) {
						// only do this once (ie when empty)
						if (lastCap != garSize) {
							cap.setVisibility(View.GONE);
							lastCap = 0;
						}

					} else {
						if (lastCap != garSize) {// if the cap has changed
							cap.setVisibility(View.VISIBLE);
							// Example: 2 troops in a building of capacity 3 show "2/3"; the width
							// is measured again only when the text changes.
							final String garDisplay = new StringBuilder()
									.append(garSize).append("/")
									.append(getGarrisonSize()).toString();
							lastCap = garSize;// learn the new cap
							cap.setText(garDisplay);
							width = cap.getPaint().measureText(
									cap.getText().toString());
						}
						// Position is recomputed on every non-empty run, even when the text is
						// unchanged, and the text is centred on the point by subtracting half its
						// measured width.
						UI.get().getCoordsMapToScreen(loc, screenRel);
						cap.setX(screenRel.x - (width / 2));
						cap.setY(screenRel.y + yOffs);
					}
				}
			}
		};
	}

	public GarrisonedUnits(Building b, int size, Vector loc) {
		this(b, loc);
		garrisonSize = size;
	}

	public boolean add(Garrisonable troop) {
		if (troop.isGarrisoned()) {
			// A troop already marked garrisoned is refused with an exception rather than a false
			// return; false means only that the list is at capacity.
			throw new IllegalArgumentException(" troop is already Garrisoned ");
		}
		boolean success = false;
		if (troops.size() < garrisonSize) {
			troops.add(troop);
			troop.setGarrisoned(true);
			troop.setGarrisonBuilding((Garrison) building);
			UIUpdater.onUnitGarrisoned(building, troop);
			success = true;
		}
		return success;
	}

	public boolean remove(Garrisonable troop) {
		boolean removed = false;
		if (!troop.isGarrisoned()) {
			// A troop not marked garrisoned throws only when testingVersion is set; otherwise
			// remove returns false.
			if (KingsCastle.testingVersion) {
				throw new IllegalArgumentException(" troop is already Garrisoned ");
			}
		} else {
			removed = troops.remove(troop);
			// Links are reset only when the troop was actually in this list.
			if (removed) {
				troop.setGarrisoned(false);
				troop.setGarrisonBuilding(null);
			}
		}
		return removed;
	}

	public ArrayList<Garrisonable> ungarrisonTroops() {
		final ArrayList<Garrisonable> removedTroops = new ArrayList<>();
		// Returns a new list so callers still hold the troops after the internal list is cleared.
		for (final Garrisonable lt : troops) {
			removedTroops.add(lt);
			lt.setGarrisoned(false);
			lt.setGarrisonBuilding(null);
		}
		troops.clear();
		return removedTroops;
	}

	public ArrayList<Garrisonable> getTroops() {
		return troops;
	}

	public void setTroops(ArrayList<Garrisonable> t) {
		if (t != null) {
			// Adopts the given list itself and marks every troop in it as garrisoned here; a null
			// argument just empties the current list.
			troops = t;
			for (final Garrisonable lt : troops) {
				lt.setGarrisoned(true);
				lt.setGarrisonBuilding((Garrison) building);
			}
		} else {
			troops.clear();
		}
	}

	// the size of the underlying TroopList
	protected int size() {
		return troops.size();
	}

	@Override
	public float getPercent() {
		return 0;
	}

	@Override
	public int getMaxValue() {
		return garrisonSize;
	}

	@Override
	public int getValue() {
		return troops.size();
	}

	public Bar getGarrisonBar() {
		return garrisonBar;
	}

	public boolean isEmpty() {
		return troops.isEmpty();
	}

	public boolean isFull() {
		// Uses >= so that a capacity lowered below the current count through setGarrisonSize still
		// reads as full.
		return troops.size() >= garrisonSize;
	}

	@Override
	public String getTimeToCompletion() {
		return "";
	}

	public int getGarrisonSize() {
		return garrisonSize;
	}

	public void setGarrisonSize(int garrisonSize) {
		this.garrisonSize = garrisonSize;
	}

	public Runnable getCapUpdater() {
		return capUpdater;
	}

	public CTextView getCapDisplay() {
		return cap;
	}

	public void onGarrisonMoved() {
		for (final Garrisonable g : troops) {
			// Moves the troops along with the building by giving each of them the building's
			// current loc.
			g.setLoc(building.loc);
		}
	}

}
