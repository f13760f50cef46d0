/*
 * Builds the option buttons for one or more selected living things and hands them, with a title,
 * to SelectedUI's panel. The list is built inside a Runnable on the game's UI thread, since
 * SButtons are views. The first thing in the selection decides ownership, team and title. For an
 * owned selection, workers are split from other units: workers get building and wall buttons,
 * units get orders, abilities and joining the army, and the whole selection can be sold.
 */
package com.melrozo.kingscastle27.ui;

import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.livingThings.Unit;
import com.melrozo.kingscastle27.livingThings.abilities.Ability;
import com.melrozo.kingscastle27.livingThings.army.Worker;
import com.melrozo.kingscastle27.livingThings.orders.Order;
import com.melrozo.kingscastle27.map.levels.YourBaseLevel;
import com.melrozo.kingscastle27.teams.Team;
import com.melrozo.kingscastle27.ui.buttons.AbilityButton;
import com.melrozo.kingscastle27.ui.buttons.AddToArmyButton;
import com.melrozo.kingscastle27.ui.buttons.BuildBuildingsButton;
import com.melrozo.kingscastle27.ui.buttons.BuildWallsButton;
import com.melrozo.kingscastle27.ui.buttons.OrderButton;
import com.melrozo.kingscastle27.ui.buttons.SButton;
import com.melrozo.kingscastle27.ui.buttons.SellUnitButton;
import com.melrozo.kingscastlelib.KingsCastle;
import com.melrozo.kingscastlelib.Rpg;

import java.util.ArrayList;

/**
 * The option buttons of the player's selected unit or units: workers build buildings and walls;
 * soldiers get their orders and abilities and, at home, join the army; every unit can be sold.
 */
public class UnitOptions {

	private final SelectedUI selUI;
	private final UI ui;

	public UnitOptions(SelectedUI selUI, UI ui) {
		this.selUI = selUI;
		this.ui = ui;
	}

	/**
	 * Wraps one thing in a one-element list so it takes the same path; the title becomes its name.
	 */
	public void showScroller(LivingThing lt) {
		ArrayList<LivingThing> lts = new ArrayList<LivingThing>();
		lts.add(lt);
		showScroller(lts);
	}

	public void showScroller(final ArrayList<LivingThing> lts) {
		// Returns before any panel is shown, since lts.get(0) below would fail on an empty list.
		if (lts.isEmpty()) {
			return;
		}
		final KingsCastle kc = Rpg.getGame();
		// The runnable reads lts when it runs on the UI thread, not at this call.
		kc.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final LivingThing first = lts.get(0);
				final boolean single = lts.size() == 1;
				ArrayList<SButton> buttons = new ArrayList<SButton>();
				Team team = SelectedUI.teamOf(first);
				// A selection from another team, or any selection when there is no player, keeps
				// an empty button list but still gets its titled panel.
				boolean mine = KingsCastle.player != null && first.getTeamName() == KingsCastle.player.getTeamName();
				if (mine && team != null) {
					ArrayList<Worker> workers = new ArrayList<Worker>();
					ArrayList<Unit> soldiers = new ArrayList<Unit>();
					for (LivingThing lt : lts) {
						// The else keeps a Worker out of soldiers; things that are neither get
						// only the sell button.
						if (lt instanceof Worker) {
							workers.add((Worker) lt);
						} else if (lt instanceof Unit) {
							soldiers.add((Unit) lt);
						}
					}
					if (!workers.isEmpty()) {
						buttons.add(BuildBuildingsButton.getInstance(kc, workers, ui.bb));
						buttons.add(BuildWallsButton.getInstance(kc, null, team, workers, ui, selUI.infDisplay, selUI,
								ui.uiView, ui.bb, ui.wallPlacer));
					}
					if (!soldiers.isEmpty()) {
						// The first soldier's orders stand for the group; each OrderButton
						// commands every soldier.
						ArrayList<Order> orders = soldiers.get(0).getPossibleOrders();
						if (orders != null) {
							for (Order o : orders) {
								buttons.add(OrderButton.getInstance(kc, o, null, soldiers, ui.uOrders));
							}
						}
						// Abilities are offered only when exactly one thing is selected.
						if (single && soldiers.get(0).getAbilities() != null) {
							for (Ability a : soldiers.get(0).getAbilities()) {
								buttons.add(AbilityButton.getInstance(kc, a));
							}
						}
						if (KingsCastle.level instanceof YourBaseLevel) {
							buttons.add(single ? AddToArmyButton.getInstance(kc, soldiers.get(0), team.getArmy(), team.getAm())
									: AddToArmyButton.getInstance(kc, soldiers, team.getArmy(), team.getAm()));
						}
					}
					// Sell covers the whole selection lts, not just workers or soldiers.
					buttons.add(single ? SellUnitButton.getInstance(kc, first, null, team)
							: SellUnitButton.getInstance(kc, null, lts, team));
				}
				// Example: three selected things give "3 selected" and no single thing for the
				// panel.
				String title = single ? first.getName() : lts.size() + " selected";
				selUI.showPanel(title, single ? first : null, buttons);
			}
		});
	}

	public void pointerLeftScreen(int pointer) {
	}
}
