/*
 * A level whose content is generated when it loads, unless it is restored from a saved state. For
 * a fresh level, loadLevel places team start locations, then resources and trees sized to the
 * background map. Trees are kept out of a zone in the lower middle, and the town-center spots from
 * team spawning are passed to the resource spawner. Whether fresh or restored, the view is then
 * centred on the player's first town center.
 */
package com.melrozo.kingscastle27.map.levels;

import android.graphics.RectF;

import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.livingThings.buildings.TownCenter;
import com.melrozo.kingscastle27.managment.ListPkg;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.map.level.Level;
import com.melrozo.kingscastle27.map.level.LevelParams;
import com.melrozo.kingscastle27.map.level.spawners.ResourceSpawner;
import com.melrozo.kingscastle27.map.level.spawners.ResourceSpawnerParams;
import com.melrozo.kingscastle27.map.level.spawners.TeamSpawner;
import com.melrozo.kingscastle27.map.level.spawners.TeamSpawningParams;
import com.melrozo.kingscastle27.map.level.spawners.TreeSpawningParams;
import com.melrozo.kingscastlelib.KingsCastle;
import com.melrozo.kingscastlelib.Rpg;

import java.util.ArrayList;

public class SeededLevel extends Level {
	
	private static final String TAG = "SeededLevel";
	
	public SeededLevel(LevelParams levelParams, boolean fromSavedState){
		super(levelParams);
		
		// loadLevel reads this flag to decide whether to spawn content.
		setFromSavedState(fromSavedState);
	}

	@Override
	public void loadLevel() {


		if(!fromSavedState){
			int widthInPx = background.getGidBackground().getWidthInPx();
			int heightInPx = background.getGidBackground().getHeightInPx();

			TeamSpawningParams teamParams = new TeamSpawningParams();
			teamParams.setMm(MM.get());
			teamParams.setMapWidthInPx(widthInPx);
			teamParams.setMapHeightInPx(heightInPx);
			// This must run before setTcLocs below, which reads the town-center locations it fills
			// into teamParams.
			TeamSpawner.loadTeamStartLocations(teamParams);

			ResourceSpawnerParams params = new ResourceSpawnerParams();
			params.setMm(MM.get());
			params.setResourceAmounts(resourceAmounts);

			params.setMapWidthInPx(widthInPx);
			params.setMapHeightInPx(heightInPx);

			TreeSpawningParams treeParams = new TreeSpawningParams();

			ArrayList<RectF> noSpawnZones = new ArrayList<RectF>();
			// Left and right are 400 dp either side of the centre, top is mid-height and bottom is
			// the map edge: a 2000×1000 px map with fourHundDp of 400 gives (600, 500, 1400,
			// 1000).
			noSpawnZones.add(new RectF(widthInPx / 2 - Rpg.fourHundDp, heightInPx / 2, widthInPx / 2 + Rpg.fourHundDp, heightInPx));
			treeParams.setNoSpawnZones(noSpawnZones);

			// Grid the spawners use to test for obstacles
			treeParams.setGrid(getGrid());

			params.setTreeParams(treeParams);
			params.setTcLocs(teamParams.getTcLocs());

			ResourceSpawner.loadResources(params, getGrid());
		}

		ListPkg<Building> bPkg = MM.get().getTM().getTeam(KingsCastle.player.getTeamName()).getBm().getBuildings();
		// The list and size are read under the package lock; only the first size entries are
		// valid.
		synchronized(bPkg){
			Building[] buildings = bPkg.list;
			int size = bPkg.size;
			for(int i = 0; i < size; i++){
				Building tc = buildings[i];
				if(tc instanceof TownCenter){
					this.background.setCenteredOn(tc.loc);
					break;
				}
			}
		}
		
	}
	
}
