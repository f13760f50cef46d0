/*
 * Screen showing labels and toggle selectors for new-game settings: map size, map resources,
 * player resources, max population and level type. The labels, selectors and LevelParams are all
 * built once in a static block from the screen size, so every instance shares them, and
 * getInstance keeps a single screen. Callers read the choices through getLevelParams, which copies
 * the current selector options into the shared LevelParams, and through the LMH and level-type
 * getters. paint clears to black, draws the optional background and the labels, then calls the
 * base Screen paint.
 */
package com.melrozo.kingscastle27.newGameCreation;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.melrozo.framework.Graphics;
import com.melrozo.framework.Image;
import com.melrozo.framework.Input;
import com.melrozo.framework.Screen;
import com.melrozo.kingscastle27.map.level.LevelParams;
import com.melrozo.kingscastle27.map.level.LevelSizes;
import com.melrozo.kingscastle27.map.level.LevelTypes;
import com.melrozo.kingscastle27.map.level.ResourceAmounts;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.ui.Palette;
import com.melrozo.kingscastle27.ui.TextLabel;
import com.melrozo.kingscastlelib.Rpg;

import java.util.ArrayList;
import java.util.List;

public class LevelSettingsScreen extends Screen {
    private static LevelSettingsScreen singularity;
    /**
     * Because the background is null, imageArea is built empty and paint skips drawing it.
     */
    private final static Image menu = null;
    private static final ArrayList<TextLabel> textLabels = new ArrayList<>();

    private static final Rect imageArea;
    private final static Rect onScreenArea;
    private static final LevelParams levelParams;
    private static final ToggleButton<LevelSizes> levelSizeSelector;
    private static final ToggleButton<ResourceAmounts> resSelector;
    private static final ToggleButton<LMH> prSelector;
    private static final ToggleButton<LMH> popSelector;
    private static final ToggleButton<LevelTypes> levelTypeSelector;

    static {
        int width = Rpg.getWidth();
        int height = Rpg.getHeight();
        // Ratios scale a 600x500 reference layout to the device; a 1200-wide screen, for example,
        // gives a width ratio of 2.0.
        float widthRatio = Rpg.getWidth() / 600f;
        float heightRatio = Rpg.getHeight() / 500f;
        imageArea = menu == null ? new Rect() : new Rect(0, 0, menu.getWidth(), menu.getHeight());
        // Reference box from 74,59 to 526,431. At 1200x1000 it becomes 148,118 to 1052,862.
        onScreenArea = new Rect((int)(74f * widthRatio), (int)(59f * heightRatio), (int)(526f * widthRatio), (int)(431f * heightRatio));

        Paint whiteLeft = Palette.getPaint(Paint.Align.LEFT, Color.rgb(214,214,214), Rpg.getTextSize() * 1.5f);
        // Target line height is 25/600 of the screen height, even though the other vertical ratios
        // use 500. On a 1000-tall screen that allows about 41.7 px.
        float textHeight = 25f/600f * height;
        // Shrinks the font one unit at a time until its line spacing fits within the target
        // height.
        while(whiteLeft.getFontSpacing() > textHeight) {
            whiteLeft.setTextSize(whiteLeft.getTextSize() - 1);
        }
        float textSize = whiteLeft.getTextSize();
        // The title paint uses the fitted size plus 4, so it is slightly larger than the body
        // text.
        Paint blackLeft = Palette.getPaint(Paint.Align.LEFT, Color.rgb(87, 94, 101), textSize + 4);
        // Copies every setting of whiteLeft, including the fitted size, and then changes only the
        // color.
        Paint redLeft = new Paint(whiteLeft);
        redLeft.setColor(Color.RED);

        // Label positions are fractions of the screen width and height, so the layout scales with
        // the device.
        textLabels.add(new TextLabel("New Game Settings", new Vector(width * 0.14333333f, height * 0.166f), blackLeft));
        textLabels.add(new TextLabel("Map Size", new Vector(width * .175f, height * .33f), whiteLeft));
        textLabels.add(new TextLabel("Map Resources", new Vector(width * .175f, height * .416f), whiteLeft));
        textLabels.add(new TextLabel("Player Resources", new Vector(width * .175f, height * .494f), whiteLeft));
        textLabels.add(new TextLabel("Max Population", new Vector(width * .175f, height * .576f), whiteLeft));
        textLabels.add(new TextLabel("Try less players, smaller map, lower max population", new Vector(width * .175f, height * .646f), redLeft));
        textLabels.add(new TextLabel("and/or less map resources to reduce lag", new Vector(width * .175f, height * .680f), redLeft));

        levelParams = new LevelParams();
        ArrayList<ResourceAmounts> resourceAmounts = levelParams.getResourceAmounts();
        ArrayList<LevelSizes> levelSizes = levelParams.getLevelSizes();
        ArrayList<LevelTypes> levelTypes = levelParams.getLevelTypes();
        // The population choices start as MEDIUM and HIGH; the constructor later replaces them.
        ArrayList<LMH> popchoices = new ArrayList<>();
        popchoices.add(LMH.MEDIUM);
        popchoices.add(LMH.HIGH);

        levelSizeSelector = new ToggleButton<>(levelSizes, new Vector(width * 0.45f, height * 0.296f));
        resSelector = new ToggleButton<>(resourceAmounts, new Vector(width * 0.45f, height * 0.38f));
        // Shares LMH's static choice list, so the player-resource selector offers MEDIUM first and
        // LOW last.
        prSelector = new ToggleButton<>(LMH.getChoices(), new Vector(width * 0.45f, height * 0.47f));
        popSelector = new ToggleButton<>(popchoices, new Vector(width * 0.45f, height * 0.56f));
        levelTypeSelector = new ToggleButton<>(levelTypes, new Vector(width * 0.45f, height * 0.65f));
    }

