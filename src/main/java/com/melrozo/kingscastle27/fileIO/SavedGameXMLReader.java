/*
 * Rebuilds a saved game from XML with one forward-only pull parser. readXML takes the map options
 * from the root element's attributes and copies the Level element's first child into a Bundle. It
 * then creates or reuses the Level, loads the teams and finally adds the game-element resources.
 * Every helper moves the shared parser and depends on where the previous one left it;
 * getToNextStartTag, getToStartTag and getToEndTag do that positioning. Within a Team the reader
 * expects player data, an optional ULvl, an optional Army, then ArmyManager and BuildingManager.
 * The Settings loading flags decide which teams are built and as what.
 */
package com.melrozo.kingscastle27.fileIO;

import android.os.Bundle;
import android.util.Xml;

import com.melrozo.framework.WtfException;
import com.melrozo.kingscastle27.gameElements.GameElement;
import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.livingThings.Unit;
import com.melrozo.kingscastle27.livingThings.army.Worker;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.map.level.Level;
import com.melrozo.kingscastle27.map.level.LevelParams;
import com.melrozo.kingscastle27.map.level.LevelSizes;
import com.melrozo.kingscastle27.map.level.LevelTypes;
import com.melrozo.kingscastle27.map.level.PR;
import com.melrozo.kingscastle27.map.level.ResourceAmounts;
import com.melrozo.kingscastle27.map.level.age.Age;
import com.melrozo.kingscastle27.movement.pathing.Grid;
import com.melrozo.kingscastle27.newGameCreation.Difficulty;
import com.melrozo.kingscastle27.races.Races;
import com.melrozo.kingscastle27.teams.AllowedBuildings;
import com.melrozo.kingscastle27.teams.Army;
import com.melrozo.kingscastle27.teams.HumanPlayer;
import com.melrozo.kingscastle27.teams.Player;
import com.melrozo.kingscastle27.teams.Team;
import com.melrozo.kingscastle27.teams.Teams;
import com.melrozo.kingscastlelib.Rpg;
import com.melrozo.kingscastlelib.Settings;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SavedGameXMLReader {
	private static final String TRUE = "true";
	private static final String BUILDING_MANAGER = "BuildingManager";
	private static final String BUILDING = "Building";
	private static final String ARMY_MANAGER = "ArmyManager";
	/**
	 * End tag at which loadGems leaves the parser.
	 */
	public static final String GAME_ELEMENT="GameElement";
	private static final String TAG = "SavedGameXMLReader";
	public static final String COLLECTED_RESOURCES = "collectedResources";
	public static final String RESOURCE_TYPE = "resourceType";
	private static final String teamSTagName = "Teams";
	private static final String teamTagName = "Team";
	private static final String P_TYPE = "t";

	/**
	 * Holds only static methods, so no instances are made.
	 */
	private SavedGameXMLReader() {
	}

	/**
	 * Returns the Level, or null after an XML or I/O error. When lvl is non-null it is reused and
	 * className is ignored. timeStamp is passed on to the building reader.
	 */
	public static Level readXML(InputStream in, MM objectManager,
			Level lvl, long timeStamp) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
		XmlPullParser parser = Xml.newPullParser();

		Level level = lvl;
		try {
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(in, null);
			// nextTag moves to the root element, whose attributes hold the map options read below.
			parser.nextTag();

			// These defaults stay for any of the three attributes that is absent.
			ResourceAmounts resourceAmount = ResourceAmounts.MEDIUM;
			LevelSizes levelSize = LevelSizes.MEDIUM;
			LevelTypes levelType = LevelTypes.NORMAL; 

			String temp = parser.getAttributeValue(null, "resourceAmount");
			if(temp != null) {
				resourceAmount = ResourceAmounts.getFromString(temp);
			}

			temp = parser.getAttributeValue(null, "levelSize");
			if(temp != null) {
				levelSize = LevelSizes.getFromString(temp);
			}

			temp = parser.getAttributeValue(null, "levelType");
			if(temp != null) {
				levelType = LevelTypes.getFromString(temp);
			}

			String className = parser.getAttributeValue(null, "className");
			if(className == null || className.equals("")) {
				className = "SeededLevel"; // DEFAULT
			}

			// Leaves the parser on the Level end tag; null means the Level element was not where
			// expected.
			Bundle bundle = loadLevelExtras(parser);
			if(bundle == null) {
				throw new XmlPullParserException("Could not read Level section");
			}

			LevelParams lvlParams = new LevelParams();
			lvlParams.setLevelSize(levelSize);
			lvlParams.setLevelType(levelType);
			lvlParams.setResourceAmount(resourceAmount);

			// Each prefix is joined with className. For the default, the first try is
			// com.melrozo.kingscastle27.map.level.mapEditor.SeededLevel. A missing class throws
			// and the loop moves on to the next prefix, and the first class that yields an
			// instance ends the search.
			if(level == null) {
				ArrayList<String> packagesClassCouldBeIn = new ArrayList<String>();
				packagesClassCouldBeIn.add("com.melrozo.kingscastle27.map.level.mapEditor.");
				packagesClassCouldBeIn.add("com.melrozo.kingscastle27.map.levels.");
				packagesClassCouldBeIn.add("com.melrozo.kingscastle27.map.levels.humanCampaign.");

				// reflectively load the level
				for (int i = 0; i < packagesClassCouldBeIn.size(); i++) {
					try {						
						// - loadedClass == class from level package
						Class<?> loadedClass = Class.forName(packagesClassCouldBeIn.get(i) + className);

						Constructor<?>[] constrs = loadedClass.getConstructors();

						// try each constructor
						for (Constructor<?> c: constrs) {
							try {
								Class<?>[] params = c.getParameterTypes();
								// A public constructor taking (LevelParams, Boolean or boolean) gets
								// true, boxed or unboxed to match; one taking (LevelParams) alone is
								// used as well.
								if(params.length == 2 
										&& params[0] == LevelParams.class 
										&& (params[1] == Boolean.class || params[1] == boolean.class)) {
									level = (Level) c.newInstance(lvlParams, true);
								} else if (params.length == 1 && params[0] == LevelParams.class) {
									level = (Level) c.newInstance(lvlParams);
								}
							} catch(Exception e) {
								// A constructor that throws is logged, and the remaining
								// constructors are still tried.
								e.printStackTrace();
							}
						}

						// A freshly built level gets the same manager, saved-state flag and extras
						// as a passed-in one.
						if(level != null) {
							level.setMM(objectManager);
							level.setFromSavedState(true);
							level.loadExtras(bundle);
							break;
						}

					} catch (Exception e) {
						continue; // EAT EXCEPTION AND TRY AGAIN
					}
				}
			} else {
				level.setMM(objectManager);
				level.setFromSavedState(true);
				level.loadExtras(bundle);
			}

			// No candidate package, class or constructor produced a Level.
			if(level == null) {
				throw new WtfException("Could not reflectively load level");
			}

			// Steps off the Level end tag so that loadTeams can search forward for Teams.
			parser.next();
			loadTeams(parser, objectManager,timeStamp);

			loadGems(parser, objectManager);

			return level;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}


		// Reached only after a parse or I/O failure; the game's flag records the failed load and
		// null is returned.
		Rpg.getGame().errorOnDLFromServer = true;

		return null;
	}

	/**
	 * Expects a Level element right after the root start tag and copies every attribute of its
	 * first child into the Bundle as strings; for example, <Level><E a="1"/></Level> gives a →
	 * "1". The finally block moves the parser to the Level end tag on success and on failure. A
	 * wrong tag returns null.
	 */
	private static Bundle loadLevelExtras(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		parser.next();
		Bundle bundle = new Bundle();
		getToNextStartTag(parser);

		try {
			parser.require(XmlPullParser.START_TAG, null, "Level");
			parser.next();
			getToNextStartTag(parser);

			for(int i = 0, count = parser.getAttributeCount(); i < count; i++) {
				bundle.putString(parser.getAttributeName(i), parser.getAttributeValue(i));
			}
			return bundle;
		} catch(XmlPullParserException e) {
			e.printStackTrace();
		} finally {
			getToEndTag(parser, "Level");
		}

		return null;
	}

	/**
	 * Unlike the two helpers below, it has no END_DOCUMENT stop, so a start tag must lie ahead; a
	 * parser already on a start tag does not move.
	 */
	static void getToNextStartTag(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		while(parser.getEventType() != XmlPullParser.START_TAG) {
			parser.next();
		}
	}

	/**
	 * Stops on the named start tag or at END_DOCUMENT, so callers check getName afterwards. The
	 * current event counts, and the search is not bounded by the enclosing element.
	 */
	static void getToStartTag(XmlPullParser parser, String tagName)
			throws XmlPullParserException, IOException {
		while(parser.getEventType() != XmlPullParser.START_TAG
				|| !tagName.equals(parser.getName())) {
			parser.next();
			if(parser.getEventType() == XmlPullParser.END_DOCUMENT){
				break;
			}
		}
	}

	/**
	 * Works like getToStartTag but for an end tag; for example, getToEndTag(parser, "Team") skips
	 * the rest of a Team element, nested children included.
	 */
	static void getToEndTag(XmlPullParser parser, String tagName)
			throws XmlPullParserException, IOException {
		while(parser.getEventType() != XmlPullParser.END_TAG
				|| parser.getName()==null
				|| !parser.getName().equals(tagName)) {
			parser.next();
			if(parser.getEventType() == XmlPullParser.END_DOCUMENT){
				break;
			}
		}
	}

	/**
	 * Builds a Team and Player for each accepted Team element and registers them, their units,
	 * workers and buildings with mm. mm must already hold the level, because its grid goes to
	 * every Team factory. The loop ends on the Teams end tag. A skipped team is jumped to its end
	 * tag, and continue returns to the loop test, which then steps past that tag.
	 */
	private static void loadTeams(XmlPullParser parser, MM mm, long timeOut)
			throws XmlPullParserException, IOException {
		getToNextStartTag(parser);
		parser.require(XmlPullParser.START_TAG, null, teamSTagName);
		Grid grid = mm.getLevel().getGrid();

		while((parser.getEventType() != XmlPullParser.END_TAG) || !teamSTagName.equals(parser.getName())) {
			if(parser.getEventType() == XmlPullParser.START_TAG 
					&& teamTagName.equals(parser.getName())) {
				String teamName = parser.getAttributeValue(null, "name");
				String aiPlayer = parser.getAttributeValue(null, "aicontrolled"); // if aicontrolled Team.getNewAIInstance()
				Teams tColor = Teams.getFromString(teamName);
				String value;

				value = parser.getAttributeValue(null, "ww");
				if(value != null) {
					Integer.parseInt(value);
				}
				value = parser.getAttributeValue(null, "fw");
				if(value != null) {
					Integer.parseInt(value);
				}
				value = parser.getAttributeValue(null, "gw");
				if(value != null) {
					Integer.parseInt(value);
				}
				value = parser.getAttributeValue(null, "tclvl");
				int tcLevel = 0;
				if(value != null) {
					tcLevel = Integer.parseInt(value);
				}

				Races race = Races.getFromString(parser.getAttributeValue(null, "race"));
				Player player = null;
				Team team = null;

				// In this mode the player comes from the new team, so no HumanPlayer is created.
				if(Settings.loadingBaseToInvade) {
					switch(tColor) {
					case BLUE: // the blue team is loaded as the red team
						team = Team.getNewInstance(Teams.RED, race, grid);
						player = team.getPlayer();
						break;
					default: // skip any other team
						getToEndTag(parser, "Team");
						continue;
					}
				} else if(Settings.loadingYourBase) {
					switch(tColor) {
					case BLUE: // Build the human player
						HumanPlayer humanPlayer = new HumanPlayer();
						player = humanPlayer;
						player.setTeamName(tColor);
						team = Team.getNewHumanInstance(humanPlayer, race, grid);
						Rpg.getGame().setPlayer(humanPlayer);
						break;
					case RED:
						team = Team.getNewInstance(Teams.RED, race, grid);
						break;
					default: // skip any other team
						getToEndTag(parser, "Team");
						continue;
					}
					player = team.getPlayer();
				} else {
					// Here the aicontrolled attribute decides and must be present, since equals is
					// called on it directly. AI teams also read difficulty, which TeamSaver writes
					// as an empty string for human teams.
					if(aiPlayer.equals(TRUE)) {
						Difficulty difficulty = Difficulty.getFromString(parser.getAttributeValue(null, "difficulty"));
						team = Team.getNewAIInstance(tColor, race, difficulty, grid);
						player = team.getPlayer();
					} else { // players
						HumanPlayer humanPlayer = new HumanPlayer();
						player = humanPlayer;
						player.setTeamName(Teams.getFromString(teamName));
						team = Team.getNewHumanInstance(humanPlayer, race, grid);
						Rpg.getGame().setPlayer(humanPlayer);
					}
				}

				// all teams
				String age = parser.getAttributeValue(null, "age");
				// The age attribute is read first because readPlayer moves the parser off the Team
				// start tag, and attributes are only available on the current start tag.
				readPlayer(parser, player);
				mm.add(team);
				team.setTcLevel(tcLevel); // the tc level is set before advancing the age
				team.upgradePRMaxes();
				Age currentAge = Age.getAgeFromString(age);
				team.advanceToAge(currentAge);
				// end all teams

				PR pr = player.getPR();

				// UNITS LEVELS
				String name = parser.getName();
				// ULvl is optional; readPlayer leaves the parser on the following tag, so its name
				// can be checked directly.
				if(name.equals("ULvl")) {
					HashMap<String, Integer> unitsLevels = readListOfUnitsLevels(parser, "ULvl");
					team.setUnitsLevels(unitsLevels);	
				}
				// END UNITS LEVELS

				getToNextStartTag(parser); 

				// ARMY
				name = parser.getName();
				// Every Army entry counts toward current population, but only Units whose
				// create(mm) succeeds join the army.
				if("Army".equals(name)) {
					parser.next();
					ArrayList<LivingThing> lts = LivingThingXMLReader.readListOfLivingThings(parser, "Army", null);
					Army army = team.getArmy();
					for(LivingThing lt:lts) {
						if(lt instanceof Unit && lt.create(mm)) {
							army.add((Unit)lt);
						}
						pr.incPopCurr(lt.getCosts().getPopCost());
					}
				}
				// END ARMY

				getToStartTag(parser, ARMY_MANAGER);

				// ARMY MANAGER
				name = parser.getName();
				// Every ArmyManager entry is added to mm and counted toward population; each
				// Worker also raises the team's worker count.
				if(ARMY_MANAGER.equals(name)) {
					parser.next();
					ArrayList<LivingThing> army = LivingThingXMLReader.readListOfLivingThings(parser, ARMY_MANAGER, null);
					for(LivingThing lt:army) {
						mm.add(lt);
						if(lt instanceof Worker) {
							team.incWorkerCount();
						}
						pr.incPopCurr(lt.getCosts().getPopCost());
					}
				}
				// END ARMY MANAGER

				getToStartTag(parser, BUILDING_MANAGER);

				// BUILDING MANAGER
				name = parser.getName();
				// Buildings are read with the timestamp passed into readXML.
				if(BUILDING_MANAGER.equals(name)) {
					BuildingManagerXMLReader.readBuildings(parser, mm, timeOut);
				}
				// END BUILDING MANAGER

				getToEndTag(parser, "Team");

			} else {
				// Text, end tags and any other elements between teams are stepped over one event
				// at a time.
				parser.next();
			}
		}
		// skip to the end of the Teams tag
		while(parser.getEventType() != XmlPullParser.END_TAG 
				|| !teamSTagName.equals(parser.getName())) {
			parser.next();
		}
	}

	/**
	 * Starts on the endTagName start tag and returns on its end tag. Each child element becomes a
	 * name-to-level entry: <X lv="3"/> maps X to 3, a missing lv maps to 0, and a repeated name
	 * keeps the later value.
	 */
	private static HashMap<String, Integer> readListOfUnitsLevels(XmlPullParser parser,
			String endTagName) throws NumberFormatException, XmlPullParserException, IOException {
		parser.require(XmlPullParser.START_TAG, null, endTagName);
		parser.next();

		HashMap<String, Integer> unitsLevels = new HashMap<String,Integer>();

		while(!endTagName.equals(parser.getName()) 
				|| parser.getEventType() != XmlPullParser.END_TAG) {
			if(parser.getEventType() == XmlPullParser.START_TAG) {
				String name = parser.getName();

				int level = 0;
				String value = parser.getAttributeValue(null, "lv");
				if(value != null) {
					level = Integer.parseInt(value);
				}
				unitsLevels.put(name, level);
			}
			parser.next();
		}
		return unitsLevels;
	}

	/**
	 * Starts on the Team start tag and reads until next() first returns an END_TAG. After each
	 * start tag, one more next() consumes an empty element's end tag so that tag does not end the
	 * loop. Each missing PersonalResources attribute sets that amount to 0.
	 */
	private static void readPlayer(XmlPullParser parser, Player player)
			throws NumberFormatException, XmlPullParserException, IOException {
		// WE ASSUME THAT THE TAG HAS BEEN READ FOR US
		String value;
		while(parser.next() != XmlPullParser.END_TAG) {
			if(parser.getEventType() == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if(name.equals("AllowedBuildings")) {
					readAllowedBuildings(parser);
				} else if(name.equals("PersonalResources")) {
					value = parser.getAttributeValue(null, "gold");
					player.getPR().setGoldAvailable(value==null?0:Integer.parseInt(value));
					value = parser.getAttributeValue(null, "food");
					player.getPR().setFoodAvailable(value==null?0:Integer.parseInt(value));
					value = parser.getAttributeValue(null, "wood");
					player.getPR().setWoodAvailable(value==null?0:Integer.parseInt(value));
					value = parser.getAttributeValue(null, "metal");
					player.getPR().setMetalAvailable(value==null?0:Integer.parseInt(value));
					value = parser.getAttributeValue(null, "magicEssenses");
					player.getPR().setMDAvailable(value==null?0:Integer.parseInt(value));
					value = parser.getAttributeValue(null, "popMax");
					player.getPR().setPopMax(value==null?0:Integer.parseInt(value));
				}
				parser.next();
			}
		}

		// Steps past the end tag, so the caller lands on the following tag.
		parser.next();
		if(parser.getName()==null) { // skip an event without a tag name
			parser.next();
		}
	}

	/**
	 * Each child start tag is followed by one extra next(), which swallows an empty child's end
	 * tag. The loop stops on the next end tag, and the result is a new AllowedBuildings with
	 * nothing read into it.
	 */
	private static AllowedBuildings readAllowedBuildings(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		AllowedBuildings allowedBuildings = new AllowedBuildings();
		// Allowed buildings are not read, just skipped
		while(parser.next() != XmlPullParser.END_TAG) {
			try {
				if(parser.getEventType() != XmlPullParser.START_TAG) {
					continue;
				}
			} catch(Throwable t) {
				t.printStackTrace();
			}
			// inside the next tag - step past it
			parser.next();
		}
		return allowedBuildings;
	}

	/**
	 * Reads game elements from the next start tag onward and adds each to the manager; a null list
	 * adds nothing. Afterwards the parser is left at the GameElement end tag.
	 */
	private static void loadGems(XmlPullParser parser, MM objectManager)
			throws XmlPullParserException, IOException {
		getToNextStartTag(parser);
		ArrayList<GameElement> gems = GameElementManagerXMLReader.readResources(parser);
		if(gems != null) {
			for(GameElement ge:gems) {
				objectManager.add(ge);
			}
		}
		getToEndTag(parser,GAME_ELEMENT);
	}
}
