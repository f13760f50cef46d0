/*
 * Picks a tile piece index for each wall from the walls touching it on its four sides, and traces
 * straight runs of walls or pending walls through a given one. Neighbours are found only by exact
 * equality of area edges and are written into a reused four-slot array ordered north, east, south,
 * west. workThese and getRow both fill that array. The building lists are first copied out under
 * the ListPkg lock, so all later work runs on private lists.
 */
package com.melrozo.kingscastle27.ui;

import com.melrozo.kingscastle27.gameElements.GameElement;
import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.livingThings.buildings.BuildingManager;
import com.melrozo.kingscastle27.livingThings.buildings.Buildings;
import com.melrozo.kingscastle27.livingThings.buildings.PendingBuilding;
import com.melrozo.kingscastle27.livingThings.buildings.Wall;
import com.melrozo.kingscastle27.managment.ListPkg;
import com.melrozo.kingscastle27.teams.Team;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class WallWorker
{
	
	
	/**
	 * Runs the single-team version once per team, so a wall only joins up with walls from its own
	 * team's building manager.
	 */
	public static void workWalls(ArrayList<Team> teams, float gridSize)
	{
		for( Team t : teams )
		{
			workWalls(t, gridSize);
		}
	}
	
	public static void workWalls(Team team, float gridSize)
	{
		workThese(getAllWalls(team.getBm()), gridSize);
	}
	
	/**
	 * Copies the Wall entries from the first size slots of the package array while holding its
	 * lock, so later changes to the manager don't affect the returned list; an empty manager
	 * yields an empty list.
	 */
	public static ArrayList<Wall> getAllWalls(BuildingManager bm)
	{
		ArrayList<Wall> walls = new ArrayList<Wall>();
		
		ListPkg<Building> pkg = bm.getBuildings();
		
		synchronized(pkg)
		{
			int size = pkg.size;
			Building[] buildings = pkg.list;
			
			for( int i = 0; i < size; i++ )
			{
				if( buildings[i] instanceof Wall )
				{
					walls.add((Wall)buildings[i]);
				}
			}
			
			return walls;
		}
	}
	
	public static ArrayList<Wall> getAllWalls(ArrayList<? extends GameElement> ges)
	{
		ArrayList<Wall> walls = new ArrayList<Wall>();
		for( GameElement ge : ges )
			if( ge instanceof Wall )
				walls.add((Wall)ge);
		return walls;
	}
	
	public static ArrayList<PendingBuilding> getAllPendingWalls(BuildingManager bm)
	{
		ArrayList<PendingBuilding> walls = new ArrayList<PendingBuilding>();
		
		ListPkg<Building> pkg = bm.getBuildings();
		
		synchronized(pkg)
		{
			int size = pkg.size;
			Building[] buildings = pkg.list;
			
			for( int i = 0; i < size; i++ )
			{
				Building b = buildings[i];
				// Keeps only placeholders whose eventual building is a Wall, not every pending
				// building.
				if( b instanceof PendingBuilding && ((PendingBuilding)b).getBuildingToBuild() instanceof Wall )
				{
					walls.add((PendingBuilding)buildings[i]);
				}
			}
			
			return walls;
		}
	}
	
	public static ArrayList<PendingBuilding> getAllPendingWalls(ArrayList<? extends GameElement> ges)
	{
		ArrayList<PendingBuilding> walls = new ArrayList<PendingBuilding>();
		for( GameElement ge : ges )
			if( ge instanceof PendingBuilding && Buildings.isInstanceOf((Building)ge, Buildings.Wall) )
				walls.add((PendingBuilding)ge);
		return walls;
	}
	
	public static void workThese(ArrayList<Wall> walls, float gridSize)
	{
		// Sorts by loc.y ascending, then by loc.x descending within equal y. The order matters
		// because the two-neighbour cases read the piece already set on the north or east
		// neighbour earlier in this same pass.
		Collections.sort(walls, new Comparator<Building>(){
      public int compare(Building b1, Building b2){
        int i = b1.loc.y < b2.loc.y ? -1 : b1.loc.y > b2.loc.y ? 1 : b1.loc.x > b2.loc.x ? -1 : b1.loc.x < b2.loc.x ? 1 : 0;
        return i;
      }
    });
		
		Wall[] aWalls = new Wall[4];
		
		for( Wall w : walls )
		{
			getAdjacentWalls(w, walls, aWalls, gridSize);
			
			int numAWalls = countNotNull(aWalls);
			
			Wall n = aWalls[0], e = aWalls[1], s = aWalls[2], west = aWalls[3];
			
			// Example column of four walls: the top has only a south neighbour and gets 0, the
			// second sees north piece 0 and gets 7, the third sees 7 and gets 8, and the bottom
			// has only a north neighbour and gets 0.
			switch( numAWalls )
			{
			case 0:
				// No walls around
				w.setPiece(0);
				break;
			// With a single neighbour, only a west one gives piece 4; a lone north, east or south
			// neighbour falls back to 0.
			case 1:
				// just one wall
				if( west != null )
					w.setPiece(4);
				else
					w.setPiece(0);
				break;
			case 2:
				// two walls on two sides
				if( n != null )
				{
					if( s != null )
					{
						// vertical
						if( n.getPiece() == 7 )
							w.setPiece(8);
						else
							w.setPiece(7);
					}
					else if( e != null )
						w.setPiece(11);
					else if( west != null )
						w.setPiece(12);
				}
				else if( s != null )
				{
					if( e != null )
						w.setPiece(9);
					else if( west != null )
						w.setPiece(10);
				}
				else if( e != null && west != null )
				{
					// Example row of four walls, visited east to west: the east end has only a
					// west neighbour and gets 4, the next sees east piece 4 and gets 1, the next
					// sees 1 and gets 3, and the west end has only an east neighbour and gets 0.
					if( e.getPiece() == 1 )
						w.setPiece(3);
					else if( e.getPiece() == 3 )
						w.setPiece(2);
					else
						w.setPiece(1);
				}
				break;
			// Crossings and T-joins with three or four neighbours also use piece 0.
			default:
				// three or four walls
				w.setPiece(0);
			}
		}
	}
	
	private static int countNotNull(Wall[] aWalls)
	{
		int c = 0;
		for( int i = 0; i < aWalls.length; i++ )
			if( aWalls[i] != null )
				c++;
		return c;
	}
	
	/**
	 * Clears all four slots first because the array is reused between calls. A wall counts as
	 * north or south only if its left edge matches and its bottom or top edge meets this wall's
	 * top or bottom exactly. East or west needs a matching top edge and touching side edges. The
	 * comparisons are exact float equality, so a wall off the shared grid by any fraction never
	 * joins. If several walls fit one slot, the last one in the list wins.
	 */
	private static void getAdjacentWalls(Wall w, ArrayList<Wall> walls, Wall[] aWalls, float gridSize)
	{
		aWalls[0] = null;
		aWalls[1] = null;
		aWalls[2] = null;
		aWalls[3] = null;
		
		float l = w.area.left;
		float t = w.area.top;
		float r = w.area.right;
		float b = w.area.bottom;
		
		for( Wall w2 : walls )
		{
			// check for N, E, S, W
			if( w2.area.left == l )
			{
				// might be N or S
				if( w2.area.bottom == t )
					aWalls[0] = w2;
				else if( w2.area.top == b )
					aWalls[2] = w2;
			}
			else if( w2.area.top == t )
			{
				// might be W or E
				if( w2.area.right == l )
					aWalls[3] = w2;
				else if( w2.area.left == r )
					aWalls[1] = w2;
			}
		}
	}
	
	/**
	 * Uses the same edge matching as getAdjacentWalls, applied to pending placeholders.
	 */
	private static void getAdjacentPendingWalls(PendingBuilding w, ArrayList<PendingBuilding> walls, PendingBuilding[] aWalls,
			float gridSize)
	{
		aWalls[0] = null;
		aWalls[1] = null;
		aWalls[2] = null;
		aWalls[3] = null;
		
		float l = w.area.left;
		float t = w.area.top;
		float r = w.area.right;
		float b = w.area.bottom;
		
		for( PendingBuilding w2 : walls )
		{
			// check for N, E, S, W
			if( w2.area.left == l )
			{
				// might be N or S
				if( w2.area.bottom == t )
					aWalls[0] = w2;
				else if( w2.area.top == b )
					aWalls[2] = w2;
			}
			else if( w2.area.top == t )
			{
				// might be W or E
				if( w2.area.right == l )
					aWalls[3] = w2;
				else if( w2.area.left == r )
					aWalls[1] = w2;
			}
		}
	}
	
	// walls will become all the walls
	// row will become the walls in the row
	// w = wall
	public static ArrayList<Wall> getRow(BuildingManager bm, Wall w, float gridSize)
	{
		// The candidate list still contains w itself. Only walls added to the row are removed,
		// which stops a chain from being walked twice.
		ArrayList<Wall> walls = getAllWalls(bm);
		ArrayList<Wall> row = new ArrayList<Wall>();
		Wall[] aWalls = new Wall[4];
		
		getAdjacentWalls(w, walls, aWalls, gridSize);
		
		row.add(w);
		
		// Vertical runs win: a north neighbour makes the row the column through w, and east or
		// west neighbours are then ignored. Example: for a column A-B-C with w = B, the row
		// becomes B, A, C.
		if( aWalls[0] != null )
		{
			Wall nWall = aWalls[0];
			row.add(nWall);
			walls.remove(nWall);
			// The south neighbour must be read before getWalls, because it refills all four slots
			// of the shared array.
			Wall sWall = aWalls[2];
			getWalls(walls, row, aWalls, 0, nWall, gridSize);
			if( sWall != null )
			{
				row.add(sWall);
				walls.remove(sWall);
				getWalls(walls, row, aWalls, 2, sWall, gridSize);
			}
		}
		else if( aWalls[1] != null )
		{
			Wall eWall = aWalls[1];
			row.add(eWall);
			walls.remove(eWall);
			Wall wWall = aWalls[3];
			getWalls(walls, row, aWalls, 1, eWall, gridSize);
			if( wWall != null )
			{
				row.add(wWall);
				walls.remove(wWall);
				getWalls(walls, row, aWalls, 3, wWall, gridSize);
			}
		}
		else if( aWalls[2] != null )
		{
			Wall sWall = aWalls[2];
			row.add(sWall);
			walls.remove(sWall);
			getWalls(walls, row, aWalls, 2, sWall, gridSize);
		}
		else if( aWalls[3] != null )
		{
			Wall wWall = aWalls[3];
			row.add(wWall);
			walls.remove(wWall);
			getWalls(walls, row, aWalls, 3, wWall, gridSize);
		}
		
		return row;
	}
	
	/**
	 * Follows one direction recursively, adding and removing each next wall until no neighbour
	 * lies that way; the recursion depth equals the run length.
	 */
	private static void getWalls(ArrayList<Wall> walls, ArrayList<Wall> row, Wall[] aWalls, int dir, Wall w, float gridSize)
	{
		getAdjacentWalls(w, walls, aWalls, gridSize);
		if( aWalls[dir] != null )
		{
			Wall aWall = aWalls[dir];
			row.add(aWall);
			walls.remove(aWall);
			getWalls(walls, row, aWalls, dir, aWall, gridSize);
		}
	}
	
	// walls will become all the walls
	// row will become the walls in the row
	// w = wall
	public static ArrayList<PendingBuilding> getPendingRow(BuildingManager bm, PendingBuilding w, float gridSize)
	{
		// Pending version of getRow, with the same direction priority and the same removal of
		// visited entries.
		ArrayList<PendingBuilding> walls = getAllPendingWalls(bm);
		ArrayList<PendingBuilding> row = new ArrayList<PendingBuilding>();
		PendingBuilding[] aWalls = new PendingBuilding[4];
		
		getAdjacentPendingWalls(w, walls, aWalls, gridSize);
		
		row.add(w);
		
		if( aWalls[0] != null )
		{
			PendingBuilding nWall = aWalls[0];
			row.add(nWall);
			walls.remove(nWall);
			// Read before getPendingWalls overwrites the shared array.
			PendingBuilding sWall = aWalls[2];
			getPendingWalls(walls, row, aWalls, 0, nWall, gridSize);
			if( sWall != null )
			{
				row.add(sWall);
				walls.remove(sWall);
				getPendingWalls(walls, row, aWalls, 2, sWall, gridSize);
			}
		}
		else if( aWalls[1] != null )
		{
			PendingBuilding eWall = aWalls[1];
			row.add(eWall);
			walls.remove(eWall);
			PendingBuilding wWall = aWalls[3];
			getPendingWalls(walls, row, aWalls, 1, eWall, gridSize);
			if( wWall != null )
			{
				row.add(wWall);
				walls.remove(wWall);
				getPendingWalls(walls, row, aWalls, 3, wWall, gridSize);
			}
		}
		else if( aWalls[2] != null )
		{
			PendingBuilding sWall = aWalls[2];
			row.add(sWall);
			walls.remove(sWall);
			getPendingWalls(walls, row, aWalls, 2, sWall, gridSize);
		}
		else if( aWalls[3] != null )
		{
			PendingBuilding wWall = aWalls[3];
			row.add(wWall);
			walls.remove(wWall);
			getPendingWalls(walls, row, aWalls, 3, wWall, gridSize);
		}
		
		return row;
	}
	
	private static void getPendingWalls(ArrayList<PendingBuilding> walls, ArrayList<PendingBuilding> row, PendingBuilding[] aWalls,
			int dir, PendingBuilding w, float gridSize)
	{
		getAdjacentPendingWalls(w, walls, aWalls, gridSize);
		if( aWalls[dir] != null )
		{
			PendingBuilding aWall = aWalls[dir];
			row.add(aWall);
			walls.remove(aWall);
			getPendingWalls(walls, row, aWalls, dir, aWall, gridSize);
		}
	}
}
