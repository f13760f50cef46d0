/*
 * Links a human-controlled team's game events to the on-screen UI, and writes the team's state as
 * an XML-style Team element. setUpListeners registers one anonymous listener per event kind with
 * Team. Each listener refreshes selection panels, the soldier-training display, resource text, or
 * the fog grid when its event fires, so it must be called with a UI before those refreshes happen.
 * saveYourself recounts workers per resource, writes them as attributes, and then hands nested
 * content to the player, army and managers in a fixed order.
 */
package com.melrozo.kingscastle27.teams;

import com.melrozo.kingscastle27.Technologies.LevelUpTechnology;
import com.melrozo.kingscastle27.Technologies.Technology;
import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.livingThings.army.Worker;
import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.livingThings.buildings.TownCenter;
import com.melrozo.kingscastle27.livingThings.buildings.Wall;
import com.melrozo.kingscastle27.map.level.age.Age;
import com.melrozo.kingscastle27.movement.pathing.Grid;
import com.melrozo.kingscastle27.races.Races;
import com.melrozo.kingscastle27.ui.ResourceDisplay;
import com.melrozo.kingscastle27.ui.TrainSoldiers;
import com.melrozo.kingscastle27.ui.UI;
import com.melrozo.kingscastlelib.Settings;

import java.io.BufferedWriter;
import java.io.IOException;

public class HumanTeam extends Team {

	private static final String TAG = "HumanTeam";

	HumanTeam(Teams team, HumanPlayer player, Races races, Grid grid) {
		super(team, player, races, grid);
	}

	public void setUpListeners(final UI ui) {
		addAtnal(new Team.onAdvanceToNextAgeListener() {
			@Override
			public void onAdvancedToNextAge(Age age) {
				// After an age change, marks abs to rebuild its scroller and refreshes the
				// selected-object UI.
				abs.setNeedsToRebuildScroller(true);
				ui.refreshSelectedUI();
			}
		});
		addTrsl(new Team.onTechResearchStartedListener() {
			@Override
			public void onTechStarted(Building atThisBuilding, Technology t) {
				// The building can be null here; the training-display branch below still runs and
				// receives that null.
				if (atThisBuilding != null) {
					if (atThisBuilding.isSelected()
							&& !(atThisBuilding instanceof Wall)) {
						ui.selUI.refreshUI();
					}
				}
				// The training display is only redrawn if it is already open, never opened by this
				// event.
				if (TrainSoldiers.isOpen()) {
					TrainSoldiers.showTrainingDisplay(atThisBuilding, ui,
							HumanTeam.this);
				}
			}
		});
		addTrfl(new Team.onTechResearchFinishedListener() {
			@Override
			public void onTechFinished(Building b, Technology t) {
				if (b != null) {
					if (b.isSelected()) {
						ui.selUI.refreshUI();
					}
					// Resource text views are invalidated only when a LevelUpTechnology finishes
					// at a TownCenter.
					if (t instanceof LevelUpTechnology
							&& b instanceof TownCenter) {
						ResourceDisplay.invalidateTextViews();
					}
				}
			}
		});
		addBcl(new Team.OnBuildingCompleteListener() {
			@Override
			public void onBuildingComplete(Building b) {
				if (b != null) {
					if (b.isSelected()) {
						// A selected building that completes is pushed again into both mm's UI and
						// selUI.
						mm.getUI().setSelectedBuilding(b);
						ui.selUI.setSelected(b);
					}
				}
			}
		});
		addBdl(new Team.OnBuildingDestroyedListener() {
			@Override
			public void onBuildingDestroyed(Building b) {
				if (b != null) {
					// In yourBaseMode, a destroyed building is not deselected and losing a
					// TownCenter does not end the game, but the fog grid is still flagged.
					if (!Settings.yourBaseMode) {
						if (b.isSelected()) {
							mm.getUI().setUnSelected(b);
						}
						if (b instanceof TownCenter) {
							mm.getLevel().setGameOver(true);
						}
					}
					mm.getLevel().getFogGrid()
							.setUnitWasCreatedOrDestroyedOrUpgraded(true);
				}
			}
		});
		addUdl(new Team.OnUnitDestroyedListener() {
			@Override
			public void onUnitDestroyed(LivingThing lt) {
				if (lt != null) {
					if (lt.isSelected()) {
						mm.getUI().setUnSelected(lt);
					}
					// After a Worker dies, the panel refreshes only when workerCount differs from
					// maxWorkersAllowed.
					if (lt instanceof Worker
							&& workerCount != maxWorkersAllowed) {
						ui.selUI.refreshUI();
					}
					mm.getLevel().getFogGrid()
							.setUnitWasCreatedOrDestroyedOrUpgraded(true);
				}
			}
		});
		addUpl(new Team.onUnitPurchasedListener() {
			@Override
			public void onUnitPurchased(Building fromHere, LivingThing lt) {
				if (fromHere != null) {
					if (lt != null) {
						if (lt instanceof Worker) {
							// When a worker purchase leaves workerCount at or above the cap and
							// training is open, the display is redrawn.
							if (workerCount >= maxWorkersAllowed
									&& TrainSoldiers.isOpen()) {
								TrainSoldiers.showTrainingDisplay(fromHere, ui,
										HumanTeam.this);
							}
						}
					}
				}
			}
		});
	}

