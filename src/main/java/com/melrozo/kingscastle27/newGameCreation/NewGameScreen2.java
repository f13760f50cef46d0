/*
 * Builds a new-game settings screen whose labels, layout rectangles and list of selectable races
 * are created once in a static initializer and shared by every instance. Positions are fractions
 * of the screen size taken from Rpg, so the layout scales with the display. Each construction and
 * each resume re-check purchase status, append newly owned races to the shared list and refresh
 * the cheat code point count in its label. paint clears to black, draws the optional background
 * and then every label in order, while update hands each pending touch event to analyzeTouchEvent.
 */
package com.melrozo.kingscastle27.newGameCreation;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.melrozo.framework.Graphics;
import com.melrozo.framework.Image;
import com.melrozo.framework.Input;
import com.melrozo.framework.Screen;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.races.Races;
import com.melrozo.kingscastle27.ui.Palette;
import com.melrozo.kingscastle27.ui.TextLabel;
import com.melrozo.kingscastlelib.KingsCastle;
import com.melrozo.kingscastlelib.Rpg;

import java.util.ArrayList;
import java.util.List;

public class NewGameScreen2 extends Screen {
    private static final String TAG = "NewGameScreen";
    private final static Image menu = null;

    /**
     * Filled once by the static block and drawn by paint in insertion order.
     */
    private final static ArrayList<TextLabel> textLabels = new ArrayList<TextLabel>();
    private static ToggleButton<Races> humanRaceSelector;
    private static final Rect imageArea, onScreenArea;
    private static final TextLabel cheatCodeLabel;
    private static final ArrayList<Races> races;
    private static TextLabel fullVersion, fullVersion2;

    static {
        KingsCastle game = Rpg.getGame();

        int width = Rpg.getWidth();
        int height = Rpg.getHeight();
        // Layout is designed against a 600 by 500 reference grid; on a 1200 by 1000 screen both
        // factors are 2, so onScreenArea becomes (148, 118, 1052, 862).
        float xFactor = Rpg.getWidth()/600f;
        float yFactor = Rpg.getHeight()/500f;

        imageArea = menu == null ? new Rect() : new Rect(0, 0, menu.getWidth(), menu.getHeight());
        onScreenArea = new Rect(
                (int)(74*xFactor),
                (int)(59*yFactor),
                (int)(526*xFactor),
                (int)(431*yFactor));

        Paint leftWhite = Palette.getPaint(
                Paint.Align.LEFT,
                Color.rgb(214, 214, 214),
                Rpg.getTextSize()*1.5f);

        // Shrink the text until one line fits in 1/24 of the screen height
        final float maxHeight = 0.0416666666667f*height;
        while (leftWhite.getFontSpacing() > maxHeight){
            leftWhite.setTextSize(leftWhite.getTextSize()-1);
        }
        // The shrunken size becomes the base for the other paints, so the gray heading is 4 units
        // larger and the centered headings match it.
        float baseTextSize = leftWhite.getTextSize();

        Paint leftGray = Palette.getPaint(
                Paint.Align.LEFT,
                Color.rgb(87,94,101),
                4+baseTextSize);

        Paint centerWhite = Palette.getPaint(
                Paint.Align.CENTER,
                Color.rgb(214, 214, 214),
                baseTextSize);

        textLabels.add(new TextLabel("New Game Settings",
                new Vector(
                        0.14333333f*width,
                        0.166f*height),
                leftGray));
        textLabels.add(new TextLabel("You",
                new Vector(
                        0.175f*width,
                        0.326f*height),
                leftWhite));
        textLabels.add(new TextLabel("Race",
                new Vector(
                        0.45f*width,
                        0.252f*height),
                centerWhite));
        textLabels.add(new TextLabel("Difficulty",
                new Vector(
                        0.71666664f*width,
                        0.252f*height),
                centerWhite));

        // Sized from the unshrunk text size, so the cheat code label is not held to the height cap
        // applied above.
        Paint centerRed = Palette.getPaint(
                Paint.Align.CENTER,
                Color.rgb(255, 55, 40),
                Rpg.getTextSize()*1.5f);

        cheatCodeLabel = new TextLabel("Cheat Code Points: "+game.getCheatCodePoints(),
                new Vector(
                        0.68333334f*width,
                        0.094f*height),
                centerRed);

        textLabels.add(cheatCodeLabel);
        // Human is always the first race; dwarf, holy and undead follow in that order, each only
        // if the player owns it.
        races = new ArrayList<Races>();
        Races.getRaces();
        races.add(Races.HUMAN);
        if (game.doesPlayerOwnDwarfRace())
            races.add(Races.DWARF);
        if (game.doesPlayerOwnHolyRace())
            races.add(Races.HOLY);
        if (game.doesPlayerOwnUndeadRace())
            races.add(Races.UNDEAD);

        Difficulty.getDifficulties();

        if (!KingsCastle.fullVersion){
            Paint fullVersionPaint = new Paint(centerRed);
            fullVersionPaint.setTextSize(baseTextSize);
            // Moves the two notice lines about half a line above and below 0.326 of the height,
            // the row of the You label, so together they straddle that row.
            float offset = fullVersionPaint.getFontSpacing()/1.8f;
            fullVersion = new TextLabel("The full version lets you",
                    new Vector(
                            0.71666664f*width,
                            0.326f*height - offset),
                    fullVersionPaint);
            fullVersion2 = new TextLabel("play with all of the races",
                    new Vector(
                            0.71666664f*width,
                            0.326f*height + offset),
                    fullVersionPaint);
            textLabels.add(fullVersion);
            textLabels.add(fullVersion2);
        }

    }