    public LevelSettingsScreen() {
        super(Rpg.getGame());
        // A new NewGameScreen2 is created here only to ask how many AI players are playing.
        NewGameScreen2 newGameScreen = new NewGameScreen2();
        // Both branches set the population choices to LOW, MEDIUM, HIGH, so the outcome is the
        // same whatever the AI count.
        if(newGameScreen.howManyAIArePlaying() > 1){
            ArrayList<LMH> choices = popSelector.getChoices();
            choices.clear();
            choices.add(LMH.LOW);
            choices.add(LMH.MEDIUM);
            choices.add(LMH.HIGH);
            popSelector.setChoices(choices);
        }else{
            ArrayList<LMH> choices = popSelector.getChoices();
            choices.clear();
            choices.add(LMH.LOW);
            choices.add(LMH.MEDIUM);
            choices.add(LMH.HIGH);
            popSelector.setChoices(choices);
        }
    }

    @Override
    public void paint(Graphics g) {
        // Clears to opaque black first so nothing from the previous frame remains.
        g.clearScreen(0xff000000);
        if (menu != null) {
            g.drawImage(menu, imageArea, onScreenArea);
        }
        for (TextLabel tl : textLabels) {
            g.drawTextLabel(tl);
        }
        // Base screen painting runs after the background and the labels.
        super.paint(g);
    }

    private void analyzeTouchEvent(Input.TouchEvent event) {
    }

    @Override
    public void update() {
        // Every touch event collected for this frame is passed to analyzeTouchEvent in arrival
        // order.
        List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
        // check input
        for (int i = 0; i < touchEvents.size(); i++) {
            Input.TouchEvent event = touchEvents.get(i);
            analyzeTouchEvent(event);
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {

    }

    /**
     * Creates the shared instance on the first call and returns that same instance on every later
     * call.
     */
    public static LevelSettingsScreen getInstance() {
        if (singularity == null) {
            singularity = new LevelSettingsScreen();
        }
        return singularity;
    }

    /**
     * Writes the current resource, size and type selections into the shared LevelParams and
     * returns that same object. References returned earlier therefore also see the update.
     */
    public LevelParams getLevelParams() {
        levelParams.setResourceAmount(resSelector.getSelectedOption());
        levelParams.setLevelSize(levelSizeSelector.getSelectedOption());
        levelParams.setLevelType(levelTypeSelector.getSelectedOption());
        return levelParams;
    }

    @Override
    public void backButton() {

    }

    /**
     * Player-resource and population picks are returned as LMH values and are not stored in
     * LevelParams.
     */
    public LMH getPrAmount() {
        return prSelector.getSelectedOption();
    }

    public LMH getPopAmount() {
        return popSelector.getSelectedOption();
    }

    public LevelTypes getLevelType() {
        return levelTypeSelector.getSelectedOption();
    }
}
