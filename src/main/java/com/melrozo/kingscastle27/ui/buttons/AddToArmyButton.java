/*
 * Offers one unit or a list of units to an Army behind a confirmation dialog. On confirm, each
 * unit the army accepts is removed from the ArmyManager and reported to UIUpdater as gone from the
 * map. The icon is loaded once in a static initializer and wrapped in one drawable that every
 * instance uses as its foreground. Each constructor stores either the single unit or the list and
 * leaves the other null, and clone relies on that to pick the matching constructor. The nested
 * listener holds all the click logic and can be attached to other views on its own.
 */
package com.melrozo.kingscastle27.ui.buttons;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.melrozo.framework.Image;
import com.melrozo.framework.implementation.ImageDrawable;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.livingThings.Unit;
import com.melrozo.kingscastle27.livingThings.army.ArmyManager;
import com.melrozo.kingscastle27.teams.Army;
import com.melrozo.kingscastle27.ui.DialogBuilder;
import com.melrozo.kingscastle27.ui.UIUpdater;
import com.melrozo.kingscastlelib.Assets;
import com.melrozo.kingscastlelib.KingsCastle;
import com.melrozo.kingscastlelib.Rpg;

import java.util.ArrayList;

/**
 * Button that lets the player add a unit, or a group of units, to their army.
 */
public class AddToArmyButton extends SButton {


    private static final String TAG = "AddToArmyButton";

    private static Image buttonIcon = null;

    static {
            buttonIcon = Assets.loadImage(R.drawable.add_to_army);
    }

    /**
     * Static initializers run in source order, so the static block above has already filled
     * buttonIcon when this line runs; a null icon would throw here and fail class loading.
     */
    private static final ImageDrawable id = new ImageDrawable(buttonIcon.getBitmap(), 0, 0, new Paint());

    private final ArmyManager armyManager;

    private final Unit unit;
    private final ArrayList<Unit> units;
    private final Army army;

    public AddToArmyButton(Context context, Unit unit, Army army, ArmyManager armyManager) {
        super(context);
        this.armyManager = armyManager;
        this.unit = unit;
        this.units = null;
        this.army = army;
        setForeground(id);
        setOnClickListener(new OnAddToArmyClickListener(unit, army, armyManager));
    }

    public AddToArmyButton(Context context, ArrayList<Unit> units, Army army, ArmyManager armyManager) {
        super(context);
        this.armyManager = armyManager;
        this.units = units;
        this.unit = null;
        this.army = army;
        setForeground(id);
        setOnClickListener(new OnAddToArmyClickListener(units, army, armyManager));
    }

    public static AddToArmyButton getInstance(Context context, Unit unit, Army army, ArmyManager armyManager) {
        AddToArmyButton singleton = new AddToArmyButton(context, unit, army, armyManager);
        return singleton;
    }

    /**
     * Declared to return SButton, so callers of the list variant need a cast to reach
     * AddToArmyButton members.
     */
    public static SButton getInstance(Context context, ArrayList<Unit> units, Army army, ArmyManager armyManager) {
        AddToArmyButton singleton = new AddToArmyButton(context, units, army, armyManager);
        return singleton;
    }

    @Override
    public AddToArmyButton clone() {
        // A non-null unit means the single-unit constructor built this button; otherwise the list
        // constructor did.
        return unit != null ? new AddToArmyButton(getContext(), unit, army, armyManager) : new AddToArmyButton(getContext(), units, army, armyManager);
    }

    public static Drawable getDrawable() {
        return id;
    }


    public static class OnAddToArmyClickListener implements View.OnClickListener {

        final Unit unit;
        final Army army;
        final ArmyManager armyManager;
        final ArrayList<Unit> units;

        public OnAddToArmyClickListener(Unit u_, Army army_, ArmyManager armyManager_) {
            // armyManager is not checked, so a null manager only fails once the player confirms
            // and remove is called.
            if(u_ == null || army_ == null)
                throw new NullPointerException("u_ == null || army_ == null");
            unit = u_;
            army = army_;
            armyManager = armyManager_;
            units = null;
        }

        public OnAddToArmyClickListener(ArrayList<Unit> units_, Army army_, ArmyManager armyManager_) {
            if(units_ == null || army_ == null)
                throw new NullPointerException("units_ == null || army_ == null");
            units = units_;
            army = army_;
            armyManager = armyManager_;
            unit = null;
        }

        @Override
        public void onClick(View v) {
            if(unit == null && units == null)
                return;

            // The running game object is the context the dialog is built on.
            KingsCastle kc = Rpg.getGame();
            try {
                String message = "";
                if(unit != null) {
                    // The unit's toString supplies its name in the prompt.
                    message = "Do you want to add a " + unit + " to your army?";
                }
                else
                    message = "Do you want to add a these soldiers to your army?";

                DialogBuilder db = new DialogBuilder(kc);
                db.setPositiveButton(1, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(unit != null) {
                            // The unit leaves the manager and map only when add returns true, so a
                            // unit the army refuses stays where it was.
                            if(army.add(unit)) {
                                armyManager.remove(unit);
                                UIUpdater.onUnitRemovedFromMap(unit);
                            }
                        }
                        else if(units != null && !units.isEmpty()) {
                            // Each soldier is added on its own, so some can join while others are
                            // refused; an empty list does nothing.
                            for(Unit soldier : units) {
                                if(army.add(soldier)) {
                                    armyManager.remove(soldier);
                                    UIUpdater.onUnitRemovedFromMap(soldier);
                                }
                            }
                        }
                    }
                }).setNegativeButton(0, null)
                .setText(message)
                .show();
            } catch (Exception e) {
                // Any failure while building or showing the dialog is printed and swallowed, so
                // the click then has no effect.
                e.printStackTrace();
            }
        }
    }
}
