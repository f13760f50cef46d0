package com.melrozo.kingscastle27.managment;

import com.melrozo.kingscastle27.gameElements.GameElement;
import com.melrozo.kingscastle27.movement.pathing.GridWorker;

import java.io.BufferedWriter;
import java.io.IOException;

/**
 * Holds the map's game elements that belong to no team: resources, treasure chests and the map
 * borders. Readers lock the package while they read its array.
 */
public class GemManager {

	/**
	 * The elements are gems[0] to gems[size - 1].
	 */
	public static class GemPackage {
		public GameElement[] gems = new GameElement[64];
		public int size;
	}

	private final GemPackage pkg = new GemPackage();

	public GemPackage getGameElements() {
		return pkg;
	}

	public boolean add(GameElement ge) {
		if (ge == null) {
			return false;
		}
		synchronized (pkg) {
			for (int i = 0; i < pkg.size; i++) {
				if (pkg.gems[i] == ge) {
					return false;
				}
			}
			if (pkg.size == pkg.gems.length) {
				GameElement[] bigger = new GameElement[pkg.gems.length * 2];
				System.arraycopy(pkg.gems, 0, bigger, 0, pkg.size);
				pkg.gems = bigger;
			}
			pkg.gems[pkg.size++] = ge;
		}
		return true;
	}

	private void removeAt(int i) {
		System.arraycopy(pkg.gems, i + 1, pkg.gems, i, pkg.size - i - 1);
		pkg.gems[--pkg.size] = null;
	}

	/**
	 * Acts every element once and drops those whose act reports them finished.
	 */
	public void act() {
		synchronized (pkg) {
			for (int i = 0; i < pkg.size; i++) {
				GameElement ge = pkg.gems[i];
				if (ge.act()) {
					removeAt(i--);
					GridWorker.addToToBeGriddedQueue(ge.area, true);
				}
			}
		}
	}

	/**
	 * Writes the GameElementManager element that GameElementManagerXMLReader reads back.
	 */
	public void saveYourSelf(BufferedWriter bw) throws IOException {
		String temp = "<GameElementManager>";
		bw.write(temp, 0, temp.length());
		bw.newLine();
		synchronized (pkg) {
			for (int i = 0; i < pkg.size; i++) {
				GameElement ge = pkg.gems[i];
				if (!ge.isDead()) {
					ge.saveYourself(bw);
				}
			}
		}
		temp = "</GameElementManager>";
		bw.write(temp, 0, temp.length());
		bw.newLine();
	}
}
