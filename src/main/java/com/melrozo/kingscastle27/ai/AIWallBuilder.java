/*
 * Lays out short wall segments around a team's first town center, one segment per successful call,
 * cycling through eight fixed segments. A static table holds sixteen offsets, taken in pairs as
 * start and end. checkBuildingWalls turns the next pair into WallBuilderParams, asks WallBuilder
 * for wall pieces, and then places, pays for and staffs them through MM, CD and BuildThis. Free
 * workers come from the purchaser's GameStateWatcher.
 */
package com.melrozo.kingscastle27.ai;

import com.melrozo.kingscastle27.livingThings.Cost;
import com.melrozo.kingscastle27.livingThings.army.Worker;
import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.livingThings.buildings.PendingBuilding;
import com.melrozo.kingscastle27.livingThings.buildings.Wall;
import com.melrozo.kingscastle27.livingThings.orders.BuildThis;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.map.level.CD;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.teams.Player;
import com.melrozo.kingscastle27.ui.WallBuilder;
import com.melrozo.kingscastle27.ui.WallBuilderParams;
import com.melrozo.kingscastlelib.Rpg;

import java.util.ArrayList;

/**
 * AIWallBuilder builds walls. It keeps a list of wall end point pairs,
 * relative to the first town center, and walks through them in turn.
 */
class AIWallBuilder {
	/**
	 * Shared by all instances and filled once. Each pair starts at a corner (±twoHund, ±twoHund)
	 * and runs hund toward the middle along one side, e.g. topLeft to topLeft plus (hund, 0). The
	 * eight pairs cover both ends of all four sides.
	 */
	private static final ArrayList<Vector> wallEnds = new ArrayList<Vector>();
	static {
		float twoHund = Rpg.twoHundDp;
		float hund = Rpg.hundDp + 5 * Rpg.sixTeenDp;
		Vector topLeft = new Vector();
		topLeft.add(-twoHund, -twoHund);
		Vector topMiddleLeft = new Vector(topLeft);
		topMiddleLeft.add(hund, 0);
		wallEnds.add(topLeft);
		wallEnds.add(topMiddleLeft);

		Vector topRight = new Vector();
		topRight.add(twoHund, -twoHund);
		Vector topMiddleRight = new Vector(topRight);
		topMiddleRight.add(-hund, 0);
		wallEnds.add(topRight);
		wallEnds.add(topMiddleRight);

		Vector bottomLeft = new Vector();
		bottomLeft.add(-twoHund, twoHund);
		Vector bottomMiddleLeft = new Vector(bottomLeft);
		bottomMiddleLeft.add(hund, 0);
		wallEnds.add(bottomLeft);
		wallEnds.add(bottomMiddleLeft);

		Vector bottomRight = new Vector();
		bottomRight.add(twoHund, twoHund);
		Vector bottomMiddleRight = new Vector(bottomRight);
		bottomMiddleRight.add(-hund, 0);
		wallEnds.add(bottomRight);
		wallEnds.add(bottomMiddleRight);

		Vector middleLeftTop = new Vector(topLeft);
		middleLeftTop.add(0, hund);
		wallEnds.add(topLeft);
		wallEnds.add(middleLeftTop);

		Vector middleLeftBottom = new Vector(bottomLeft);
		middleLeftBottom.add(0, -hund);
		wallEnds.add(bottomLeft);
		wallEnds.add(middleLeftBottom);

		Vector middleRightTop = new Vector(topRight);
		middleRightTop.add(0, hund);
		wallEnds.add(topRight);
		wallEnds.add(middleRightTop);

		Vector middleRightBottom = new Vector(bottomRight);
		middleRightBottom.add(0, -hund);
		wallEnds.add(bottomRight);
		wallEnds.add(middleRightBottom);
	}
	/**
	 * Index of the next pair's start; it stays even because it advances by two and wraps at the
	 * table size.
	 */
	private int wallIndex = 0;
	private final Player player;
	private final ArrayList<Building> townCenters;
	private final ArrayList<Building> towers;
	private final AIPurchaser aiPurchaser;

	public AIWallBuilder(Player player,AIPurchaser aiPurchaser,
			ArrayList<Building> townCenters, ArrayList<Building> towers) {
		this.player = player;
		this.townCenters = townCenters;
		this.towers = towers;
		this.aiPurchaser = aiPurchaser;
	}

	public boolean checkBuildingWalls() {
		boolean b = false;
		switch (player.getTeam().getAge()) {
		case BRONZE:
		case IRON:
		case STEEL:
			// The cost is only checked here, not spent; each wall piece is charged separately
			// below.
			if (player.canAfford(new Cost(400, 0, 400, 400, 0))) {
				if (!townCenters.isEmpty()) {
					ArrayList<Worker> workers =aiPurchaser.gameStateWatcher.getFreeWorkers();
					if (workers != null && !workers.isEmpty()) {
						WallBuilderParams params = new WallBuilderParams();
						params.setTeam(player.getTeamName());
						params.setWallType(WallBuilderParams.WallType.SMALL);
						Vector tcLoc = new Vector(townCenters.get(0).loc);
						Vector temp = new Vector(tcLoc);
						// Takes two consecutive entries. From 14 it reads 14 and 15, reaches 16
						// and wraps to 0, so the next call starts again at top left.
						temp.add(wallEnds.get(wallIndex++));
						params.setFromHere(temp);
						temp = new Vector(tcLoc);
						temp.add(wallEnds.get(wallIndex++));
						params.setToHere(temp);
						wallIndex %= wallEnds.size();
						ArrayList<Wall> walls = WallBuilder.getWalls(params);
						MM mm = MM.get();
						CD cd = CD.get();
						boolean firstWall = true;
						if (walls != null) {
							for (Building b2 : walls) {
								// A piece is skipped when it is unaffordable or not placeable, and
								// its costs are spent only when MM accepts the pending building.
								if (player.canAfford(b2.getCosts())
										&& cd.checkPlaceable(b2.loc)) {
									PendingBuilding pb = PendingBuilding
											.getInstance(b2);
									if (mm.add(pb)) {
										player.spendCosts(b2.getCosts());
										// Only the first accepted piece gets the free workers sent
										// to it.
										if (firstWall) {
											BuildThis.makeEveryoneBuildThis(
													workers, pb);
											firstWall = false;
										}
									}
								}
							}
							// True whenever WallBuilder returned a list, even if no piece was
							// placed; the pair index has already advanced either way.
							b = true;
						}
					}
				}
			}
			break;
		default:
			break;
		}
		return b;
	}
}
