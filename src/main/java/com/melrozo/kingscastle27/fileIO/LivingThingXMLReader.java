/*
 * Builds living things from XML pull-parser start tags until it reaches the end tag with the given
 * name, and appends them to a supplied or a new list. The name of each start tag picks the unit
 * type. Its attributes give team, position and health percent, plus resource type and collected
 * amount for workers. Two global Settings flags change the result: loading a base to invade forces
 * the red team, drops workers and restores full health, and loading either kind of base multiplies
 * positions by Rpg.getDp(). Only Garrisonable results are kept.
 */
package com.melrozo.kingscastle27.fileIO;

import com.melrozo.kingscastle27.gameElements.resources.Workable;
import com.melrozo.kingscastle27.livingThings.Garrisonable;
import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.livingThings.Unit;
import com.melrozo.kingscastle27.livingThings.army.Worker;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.teams.Teams;
import com.melrozo.kingscastlelib.Rpg;
import com.melrozo.kingscastlelib.Settings;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LivingThingXMLReader
{
    /**
     * Each attribute has a long name and a short alias; the long name is checked first and the
     * alias is read only when the long one is absent.
     */
    private static final String COLLECTED_RESOURCES = "collectedResources";
    private static final String COLLECTED_RESOURCES2 = "cr";
    private static final String HEALTH_PERCENT = "healthPercent";
    private static final String HEALTH_PERCENT2 = "hperc";
    public static final String NULL = "null";
    private static final String RESOURCE_TYPE = "resourceType";
    private static final String RESOURCE_TYPE2 = "rt";
    public static final String SQUAD = "squad";
    public static final String SQUAD2 = "s";
    public static final String SQUAD_TYPE = "squadType";
    public static final String SQUAD_TYPE2 = "st";
    @SuppressWarnings("unused")
    private static final String TAG = "LivingThingXMLReader";
    private static final String TEAM = "team";
    private static final String TEAM2 = "t";
    public static final String WORKER = "Worker";
    private static final String X = "x";
    private static final String Y = "y";

    /**
     * Passing null for troops creates a new list; otherwise results are appended to the caller's
     * list, which is also returned. The loop ends on the END_TAG named TAGNAME, so the parser is
     * left on that tag.
     */
    public static ArrayList<LivingThing> readListOfLivingThings(XmlPullParser parser, String TAGNAME, ArrayList<LivingThing> troops) throws XmlPullParserException, IOException
    {
        if (troops == null)
        {
            troops = new ArrayList<LivingThing>();
        }
        LivingThing livingThing;
        while (TAGNAME.equals(parser.getName()) == false || parser.getEventType() != XmlPullParser.END_TAG)
        {
            if (parser.getEventType() == XmlPullParser.START_TAG)
            {
                String livingThingTag = parser.getName();

                String temp = parser.getAttributeValue(null, TEAM);
                if(temp == null)
                {
                    temp = parser.getAttributeValue(null, TEAM2);
                }
                Teams team;
                // While loading a base to invade, every unit becomes red whatever its team
                // attribute says; a missing team attribute also defaults to red.
                if (Settings.loadingBaseToInvade)
                {
                    team = Teams.RED;
                }
                else if(temp != null)
                {
                    team = Teams.getFromString(temp);
                }
                else
                {
                    team = Teams.RED;
                }

                temp = parser.getAttributeValue(null, X);
                // Missing coordinates default to 0 and missing health to 100, while a present but
                // non-numeric value throws NumberFormatException out of this method.
                int x = temp != null ? Integer.parseInt(temp) : 0;
                temp = parser.getAttributeValue(null, Y);
                int y = temp != null ? Integer.parseInt(temp) : 0;

                temp = parser.getAttributeValue(null, HEALTH_PERCENT);
                if(temp == null)
                {
                    temp = parser.getAttributeValue(null, HEALTH_PERCENT2);
                }
                double healthPercent = temp != null ? Double.parseDouble(temp) : 100;

                Vector position = new Vector(x,y);
                // Stored coordinates are multiplied by Rpg.getDp() only when a base is being
                // loaded; other loads use them as written.
                if (Settings.loadingYourBase || Settings.loadingBaseToInvade)
                {
                    position.times(Rpg.getDp());
                }

                // Tag names that Unit.getFromString does not recognise give null and are passed
                // over, and results that are not Garrisonable are dropped too.
                livingThing = Unit.getFromString(livingThingTag, team, position);

                if (livingThing != null)
                {
                    if (livingThing instanceof Garrisonable)
                    {
                        // Health percent is set before the invade check, so for invaded bases the
                        // full-health call below replaces it.
                        livingThing.getLQ().setHealthPercent((float) healthPercent);
                        if (Settings.loadingBaseToInvade)
                        {
                            if (livingThing instanceof Worker)
                            {
                                // Workers are left out of invaded bases. This branch needs its own
                                // parser.next() because continue skips the advance at the end of
                                // the loop, and without it the loop would stay on the same tag
                                // forever.
                                parser.next();
                                continue;
                            }
                            livingThing.lq.setHealth(livingThing.lq.getFullHealth());
                        }

                        troops.add(livingThing);

                        if (livingThing instanceof Worker)
                        {
                            Worker worker = (Worker) livingThing;

                            temp = parser.getAttributeValue(null, RESOURCE_TYPE);
                            if (temp == null)
                            {
                                temp = parser.getAttributeValue(null, RESOURCE_TYPE2);
                            }
                            // A missing resource type passes null to RT.getFromString, and missing
                            // collected resources default to 0.
                            worker.setResourceType(Workable.RT.getFromString(temp));

                            temp = parser.getAttributeValue(null, COLLECTED_RESOURCES);
                            if (temp == null)
                            {
                                temp = parser.getAttributeValue(null, COLLECTED_RESOURCES2);
                            }
                            worker.setCollectedResources((temp != null ? Integer.parseInt(temp) : 0));
                        }
                    }
                }
            }
            parser.next();
        }
        return troops;
    }
}
