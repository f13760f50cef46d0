/*
 * Draws the image of the resource a LivingThing carries, centred on the draw position, and does
 * nothing when no image has been set.
 */
package com.melrozo.kingscastle27.livingThings.attacks;

import com.melrozo.framework.Graphics;
import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.effects.animations.Animation;
import com.melrozo.kingscastle27.physics.Vector;

/**
 * An Animator that displays the resource image a LivingThing is carrying.
 */

public class CarriedResourceAnimator extends Animation {

    private Image resourceImage;

    @Override
    public Image getImage() {
        return resourceImage;
    }

    public Image getResourceImage() {
        return resourceImage;
    }

    public void setResourceImage(Image resourceImage) {
        this.resourceImage = resourceImage;
    }

    @Override
    public void paint(Graphics g, Vector drawVector) {
        // The image is drawn half its width and height up and left of drawVector, so it is centred
        // on that point.
        temp = getImage();
        if (temp != null) {
            g.drawImage(temp, drawVector.x - temp.getWidthDiv2(), drawVector.y - temp.getHeightDiv2(), paint);
        }
    }

    @Override
    public boolean act() {
        return false;
    }

    /**
     * Always returns false, so this animation never reports itself finished.
     */
    @Override
    public boolean isOver() {
        return false;
    }

}
