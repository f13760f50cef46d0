package com.melrozo.kingscastle27.queueables;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.Technologies.Technology;
import com.melrozo.kingscastle27.gameElements.GameElement;
import com.melrozo.kingscastle27.livingThings.Bar;
import com.melrozo.kingscastle27.livingThings.Barrable;
import com.melrozo.kingscastle27.livingThings.Unit;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.ui.Palette;
import com.melrozo.kingscastle27.ui.UI;
import com.melrozo.kingscastlelib.Rpg;
import com.melrozo.kingscastlelib.Settings;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A building's queue of units and technologies: one is built at a time, the rest wait in order.
 * Progress advances with real time while the queue is not paused; BuildQueueChecker steps it.
 */
public class BuildQueue implements Barrable {

	/**
	 * Told when something joins, finishes or leaves the queue (possibly off the UI thread).
	 */
	public interface OnQueueUpdateListener {
		default void onQueueableAdded(Queueable q) {
		}

		default void onQueueableCompleted(Queueable q) {
		}

		default void onQueueableRemoved(Queueable q) {
		}
	}

	private final Vector loc;
	private final LinkedList<Queueable> queued = new LinkedList<Queueable>();
	private final CopyOnWriteArrayList<OnQueueUpdateListener> quls = new CopyOnWriteArrayList<OnQueueUpdateListener>();
	private Queueable currentlyBuilding;
	/** Milliseconds of work done on the one being built. */
	private double timeBuilt;
	private long lastStepAt;
	private boolean paused;
	private boolean showName;

	private Bar progressBar;
	private QueueView icon;
	private QueueView timers;
	private Runnable buildQueueUpdater;

	public BuildQueue(Vector loc) {
		this.loc = loc;
	}

	// ---- the queue ----

	public void add(Queueable q) {
		if (q == null)
			return;
		synchronized (this) {
			queued.add(q);
			if (currentlyBuilding == null)
				startNext();
		}
		for (OnQueueUpdateListener l : quls)
			l.onQueueableAdded(q);
	}

	/**
	 * Takes q out of the queue (or stops building it); listeners hear of the removal.
	 */
	public boolean remove(Queueable q) {
		boolean removed;
		synchronized (this) {
			if (q != null && q == currentlyBuilding) {
				currentlyBuilding = null;
				startNext();
				removed = true;
			} else {
				removed = queued.remove(q);
			}
		}
		if (removed) {
			for (OnQueueUpdateListener l : quls)
				l.onQueueableRemoved(q);
		}
		return removed;
	}

	/** Empties the queue without telling anyone. */
	public synchronized void clear() {
		queued.clear();
		currentlyBuilding = null;
		timeBuilt = 0;
	}

	private void startNext() {
		currentlyBuilding = queued.poll();
		timeBuilt = 0;
		lastStepAt = System.currentTimeMillis();
	}

	/**
	 * Advances the one being built by the time gone by and, when it is done, takes it off the
	 * queue and returns it (the caller completes it); null otherwise.
	 */
	public synchronized Queueable step() {
		long now = System.currentTimeMillis();
		if (currentlyBuilding == null && !queued.isEmpty())
			startNext();
		if (currentlyBuilding == null || paused) {
			lastStepAt = now;
			return null;
		}
		if (lastStepAt != 0)
			timeBuilt += now - lastStepAt;
		lastStepAt = now;
		if (timeBuilt >= currentlyBuilding.getBuildTime() || Settings.instantBuild) {
			Queueable done = currentlyBuilding;
			startNext();
			return done;
		}
		return null;
	}

	/** Called by the checker once a finished one has been completed. */
	void onCompleted(Queueable q) {
		for (OnQueueUpdateListener l : quls)
			l.onQueueableCompleted(q);
	}

	/**
	 * Makes everything in the queue done; the next check completes them one per step.
	 */
	public synchronized void finishAll() {
		if (currentlyBuilding != null)
			timeBuilt = currentlyBuilding.getBuildTime();
		for (Queueable q : queued)
			q.setBuildTime(0);
	}

	/** A copy of the waiting ones (not the one being built). */
	public synchronized ArrayList<Queueable> cloneTheQueued() {
		return new ArrayList<Queueable>(queued);
	}

