/*
 * Declares an abstract building base whose subclasses must supply their own image, while the image
 * format info here is always null; both constructors only forward the name, or the location, name
 * and team, to Building.
 */
package com.melrozo.kingscastle27.livingThings.buildings;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.gameElements.ImageFormatInfo;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.teams.Teams;

public abstract class InGameObject extends Building {
    @SuppressWarnings("unused")
    private static final String TAG = "InGameObject";

    @Override
    public ImageFormatInfo getImageFormatInfo() {
        return null;
    }

    @Override
    public abstract Image getImage();

    public InGameObject(Buildings name) {
        super(name);
    }

    public InGameObject(Vector loc_, Buildings name_, Teams team_) {
        super(loc_, name_, team_);
    }
}
