/*
 * Implements a treasure chest placed on the map. About once a second it looks for units of its
 * collectable team inside a 64dp square centred on it. On the first hit it replays its animation,
 * shows a fog effect that displays the resources when it ends, gives the treasure to that team
 * through refund, and dies. create must run first, because it stores the object manager that act
 * relies on. The chest is written as an XML element with short attribute names and rebuilt by
 * parse, and its type picks one of three image sets.
 */
package com.melrozo.kingscastle27.livingThings.buildings;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.RectF;
import android.util.Log;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.effects.EffectsManager;
import com.melrozo.kingscastle27.effects.SpecialTextEffects;
import com.melrozo.kingscastle27.effects.animations.Animation;
import com.melrozo.kingscastle27.effects.animations.IlluminatedFog;
import com.melrozo.kingscastle27.gameElements.GameElement;
import com.melrozo.kingscastle27.livingThings.Cost;
import com.melrozo.kingscastle27.livingThings.LivingQualities;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.map.level.CD;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.teams.Team;
import com.melrozo.kingscastle27.teams.Teams;
import com.melrozo.kingscastlelib.Assets;
import com.melrozo.kingscastlelib.KingsCastle;
import com.melrozo.kingscastlelib.Rpg;
import com.melrozo.kingscastlelib.Settings;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class TreasureChest extends InGameObject {
	public static final String TREASURE_CHEST = "tc";
	public static final String TAG = "TreasureChest";
	/**
	 * These are half-extents: the perceived area is 16dp square and the collection area is 64dp
	 * square.
	 */
	private static final RectF staticPercArea = new RectF(-Rpg.eightDp, -Rpg.eightDp, Rpg.eightDp, Rpg.eightDp);
	private static final RectF collectAreaMold = new RectF(-Rpg.thirtyTwoDp, -Rpg.thirtyTwoDp, Rpg.thirtyTwoDp, Rpg.thirtyTwoDp);
	private static final Buildings name = Buildings.TreasureChest;
	private static final Image[] woodImages = Assets.loadImages(R.drawable.treasure_chests, 1, 4, 0, 0, 3, 1);
	private static final Image[] redRoyalImages = Assets.loadImages(R.drawable.treasure_chests, 1, 4, 1, 0, 3, 1);
	private static final Image[] purpleRoyalImages = Assets.loadImages(R.drawable.treasure_chests, 1, 4, 2, 0, 3, 1);
	public static final int WOOD = 0;
	public static final int ROYAL_RED = 1;
	public static final int ROYAL_PURPLE = 2;
	private static final LivingQualities staticLivingQualities = new LivingQualities();

	static {
		staticLivingQualities.setHealth(1000, 1000);
	}
	
	private final RectF collectArea = new RectF();
	private long nextCheck;
	private final ArrayList<GameElement> thingsInHitBox = new ArrayList<GameElement>();
	private boolean treasureCollected = false;
	private final Teams collectableTeam;
	private final Cost treasure;
	private Image image;
	private MM objectManager;
	private int type;
	
	public TreasureChest(int type, Vector loc, Teams collectable, Cost treasure) {
		super(loc, name, collectable);
		this.collectableTeam = collectable;
		this.treasure = treasure;
		this.type = type;
	}

	@Override
	public boolean act() {
		MM objectManager = this.objectManager;
		// objectManager stays null until create runs, so no check happens before that.
		if(nextCheck < System.currentTimeMillis() && !treasureCollected && objectManager != null) {
		    nextCheck = System.currentTimeMillis() + 1000;
		    collectArea.set(collectAreaMold);
		    collectArea.offset(loc.x, loc.y);              
		    CD.get().checkCollision(null, collectableTeam, true, collectArea, thingsInHitBox);
		    // The list is never cleared here, but the first hit marks the chest collected, so the
		    // check does not run again.
		    if(!thingsInHitBox.isEmpty()) {
		        treasureCollected = true;
		        Animation a = getAnim();
		        if(a!=null) {
		        	a.setTbf(100);
		        	a.restart();
		        }
		        Animation poof = new IlluminatedFog(loc, 1);
		        
		        // The resource text waits until the fog animation ends.
		        poof.addAnimationListener(new AnimatorListenerAdapter() {
		            @Override public void onAnimationEnd(Animator animation) {
		                SpecialTextEffects.showResourcesDropped(loc.x, loc.y, treasure);
		            }
		        });
		                    
		        objectManager.getEm().add(poof);
		        Team t = objectManager.getTeam(collectableTeam);
		        
		        if(t!=null) {
		        	t.getPR().refund(treasure);
		        }

		        // die marks the chest dead, so the super.act call below runs on a dead chest.
		        die();
		        if(KingsCastle.testingVersion) Log.v(TAG, "TreasureChest Found!");
		    }
		}
		
		boolean isNowDead = super.act();
		return isNowDead;
	}
	
	@Override
	public boolean create(MM objectManager) {
		this.objectManager = objectManager;
		boolean created = super.create(objectManager);

		// After super.create, the chest adds its own animation to the effects manager, with a
		// size-4 backing placed behind it.
		addAnimationToEm(buildingAnim, true, objectManager.getEm());
		
		return created;
	}
	
	@Override void addAnimationToEm(Animation a, boolean addBacking, EffectsManager em) {
		em.add(a, addBacking);
		backing.setSize(4);
		em.add(backing, EffectsManager.Position.Behind);
	}

	@Override
	public Image getImage() {
		return image;
	}
	
	@Override
	public RectF getStaticPerceivedArea() {
		return staticPercArea;
	}
	
	@Override
	public void die() {
		// Does not call super.die. It ends the animation, marks the chest dead and zeroes its
		// health.
		BuildingAnim bAnim = buildingAnim;
		
		if(bAnim!=null) bAnim.setOver(true);
		
		dead = true;
		lq.setHealth(0);
	}

	@Override
	public void saveYourself(BufferedWriter bw) throws IOException {
		String temp;
		
		// Coordinates are divided by dp and truncated to ints. With dp 2, an x of 301 is saved as
		// 150. The element has no children, so the closing tag follows on the next line.
		temp = "<"+TREASURE_CHEST+" "
				+"x=\""+ (int)(loc.x/Rpg.getDp()) +"\" "
				+"y=\"" + (int)(loc.y/Rpg.getDp()) +"\" "
				+"ty=\""+ type +"\" "
				+"t=\""+ collectableTeam +"\" "
				+"g=\""+ treasure.getGoldCost() +"\" "
				+"f=\""+ treasure.getFoodCost() +"\" "
				+"w=\""+ treasure.getWoodCost() +"\" "
				+"m=\""+ treasure.getMagicDustCost() +"\" "
				+"p=\""+ treasure.getPopCost() +"\"" 
					+">";
		bw.write(temp, 0, temp.length());
		bw.newLine();
		temp = "</"+TREASURE_CHEST+">";
		bw.write(temp, 0, temp.length());
		bw.newLine();
	}

	public static GameElement parse(XmlPullParser parser) {
		TreasureChest ge = null;
		
		// Returns null when the current tag is not a treasure chest.
		if(!TREASURE_CHEST.equals(parser.getName())) {
			Log.e(TAG, "!TREASURE_CHEST.equals(parser.getName())");
		} else {
			int x, y, g, w, f, p, m;
			int type;
			Cost c;
			Teams t;
			
			String temp = parser.getAttributeValue(null, "x");
			// Integer.parseInt throws NumberFormatException on a non-numeric value.
			if (temp!=null) 	x = Integer.parseInt(temp);
			else				x = 0;
			
			temp = parser.getAttributeValue(null, "y");

			
			if (temp!=null) 	y = Integer.parseInt(temp);
			else				y = 0;
			
			// Saved coordinates are multiplied back by dp only when loading a base. Otherwise they
			// are used as stored.
			if(Settings.loadingYourBase || Settings.loadingBaseToInvade) {
				x = (int) (x*Rpg.getDp());
				y = (int) (y*Rpg.getDp());
			}
			
			temp = parser.getAttributeValue(null, "g");
			if (temp!=null) 	g = Integer.parseInt(temp);
			else				g = 0;
			
			temp = parser.getAttributeValue(null, "f");
			if (temp!=null) 	f = Integer.parseInt(temp);
			else				f = 0;
			
			temp = parser.getAttributeValue(null, "w");
			if (temp!=null) 	w = Integer.parseInt(temp);
			else				w = 0;
			
			temp = parser.getAttributeValue(null, "m");
			if (temp!=null) 	m = Integer.parseInt(temp);
			else				m = 0;
			
			temp = parser.getAttributeValue(null, "p");
			if (temp!=null) 	p = Integer.parseInt(temp);
			else				p = 0;
			
			c = new Cost(g, f, w, m, p);
			
			temp = parser.getAttributeValue(null, "ty");
			if (temp!=null)	type = Integer.parseInt(temp);
			else			type = 0;
			
			temp = parser.getAttributeValue(null, "t");
			if (temp!=null) t = Teams.getFromString(temp);
			else			t = Teams.BLUE;

			ge = new TreasureChest(type, new Vector(x, y), t, c);

		}
		
		return ge;
	}
	
	public int getType() {
		return type;
	}
	
	@Override
	public void loadAnimation(MM objectManager) {
		Image[] images;
		
		switch(type) {
		case WOOD:
			images = woodImages;
			break;

		case ROYAL_RED:
			images = redRoyalImages;
			break;

		case ROYAL_PURPLE:
			images = purpleRoyalImages;
			break;
		// An unknown type falls back to WOOD and overwrites type, so a later save writes 0.
		default:
			type = WOOD;
			images = woodImages;
			break;
			
		}
		
		// The second frame serves as the chest's still image. getImage returns null until this
		// method runs.
		image = images[1];
		
		super.loadAnimation(objectManager);
	}
	
	@Override
	protected LivingQualities getNewLivingQualities() {
		return new LivingQualities(staticLivingQualities);
	}
	
	@Override
	protected LivingQualities getStaticLQ() {
		return staticLivingQualities;
	}
}