	public synchronized Queueable getCurrentlyBuilding() {
		return currentlyBuilding;
	}

	/** Puts q in the works (from a load); the time done starts at nothing. */
	public synchronized void setCurrentlyBuilding(Queueable q) {
		currentlyBuilding = q;
		timeBuilt = 0;
	}

	public synchronized void setPercDone(double percDone) {
		if (currentlyBuilding != null)
			timeBuilt = percDone * currentlyBuilding.getBuildTime();
	}

	public synchronized double getPercDone() {
		if (currentlyBuilding == null || currentlyBuilding.getBuildTime() <= 0)
			return 0;
		return Math.min(1, timeBuilt / currentlyBuilding.getBuildTime());
	}

	/** Restarts the clock after a load so the time spent loading is not counted. */
	public synchronized void initFromALoad() {
		lastStepAt = System.currentTimeMillis();
	}

	/** Milliseconds still needed for everything: the rest of the current one and all waiting. */
	public synchronized long getSumOfBuildTimes() {
		long sum = 0;
		if (currentlyBuilding != null)
			sum += Math.max(0, (long) (currentlyBuilding.getBuildTime() - timeBuilt));
		for (Queueable q : queued)
			sum += q.getBuildTime();
		return sum;
	}

	public synchronized boolean isEmpty() {
		return currentlyBuilding == null && queued.isEmpty();
	}

	public synchronized void pause() {
		paused = true;
	}

	public synchronized void unpause() {
		paused = false;
		lastStepAt = System.currentTimeMillis();
	}

	// ---- listeners ----

	public void addQul(OnQueueUpdateListener qul) {
		if (qul != null)
			quls.add(qul);
	}

	public void removeAll(ArrayList<OnQueueUpdateListener> toRemove) {
		if (toRemove != null)
			quls.removeAll(toRemove);
	}

	// ---- saving ----

	/**
	 * Writes <BuildQueue> with the one being built (and how far along) and the waiting ones, as
	 * BuildingManagerXMLReader reads them.
	 */
	public void saveYourself(BufferedWriter b) throws IOException {
		Queueable current;
		ArrayList<Queueable> waiting;
		double percDone;
		synchronized (this) {
			current = currentlyBuilding;
			waiting = new ArrayList<Queueable>(queued);
			percDone = getPercDone();
		}
		if (current == null && waiting.isEmpty())
			return;
		boolean s = Settings.savingYourBase;
		String t = s ? "<bq>" : "<BuildQueue>";
		b.write(t, 0, t.length());
		b.newLine();
		if (current != null) {
			t = (s ? "<cb pd=\"" : "<CurrentlyBuilding percDone=\"") + percDone + "\">";
			b.write(t, 0, t.length());
			b.newLine();
			current.saveYourself(b);
			t = s ? "</cb>" : "</CurrentlyBuilding>";
			b.write(t, 0, t.length());
			b.newLine();
		}
		t = s ? "<tq>" : "<TheQueued>";
		b.write(t, 0, t.length());
		b.newLine();
		for (Queueable q : waiting)
			q.saveYourself(b);
		t = s ? "</tq>" : "</TheQueued>";
		b.write(t, 0, t.length());
		b.newLine();
		t = s ? "</bq>" : "</BuildQueue>";
		b.write(t, 0, t.length());
		b.newLine();
	}

	// ---- display ----

	/** The bar under the building showing how far the current one has got. */
	public synchronized Bar getProgressBar() {
		if (progressBar == null) {
			progressBar = new Bar(this, -16 * Rpg.getDp(), Rpg.tenDp) {
				@Override
				public boolean isVisible() {
					return getCurrentlyBuilding() != null && super.isVisible();
				}
			};
			// the time left is written by the timers view
			progressBar.setShowTime(false);
		}
		return progressBar;
	}

	/** Drawn over the level: the icon of what is being built, above the building. */
	public synchronized View getIcon() {
		if (icon == null)
			icon = new QueueView(Rpg.getGame(), true);
		return icon;
	}

	/** Drawn over the level: the time left (and the name when selected), below the icon. */
	public synchronized View getTimers() {
		if (timers == null)
			timers = new QueueView(Rpg.getGame(), false);
		return timers;
	}

