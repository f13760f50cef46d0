/*
 * Provides one shared start-game button whose size comes from a drawable loaded when the class is
 * first used. getInstance creates the instance on the first call and afterwards only rebinds it to
 * the latest screens, so callers always get the same object. doAction moves the game into its
 * loading screen state, clears the saved-state flag and the cheats, and releases any current
 * level; any exception it meets is caught and its stack trace printed, and it returns false.
 */
package com.melrozo.kingscastle27.newGameCreation;

import android.graphics.Rect;

import com.melrozo.framework.Image;
import com.melrozo.framework.WtfException;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastlelib.Assets;
import com.melrozo.kingscastlelib.KingsCastle;
import com.melrozo.kingscastlelib.Rpg;

public class StartGameButton {
    private static final String TAG ="StartGameButton";

    private static StartGameButton singularity;

    public static final Image buttonImage;
    private static final Rect staticArea;
    private NewGameScreen2 newGameScreen;
    private LevelSettingsScreen levelSettingsScreen;


    static{
        buttonImage = Assets.loadImage(R.drawable.start_game_button);
        staticArea = new Rect(
                0,
                0,
                buttonImage.getWidth(),
                buttonImage.getHeight());
    }
    private StartGameButton(NewGameScreen2 newGameScreen, LevelSettingsScreen levelSettingsScreen) {
        this.newGameScreen = newGameScreen;
        this.levelSettingsScreen = levelSettingsScreen;

        int width = Rpg.getWidth();
        int height = Rpg.getHeight();
        Rect area = new Rect(staticArea);
        // Anchors a copy of the image rectangle to the bottom-right corner; on a 1200 by 1000
        // screen with a 200 by 80 image it spans (1000, 920) to (1200, 1000).
        area.offsetTo(width-area.width(), height-area.height());
    }

    public StartGameButton(NewGameScreen2 newGameScreen, Rect area) {
        this.newGameScreen = newGameScreen;
    }

    public static StartGameButton getInstance(NewGameScreen2 newGameScreen, LevelSettingsScreen levelSettingsScreen){
        if (singularity == null) {
            singularity = new StartGameButton(newGameScreen, levelSettingsScreen);
        } else {
            singularity.newGameScreen = newGameScreen;
            singularity.levelSettingsScreen = levelSettingsScreen;
        }
        return singularity;
    }

    public boolean doAction(){
        try {
            KingsCastle game = Rpg.getGame();
            game.changeLoadingState(KingsCastle.GameState.LoadingScreen);
            game.setSavedInstanceStateAlready(false);
            game.clearCheats();

            if (game.getLevel() != null){
                // The old level is released and a collection requested before a new game loads, so
                // its memory can be reclaimed first.
                game.getLevel().nullify();
                System.gc();
            }

            throw new WtfException("Changed this method, it wont work till you fix it");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
