package com.melrozo.kingscastle27.map.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melrozo.kingscastle27.gameElements.resources.Workable.RT;
import com.melrozo.kingscastle27.livingThings.Cost;

import org.junit.Test;

/** The rules of a player's resources: caps, affording, spending all or nothing, refunds. */
public class PRTest {

	@Test
	public void depositsStopAtTheCapAndFillGFWTakesAShareOfIt() {
		PR pr = new PR();
		pr.setMaxes(100);
		pr.add(RT.GOLD, 80);
		pr.add(RT.GOLD, 80);
		assertEquals(100, pr.getGold());
		assertTrue(pr.isFullOn(RT.GOLD));
		assertFalse(pr.isFullOn(RT.FOOD));
		pr.fillGFW(0.25f);
		assertEquals(100, pr.getGold());
		assertEquals(25, pr.getFood());
		assertEquals(25, pr.getWood());
		// a store above a lowered cap is kept, not cut
		pr.setMaxes(50);
		pr.add(RT.GOLD, 10);
		assertEquals(100, pr.getGold());
	}

	@Test
	public void spendingTakesAllOrNothingAndCountsPopulation() {
		PR pr = new PR();
		pr.setPopMax(5);
		pr.add(100, 50, 10);
		Cost soldier = new Cost(60, 50, 0, 2);
		assertTrue(pr.spend(soldier));
		assertEquals(40, pr.getGold());
		assertEquals(0, pr.getFood());
		assertEquals(2, pr.getPopCurr());
		// short of food: nothing is taken
		assertFalse(pr.spend(new Cost(10, 1, 0, 0)));
		assertEquals(40, pr.getGold());
		// enough resources but no room in the population
		pr.add(RT.FOOD, 100);
		Cost big = new Cost(0, 10, 0, 4);
		assertTrue(pr.canAffordIgnorePop(big));
		assertFalse(pr.canAfford(big));
		assertFalse(pr.spend(big));
		assertEquals(100, pr.getFood());
		assertTrue(pr.spend(new Cost(0, 0, 0, 3)));
		assertEquals(5, pr.getPopCurr());
		// a refund gives the resources back, not the population
		pr.refund(soldier);
		assertEquals(100, pr.getGold());
		assertEquals(5, pr.getPopCurr());
	}

	@Test
	public void singleResourceSpendingChecksThatOneResource() {
		PR pr = new PR();
		pr.add(RT.MAGIC_DUST, 3);
		assertFalse(pr.spend(RT.MAGIC_DUST, 4));
		assertTrue(pr.spend(RT.MAGIC_DUST, 3));
		assertEquals(0, pr.getMD());
		assertTrue(pr.canAfford(RT.WOOD, 0));
		assertFalse(pr.canAfford(RT.WOOD, 1));
	}
}
