/*
 * Builds one button for buying a unit from a building. The constructor asks the team whether the
 * unit can be bought and installs either a warning listener or a purchase listener. It also sets a
 * cached icon as the foreground, adds a question mark that opens the unit's info panel, and
 * overlays the gold, food and wood costs. The purchase listener checks population first and then
 * resources. If resources fall short, it offers to cover them with magic dust through dialogs
 * before handing off to UnitPurchaser. Icons are cached in a static map shared by every button.
 */
package com.melrozo.kingscastle27.ui.buttons;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melrozo.framework.Graphics;
import com.melrozo.framework.Image;
import com.melrozo.framework.implementation.AndroidImage;
import com.melrozo.framework.implementation.ImageDrawable;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.gameElements.resources.Workable;
import com.melrozo.kingscastle27.livingThings.Cost;
import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.map.level.PR;
import com.melrozo.kingscastle27.map.level.UnitPurchaser;
import com.melrozo.kingscastle27.teams.Team;
import com.melrozo.kingscastle27.ui.DialogBuilder;
import com.melrozo.kingscastle27.ui.InfoDisplay;
import com.melrozo.kingscastle27.ui.PurchaseScreen;
import com.melrozo.kingscastle27.ui.SelectedUI;
import com.melrozo.kingscastle27.ui.UI;
import com.melrozo.kingscastle27.util.MDRC;
import com.melrozo.kingscastlelib.KingsCastle;
import com.melrozo.kingscastlelib.Rpg;

import java.util.HashMap;

public class UnitPurchaseButton extends SButton {
    /**
     * Icon cache keyed by the unit's source image, so units sharing that image reuse one rendered
     * icon; entries are added by getImageFor and never removed here.
     */
    static final HashMap<Image, Image> buttonIcons = new HashMap<Image, Image>();

    private final LivingThing unit;
    private final UI ui;

