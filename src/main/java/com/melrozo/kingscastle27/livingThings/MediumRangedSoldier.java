/*
 * Abstract ranged tier: both constructors, with or without a team, set the inherited buildTime to
 * 60000.
 */
package com.melrozo.kingscastle27.livingThings;

import com.melrozo.kingscastle27.teams.Teams;

public abstract class MediumRangedSoldier extends RangedSoldier {
    public MediumRangedSoldier(Teams teamName) {
        super(teamName);

        buildTime = 60000;
    }

    public MediumRangedSoldier() {
        buildTime = 60000;
    }
}
