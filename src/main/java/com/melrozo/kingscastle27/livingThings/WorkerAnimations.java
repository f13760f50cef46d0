/*
 * Swaps which tool or carried-resource overlay is attached to a worker's own animator. The
 * constructor builds four melee attacks bound to the worker and one carried-resource animator,
 * then caches the worker's animator and its getAQ() object, so the worker must already supply both
 * at construction. Each call to the enum form of setAnimation first detaches all five overlays
 * from the cached animator and then adds one back. The resource-type form maps a resource and a
 * carrying flag onto an enum value and delegates.
 */
package com.melrozo.kingscastle27.livingThings;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.effects.animations.Animation;
import com.melrozo.kingscastle27.gameElements.resources.Workable;
import com.melrozo.kingscastle27.livingThings.army.Worker;
import com.melrozo.kingscastle27.livingThings.attacks.Attack;
import com.melrozo.kingscastle27.livingThings.attacks.AttackerQualities;
import com.melrozo.kingscastle27.livingThings.attacks.CarriedResourceAnimator;
import com.melrozo.kingscastle27.livingThings.attacks.MeleeAnimator;
import com.melrozo.kingscastle27.livingThings.attacks.MeleeAttack;
import com.melrozo.kingscastlelib.Assets;

public class WorkerAnimations {
    // images
    private static final Image meatImage = Assets
            .loadImage(R.drawable.meat);
    private static final Image goldImage = Assets
            .loadImage(R.drawable.gold);
    private static final Image metalImage = null;
    private static final Image woodImage = Assets.loadImage(R.drawable.wood);

    // Attacks
    private Attack hoeAttack;
    private final Attack axeAttack;
    private final Attack hammerAttack;
    private final Attack pickAttack;

    // animations
    private final Animation carriedResourcesAnim;
    private final Worker worker;
    private final AttackerQualities aq;
    /**
     * Cached from the worker in the constructor; after setWorkerAnim, both adding and removing
     * overlays act on the new animator.
     */
    private Animator workerAnim;

    public enum WorkerAnims {

        HOE, AXE, HAMMER, PICK, FOOD, WOOD, METAL, GOLD
    }

    public WorkerAnimations(Worker worker) {
        this.hoeAttack = new MeleeAttack(worker, MeleeAnimator.MeleeTypes.Hoe);
        this.axeAttack = new MeleeAttack(worker, MeleeAnimator.MeleeTypes.Axe);
        this.hammerAttack = new MeleeAttack(worker, MeleeAnimator.MeleeTypes.Hammer);
        this.pickAttack = new MeleeAttack(worker, MeleeAnimator.MeleeTypes.PickAxe);
        this.carriedResourcesAnim = new CarriedResourceAnimator();

        this.worker = worker;
        this.aq = worker.getAQ();
        this.workerAnim = worker.getAnim();
    }

    /**
     * The removals run before the switch, so the new overlay is never stacked on an old one;
     * removing overlays that are not attached is expected here.
     */
    public void setAnimation(WorkerAnims animType) {
        // remove all old attacks
        workerAnim.remove(carriedResourcesAnim);
        workerAnim.remove(hoeAttack.getAnimator());
        workerAnim.remove(axeAttack.getAnimator());
        workerAnim.remove(hammerAttack.getAnimator());
        workerAnim.remove(pickAttack.getAnimator());
        // Switching on a null enum throws NullPointerException; because the removals have already
        // run, the worker is left with no overlay.
        switch (animType) {
            case HOE:
                worker.unlockLookDirection();
                // Only the four tool cases change the current attack; the carried-resource cases
                // leave whichever attack was set last.
                aq.setCurrentAttack(hoeAttack);
                workerAnim.add(hoeAttack.getAnimator(), false);
                break;
            case AXE:
                worker.unlockLookDirection();
                aq.setCurrentAttack(axeAttack);
                workerAnim.add(axeAttack.getAnimator(), false);
                break;
            case HAMMER:
                worker.unlockLookDirection();
                aq.setCurrentAttack(hammerAttack);
                workerAnim.add(hammerAttack.getAnimator(), false);
                break;
            case PICK:
                worker.unlockLookDirection();
                aq.setCurrentAttack(pickAttack);
                workerAnim.add(pickAttack.getAnimator(), false);
                break;
            case FOOD:
                worker.unlockLookDirection();
                // The four resource cases share one animator instance and only change its image,
                // so carried meat, gold, metal and wood are never shown together.
                carriedResourcesAnim.setImage(meatImage);
                workerAnim.add(carriedResourcesAnim, false);
                break;
            case GOLD:
                worker.unlockLookDirection();
                carriedResourcesAnim.setImage(goldImage);
                workerAnim.add(carriedResourcesAnim, false);
                break;
            case METAL:
                worker.unlockLookDirection();
                carriedResourcesAnim.setImage(metalImage);
                workerAnim.add(carriedResourcesAnim, false);
                break;
            case WOOD:
                worker.unlockLookDirection();
                carriedResourcesAnim.setImage(woodImage);
                workerAnim.add(carriedResourcesAnim, false);
                break;
        }
    }

    /**
     * For example, (GOLD, true) selects the GOLD carry image and (GOLD, false) selects PICK; METAL
     * uses PICK as well. A null resource type does nothing and leaves the current overlay in
     * place, as does any type not listed here.
     */
    public void setAnimation(Workable.RT resourceType, boolean carryAnim) {
        if (resourceType != null) {
            switch (resourceType) {
                case FOOD:
                    if (carryAnim) {
                        setAnimation(WorkerAnims.FOOD);
                    } else {
                        setAnimation(WorkerAnims.HOE);
                    }
                    break;
                case GOLD:
                    if (carryAnim) {
                        setAnimation(WorkerAnims.GOLD);
                    } else {
                        setAnimation(WorkerAnims.PICK);
                    }
                    break;
                case METAL:
                    if (carryAnim) {
                        setAnimation(WorkerAnims.METAL);
                    } else {
                        setAnimation(WorkerAnims.PICK);
                    }
                    break;
                case WOOD:
                    if (carryAnim) {
                        setAnimation(WorkerAnims.WOOD);
                    } else {
                        setAnimation(WorkerAnims.AXE);
                    }
                    break;
            }
        }
    }

    /**
     * @return the workerAnim
     */
    public Animator getWorkerAnim() {
        return workerAnim;
    }

    /**
     * @param workerAnim the workerAnim to set
     */
    public void setWorkerAnim(Animator workerAnim) {
        // Overlays already added to the previous animator are not moved or removed.
        this.workerAnim = workerAnim;
    }

    /**
     * @return the hoeAttack
     */
    public Attack getHoeAttack() {
        return hoeAttack;
    }

    /**
     * @param hoeAttack the hoeAttack to set
     */
    public void setHoeAttack(Attack hoeAttack) {
        this.hoeAttack = hoeAttack;
    }
}
