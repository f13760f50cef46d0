package com.melrozo.kingscastle27.map.level;

import com.melrozo.kingscastle27.gameElements.resources.Workable.RT;
import com.melrozo.kingscastle27.livingThings.Cost;

/**
 * A player's personal resources: gold, food, wood, metal and magic dust, and the population in use
 * against the population cap. Gold, food, wood and metal are capped by their maxes.
 */
public class PR {

	public static final int DEFAULT_MAX = 5000;

	private int gold, food, wood, metal, md;
	private int popCurr, popMax;
	private int maxGold = DEFAULT_MAX, maxFood = DEFAULT_MAX, maxWood = DEFAULT_MAX, maxMetal = DEFAULT_MAX;

	public PR() {
	}

	// ---- adding and spending ----

	/**
	 * Adds the amount of one resource, up to its max. POP raises the population in use.
	 */
	public synchronized void add(RT type, int amount) {
		if (type == null)
			return;
		switch (type) {
		case GOLD:
			gold = Math.min(gold + amount, Math.max(maxGold, gold));
			break;
		case FOOD:
			food = Math.min(food + amount, Math.max(maxFood, food));
			break;
		case WOOD:
			wood = Math.min(wood + amount, Math.max(maxWood, wood));
			break;
		case METAL:
			metal = Math.min(metal + amount, Math.max(maxMetal, metal));
			break;
		case MAGIC_DUST:
			md += amount;
			break;
		case POP:
			popCurr += amount;
			break;
		default:
			break;
		}
	}

	public synchronized void add(int gold, int food, int wood) {
		add(RT.GOLD, gold);
		add(RT.FOOD, food);
		add(RT.WOOD, wood);
	}

	public synchronized void add(PR pr) {
		if (pr == null)
			return;
		add(pr.gold, pr.food, pr.wood);
		add(RT.METAL, pr.metal);
		md += pr.md;
	}

	/**
	 * Adds the resources of a cost (a reward); its population is not counted.
	 */
	public synchronized void add(Cost c) {
		if (c == null)
			return;
		add(c.getGoldCost(), c.getFoodCost(), c.getWoodCost());
		md += c.getMagicDustCost();
	}

	/**
	 * Gives back the resources of a cost (not its population).
	 */
	public synchronized void refund(Cost c) {
		add(c);
	}

	public synchronized boolean canAfford(Cost c) {
		if (c == null)
			return true;
		return canAffordIgnorePop(c) && canAfford(RT.POP, c.getPopCost());
	}

	public synchronized boolean canAffordIgnorePop(Cost c) {
		if (c == null)
			return true;
		return gold >= c.getGoldCost() && food >= c.getFoodCost() && wood >= c.getWoodCost()
				&& md >= c.getMagicDustCost();
	}

	public synchronized boolean canAfford(RT type, int amount) {
		if (amount <= 0 || type == null)
			return true;
		switch (type) {
		case GOLD:
			return gold >= amount;
		case FOOD:
			return food >= amount;
		case WOOD:
			return wood >= amount;
		case METAL:
			return metal >= amount;
		case MAGIC_DUST:
			return md >= amount;
		case POP:
			return popCurr + amount <= popMax;
		default:
			return true;
		}
	}

	/**
	 * Takes the cost's resources and population if all can be afforded; false takes nothing.
	 */
	public synchronized boolean spend(Cost c) {
		if (c == null)
			return true;
		if (!canAfford(c))
			return false;
		spendIgnorePop(c);
		popCurr += c.getPopCost();
		return true;
	}

	synchronized void spendIgnorePop(Cost c) {
		gold -= c.getGoldCost();
		food -= c.getFoodCost();
		wood -= c.getWoodCost();
		md -= c.getMagicDustCost();
	}

	public synchronized boolean spend(RT type, int amount) {
		if (!canAfford(type, amount))
			return false;
		if (amount <= 0 || type == null)
			return true;
		switch (type) {
		case GOLD:
			gold -= amount;
			break;
		case FOOD:
			food -= amount;
			break;
		case WOOD:
			wood -= amount;
			break;
		case METAL:
			metal -= amount;
			break;
		case MAGIC_DUST:
			md -= amount;
			break;
		case POP:
			popCurr += amount;
			break;
		default:
			break;
		}
		return true;
	}

	public synchronized boolean isFullOn(RT type) {
		if (type == null)
			return false;
		switch (type) {
		case GOLD:
			return gold >= maxGold;
		case FOOD:
			return food >= maxFood;
		case WOOD:
			return wood >= maxWood;
		case METAL:
			return metal >= maxMetal;
		default:
			return false;
		}
	}

	/**
	 * Adds the given fraction of each max to gold, food and wood, up to the max.
	 */
	public synchronized void fillGFW(float perc) {
		add((int) (maxGold * perc), (int) (maxFood * perc), (int) (maxWood * perc));
	}

	public synchronized void incPopCurr(int amount) {
		popCurr += amount;
	}

	public synchronized void decPopCurr(int amount) {
		popCurr = Math.max(0, popCurr - amount);
	}

	// ---- setting ----

	public synchronized void set(int gold, int food, int wood, int metal) {
		this.gold = gold;
		this.food = food;
		this.wood = wood;
		this.metal = metal;
	}

	/**
	 * Takes the other's resources and magic dust; population and maxes stay.
	 */
	public synchronized void set(PR pr) {
		if (pr == null)
			return;
		set(pr.gold, pr.food, pr.wood, pr.metal);
		md = pr.md;
	}

	public synchronized void setMaxes(int max) {
		maxGold = maxFood = maxWood = maxMetal = max;
	}

	public synchronized void setMaxes(int maxGold, int maxFood, int maxWood) {
		this.maxGold = maxGold;
		this.maxFood = maxFood;
		this.maxWood = maxWood;
	}

	public String toResString() {
		return gold + " gold, " + food + " food, " + wood + " wood";
	}

	@Override
	public String toString() {
		return toResString() + ", " + metal + " metal, " + md + " magic dust, pop " + getPopulationAvailable();
	}

	// ---- accessors ----

	public int getGold() {
		return gold;
	}

	public int getFood() {
		return food;
	}

	public int getWood() {
		return wood;
	}

	public int getMetalAvailable() {
		return metal;
	}

	public int getMD() {
		return md;
	}

	public int getPopCurr() {
		return popCurr;
	}

	public int getPopMax() {
		return popMax;
	}

	/**
	 * The population as "in use/cap".
	 */
	public String getPopulationAvailable() {
		return popCurr + "/" + popMax;
	}

	public int getMaxGold() {
		return maxGold;
	}

	public int getMaxFood() {
		return maxFood;
	}

	public int getMaxWood() {
		return maxWood;
	}

	public synchronized void setGoldAvailable(int gold) {
		this.gold = gold;
	}

	public synchronized void setFoodAvailable(int food) {
		this.food = food;
	}

	public synchronized void setWoodAvailable(int wood) {
		this.wood = wood;
	}

	public synchronized void setMetalAvailable(int metal) {
		this.metal = metal;
	}

	public synchronized void setMDAvailable(int md) {
		this.md = md;
	}

	public synchronized void setPopMax(int popMax) {
		this.popMax = popMax;
	}
}
