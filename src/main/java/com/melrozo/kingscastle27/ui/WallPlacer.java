/*
 * Turns a one-finger drag into a preview row of walls, then queues them for building.
 * startWallBuilding arms it with a wall type and a cap. analyzeTouchEvent then records screen
 * start and end points, and displayWallOutline converts them to map coordinates, runs
 * WallBuilder.getWalls and swaps the result into wallsToDisplay, which paint draws. buildWalls
 * charges the player and queues pending buildings from a copy of that list. cancel resets the
 * points, the pointer and the armed state.
 */
package com.melrozo.kingscastle27.ui;

import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;

import com.melrozo.framework.Graphics;
import com.melrozo.framework.Image;
import com.melrozo.framework.Input;
import com.melrozo.kingscastle27.livingThings.Cost;
import com.melrozo.kingscastle27.livingThings.army.Worker;
import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.livingThings.buildings.PendingBuilding;
import com.melrozo.kingscastle27.livingThings.buildings.Wall;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.map.level.CD;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.teams.Player;
import com.melrozo.kingscastle27.util.CoordConverter;
import com.melrozo.kingscastle27.util.CostUtil;
import com.melrozo.kingscastle27.util.MDRC;
import com.melrozo.kingscastlelib.KingsCastle;
import com.melrozo.kingscastlelib.Rpg;

import java.util.ArrayList;

/**
 * Used to place walls. 
 *
 */
public class WallPlacer {
	private static final String TAG = "WallPlacer";
	private static final String START = "Start";
	private static final String END = "End";
	private final Paint yellowCenter = new Paint();
	private final CoordConverter cc;
	private final Vector startPoint = new Vector(-1, -1);
	private final Vector endPoint = new Vector(-1, -1);
	private final Vector mapRelStartPoint = new Vector(-1, -1);
	private final Vector mapRelEndPoint = new Vector(-1, -1);
	private final Vector temp = new Vector();
	private final WallBuilderParams params = new WallBuilderParams();
	private int pointerID=-1;
	private long rebuildWallsAt;
	private ArrayList<Wall> wallsToDisplay=new ArrayList<Wall>();
	private final SelectedUI selUI;
	private boolean displayWallOutLine = false;
	private WallBuilderParams.WallType wallType; 
	private boolean wallBuildingStarted;
	private int numWallsAllowedToBuild;
			
	public WallPlacer( CoordConverter cc, SelectedUI selectedUI ) {
		this.cc=cc;
		this.selUI=selectedUI;
		yellowCenter.setColor(Color.YELLOW);
		yellowCenter.setTextAlign(Paint.Align.CENTER);
		yellowCenter.setTextSize(Rpg.getTextSize());
		yellowCenter.setTypeface(Rpg.getImpact());
	}
	public boolean analyzeTouchEvent( Input.TouchEvent event ) {
		// Only one pointer is tracked at a time; pointerID is freed by pointerLeftScreen or
		// cancel, not by touch up. A false return means the event was not used here.
		if( ( pointerID==-1 || pointerID==event.pointer ) && wallBuildingStarted && wallType != null ) {
			// On touch down both points are the touch, so after rounding getWalls sees start equal
			// to end and widens the span by one grid cell, giving a short first preview.
			if ( event.type == 0 ) { // touch down
				pointerID=event.pointer;
				startWallHere(event.x, event.y);
				endWallHere(event.x, event.y);
				displayWallOutline();
			} else if ( event.type == 2 ) { // touch dragged
				endWallHere(event.x, event.y);
				// Dragging always moves the end point, but the costly outline rebuild is skipped
				// until the throttle time has passed.
				if( rebuildWallsAt > System.currentTimeMillis()) {
					return true;
				}
				displayWallOutline();
				// rebuild the outline at most every 100 ms while dragging.
				rebuildWallsAt = System.currentTimeMillis()+100;
			} else if ( event.type == 1 ) { // touch up
				// Touch up rebuilds the outline without the throttle, so the preview matches the
				// final finger position before the build and cancel buttons are used.
				endWallHere(event.x, event.y);
				showBuildButton();
				showCancelButton();
				displayWallOutline();
			}
			return true;
		} else {
			return false;
		}
	}
	
	public void paint( Graphics g, CoordConverter cc ) {
		if( displayWallOutLine ) {
			ArrayList<Wall> wallsToDraw;
			synchronized (wallsToDisplay) {
				wallsToDraw = wallsToDisplay;
			}
			for( Wall b : wallsToDraw  ) {
				// Each wall is drawn at its animation's map location converted to screen space,
				// with the image centred on that point.
				cc.getCoordsMapToScreen( b.getBuildingAnim().loc, temp);
				Image tempImage = b.getImage();
				if( tempImage != null )
					g.drawImage( tempImage, temp.x-tempImage.getWidthDiv2(), temp.y-tempImage.getHeightDiv2(), yellowCenter );
			}
			
		}
	}
	
