/*
 * Builds a clickable button that shows an ability's icon and, when tapped, hands that ability to
 * the AbilityCaster singleton as its pending ability. Buttons come from getInstance, which rejects
 * a null ability before the private constructor runs. clone makes a fresh button with the same
 * context and ability.
 */
package com.melrozo.kingscastle27.ui.buttons;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;

import com.melrozo.framework.implementation.ImageDrawable;
import com.melrozo.kingscastle27.livingThings.abilities.Ability;
import com.melrozo.kingscastle27.ui.AbilityCaster;

/**
 * Basically just an {@link SButton} with an ability icon
 * and onclick listener.
 */
public class AbilityButton extends SButton {

    private Ability ability;

    private AbilityButton(Context context, Ability ability) {
        super(context);
        this.ability = ability;
        // An ability without an icon image leaves the button with whatever background SButton
        // gives it.
        if(ability.getIconImage() != null) {
            ImageDrawable id = new ImageDrawable(ability.getIconImage().getBitmap(), 0, 0, new Paint());
            setBackgroundDrawable(id);
        }

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only records the ability as pending; nothing is cast here.
                AbilityCaster.getInstance().setPendingAbility(AbilityButton.this.ability);
            }
        });
    }

    public Ability getAbility() {
        return ability;
    }

    public static AbilityButton getInstance(Context c, Ability ability) {
        if(ability == null) {
            throw new IllegalArgumentException("Trying to set ability of an abilityButton and ability was null.");
        }
        AbilityButton ab = new AbilityButton(c, ability);
        return ab;
    }

    @Override
    public AbilityButton clone() {
        // Going through the constructor gives the copy its own click listener and icon drawable
        // instead of sharing the original's.
        return new AbilityButton(getContext(), ability);
    }
}
