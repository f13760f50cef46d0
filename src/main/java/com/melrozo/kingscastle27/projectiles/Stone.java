/*
 * A stone projectile that flies from its shooter in a fixed direction at a fixed speed, with a
 * little random spread. The constructors work out a unit direction, then setAttributes places the
 * stone at the shooter, sets its damage from the shooter's attack, builds its velocity and plans a
 * flight time from the attack range. The image and the perceived-area rectangle are static, so
 * every stone shares them. The newInstance overrides let an instance made with the no-argument
 * constructor create real stones.
 */
package com.melrozo.kingscastle27.projectiles;

import android.graphics.RectF;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.physics.VectorPool;
import com.melrozo.kingscastlelib.Assets;
import com.melrozo.kingscastlelib.Rpg;

import java.util.ArrayList;

public class Stone extends Projectile {
    private static final String TAG = "Stone";
    private static Image image = Assets.loadImage(R.drawable.stone);
    private static RectF staticPerceivedArea;
    private static final int baseDamage = 50;
    private static final float staticSpeed = Rpg.getDp()*8;

    /**
     * NO ARGUMENT CONSTRUCTOR
     */
    public Stone() {

    }

    /**
     * @param shooter The Object that threw the Stone
     * @param unitVectorInDirection
     */
    private Stone(LivingThing shooter, Vector unitVectorInDirection) {
        super(shooter);
        setUnit(unitVectorInDirection);
        setAttributes(shooter, getUnit());
    }

    public Stone(LivingThing caster, LivingThing target) {
        this(caster, null, target);
    }

    /**
     * If a Vector is provided, it will use that, if not, it will use the LivingThing to figure out the direction of the Stone.
     * @param shooter
     * @param to
     * @param target
     */
    private Stone(LivingThing shooter, Vector to, LivingThing target) {
        super(shooter);
        Vector unit = null;
        setShooter(shooter);
        if (to != null) {
            // The direction is chosen in order: an explicit point first, then the target's
            // location. If both are null, the pooled vector from the next step is used unchanged.
            unit = new Vector(shooter.loc, to);
            unit.turnIntoUnitVector();
        }
        else if (target != null) {
            unit = new Vector(shooter.loc, target.loc);
            unit.turnIntoUnitVector();
        }
        unit = unit != null ? unit : VectorPool.getVector();
        setUnit(unit);
        setAttributes(shooter, unit);
    }

    private void setAttributes(LivingThing shooter, Vector unit) {
        if (shooter != null) {
            // The location is copied into a pooled vector rather than shared, so the stone does
            // not move along with the shooter's own location object.
            Vector loc = VectorPool.getVector();
            loc.set(shooter.loc);
            setLoc(loc);
            setStartLoc(shooter.loc);
            setDamage(shooter.getAQ().getDamage() + getDamageBonus());
        }

        // The image is loaded again here if the static initializer left it null.
        image = image != null ? image : Assets.loadImage(R.drawable.stone);
        setImage(image);

        Vector velocity = VectorPool.getVector();
        velocity.set(unit);
        velocity.times(staticSpeed);
        // add a random amount of velocity
        velocity.add((Math.random() * 2d) - 1d, (Math.random() * 2d) - 1d);

        setVelocity(velocity);
        // The integer cast drops any fraction. For example, a range of 400 at a speed of 8 (dp =
        // 1) gives 50, and a range of 399 gives 49.
        int flightTime = (int) (shooter.getAQ().getAttackRange() / staticSpeed);

        calculateFlight(flightTime);

        updateArea();
    }

    @Override
    public void die(LivingThing livingThing) {
        // The flag makes a repeated die call do nothing, so the animation changes to its dead
        // state only once.
        if (!dead) {
            // instanceof is also false for a null projAnim, so a stone with no animation is still
            // marked dead.
            if (projAnim instanceof ProjectileAnim) {
                ((ProjectileAnim) projAnim).changeToDeadProj(null, livingThing);
            }
            projAnim = null;
            dead = true;
        }
    }

    @Override
    public String getName() {
        return "Stone";
    }

    @Override
    public ArrayList<Image> getDeadImages() {
        return null;
    }

    @Override
    public Projectile newInstance(LivingThing shooter, Vector predLoc, LivingThing target) {
        return new Stone(shooter, predLoc, target);
    }

    @Override
    public Projectile newInstance(LivingThing shooter, Vector unitVectorInDirection) {
        return new Stone(shooter, unitVectorInDirection);
    }

    @Override
    public Image getDeadImage() {
        return image;
    }

    @Override
    public void loadAnimation(MM mm) {
        setProjAnim(new ProjectileAnim(this));
        MM.get().getEm().add(getProjAnim(), true);
    }

    @Override
    public Projectile newInstance() {
        return new Stone();
    }

    @Override
    public float getStaticRangeSquared() {
        return staticSpeed;
    }

    @Override
    public int getStaticDamage() {
        return baseDamage;
    }

    @Override
    public float getStaticSpeed() {
        return staticSpeed;
    }

    @Override
    public RectF getStaticPerceivedArea() {
        loadStaticPerceivedArea();
        return staticPerceivedArea;
    }

    @Override
    public RectF getPerceivedArea() {
        loadStaticPerceivedArea();
        return staticPerceivedArea;
    }

    void loadStaticPerceivedArea()   {
        if (staticPerceivedArea == null) {
            // The half-size is 1 dp, so the area is a square 2 dp wide centred on the origin. With
            // dp = 3 it is (-3, -3, 3, 3).
            float staticSizeDiv2 = Rpg.getDp() * 1;
            staticPerceivedArea = new RectF(-staticSizeDiv2, -staticSizeDiv2, staticSizeDiv2, staticSizeDiv2);
        }
    }

    @Override
    public void setStaticPerceivedArea(RectF staticPercArea) {
        // This replaces the rectangle shared by all stones. Passing null makes the next getter
        // call build the default one again.
        staticPerceivedArea = staticPercArea;
    }
}