	public void setShowName(boolean showName) {
		this.showName = showName;
	}

	/**
	 * Moves the icon and timer views to the building's place on screen and redraws them.
	 */
	public synchronized Runnable getBuildQueueUpdater() {
		if (buildQueueUpdater == null) {
			final Vector screenLoc = new Vector();
			buildQueueUpdater = new Runnable() {
				@Override
				public void run() {
					QueueView i = icon, tv = timers;
					UI ui = UI.get();
					if (ui == null || (i == null && tv == null))
						return;
					Queueable q = getCurrentlyBuilding();
					boolean show = q != null && !Settings.hideBuildQueue;
					ui.getCoordsMapToScreen(loc, screenLoc);
					if (i != null)
						i.update(show, screenLoc, q);
					if (tv != null)
						tv.update(show, screenLoc, q);
				}
			};
		}
		return buildQueueUpdater;
	}

	public synchronized void nullify() {
		queued.clear();
		currentlyBuilding = null;
		quls.clear();
		if (progressBar != null)
			progressBar.nullify();
		progressBar = null;
	}

	// ---- Barrable ----

	@Override
	public String getTimeToCompletion() {
		long ms;
		synchronized (this) {
			if (currentlyBuilding == null)
				return "";
			ms = Math.max(0, (long) (currentlyBuilding.getBuildTime() - timeBuilt));
		}
		return formatTime(ms);
	}

	@Override
	public int getValue() {
		return (int) (getPercDone() * 100);
	}

	@Override
	public float getPercent() {
		return (float) getPercDone();
	}

	@Override
	public int getMaxValue() {
		return 100;
	}

	static String formatTime(long ms) {
		long s = (ms + 999) / 1000;
		long h = s / 3600;
		long m = (s % 3600) / 60;
		s = s % 60;
		if (h > 0)
			return String.format("%d:%02d:%02d", h, m, s);
		return String.format("%d:%02d", m, s);
	}

	private static String getNameOf(Queueable q) {
		if (q instanceof Technology)
			return ((Technology) q).getName();
		if (q instanceof Unit)
			return ((Unit) q).getName();
		return q.getClass().getSimpleName();
	}

	/**
	 * A see-through view over the whole level that draws one thing at the building's screen spot.
	 */
	private class QueueView extends View {
		private final boolean isIcon;
		private final Paint textPaint = Palette.getPaint(Paint.Align.CENTER, Color.WHITE, Rpg.getTextSize());
		private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
		private final RectF dst = new RectF();
		private volatile boolean shown;
		private volatile float x, y;
		private volatile Bitmap bitmap;
		private volatile String text = "";
		private Queueable lastQ;

		QueueView(Context context, boolean isIcon) {
			super(context);
			this.isIcon = isIcon;
			setWillNotDraw(false);
		}

		void update(boolean show, Vector screenLoc, Queueable q) {
			boolean changed = show != shown || x != screenLoc.x || y != screenLoc.y;
			shown = show;
			x = screenLoc.x;
			y = screenLoc.y;
			if (show) {
				if (isIcon) {
					if (q != lastQ) {
						lastQ = q;
						Image img = null;
						if (q instanceof GameElement)
							img = ((GameElement) q).getIconImage();
						else if (q instanceof Technology && ((Technology) q).getLivingThing() != null)
							img = ((Technology) q).getLivingThing().getIconImage();
						bitmap = img == null ? null : img.getBitmap();
						changed = true;
					}
				} else {
					String t = getTimeToCompletion();
					if (showName)
						t = getNameOf(q) + " " + t;
					if (!t.equals(text)) {
						text = t;
						changed = true;
					}
				}
			}
			if (changed)
				postInvalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			if (!shown)
				return;
			if (isIcon) {
				Bitmap bm = bitmap;
				if (bm != null) {
					float half = 12 * Rpg.getDp();
					dst.set(x - half, y - 3 * half, x + half, y - half);
					canvas.drawBitmap(bm, null, dst, bitmapPaint);
				}
			} else {
				canvas.drawText(text, x, y - 12 * Rpg.getDp() - textPaint.descent(), textPaint);
			}
		}
	}
}
