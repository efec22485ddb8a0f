/*
 * Robolectric tests of the home screen: stored totals, the one-time intro, the music toggle, the
 * buttons that open other screens, resetting totals, the version check and the analytics log. The
 * version test serves a version string from a local JDK HTTP server and points
 * VersionChecker.Server at it. The finally block restores the server address so later tests don't
 * use it.
 */
package obnotix.rubamazzo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import V3.Juego.Juego;
import helpers.VersionChecker;

public class MainTest extends ScreenTestBase {

	@Test
	public void opensWithStoredTotalsAndMusicIcon() {
		Main main = startMain();
		assertEquals("0", text(main, R.id.txtAcumTu));
		assertEquals("0", text(main, R.id.txtAcumEl));
		assertEquals(drawableId(main, "musicon"), drawable(main.findViewById(R.id.btnMusicHome)));

		// A newly started Main shows the saved strings exactly as stored.
		MainController.GetSettings().setAcumuladoTu("42", main);
		MainController.GetSettings().setAcumuladoEl("7", main);
		main = startMain();
		assertEquals("42", text(main, R.id.txtAcumTu));
		assertEquals("7", text(main, R.id.txtAcumEl));
	}

	@Test
	public void introPlaysOnceAndMusicButtonTogglesIt() {
		// Clearing IntroPlayed lets the intro run on this start. It plays only after a second of
		// looper time, and by then MusicOff has been cleared even though it was set here.
		MainController.IntroPlayed = false;
		MainController.MusicOff = true;
		Main main = startMain();
		assertFalse(sounds().wasResourcePlayed(R.raw.intro));
		idleFor(1000);
		assertTrue(sounds().wasResourcePlayed(R.raw.intro));
		assertFalse(MainController.MusicOff);

		// With music off, the help button plays no click sound. Turning music on again replays the
		// intro.
		main.findViewById(R.id.btnMusicHome).performClick();
		assertTrue(MainController.MusicOff);
		assertEquals(drawableId(main, "musicoff"), drawable(main.findViewById(R.id.btnMusicHome)));
		sounds().clearPlayed();
		main.findViewById(R.id.btnHelp).performClick();
		assertFalse(sounds().wasResourcePlayed(R.raw.clicnext));

		main.findViewById(R.id.btnMusicHome).performClick();
		assertEquals(drawableId(main, "musicon"), drawable(main.findViewById(R.id.btnMusicHome)));
		assertTrue(sounds().wasResourcePlayed(R.raw.intro));

		// A second start in the same process doesn't play the intro again.
		startMain();
		idleFor(1000);
		assertFalse(sounds().wasResourcePlayed(R.raw.intro));
	}

	@Test
	public void playButtonsOpenTheGameInTheirMode() {
		Main main = startMain();
		main.findViewById(R.id.btnPlayPalo).performClick();
		next(main, Gameplay.class);
		// The play buttons set the static Gameplay.Tipo, and it is compared by reference with the
		// Juego mode constants.
		assertTrue(Gameplay.Tipo == Juego.MODOS_PALO);
		// Back on the same home screen after the interstitial: the next play still starts a game.
		main.findViewById(R.id.btnPlayNum).performClick();
		next(main, Gameplay.class);
		assertTrue(Gameplay.Tipo == Juego.MODOS_NUMERO);
	}

	@Test
	public void infoButtonsOpenTheirScreens() {
		Main main = startMain();
		main.findViewById(R.id.btnHelp).performClick();
		next(main, Ayuda.class);
		main.findViewById(R.id.btnAcciones).performClick();
		next(main, Acciones.class);
		main.findViewById(R.id.btnAbout).performClick();
		next(main, About.class);
	}

	@Test
	public void resetAsksAndZeroesTotalsOnlyOnSi() {
		Main main = startMain();
		MainController.GetSettings().setAcumuladoTu("42", main);
		MainController.GetSettings().setAcumuladoEl("7", main);

		main.findViewById(R.id.btnReset).performClick();
		// The reset dialog can't be cancelled, so only an answer closes it. No keeps the totals;
		// Si writes 0 to both totals and both labels.
		assertFalse(shadowOf(dialog()).isCancelable());
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("42", MainController.GetSettings().getAcumuladoTu(main));

		main.findViewById(R.id.btnReset).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("0", text(main, R.id.txtAcumTu));
		assertEquals("0", text(main, R.id.txtAcumEl));
		assertEquals("0", MainController.GetSettings().getAcumuladoTu(main));
	}

	@Test
	public void newerVersionOnServerAsksToOpenTheStore() throws Exception {
		// The one-element array lets the handler read a version that the test changes between
		// starts. served counts finished responses.
		final String[] version = { "1.5" };
		final AtomicInteger served = new AtomicInteger();
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = version[0].getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
			served.incrementAndGet();
		});
		server.start();
		try {
			VersionChecker.Server = "http://localhost:" + server.getAddress().getPort() + "/version.txt";
			// The server's version equals the app's 1.5, so no dialog appears. 1.10 is newer
			// because parts compare as numbers, 10 against 5, not as text.
			firstStart(served, 1);
			assertNull(dialog());

			version[0] = "1.10";
			Main main = firstStart(served, 2);
			assertEquals(VersionChecker.Title, shadowOf(dialog()).getTitle());
			assertTrue(VersionChecker.Text.contains("1.10"));
			// Yes opens the store page for the app's package.
			answer(DialogInterface.BUTTON_POSITIVE);
			assertEquals("market://details?id=obnotix.rubamazzo", shadowOf(main).getNextStartedActivity().getDataString());
		} finally {
			server.stop(0);
			VersionChecker.Server = "http://localhost:8000/version.txt";
		}
	}

	private Main firstStart(AtomicInteger served, int requests) throws InterruptedException {
		MainController.IntroPlayed = false;
		Main main = startMain();
		// Polls up to 50 times at 100 ms for the server to answer the expected number of requests.
		// It then waits 300 ms more and runs due looper tasks so the dialog posted on the main
		// thread appears.
		for (int i = 0; i < 50 && served.get() < requests; i++)
			Thread.sleep(100);
		Thread.sleep(300);
		idleFor(0);
		return main;
	}

	@Test
	public void analyticsSessionUploadsTaggedEventsOnPause() {
		// setup runs the activity through resume, and pause closes the session. The tagged log
		// must match this exact order, with the number-mode button's event uploaded only after
		// close.
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		controller.get().findViewById(R.id.btnPlayNum).performClick();
		controller.pause();
		List<String> log = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Localytics"))
			log.add(item.msg);
		assertEquals(List.of("open", "upload []", "open", "close", "upload [Juego Offline Por Numero]"), log);
	}
}
