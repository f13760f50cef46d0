/*
 * A mutable set of five int amounts. add sums another Cost into this one, while reduceByPerc and
 * times scale the amounts in place with truncation. toResString lists the non-zero gold, food,
 * wood and magic dust for display.
 */
package com.melrozo.kingscastle27.livingThings;

/**
 * What something costs (or gives back): gold, food, wood, magic dust and population.
 */
public class Cost {

	private int goldCost;
	private int foodCost;
	private int woodCost;
	private int magicDustCost;
	private int popCost;

	public Cost() {
	}

	/**
	 * A null source leaves every amount at zero.
	 */
	public Cost(Cost c) {
		if (c != null) {
			goldCost = c.goldCost;
			foodCost = c.foodCost;
			woodCost = c.woodCost;
			magicDustCost = c.magicDustCost;
			popCost = c.popCost;
		}
	}

	public Cost(int gold, int food, int wood, int pop) {
		// The four-amount form sets magic dust to zero.
		this(gold, food, wood, 0, pop);
	}

	public Cost(int gold, int food, int wood, int magicDust, int pop) {
		goldCost = gold;
		foodCost = food;
		woodCost = wood;
		magicDustCost = magicDust;
		popCost = pop;
	}

	public void add(Cost c) {
		// Adding null changes nothing.
		if (c == null)
			return;
		goldCost += c.goldCost;
		foodCost += c.foodCost;
		woodCost += c.woodCost;
		magicDustCost += c.magicDustCost;
		popCost += c.popCost;
	}

	/**
	 * Multiplies gold, food and wood by the given fraction, e.g. 0.7 keeps 70 % of them.
	 */
	public void reduceByPerc(double perc) {
		// The int cast drops the fraction: 15 gold at 0.7 is 10.5, kept as 10. Magic dust and
		// population are left as they are.
		goldCost = (int) (goldCost * perc);
		foodCost = (int) (foodCost * perc);
		woodCost = (int) (woodCost * perc);
	}

	public void times(float mult) {
		// Unlike reduceByPerc, all five amounts are scaled: population 3 times 1.5 gives 4.5, kept
		// as 4.
		goldCost = (int) (goldCost * mult);
		foodCost = (int) (foodCost * mult);
		woodCost = (int) (woodCost * mult);
		magicDustCost = (int) (magicDustCost * mult);
		popCost = (int) (popCost * mult);
	}

	/**
	 * The non-zero resources, e.g. "100 gold, 50 wood".
	 */
	public String toResString() {
		StringBuilder sb = new StringBuilder();
		append(sb, goldCost, "gold");
		append(sb, foodCost, "food");
		append(sb, woodCost, "wood");
		append(sb, magicDustCost, "magic dust");
		// Population is never listed, so a cost in population alone reads "nothing".
		if (sb.length() == 0)
			sb.append("nothing");
		return sb.toString();
	}

	private static void append(StringBuilder sb, int amount, String name) {
		// Negative amounts are listed as they are, with their minus sign.
		if (amount != 0) {
			if (sb.length() != 0)
				sb.append(", ");
			sb.append(amount).append(' ').append(name);
		}
	}

	@Override
	public String toString() {
		return toResString();
	}

	public int getGoldCost() {
		return goldCost;
	}

	public void setGoldCost(int goldCost) {
		this.goldCost = goldCost;
	}

	public int getFoodCost() {
		return foodCost;
	}

	public void setFoodCost(int foodCost) {
		this.foodCost = foodCost;
	}

	public int getWoodCost() {
		return woodCost;
	}

	public void setWoodCost(int woodCost) {
		this.woodCost = woodCost;
	}

	public int getMagicDustCost() {
		return magicDustCost;
	}

	public int getPopCost() {
		return popCost;
	}

	public void setPopCost(int popCost) {
		this.popCost = popCost;
	}
}