    public UnitPurchaseButton(final KingsCastle game, final LivingThing lt, final Building building, final Team team, UI ui,
                       final SelectedUI selUI, final InfoDisplay infDisplay) {
        super(game);
        unit = lt;
        this.ui = ui;

        boolean buyable = true;
        // The answer is split on colons: a first part of "No" makes the unit unbuyable, and an
        // optional second part is the reason. For example, "No:Need castle" gives msg "Need
        // castle". Any other first part leaves the button buyable, and a string that splits into
        // nothing counts as unbuyable.
        String[] parts = team.canPurchase(lt, building).split(":");
        String msg = null;
        if (parts.length == 0)
            buyable = false;
        else if ("No".equals(parts[0])) {
            buyable = false;
            if (parts.length > 1)
                msg = parts[1];
        }

        // Covers "No" without a reason, and the buyable case, where msg is never shown.
        if (msg == null)
            msg = game.getString(R.string.you_cannot_buy_anymore);

        final View.OnClickListener cl;
        // A grayed-out button stays clickable so that tapping it explains why the unit can't be
        // bought.
        if (!buyable) {
            setGrayedOut(true);
            cl = new MustAdvanceOnClickListener(msg, ui);
        } else
            cl = new onUPBClickListener(game, lt, building, team, selUI, ui);
        setOnClickListener(cl);

        Image buttonImage = getImageFor(lt);
        ImageDrawable id = new ImageDrawable(buttonImage.getBitmap(), 0, 0, new Paint());
        setForeground(id);
        addQuestionMark(new OnClickListener() {
            @Override
            public void onClick(View v) {
                infDisplay.showInfoDisplay(lt, team, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        infDisplay.hide();
                    }
                });
            }
        });

        // One line per resource in the fixed order gold, food, wood. A zero cost leaves its line
        // blank so the other values keep their rows, e.g. gold 50, food 0, wood 20 gives
        // "50\n\n20".
        TextView tv = new TextView(game);
        tv.setLines(3);
        tv.setTypeface(Rpg.getImpact());
        tv.setX(Rpg.fiveDp);
        Cost c = lt.getCosts();
        StringBuilder sb = new StringBuilder();
        if (c.getGoldCost() != 0)
            sb.append(c.getGoldCost());
        sb.append("\n");
        if (c.getFoodCost() != 0)
            sb.append(c.getFoodCost());
        sb.append("\n");
        if (c.getWoodCost() != 0)
            sb.append(c.getWoodCost());
        tv.setText(sb.toString());
        addView(tv, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
    }

    /**
     * Renders from the unit's second image (index 1), building the icon only the first time that
     * image is seen.
     */
    public static Image getImageFor(LivingThing lt) {
        Image ltImage = lt.getImages()[1];
        Image buttonImage = buttonIcons.get(ltImage);
        if (buttonImage == null) {
            buttonImage = getIconImage(ltImage);
            buttonIcons.put(ltImage, buttonImage);
        }
        return buttonImage;
    }

    /**
     * Always constructs a fresh button; nothing is pooled.
     */
    public static UnitPurchaseButton getInstance(KingsCastle game, LivingThing lt, Building building, Team team,
                                                 UI ui, SelectedUI selUI, InfoDisplay infDisplay) {
        UnitPurchaseButton button = new UnitPurchaseButton(game, lt, building, team, ui, selUI, infDisplay);
        return button;
    }

    private static Image getIconImage(Image ltImage) {
        // Width over height decides which layout branch draws the sprite.
        final float whRatio = (float) ltImage.getWidth() / ltImage.getHeight();
        final int width = (int) (75 * Rpg.getDp());
        final int height = (int) (75 * Rpg.getDp());
        final Bitmap iconBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(iconBitmap);
        canvas.drawColor(Color.TRANSPARENT);
        // A square sprite fills the right two thirds and middle two thirds of the icon. At 75px
        // that is Rect(25, 12, 75, 62).
        if (whRatio == 1.0f)
            canvas.drawBitmap(ltImage.getBitmap(), new Rect(0, 0, ltImage.getWidth(), ltImage.getHeight()),
                    new Rect(width / 3, height / 6, width, height * 5 / 6), null);
        else {
            // Integer math runs first, (height*6/8), then scales by the ratio. At height 75 and
            // ratio 0.5: 56 * 0.5 = 28, so the sprite lands in Rect(37, 9, 65, 65), starting at
            // the horizontal centre.
            final int imgWidth = (int) (height * 6 / 8 * whRatio);
            canvas.drawBitmap(ltImage.getBitmap(), new Rect(0, 0, ltImage.getWidth(), ltImage.getHeight()),
                    new Rect(width / 2, height / 8, width / 2 + imgWidth, height * 7 / 8), null);
        }
        return new AndroidImage(iconBitmap, Graphics.ImageFormat.RGB565);
    }

    public LivingThing getUnit() {
        return unit;
    }

    @Override
    public boolean equals(Object o) {
        // Two buttons are equal only when they refer to the very same LivingThing instance.
        return (o instanceof UnitPurchaseButton) && getUnit() == ((UnitPurchaseButton) o).getUnit();
    }

    /**
     * Click handler for unbuyable units: it only shows the stored reason as a warning.
     */
    public static class MustAdvanceOnClickListener implements View.OnClickListener {
        private final String msg;
        private final UI ui;

        public MustAdvanceOnClickListener(String msg, UI ui) {
            this.msg = msg;
            this.ui = ui;
        }

        @Override
        public void onClick(View v) {
            ui.warn(msg);
        }
    }

    /**
     * Holds everything a purchase needs, so the click can run long after the button was built.
     */
    public static class onUPBClickListener implements View.OnClickListener {
        final KingsCastle game;
        final LivingThing lt;
        final Building fromHere;
        final Team team;
        final SelectedUI selUI;
        private final UI ui;

        public onUPBClickListener(KingsCastle game, LivingThing lt, Building fromHere, Team team, SelectedUI selUI,
                                  UI ui) {
            this.game = game;
            this.lt = lt;
            this.fromHere = fromHere;
            this.team = team;
            this.selUI = selUI;
            this.ui = ui;
        }

        @Override
        public void onClick(View v) {
            final Cost costs = lt.getCosts();

            final PR pr = team.getPR();
            // Population is checked on its own before anything else, so a full population blocks
            // the purchase even when resources and dust would suffice.
            if (!pr.canAfford(Workable.RT.POP, costs.getPopCost()))
                ui.warn("Population limit reached. Destroy some soldiers or upgrade your town center to build more.");
            else if (!team.canAffordIgnorePop(costs)) {

                // The shortfall path prices the whole unit cost in magic dust via MDRC; the dust
                // offer appears only if the team already holds that much.
                final int mdCost = MDRC.getMds(costs);
                if (pr.getMD() >= mdCost) {
                    String message = "Sorry you cannot afford the " + costs.toResString() + ". Would you like to spend " +
                            mdCost + " magic dusts to purchase these resources?";
                    DialogBuilder db = new DialogBuilder(game);
                    db.setPositiveButton(1, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dust is checked again because the dialog answer comes later and the
                            // balance may have changed. Only after spend succeeds is refund called
                            // with the unit's costs, followed by the purchase and a UI refresh. If
                            // spend fails while dust still suffices, nothing happens.
                            if (pr.getMD() >= mdCost && pr.spend(Workable.RT.MAGIC_DUST, mdCost)) {
                                pr.refund(costs);
                                UnitPurchaser.getInstance().purchaseUnit(team.getPlayer(), lt, fromHere, null);
                                selUI.refreshUI();
                            } else if (pr.getMD() < mdCost) {
                                String message = "Sorry you do not have the " + mdCost + " Magic Dusts. Would you like to get some?";
                                DialogBuilder db = new DialogBuilder(game);
                                db.setPositiveButton(0, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        PurchaseScreen.showPurchaseScreen();
                                    }
                                }).setNegativeButton(0, null).
                                        setText(message).show();
                            }
                        }
                    }).setNegativeButton(0, null).setText(message).show();
                } else {
                    // Not enough resources or dust: a plain notice with a single dismiss button.
                    String message = "Sorry you cannot afford the " + costs.toResString() + ".";
                    DialogBuilder db = new DialogBuilder(game);
                    db.setPositiveButton(0, null).setText(message).show();
                }
            } else {
                // Affordable outright: buys immediately without a dialog; unlike the dust path,
                // this branch does not call selUI.refreshUI.
                UnitPurchaser.getInstance().purchaseUnit(team.getPlayer(), lt, fromHere, null);
            }
        }
    }
}
