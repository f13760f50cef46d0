/*
 * Runs developer console commands given as text, matched by prefix: most flip a flag in
 * KingsCastle or Settings, others act on the current KingsCastle.level through the helpers below.
 * The checks are separate ifs, not else-ifs, so every matching branch runs; commands that take an
 * argument include the trailing space in their prefix.
 */
package com.melrozo.kingscastlelib;

import com.melrozo.kingscastle27.gameElements.GameElement;
import com.melrozo.kingscastle27.livingThings.Unit;
import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.livingThings.buildings.TownCenter;
import com.melrozo.kingscastle27.managment.ListPkg;
import com.melrozo.kingscastle27.map.level.Level;
import com.melrozo.kingscastle27.map.level.mapEditor.MapEditorLevel;
import com.melrozo.kingscastle27.map.levels.YourBaseLevel;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.spells.Spell;
import com.melrozo.kingscastle27.teams.Team;
import com.melrozo.kingscastle27.teams.Teams;

public class Console {

	public static void cmd(String cmd) {
		if (cmd == null) {
			cmd = "";
		}
		if (cmd.startsWith("save ")) {
			save(cmd);
		}
		if (cmd.startsWith("testingversion")) {
			KingsCastle.testingVersion = !KingsCastle.testingVersion;
		}
		if (cmd.startsWith("showfogofwar")) {
			Settings.showFogOfWar = !Settings.showFogOfWar;
		}
		if (cmd.startsWith("showgarrisondisplay")) {
			Settings.showGarrisonDisplay = !Settings.showGarrisonDisplay;
		}
		if (cmd.startsWith("instantbuild")) {
			Settings.instantBuild = !Settings.instantBuild;
		}
		if (cmd.startsWith("fps")) {
			Settings.showFps = !Settings.showFps;
		}
		if (cmd.startsWith("hidebuildqueue")) {
			Settings.hideBuildQueue = !Settings.hideBuildQueue;
		}
		if (cmd.startsWith("freemode")) {
			Settings.freeMode = !Settings.freeMode;
		}
		if (cmd.startsWith("showvectors ")) {
			// Everything after the first space is parsed, and only "true" in any case gives true,
			// so "showvectors yes" turns vectors off.
			Settings.showVectors = Boolean.parseBoolean(cmd.substring(cmd
					.indexOf(" ") + 1));
		}
		if (cmd.startsWith("showpaths ")) {
			Settings.showPath = Boolean.parseBoolean(cmd.substring(cmd
					.indexOf(" ") + 1));
		}
		if (cmd.startsWith("showpathfinding")) {
			Settings.showPathFinding = !Settings.showPathFinding;
		}
		if (cmd.startsWith("crash")) {
			// Throws an Error out of cmd, which handlers catching only Exception do not stop.
			throw new Error("Wtf?");
		}
		if (cmd.startsWith("upgradetclvl ")) {
			upgradeTownCentres(cmd);
		}
		if (cmd.startsWith("restock")) {
			restock();
		}
		if (cmd.startsWith("spawn ")) {
			spawn(cmd);
		}
		if (cmd.startsWith("leaderboard")) {
			Rpg.getGame().showHSLeaderBoard();
		}
		if (cmd.startsWith("create ")) {
			// Syntax is "create <name> [team]": the element goes where the background is centred,
			// with a zero Vector, on the blue team unless a team is given.
			String[] cmdAr = cmd.split(" ");
			String creatureString = cmdAr[1];
			Teams team = Teams.BLUE;
			if (cmdAr.length > 2) {
				team = Teams.getFromString(cmdAr[2]);
			}
			Level l = KingsCastle.level;
			if(l != null){
				l.getMM().add((GameElement) Spell.getFromString(creatureString, team, l.getBackground().getCenteredOn(), new Vector(), 100, (int)Rpg.hundDpSquared));
			}
		}
	}

	private static void upgradeTownCentres(String cmd) {
		Level l = KingsCastle.level;
		if (l != null) {
			// The level is everything after the first space and must be an integer, or parseInt
			// throws NumberFormatException.
			int nTcLevel = Integer.parseInt(cmd
					.substring(cmd.indexOf(" ") + 1));
			Team t = l.getMM().getTeam(Teams.BLUE); 
			ListPkg<Building> buildings = t.getBm().getBuildings();
			// The list's lock is held while its backing array is walked up to size; only the blue
			// team's TownCenter buildings are upgraded.
			synchronized (buildings) {
				int j = buildings.size;
				Building[] list = buildings.list;
				for (int i = 0; i < j; i++) {
					Building b = list[i];
					if (b instanceof TownCenter) {
						TownCenter tc = (TownCenter) b;
						tc.upgradeToLevel(nTcLevel);
					}
				}
			}
		}
	}

	/**
	 * Syntax "spawn <name> [team] [level]", defaulting to the red team and level 1. The name is
	 * tried as a Unit first and only then as a Building; a name matching neither adds nothing.
	 */
	private static void spawn(String cmd) {
		Level l = KingsCastle.level;
		if (l != null) {
			Teams team = Teams.RED;
			String[] cmdAr = cmd.split(" ");
			if (cmdAr.length > 2) {
				team = Teams.getFromString(cmdAr[2]);
			}
			int lvl = 1;
			if (cmdAr.length > 3) {
				lvl = Integer.parseInt(cmdAr[3]);
			}
			Team t = l.getMM().getTeam(team);
			Vector centredOn = new Vector(l.getBackground().getCenteredOn());
			Unit unit = Unit.getFromString(cmdAr[1], team, centredOn);
			if (unit != null) {
				// Multiplying a squared distance by 4 doubles the distance, e.g. focus range 10
				// (squared 100) gives a near distance of 20 (400).
				unit.setNearDistSquared(unit.getAQ().getFocusRangeSquared() * 4);
				unit.upgradeToLevel(lvl);
				t.getAm().add(unit);
			} else {
				Building b = Building.getFromString(cmdAr[1], team,
						centredOn);
				if (b != null) {
					b.upgradeToLevel(lvl);
					t.getBm().add(b);
				}
			}
		}
	}

	private static void restock() {
		Level l = KingsCastle.level;
		if (l instanceof YourBaseLevel) {
			YourBaseLevel bcl = (YourBaseLevel) l;
			bcl.restock();
		}
	}

	private static void save(String cmd) {
		// The name is everything after the first space, so "save my base" saves as "my base".
		String name = cmd.substring(cmd.indexOf(" ") + 1);
		Level l = KingsCastle.level;
		if (l instanceof YourBaseLevel) {
			YourBaseLevel bcl = (YourBaseLevel) l;
			bcl.onPause();
			Rpg.getGame().saveBaseAndAsyncUpload(bcl, name, null, true);
			bcl.onResume();
		} else if (l instanceof MapEditorLevel) {
			// In the map editor the map is saved under that name as a playable custom game.
			l.setSaveGameName(name);
			((MapEditorLevel) l).convertToPlayableGame();
		}
	}

}
