/*
 * Reads the children of a game-element manager element into a list of GameElements. A tc child is
 * parsed as a TreasureChest, and any other child becomes a resource built from its tag name,
 * position and remaining amount. Each child is read through its end tag before the next, and an
 * exception in one child is printed and skipped.
 */
package com.melrozo.kingscastle27.fileIO;

import android.util.Log;

import com.melrozo.kingscastle27.gameElements.GameElement;
import com.melrozo.kingscastle27.gameElements.resources.ResourceGetter;
import com.melrozo.kingscastle27.livingThings.buildings.TreasureChest;
import com.melrozo.kingscastlelib.KingsCastle;
import com.melrozo.kingscastlelib.Rpg;
import com.melrozo.kingscastlelib.Settings;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GameElementManagerXMLReader {	
	
	public static final String Y = "y";
	public static final String X = "x";
	private static final String GEM = "GameElementManager";
    private static final String GEM2 = "GEM";
	public static final String REMAINING_RESOURCES = "remainingResources";
    public static final String REMAINING_RESOURCES2 = "rr";

	public static ArrayList<GameElement> readResources(XmlPullParser parser) throws XmlPullParserException, IOException {
		String gemName = GEM;
		// Keeps the spelling of the opening tag so that the matching closing tag is sought at the
		// end.
		if(GEM2.equals(parser.getName())) gemName = GEM2;

		ArrayList<GameElement> gems = new ArrayList<GameElement>();

		// The scale factor is truncated to an int, so 1.5 becomes 1. Positions are multiplied by
		// it only when loading your base or a base to invade, for example x=12 with factor 2 gives
		// 24.
		int dp = (int) Rpg.getDp();
		while( parser.next() != XmlPullParser.END_TAG) {
			try {
				if( parser.getEventType() != XmlPullParser.START_TAG ){
					continue;
				}

				String temp;
				GameElement ge = null;

				String name = parser.getName();

				if( name != null && name.equals("tc") ) {
					if(KingsCastle.testingVersion) Log.d("GameElementManagerXMLReader", "Loading a Treasure Chest");

					ge = TreasureChest.parse(parser);
				}
				else{
					// it is safe to assume anything that is not a tc is a resource
					temp = parser.getAttributeValue(null, X);
					int x;
					if( temp != null )
						x = Integer.parseInt(temp);
					else
						x = 0;

					temp = parser.getAttributeValue(null, Y);
					int y;
					if( temp != null )
						y = Integer.parseInt(temp);
					else
						y = 0;

					temp = parser.getAttributeValue( null, REMAINING_RESOURCES );
					if(temp == null) temp = parser.getAttributeValue(null, REMAINING_RESOURCES2);

					int remainingResources;
					// Remaining resources default to 100 when neither attribute is present.
					if( temp != null )
						remainingResources = Integer.parseInt(temp);
					else
						remainingResources = 100;

					if( Settings.loadingYourBase || Settings.loadingBaseToInvade)
						ge = ResourceGetter.getResourceFromString(name, remainingResources, x*dp, y*dp);
					else
						ge = ResourceGetter.getResourceFromString(name, remainingResources, x, y);
				}

				if( ge != null )
					if( !Settings.loadingBaseToInvade || !(ge instanceof TreasureChest) ){
						ge.updateArea();
						gems.add(ge);
					}
				// Consumes the rest of this child, so the loop's next() moves on to the following
				// sibling.
				SavedGameXMLReader.getToEndTag(parser, name );
			} catch (Exception t) {
				t.printStackTrace();
			} 
		}
		SavedGameXMLReader.getToEndTag(parser, gemName );
		return gems;

	}

}
