/*
 * Rebuilds buildings from a saved XML stream read with an XmlPullParser. readBuildings walks the
 * children of the BuildingManager element and turns each child's attributes into a Building, or
 * into a PendingBuilding for pending elements. It registers each one with the object manager, then
 * hands nested build queue and garrison elements to loadBuildQueue and loadGarrison. Most tags and
 * attributes have a long and a short spelling, and each lookup tries the long one first.
 * loadBuildQueue spends a time budget, timeOut, first on the item in progress and then on the
 * queued items, and getQueueable turns each queue entry into a Technology or, failing that, a
 * Unit.
 */
package com.melrozo.kingscastle27.fileIO;

import com.melrozo.kingscastle27.Technologies.LevelUpTechnology;
import com.melrozo.kingscastle27.Technologies.Technology;
import com.melrozo.kingscastle27.livingThings.Garrisonable;
import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.livingThings.Unit;
import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.livingThings.buildings.BuildingAnim;
import com.melrozo.kingscastle27.livingThings.buildings.Garrison;
import com.melrozo.kingscastle27.livingThings.buildings.PendingBuilding;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.queueables.BuildQueue;
import com.melrozo.kingscastle27.queueables.Queueable;
import com.melrozo.kingscastle27.teams.Teams;
import com.melrozo.kingscastlelib.Rpg;
import com.melrozo.kingscastlelib.Settings;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BuildingManagerXMLReader {

	/**
	 * Attribute holding the simple class name of the living thing a queued technology applies to;
	 * getQueueable compares it with the owning building's class.
	 */
	private static final String LT = "lt";

	private static final String PIECE = "p";

	private static final String TAG = "BuildingManagerXMLReader";

    /**
     * Element and attribute names come in pairs, a long form and a short form, and the readers
     * accept either spelling.
     */
    private static final String CURRENTLYBUILDING = "CurrentlyBuilding";
    private static final String CURRENTLYBUILDING2 = "cb";
    private static final String PERCDONE = "percDone";
    private static final String PERCDONE2 = "pd";

	private static final String QUEUETAG = "BuildQueue";
	private static final String QUEUETAG2 = "bq";

	private static final String GARRISONTAG = "Garrison";
	private static final String GARRISONTAG2 = "g";
	/**
	 * Used both for a building's level and for the new level of a LevelUpTechnology in the queue.
	 */
	public static final String LVL = "lv";

	public static final String Y = "y";

	public static final String X = "x";

	public static final String TEAM = "team";
    public static final String TEAM2 = "t";

	public static final String NAME = "name";
    public static final String NAME2 = "n";

	private static final String BUILDING = "Building";
    private static final String BUILDING2 = "bld";

	private static final String PENDINGBUILDING = "PendingBuilding";
    private static final String PENDINGBUILDING2 = "pb";

	private static final String THEQUEUED = "TheQueued";
    private static final String THEQUEUED2 = "tq";

	/**
	 * Full-health attribute; when it is absent, readBuildings records -1 and the building keeps
	 * the full health it was created with.
	 */
	private static final String HEALTH = "hp";
    private static final String HEALTH_PERCENT = "healthPercent";
    private static final String HEALTH_PERCENT2 = "hperc";

    private static final String BEEN_SEEN_BY_PLAYER = "beenSeen";
    private static final String BEEN_SEEN_BY_PLAYER2 = "bs";

    /**
     * These two attributes have only a short spelling.
     */
    private static final String BUILD_TIME = "bt";
    private static final String CURR_WORKERS = "cw";


	private static final String buildingManagerTagName = "BuildingManager";
    private static final String buildingManagerTagName2 = "BM";

	/**
	 * Returns the buildings built from the BuildingManager's children in document order, each also
	 * added to objectManager. timeOut is the build-time budget passed to loadBuildQueue for every
	 * queue element. Any Throwable raised while handling one child is printed, and the loop moves
	 * on to the next parser event, so one broken building does not stop the rest.
	 */
	public static ArrayList<Building> readBuildings(XmlPullParser parser, MM objectManager, long timeOut ) throws XmlPullParserException, IOException {
		// Throws unless the parser is on the start tag spelled with the long manager name.
		parser.require(XmlPullParser.START_TAG, null, buildingManagerTagName);
        ArrayList<Building> buildings = new ArrayList<Building>();
		// The loop stops at the first END_TAG that next() returns. Each building's own end tag is
		// consumed or stepped past by the inner loops, so this is normally the manager's closing
		// tag.
		while (  parser.next() != XmlPullParser.END_TAG) {
            try {
				// Text and other events between children are passed over.
				if( parser.getEventType() != XmlPullParser.START_TAG ) continue;

                String name = null;
                // Defaults used when an attribute is missing: red team, position (0,0), level 1
                // and full health.
                Teams team = Teams.RED;
                int x = 0, y = 0, lvl = 1, hp = 100;
                double healthPercent = 1;
                Building b = null;
                Vector loc = null;
                boolean beenSeen = false;

                boolean skipReadingTheBuilding = false;
                // read the basic stats of the building
                {
                    name = parser.getAttributeValue(null, NAME);
                    if(name == null) name = parser.getAttributeValue(null, NAME2);

                    if (!skipReadingTheBuilding) {
                        String temp = parser.getAttributeValue(null, TEAM);
                        if(temp == null) temp = parser.getAttributeValue(null, TEAM2);
                        // When loading a base to invade, every building is put on the red team
                        // whatever team was saved.
                        if (Settings.loadingBaseToInvade)
                            team = Teams.RED;
                        else if (temp != null)
                            team = Teams.getFromString(temp);
                        else
                            team = Teams.RED;

                        temp = parser.getAttributeValue(null, X);
                        if (temp != null)
                            x = Integer.parseInt(temp);
                        else
                            x = 0;

                        temp = parser.getAttributeValue(null, Y);
                        if (temp != null)
                            y = Integer.parseInt(temp);
                        else
                            y = 0;

                        temp = parser.getAttributeValue(null, HEALTH_PERCENT);
                        if(temp == null) temp = parser.getAttributeValue(null, HEALTH_PERCENT2);
                        if (temp != null)
                            healthPercent = Double.parseDouble(temp);
                        else
                            healthPercent = 1;

                        temp = parser.getAttributeValue(null, LVL);
                        if (temp != null)
                            lvl = Integer.parseInt(temp);
                        else
                            lvl = 1;

                        // if this is -1 we won't set it up
                        temp = parser.getAttributeValue(null, HEALTH);
                        if (temp != null)
                            hp = Integer.parseInt(temp);
                        else
                            hp = -1;

                        //determine if the player will have seen this building
                        temp = parser.getAttributeValue(null, BEEN_SEEN_BY_PLAYER);
                        if(temp == null) temp = parser.getAttributeValue(null, BEEN_SEEN_BY_PLAYER2);
                        if (temp != null)
                            beenSeen = Boolean.parseBoolean(temp);
                        else
                            beenSeen = false;
                    }
                    loc = new Vector(x,y);
                    // In both base-loading modes the saved coordinates are scaled by the factor
                    // from Rpg.getDp(); for example, x=10, y=4 with a factor of 2 give (20, 8).
                    if (Settings.loadingYourBase || Settings.loadingBaseToInvade)
                        loc.times(Rpg.getDp());

                    // Building.getFromString may give null for a name it does not know, and that
                    // case skips the whole element below.
                    if (!skipReadingTheBuilding)
                        b = Building.getFromString(name, team, loc);
                }


                // Level, area and seen flag are set first, and then health handling splits on
                // whether the element is a pending building.
                if (b != null) {
                    b.upgradeToLevel(lvl);
                    b.updateArea();
                    b.setBeenSeenByPlayer(beenSeen);

                    // how health/construction is configured depends on if the building if pending.
                    if (PENDINGBUILDING.equals(parser.getName())
                    		|| PENDINGBUILDING2.equals(parser.getName())) {
                        // The pending wrapper replaces b from here on, and its health stands for
                        // construction progress.
                        PendingBuilding pb = PendingBuilding.getInstance(b);
                        int fullHealth = b.getLQ().getFullHealth();
                        if (hp != -1) {
                            fullHealth = hp;
                            b.getLQ().setFullHealth(hp);
                        }
                        // For example, fullHealth 500 and healthPercent 0.4 give health 200, so
                        // setPercentRemaining receives 300.
                        int health = (int)(fullHealth * healthPercent);
            			{
            				String temp = parser.getAttributeValue(null, CURR_WORKERS);
            				if(temp != null)
            					pb.setCurrWorkers( Integer.parseInt(temp) );
            				else
            					pb.setCurrWorkers(0);
            			}
                        // A saved percent above 1 is clamped, so the remaining work never goes
                        // negative and the building counts as finished.
                        if (health > fullHealth) {
                            health = fullHealth;
                            healthPercent = 1;
                        }
                        pb.setPercentRemaining((fullHealth - health));
                        // Only an exact 1.0 marks it finished; a saved 0.999 leaves it under
                        // construction.
                        if (healthPercent == 1)
                            pb.setFinished(true);

                        pb.getLQ().setHealthPercent((float) healthPercent);
                        // The location, area and team read above are applied to the wrapper
                        // itself.
                        pb.setLoc(loc);
                        pb.updateArea();
                        pb.setTeam(team);

                        b = pb;
                    }
                    else {
                        // For a normal building, a saved hp replaces full health before the
                        // percentage is applied.
                        if (hp != -1)
                            b.getLQ().setFullHealth(hp);
                        b.getLQ().setHealthPercent((float) healthPercent);

                        // it the health percent isn't 100% then we need to increase damage effects on the building
                        BuildingAnim bAnim = b.getBuildingAnim();

                        // Damage effects stack with each threshold passed. For example, 0.45
                        // passes the .90, .75, .60 and both .50 checks, giving five
                        // addDamagedEffect calls with arguments 1, 1, 1, 2 and 4.
                        if(bAnim != null){
                            if (healthPercent < .90) bAnim.addDamagedEffect(1, objectManager);
                            if (healthPercent < .75) b.getBuildingAnim().addDamagedEffect(1, objectManager);
                            if (healthPercent < .60) b.getBuildingAnim().addDamagedEffect(1, objectManager);
                            if (healthPercent < .50) b.getBuildingAnim().addDamagedEffect(2, objectManager);
                            if (healthPercent < .35) b.getBuildingAnim().addDamagedEffect(2, objectManager);
                            if (healthPercent < .15) b.getBuildingAnim().addDamagedEffect(3, objectManager);
                            if (healthPercent < .50) b.getBuildingAnim().addDamagedEffect(4, objectManager);
                        }
                    }

                    // A base being invaded has health reset to full after any damage effects were
                    // added above.
                    if (Settings.loadingBaseToInvade)
                        b.lq.setHealth(b.lq.getFullHealth());

                    // The building is registered and listed before its queue and garrison are
                    // read, so a failure in those still leaves it loaded.
                    objectManager.add(b);
                    buildings.add(b);

                    // any queues? any units in it? any pieces of it?
                    parser.next();
                    // Walks the building's children until its closing element, dispatching queue
                    // and garrison start tags to their loaders. Any other event, including the end
                    // tag a loader stops on, falls to the else branch and advances the parser.
                    while (!PENDINGBUILDING.equals(parser.getName())
                            && (!PENDINGBUILDING2.equals(parser.getName()) && !BUILDING.equals(parser.getName())
                            && !BUILDING2.equals(parser.getName()) || parser.getEventType() != XmlPullParser.END_TAG)) {

                        if (parser.getEventType() == XmlPullParser.START_TAG
                                && (QUEUETAG.equals(parser.getName()) || QUEUETAG2.equals(parser.getName()))) {
                            loadBuildQueue(parser, b, timeOut);
                        }

                        else if (parser.getEventType() == XmlPullParser.START_TAG
                                && (GARRISONTAG.equals(parser.getName()) || GARRISONTAG2.equals(parser.getName()))) {
                            loadGarrison(parser, b);

                        } else {
                            parser.next();
                        }
                    } // end building loop
                } else {
                    // skip the whole element of a building that could not be created
                    int depth = 1;
                    while (depth > 0) {
                        int ev = parser.next();
                        if (ev == XmlPullParser.START_TAG) depth++;
                        else if (ev == XmlPullParser.END_TAG) depth--;
                    }
                }

			} catch (Throwable t) {
				t.printStackTrace();
			}
        }// end while
        return buildings;
	}

	/**
	 * The cast requires b to implement Garrison; otherwise the ClassCastException reaches the
	 * catch in readBuildings. Troops read from the list that are not Garrisonable are dropped.
	 */
	private static void loadGarrison(XmlPullParser parser, Building b) throws XmlPullParserException, IOException {
		// set up to store the unit
		parser.next();
		Garrison g = (Garrison)b;
		ArrayList<LivingThing> troops = new ArrayList<LivingThing>();
		LivingThingXMLReader.readListOfLivingThings(parser, GARRISONTAG, troops);
		
		for( LivingThing lt : troops){
			if( lt instanceof Garrisonable ){
				Garrisonable grrble = (Garrisonable) lt;
				g.addTroopToGarrison(grrble );
			}
		}
	}

	/**
	 * Restores a building's queue while spending timeRemaining. The item being built is advanced
	 * first, then queued items in document order, each taking as much of the budget as it needs.
	 */
	private static void loadBuildQueue(XmlPullParser parser, Building b, long timeOut) throws XmlPullParserException, IOException {
		// set up to store the build queue
		parser.next();
		BuildQueue queue = b.getBuildQueue();
		// Pausing keeps the queue from advancing while items are set and added.
		queue.pause(); // don't do anything without updating

		long timeRemaining = timeOut;

		// NOTE if we are given a time offset from the present then we presumably only load what we can build...
		// that is add on the queables from the beginning and stop adding after the timeOut has run out
		// however we need to subtract of that time from the fist thing we start building

		while( !QUEUETAG.equals(parser.getName()) && !QUEUETAG2.equals(parser.getName())|| parser.getEventType() != XmlPullParser.END_TAG) {
			// if we are building something then queue it up and be done with it
			// we want this to be first in the queue to start in auto updates
			if ( (CURRENTLYBUILDING.equals(parser.getName()) || CURRENTLYBUILDING2.equals(parser.getName())) && parser.getEventType() == XmlPullParser.START_TAG) {
				// Saved fraction of the current item already built, or 0 when absent.
				String s = parser.getAttributeValue( null, PERCDONE);
                if(s == null) s = parser.getAttributeValue( null, PERCDONE2);

				double percDone;
				if( s != null )
					percDone = Double.parseDouble(s);
				else
					percDone = 0;

				parser.next();

				while( !CURRENTLYBUILDING.equals(parser.getName()) && !CURRENTLYBUILDING2.equals(parser.getName())|| parser.getEventType() != XmlPullParser.END_TAG) {
					// load in a queableable
					if( parser.getEventType() == XmlPullParser.START_TAG ){
						Queueable q = getQueueable(parser,b);

						if (q != null) {
							// Example: build time 100, percDone 0.3 and budget 50 leave 70 to
							// build, which exceeds 50, so 20 remain, percDone becomes 0.8 and the
							// budget is spent. With budget 80 the item finishes (percDone 1) and
							// 10 is left for queued items.
							int realBuildTime = q.getBuildTime();
							// figure out how much build time is left
							double pd = percDone*realBuildTime; 
							// The cast truncates the remaining time to whole units before it is
							// compared with the budget.
							double bTimeRem = (int) (realBuildTime - pd);

                            if( bTimeRem <= timeRemaining ) {
                                percDone = 1;
                                timeRemaining -= bTimeRem;
                            }else {
                                bTimeRem -= timeRemaining;
                                timeRemaining = 0;
                                percDone = (1-(bTimeRem/realBuildTime));
                            }

                            queue.setCurrentlyBuilding(q);
                            queue.setPercDone(percDone);
                            queue.initFromALoad();

                        }
					}
					parser.next();
				}
			}
			// load the stuff in queue
			else if( (THEQUEUED.equals(parser.getName()) || THEQUEUED2.equals(parser.getName())) && parser.getEventType() == XmlPullParser.START_TAG) {
				parser.next();
				while( !THEQUEUED.equals(parser.getName()) && !THEQUEUED2.equals(parser.getName())|| parser.getEventType() != XmlPullParser.END_TAG) {
					// load in a queableable
					if( parser.getEventType() == XmlPullParser.START_TAG ){
						Queueable q = getQueueable(parser, b);
						if( q != null ){
							// Example: a budget of 10 and a build time of 25 set the item's build
							// time to 15 and exhaust the budget, so later items keep their full
							// times. An item that fits within the budget gets build time 1 rather
							// than 0.
							int realBuildTime = q.getBuildTime();

                            int newBuildTime;

                            if( realBuildTime <= timeRemaining) {
                                timeRemaining -= realBuildTime;
                                newBuildTime = 1;
                            }else {
                                realBuildTime -= timeRemaining;
                                timeRemaining = 0;
                                newBuildTime = realBuildTime;
                            }

                            q.setBuildTime(newBuildTime);
                            queue.add(q);
						}
					}
					parser.next();
				}
			}
			// Steps past events outside the two sections and past each section's own end tag.
			parser.next();
		}
	}

	/**
	 * Will return a technology first. If that fails will return a unit.
	 */
	private static Queueable getQueueable(XmlPullParser parser, Building b) {
		Queueable queueable = null;
		// Throwing this when no technology matches sends control to the catch, which doubles as
		// the unit fallback. Any other exception on the technology path, such as a bad number,
		// also ends up there.
		NullPointerException npe = new NullPointerException();
		try {
			// load in a piece
			String s = parser.getAttributeValue( null, NAME);
            if( s == null){
                s = parser.getAttributeValue(null, NAME2);
            }

			Technology t = Technology.getFromString(s);
			if( t != null ){
				// load in the build time if aviable, if not leave it as normal
				s = parser.getAttributeValue( null, BUILD_TIME);
				if( s != null ){
					int buildTime = Integer.parseInt(s);
					t.setBuildTime( buildTime );

				}
				// load in the Living Thing if aviable
				s = parser.getAttributeValue( null, LT);
				if( s != null ){
					// When the lt value equals b's simple class name, the technology is bound to
					// this building instance; otherwise only the class name is stored.
					if( b.getClass().getSimpleName().equals(s)){
						t.setLivingThing(b);
					}
					else{
						t.setLTClassName(s);
					}
				}

				if( t instanceof LevelUpTechnology ){
					s = parser.getAttributeValue(null, LVL);
					if( s != null ){
						LevelUpTechnology lvlTech = (LevelUpTechnology) t;
						int nlvl = Integer.parseInt(s);
						lvlTech.setNewLvl(nlvl);
					}
				}

				// Team and building are taken from the owner, not from the element.
				t.setTeamName(b.getTeamName());
				t.setBuilding(b);
			}

			queueable = t;
			if( t == null ) throw npe;

		} catch (Exception e1) {
			// If we do not have a technology then get a normal thing
			LivingThing temp = Unit.getFromString(parser.getName(), b.getTeamName(), new Vector() );
			if( temp != null ){
				// load in the build time if aviable, if not leave it as normal
				String s = parser.getAttributeValue( null, BUILD_TIME);
				if( s != null ){
					int buildTime = Integer.parseInt(s);
					temp.setBuildTime( buildTime );
				}
			}
			queueable = temp;
		}

		// Null when neither a technology nor a unit matched; both callers skip null.
		return queueable;
	}

}
