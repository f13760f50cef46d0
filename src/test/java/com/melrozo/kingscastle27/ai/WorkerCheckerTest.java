/*
 * Checks that WorkerChecker.checkWorkers drops a dead worker. The test starts a local base server
 * and launches the game against it, then passes checkWorkers a list holding only a dead worker.
 * Afterwards both that list and the free list must be empty, and the worker must have no resource
 * type. tearDown closes the game before stopping the server.
 */
package com.melrozo.kingscastle27.ai;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melrozo.kingscastle27.livingThings.army.Worker;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.map.level.age.Age;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.teams.Team;
import com.melrozo.kingscastle27.yourbaseendpoint.server.YourBaseServer;
import com.melrozo.kingscastlelib.KingsCastle;
import com.melrozo.kingscastlelib.Start;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WorkerCheckerTest {

	private YourBaseServer server;

	@After
	public void tearDown() throws Exception {
		Start.close();
		server.stop();
	}

	/** A dead worker is dropped from the AI's list and given no work. */
	@Test
	public void deadWorkerIsDroppedNotGivenAJob() throws Exception {
		server = YourBaseServer.start(0);
		Start.launch(server.getPort(), 1);
		// Polls up to 100 times at 200 ms each, about 20 s, because the player and the manager
		// exist only once the launched game has run.
		for (int i = 0; i < 100 && (KingsCastle.player == null || MM.get() == null); i++) {
			Start.run(200);
		}
		Team team = MM.get().getTeam(KingsCastle.player.getTeamName());
		Worker dead = new Worker(new Vector(800, 800), team.getTeamName());
		MM.get().add(dead);
		// The worker is registered with the manager first and then killed, so checkWorkers sees a
		// unit that died in the game.
		dead.die();
		ArrayList<Worker> workers = new ArrayList<Worker>();
		workers.add(dead);
		ArrayList<Worker> free = new ArrayList<Worker>();
		// Seeding Random with 1 makes any random choice inside checkWorkers repeat from run to
		// run.
		WorkerChecker.checkWorkers(Age.STONE, workers, free, team.getBm(), team.getPR(), new Random(1), null);
		assertTrue(workers.isEmpty() && free.isEmpty());
		assertNull(dead.getResourceType());
	}
}
