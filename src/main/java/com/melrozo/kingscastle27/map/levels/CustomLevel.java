/*
 * Loads a custom level by centering the background on the player's town center. loadLevel throws
 * IllegalStateException unless the level params have been set. It scans the building list of the
 * player's team while holding the list's lock and centers on the first TownCenter it finds; if
 * there is none, the background is left as it was.
 */
package com.melrozo.kingscastle27.map.levels;

import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.livingThings.buildings.TownCenter;
import com.melrozo.kingscastle27.managment.ListPkg;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.map.level.Level;
import com.melrozo.kingscastle27.map.level.LevelParams;
import com.melrozo.kingscastlelib.KingsCastle;

import java.util.Random;

public class CustomLevel extends Level {
    private static final String TAG = "CustomLevel";

    private final Random rand = new Random();


    public CustomLevel(LevelParams levelParams) {
        super(levelParams);
    }

    @Override
    public void loadLevel() {
        if (!hasSetLevelParams) {throw new IllegalStateException("Level Params have not been set yet!");}

        final ListPkg<Building> bPkg = MM.get().getTM().getTeam(KingsCastle.player.getTeamName()).getBm().getBuildings();
        synchronized (bPkg) {
            final Building[] buildings = bPkg.list;
            // Reads only the indices below size, which is copied once before the loop.
            for (int i = 0, size = bPkg.size; i < size; i++) {
                final Building building = buildings[i];
                if (building instanceof TownCenter) {
                    background.setCenteredOn(building.loc);
                    break;
                }
            }
        }
    }
}