	public boolean buildWalls(final ArrayList<Worker> workers) {
		if( wallsToDisplay==null || wallsToDisplay.isEmpty() )
			return false;
		// Copied so a later outline rebuild cannot change the walls this call builds.
		final ArrayList<Wall> nWalls = new ArrayList<Wall>(wallsToDisplay);
		final Player player = KingsCastle.player;
		if( player == null )  {
			Log.e(TAG," KingsCastle.player==null FIX THIS COUPLING");
			return false;
		} 
		final Runnable buildWalls = new Runnable() {
			@Override
			public void run() {
				boolean first=true;
				Log.d(TAG, "buildWalls.run() wallsToDisplay = "+ String.valueOf(wallsToDisplay) );
				// Walls are charged one at a time in order, and the loop stops at the first one
				// the player cannot afford. Walls whose spot fails checkPlaceable are skipped
				// without cost, and only the first queued wall gets the workers.
				for( Building b:nWalls ) {
					if( !player.canAfford( b.getCosts() )) {
						Log.d(TAG,"!player.canAfford( b.getCosts() )");
						break;
					}
					if( CD.get().checkPlaceable(b.loc) ) {
						PendingBuilding pendingBuilding = PendingBuilding.getInstance(b); 
						player.spendCosts(b.getCosts());
						MM.get().add(pendingBuilding);
						if( first && workers !=null ) {
							for( Worker w : workers ) {
								w.setJob(pendingBuilding);
							}
							first=false;
						}
					}
				}
			}
		};

		// When the total is too high, nothing is built unless the player accepts the offer in the
		// dialog; the method still returns true.
		Cost totalCost = CostUtil.getTotal( nWalls );
		if( !player.canAfford( totalCost ) ) {
			CannotAfford.showCannotAffordMessage(Rpg.getGame(), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.d(TAG,"Accepted buying resources with md to build walls. running build walls runnable");
					buildWalls.run();
				}
			}, null, player.getTeam(), totalCost, MDRC.getMds(totalCost));
		} else {
			buildWalls.run();
		}
		
		return true;
	}
	
	private void displayWallOutline() {
		// The shared params object is reused, so clear runs first and every field getWalls reads
		// is then set again, including the type and the cap that clear leaves alone.
		params.clear();
		cc.getCoordsScreenToMap(startPoint, mapRelStartPoint);
		cc.getCoordsScreenToMap(endPoint, mapRelEndPoint);
		params.setFromHere(mapRelStartPoint);
		params.setToHere(mapRelEndPoint);
		// A new list each time, so a list already being drawn or copied by buildWalls is never
		// added to.
		params.setWallsToBuild(new ArrayList<Wall>());
		
		params.setTeam( KingsCastle.player.getTeamName() );
		params.setWallType( wallType );

		params.setNumWallsAllowedToBuild(numWallsAllowedToBuild);
		
		WallBuilder.getWalls(params);

		MM mm=MM.get();
		
		// An empty result returns early, which keeps the previous outline on screen.
		if( params.getWallsToBuild().size() == 0 ) {
			return;
		}

		for (Wall b : params.getWallsToBuild()) {
			// Animations are loaded before the list is swapped in, so paint never sees a wall
			// without one.
			b.loadAnimation(mm);
			b.getBuildingAnim().setVisible(true);
		}

		synchronized (wallsToDisplay) {
			wallsToDisplay = params.getWallsToBuild();	
		}
		
		this.displayWallOutLine = true;
	}
	private void showCancelButton() {
		selUI.showCancelButton();	
	}
	private void showBuildButton() {
		selUI.showBuildButton();
	}
	public boolean setWall(WallBuilderParams.WallType wallType) {
		this.wallType = wallType;
		return true;
	}
	/**
	 * Refuses a second start until cancel clears wallBuildingStarted; the cap is handed to
	 * getWalls on each outline rebuild.
	 */
	public boolean startWallBuilding( WallBuilderParams.WallType wallType, int numWallsAllowedToBuild ) {
		if( wallBuildingStarted ) {
			return false;
		}
		wallBuildingStarted=true;
		this.wallType=wallType;
		this.numWallsAllowedToBuild = numWallsAllowedToBuild;
		return true;
	}
	boolean startWallHere( int scrRelX, int scrRelY ) {
		startPoint.set(scrRelX, scrRelY);
		return true;
	}
	boolean endWallHere( int scrRelX, int scrRelY ) {
		endPoint.set(scrRelX, scrRelY);
		return true;
	}
	public void pointerLeftScreen(int pointer) {
		if( pointer==pointerID ) {
			pointerID=-1;
		}
	}
	public void cancel() {
		pointerID=-1;
		this.endPoint.set(-1,-1);
		this.startPoint.set(-1,-1);
		this.wallBuildingStarted=false;
		this.displayWallOutLine=false;
		this.wallType=null;
		// Swaps in a new empty list, so a list being drawn is not changed.
		synchronized (wallsToDisplay) {
			this.wallsToDisplay = new ArrayList<Wall>();
		}
	}
}