	@Override
	public void saveYourself(BufferedWriter b) throws IOException {
		Player p = getPlayer();
		// Race stays an empty string when there is no player.
		String race = "";
		if (p != null) {
			race = p.getRace().getRace().toString();
		}
		// The counters are zeroed so that findNumberOfWorkersWorkingOnEachResource starts each
		// save from zero.
		wps = 0;
		fps = 0;
		gps = 0;
		buildingWorkers = 0;
		findNumberOfWorkersWorkingOnEachResource(getAm().getArmy());
		// Builds a line such as <Team name="…" t="H" aicontrolled="false" age="…" … bw="2" >.
		String s = "<Team name=\"" + getTeamName() + "\" " + "t=\"H\" "
				+ "aicontrolled=\"false\" " + "age=\"" + getAge() + "\" "
				+ "race=\"" + race + "\" " + "tclvl=\"" + getTcLevel() + "\" "
				+ "ww=\"" + wps + "\" " + "fw=\"" + fps + "\" " + "gw=\"" + gps
				+ "\" " + "bw=\"" + buildingWorkers + "\" >";
		b.write(s, 0, s.length());
		b.newLine();
		// Child content follows the opening tag in the order player, unit levels, army, getAm,
		// getBm, then the closing tag.
		getPlayer().saveYourSelf(b);
		saveULvl(b);
		army.saveYourSelf(b);
		getAm().saveYourSelf(b);
		getBm().saveYourSelf(b);
		s = "</Team>";
		b.write(s, 0, s.length());
		b.newLine();
	}

	@Override
	public void advanceToNextAge() {
		super.advanceToNextAge();
	}

	@Override
	public void onTechResearchStarted(Building atThisBuilding, Technology t) {
		super.onTechResearchStarted(atThisBuilding, t);
	}

	@Override
	public void onTechResearchFinished(Building b, Technology t) {
		super.onTechResearchFinished(b, t);
	}

	@Override
	public void onUnitDestroyed(LivingThing lt) {
		super.onUnitDestroyed(lt);
	}

	@Override
	public void onUnitCreated(LivingThing lt) {
		super.onUnitCreated(lt);
	}

	@Override
	public void onBuildingCompleted(Building b) {
		super.onBuildingCompleted(b);
	}

	@Override
	public HumanPlayer getPlayer() {
		return (HumanPlayer) super.getPlayer();
	}

	@Override
	public boolean isHumanPlayer() {
		return true;
	}

	@Override
	public void setHumanPlayer(boolean humanPlayer) {
		// DO Nothing
	}

}
