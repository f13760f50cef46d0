package com.melrozo.kingscastle27.ui;

import com.melrozo.kingscastle27.gameElements.GameElement;
import com.melrozo.kingscastle27.livingThings.Garrisonable;
import com.melrozo.kingscastle27.livingThings.Unit;
import com.melrozo.kingscastle27.livingThings.buildings.Building;

/**
 * Keeps the selection and the selected panel right when a unit leaves the map (garrisoned, added
 * to the army): a unit that was selected is unselected and the panel refreshed.
 */
public class UIUpdater {

	private static UIUpdater instance;

	private final SelectedUI selUI;
	private final Selecter selecter;

	public UIUpdater(SelectedUI selUI, Selecter selecter) {
		this.selUI = selUI;
		this.selecter = selecter;
		instance = this;
	}

	public static void onUnitGarrisoned(Building building, Garrisonable troop) {
		if (troop instanceof GameElement) {
			onRemoved((GameElement) troop);
		}
	}

	public static void onUnitRemovedFromMap(Unit unit) {
		onRemoved(unit);
	}

	private static void onRemoved(GameElement ge) {
		UIUpdater u = instance;
		if (u == null) {
			return;
		}
		UI ui = u.selUI.getUI();
		if (ui.getSelectedThing() == ge || ui.getSelectedUnit() == ge
				|| (ui.getSelectedUnits() != null && ui.getSelectedUnits().contains(ge))) {
			ui.setUnSelected(ge);
			if (ui.somethingIsSelected()) {
				u.selUI.refreshUI();
			} else {
				u.selecter.clearSelection();
			}
		}
	}
}
