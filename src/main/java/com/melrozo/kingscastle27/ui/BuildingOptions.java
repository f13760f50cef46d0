/*
 * The panel is built on the UI thread. Only the player's own buildings get option buttons, and a
 * building site (PendingBuilding) gets just the wall-row and sell buttons. The rally button hands
 * the building to the TroopDeployLocPlacer. psButtons is one reused list that
 * determineWhatUnitPurchaseButtonsToDisplay refills and getPSButtons exposes.
 */
package com.melrozo.kingscastle27.ui;

import android.graphics.Paint;
import android.view.View;

import com.melrozo.framework.implementation.ImageDrawable;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.livingThings.buildings.Garrison;
import com.melrozo.kingscastle27.livingThings.buildings.PendingBuilding;
import com.melrozo.kingscastle27.livingThings.buildings.TownCenter;
import com.melrozo.kingscastle27.livingThings.buildings.Wall;
import com.melrozo.kingscastle27.map.level.Level;
import com.melrozo.kingscastle27.teams.Team;
import com.melrozo.kingscastle27.ui.buttons.AdvanceToNextAgeButton;
import com.melrozo.kingscastle27.ui.buttons.BuiltUnitsStanceButton;
import com.melrozo.kingscastle27.ui.buttons.DeployGarrisonButton;
import com.melrozo.kingscastle27.ui.buttons.PurchaseUnitsButton;
import com.melrozo.kingscastle27.ui.buttons.SButton;
import com.melrozo.kingscastle27.ui.buttons.SelectRowButton;
import com.melrozo.kingscastle27.ui.buttons.SellUnitButton;
import com.melrozo.kingscastle27.ui.buttons.TownBellButton;
import com.melrozo.kingscastle27.ui.buttons.UnitLevelUpButton;
import com.melrozo.kingscastle27.ui.buttons.UnitPurchaseButton;
import com.melrozo.kingscastlelib.Assets;
import com.melrozo.kingscastlelib.KingsCastle;
import com.melrozo.kingscastlelib.Rpg;

import java.util.ArrayList;

/**
 * The option buttons of a selected building of the player's: train (and the training panel's
 * purchase and level-up buttons), level up, advance age, town bell, ungarrison, built units'
 * stance, rally point, wall row, sell. Another team's building shows its panel without options.
 */
public class BuildingOptions {

	private final TroopDeployLocPlacer tdlp;
	private final SelectedUI selUI;
	private final UI ui;
	private final Level level;
	/**
	 * This list is cleared and refilled for each building, and getPSButtons returns it directly
	 * rather than a copy.
	 */
	private final ArrayList<SButton> psButtons = new ArrayList<SButton>();

	public BuildingOptions(TroopDeployLocPlacer tdlp, SelectedUI selUI, UI ui, Level level) {
		this.tdlp = tdlp;
		this.selUI = selUI;
		this.ui = ui;
		this.level = level;
	}

	public void showBuildingOptionsScroller(final Building b) {
		final KingsCastle kc = Rpg.getGame();
		kc.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ArrayList<SButton> buttons = new ArrayList<SButton>();
				final Team team = SelectedUI.teamOf(b);
				// The team is compared by enum identity. With no player, mine is false, and the
				// panel opens with no buttons.
				boolean mine = KingsCastle.player != null && b.getTeamName() == KingsCastle.player.getTeamName();
				if (mine && team != null) {
					if (!(b instanceof PendingBuilding)) {
						ArrayList<LivingThing> units = b.getBuildableUnits();
						// Training decides three buttons: purchase, built units' stance and rally
						// point.
						boolean trains = units != null && !units.isEmpty();
						if (trains) {
							buttons.add(PurchaseUnitsButton.getInstance(kc, b, ui, selUI, team));
						}
						buttons.add(UnitLevelUpButton.getInstance(kc, b, b, team, ui));
						if (b instanceof TownCenter) {
							buttons.add(AdvanceToNextAgeButton.getInstance(kc, (TownCenter) b, team, selUI));
							buttons.add(TownBellButton.getInstance(kc, b.getTeamName(), level.getGrid()));
						}
						if (b instanceof Garrison) {
							buttons.add(DeployGarrisonButton.getInstance(kc, (Garrison) b, selUI));
						}
						if (trains) {
							buttons.add(BuiltUnitsStanceButton.getInstance(kc, b));
							buttons.add(getRallyPointButton(kc, b));
						}
					}
					// Since && binds tighter than ||, this matches a finished wall or a site whose
					// building to build is a wall.
					if (b instanceof Wall || b instanceof PendingBuilding
							&& ((PendingBuilding) b).getBuildingToBuild() instanceof Wall) {
						buttons.add(new SelectRowButton(kc, b, team, ui));
					}
					buttons.add(SellUnitButton.getInstance(kc, b, null, team));
				}
				selUI.showPanel(b.getName(), b, buttons);
			}
		});
	}

	private SButton getRallyPointButton(KingsCastle kc, final Building b) {
		SButton sb = new SButton(kc);
		sb.setForeground(new ImageDrawable(Assets.loadImage(R.drawable.dest_flag).getBitmap(), 0, 0, new Paint()));
		sb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click does not place anything itself; it switches the placer into flag
				// placing for b.
				tdlp.setStateToPlacingFlag(b);
			}
		});
		return sb;
	}

	/**
	 * Fills the training panel's buttons for b: one purchase button per unit it trains, then a
	 * level-up button for each. Call on the UI thread.
	 */
	public void determineWhatUnitPurchaseButtonsToDisplay(Building b) {
		psButtons.clear();
		KingsCastle kc = Rpg.getGame();
		Team team = SelectedUI.teamOf(b);
		ArrayList<LivingThing> units = b.getBuildableUnits();
		// A null team or unit list leaves the list empty, because it was already cleared.
		if (team == null || units == null) {
			return;
		}
		for (LivingThing lt : units) {
			psButtons.add(UnitPurchaseButton.getInstance(kc, lt, b, team, ui, selUI, selUI.infDisplay));
		}
		// Purchase buttons come first, then level-up buttons, in the same order. For units A and B
		// the list is buy A, buy B, level A, level B.
		for (LivingThing lt : units) {
			psButtons.add(UnitLevelUpButton.getInstance(kc, lt, b, team, ui));
		}
	}

	public ArrayList<SButton> getPSButtons() {
		return psButtons;
	}
}