    public NewGameScreen2() {
        super(Rpg.getGame());

        int width = Rpg.getWidth();
        int height = Rpg.getHeight();

        // Purchases made after the class loaded can add races; loadRaceOptions checks contains
        // first, so repeated calls do not add duplicates.
        if ((((KingsCastle)game).purchaseStatusChanged())){
            loadRaceOptions();
        }

        // The label is static and its text was set when the class loaded, so it is rewritten here
        // to show the current points.
        cheatCodeLabel.setMsg("Cheat Code Points: "+((KingsCastle)game).getCheatCodePoints());
        final int fiveDp = (int)(5*Rpg.getDp());
    }

    /**
     * Only appends dwarf and orc when owned and not yet listed; races already in the list are
     * never removed.
     */
    private static void loadRaceOptions(){

        KingsCastle game = Rpg.getGame();
        if (game.doesPlayerOwnDwarfRace() && !races.contains(Races.DWARF))
            races.add(Races.DWARF);
        if (game.doesPlayerOwnOrcRace() && !races.contains(Races.ORC))
            races.add(Races.ORC);
    }

    @Override
    public void paint(Graphics g) {
        g.clearScreen(Color.BLACK);

        if (menu != null) {
            g.drawImage(menu,
                    imageArea,
                    onScreenArea);
        }

        for (TextLabel tl : textLabels){
            g.drawTextLabel(tl);
        }

        // Called after the labels, so whatever the base Screen draws appears over them.
        super.paint(g);
    }

    private void analyzeTouchEvent(Input.TouchEvent event){

    }

    @Override
    public void update() {

        List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();

        // Events are handled in the order the input returns them, one call per event.
        for(int i=0; i<touchEvents.size(); i++) {
            Input.TouchEvent event = touchEvents.get(i);
            analyzeTouchEvent(event);
        }


    }


    @Override
    public void pause() {
    }

    @Override
    public void resume() {
        // Same purchase check as the constructor, so races bought while the screen was paused show
        // up on return.
        if ((((KingsCastle) game).purchaseStatusChanged())){
            loadRaceOptions();
            cheatCodeLabel.setMsg("Cheat Code Points: " + ((KingsCastle) game).getCheatCodePoints());

        }

    }

    @Override
    public void dispose() {
    }

    @Override
    public void backButton() {

    }

    public Races getPlayersRaceSelected(){
        // Falls back to HUMAN while no selector exists, matching the race the list always starts
        // with.
        return humanRaceSelector == null ? Races.HUMAN : humanRaceSelector.getSelectedOption();
    }

    public static Image getBackground() {
        return menu;
    }

    public int howManyAIArePlaying() {
        return 0;
    }

}
