/*
 * Serves as the base for building types that share one set of damage-display offsets. The offsets
 * are randomised once when the class loads, and every shrine then returns that same list.
 */
package com.melrozo.kingscastle27.livingThings.buildings;

import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastlelib.Rpg;

import java.util.ArrayList;

abstract public class Shrine extends AttackingBuilding {
    private static ArrayList<Vector> staticDamageOffsets;

    static {
        loadDamageOffsets();
    }

    Shrine(Buildings name) {
        super(name, null);
    }

    /**
     * Creates four offsets. The first two have x in (-5dp, 0] and the last two have x in [0, 5dp).
     * All four have y in [-5dp, 5dp).
     */
    private static void loadDamageOffsets() {
        float dp = Rpg.getDp();
        staticDamageOffsets = new ArrayList<Vector>();
        staticDamageOffsets.add(new Vector(Math.random() * -5 * dp, (-5 * dp) + (Math.random() * 10 * dp)));
        staticDamageOffsets.add(new Vector(Math.random() * -5 * dp, (-5 * dp) + (Math.random() * 10 * dp)));

        staticDamageOffsets.add(new Vector(Math.random() * 5 * dp, (-5 * dp) + (Math.random() * 10 * dp)));
        staticDamageOffsets.add(new Vector(Math.random() * 5 * dp, (-5 * dp) + (Math.random() * 10 * dp)));
    }

    @Override
    public ArrayList<Vector> getDamageOffsets() {
        return staticDamageOffsets;
    }
}
