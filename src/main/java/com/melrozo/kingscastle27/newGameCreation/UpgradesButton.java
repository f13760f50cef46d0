/*
 * Keeps one shared upgrades button sized to its drawable, along with the screen it was opened
 * from. getInstance builds it on the first call and on later calls only replaces the stored
 * previous screen.
 */
package com.melrozo.kingscastle27.newGameCreation;

import android.graphics.Rect;

import com.melrozo.framework.Image;
import com.melrozo.framework.Screen;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastlelib.Assets;
import com.melrozo.kingscastlelib.Rpg;

public class UpgradesButton {
    private static final Image buttonImage;
    private static final Rect staticArea;
    private static UpgradesButton singularity;
    private Screen prevScreen;

    static {
        buttonImage = Assets.loadImage(R.drawable.upgrades_button);
        staticArea =
                new Rect(
                        0,
                        0,
                        buttonImage.getWidth(),
                        buttonImage.getHeight());
    }

    private UpgradesButton(Screen prevScreen) {
        this.prevScreen = prevScreen;
        int fiveDp = (int) (5 * Rpg.getDp());
        Rect area = new Rect(staticArea);
        // Places a copy of the image rectangle five dp from the top-left corner; with a dp of 2
        // that is an offset of 10 on both axes.
        area.offsetTo(fiveDp, fiveDp);
    }

    public UpgradesButton(Screen prevScreen, Rect area) {
        this.prevScreen = prevScreen;
    }

    public static UpgradesButton getInstance(Screen prevScreen) {
        if (singularity == null) {
            singularity = new UpgradesButton(prevScreen);
        } else {
            singularity.prevScreen = prevScreen;
        }
        return singularity;
    }
}
